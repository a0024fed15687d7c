package xjava.printf;

import java.util.Formatter;
import java.util.Locale;

/**
 * C-style formatting, handed on to java.util.Formatter: "%02.1f" of 25.0 gives "25.0", and NaN
 * or Infinity come out as text.
 */
public class xFormat
{
	public static String sprintf(String format, xParam params)
	{
		return new Formatter(Locale.US).format(format, params.mValues.toArray()).toString();
	}
}
