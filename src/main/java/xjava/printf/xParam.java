package xjava.printf;

import java.util.ArrayList;
import java.util.List;

/**
 * The values for one xFormat.sprintf call, in the order of the format's conversions.
 */
public class xParam
{
	List	mValues	= new ArrayList();

	public xParam put(double value)
	{
		mValues.add(Double.valueOf(value));
		return this;
	}
}
