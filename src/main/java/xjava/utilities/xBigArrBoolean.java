/*
 * Stores a boolean array that can exceed int indexing by splitting it into rows of chunkLength
 * elements, where every row is full except possibly the last, which holds the remainder. A
 * position maps to row pos / chunkLength and column pos % chunkLength, and the bulk get and set
 * methods copy runs row by row across boundaries. redim resizes while keeping existing rows by
 * reference; redim0 rebuilds the whole layout and copies element by element, and main checks that
 * the two agree.
 */
package xjava.utilities;

public class xBigArrBoolean extends xBigArrs
{
	public boolean[][]	arr;
	
	public static void main(String args[])
	{
		// Self-check: for sizes 0 to 59 and every pad from -22 to 21 that keeps the new size
		// non-negative, it fills an array with alternating values, resizes one copy with redim and
		// another with redim0, and prints whether the results match.
		int[] sizePadds = new int[] { -15, -14, -13, -8, -7, -6, -1, 0, 1, 6, 7, 8, 13, 14, 15 };
		xBigArrBoolean xarr = null;
		xBigArrBoolean larr = null;
		for (long size = 0; size < 60; ++size)
		{
			for (int sizePadd = -22; sizePadd < 22; ++sizePadd)
			{
				if (size + sizePadd < 0) continue;
				
				xarr = new xBigArrBoolean(size);
				
				//fill xarr 
				for(long l=0;l<xarr.length;++l)
					xarr.set(size-1-l,l % 2 == 0);
				
				larr = (xBigArrBoolean) xarr.clone();
				
				xarr.redim(size + sizePadd);
				larr.redim0(size + sizePadd);
				
				if (xarr.isequal(larr))
					System.out.println("same array content");
				else
					System.out.println("******** array content differ!!!!!!!!!!!!!!!!!!!!!!!! ********");
			}
		}
	}
	
	public xBigArrBoolean(long size)
	{
		debugMessage("Boolean new", size);
		// For example, if chunkLength were 4, a size of 10 gives 3 rows of lengths 4, 4 and 2; a
		// size of 8 gives two full rows and no short row.
		int rows = (int) Math.ceil((double) size / chunkLength);
		arr = new boolean[rows][];
		if (size % chunkLength == 0)
		{
			for (int i = 0; i < rows; i++)
				arr[i] = new boolean[chunkLength];
		}
		else
		{
			for (int i = 0; i < rows - 1; i++)
				arr[i] = new boolean[chunkLength];
			arr[rows - 1] = new boolean[(int) (size % chunkLength)];
		}
		
		length = size;
	}
	
	public xBigArrBoolean(boolean arr[])
	{
		this(arr.length);
		set(0, arr, arr.length);
	}
	
	public xBigArrBoolean(boolean arr[][])
	{
		// The logged size counts every row as full, so it can exceed the real element count; set
		// then computes the true length.
		debugMessage("Boolean new", (long) (arr.length * (double) chunkLength));
		
		set(arr);
	}
	
	public boolean[][] get()
	{
		return arr;
	}
	
	public boolean get(long pos)
	{
		return arr[(int) (pos / chunkLength)][(int) (pos % chunkLength)];
	}
	
	public boolean[] get(long pos, int len)
	{
		boolean[] tmp = new boolean[len];
		
		int xpos = (int) (pos / chunkLength);
		int ypos = (int) (pos % chunkLength);
		int dstPos = 0;
		// lenLim is the destination index where the current source row runs out. With chunkLength
		// 10, pos 7 and len 5: the loop copies 3 elements from row 0, then len is 2, which is
		// below a full row, so the tail loop copies the last 2 from row 1.
		int lenLim = chunkLength - ypos < len ? chunkLength - ypos : len;
		
		while (len >= lenLim - dstPos)
		{
			for (int di = dstPos; di < lenLim; ++di, ++ypos)
				tmp[di] = arr[xpos][ypos];
			
			len -= lenLim - dstPos;
			dstPos = lenLim;
			lenLim += chunkLength;
			++xpos;
			ypos = 0;
		}
		
		for (int di = dstPos; di < dstPos + len; ++di, ++ypos)
			tmp[di] = arr[xpos][ypos];
		
		return tmp;
	}
	
	public void set(long pos, boolean value)
	{
		arr[(int) (pos / chunkLength)][(int) (pos % chunkLength)] = value;
	}
	
	public void set(long dstPos, boolean[] srcArr, int len)
	{
		int xpos = (int) (dstPos / chunkLength);
		int ypos = (int) (dstPos % chunkLength);
		
		int srcPos = 0;
		int lenLim = chunkLength - ypos < len ? chunkLength - ypos : len;
		
		while (len >= lenLim - srcPos)
		{
			for (int si = srcPos; si < lenLim; ++si, ++ypos)
				arr[xpos][ypos] = srcArr[si];
			
			len -= lenLim - srcPos;
			srcPos = lenLim;
			lenLim += chunkLength;
			++xpos;
			ypos = 0;
		}
		
		for (int si = srcPos; si < srcPos + len; ++si, ++ypos)
			arr[xpos][ypos] = srcArr[si];
	}
	
	/**
	 * Reads the source from its index 0, so only the destination offset can be nonzero.
	 */
	public void set(long dstPos, xBigArrBoolean srcArr, long len)
	{
		int xpos = (int) (dstPos / chunkLength);
		int ypos = (int) (dstPos % chunkLength);
		
		int srcPos = 0;
		int lenLim = chunkLength - ypos < len ? chunkLength - ypos : (int) len;
		
		while (len >= lenLim - srcPos)
		{
			for (int si = srcPos; si < lenLim; ++si, ++ypos)
				arr[xpos][ypos] = srcArr.get(si);
			
			len -= (lenLim - srcPos);
			srcPos = lenLim;
			lenLim += chunkLength;
			++xpos;
			ypos = 0;
		}
		
		for (int si = srcPos; si < srcPos + (int) len; ++si, ++ypos)
			arr[xpos][ypos] = srcArr.get(si);
	}
	
	/**
	 * The rows of s may have any lengths; they are concatenated and repacked into the chunkLength
	 * layout.
	 */
	public void set(boolean[][] s)
	{
		long bsize = 0;
		for (int i = 0; i < s.length; ++i)
			bsize += s[i].length;
		int rows = (int) Math.ceil((double) bsize / chunkLength);
		arr = new boolean[rows][];
		if (bsize % chunkLength == 0)
		{
			for (int i = 0; i < rows; i++)
				arr[i] = new boolean[chunkLength];
		}
		else
		{
			for (int i = 0; i < rows - 1; i++)
				arr[i] = new boolean[chunkLength];
			arr[rows - 1] = new boolean[(int) (bsize % chunkLength)];
		}
		
		length = bsize;
		
		long k = 0;
		for (int i = 0; i < s.length; ++i)
		{
			set(k, s[i], s[i].length);
			k += s[i].length;
		}
	}
	
	public void redim(long psize)
	{
		if (psize == length) return;
		
		debugMessage("Boolean redim", psize);
		
		int xsizeCur = (int) (length / chunkLength);
		int rowSize = arr.length;
		int ysizeCur = (int) (length % chunkLength);
		int xsizeNew = (int) (psize / chunkLength);
		int rows = (int) Math.ceil((double) psize / chunkLength);
		int ysizeNew = (int) (psize % chunkLength);
		
		if (rowSize == rows && ysizeCur == ysizeNew) return;
		
		boolean[][] arrNew = new boolean[rows][];
		
		// Full rows shared by the old and new sizes are reused by reference rather than copied.
		int len = xsizeNew < xsizeCur ? xsizeNew : xsizeCur;
		
		for (int i = 0; i < len; ++i)
			arrNew[i] = arr[i];
		
		// Growing: the missing full rows and a new short tail row are allocated, and the old
		// partial last row's values are copied into its replacement.
		if (rows > rowSize)
		{
			for (int i = len; i < xsizeNew; ++i)
				arrNew[i] = new boolean[chunkLength];
			
			if (ysizeNew > 0) arrNew[xsizeNew] = new boolean[ysizeNew];
			
			if (ysizeCur > 0)
			{
				for (int i = 0; i < ysizeCur; ++i)
					arrNew[rowSize - 1][i] = arr[rowSize - 1][i];
			}
		}
		else if (rows == rowSize)
		{
			// Same row count: only the last row changes length; a zero remainder means that row is
			// full, so chunkLength stands in for both old and new tail lengths before copying the
			// shorter of them.
			if (ysizeNew > 0)
				arrNew[xsizeNew] = new boolean[ysizeNew];
			else
			{
				arrNew[rows - 1] = new boolean[chunkLength];
				ysizeNew = chunkLength;
			}
			if (ysizeCur == 0)
				ysizeCur = chunkLength;
			
			int ysizeAmt = ysizeNew < ysizeCur ? ysizeNew : ysizeCur;
			
			for (int i = 0; i < ysizeAmt; ++i)
				arrNew[rowSize - 1][i] = arr[rowSize - 1][i];
		}
		else
		{
			// Shrinking: the old row at index xsizeNew is cut down to the new tail length by
			// copying its first ysizeNew values.
			if (ysizeNew > 0)
			{
				arrNew[xsizeNew] = new boolean[ysizeNew];
				for (int i = 0; i < ysizeNew; ++i)
					arrNew[xsizeNew][i] = arr[xsizeNew][i];
			}
		}
		length = psize;
		
		arr = arrNew;
	}
	
	public void redim0(long psize)
	{
		if (psize == length) return;
		
		int rows = (int) Math.ceil((double) psize / chunkLength);
		boolean[][] arrNew = new boolean[rows][];
		if (psize % chunkLength == 0)
		{
			for (int i = 0; i < rows; i++)
				arrNew[i] = new boolean[chunkLength];
		}
		else
		{
			for (int i = 0; i < rows - 1; i++)
				arrNew[i] = new boolean[chunkLength];
			arrNew[rows - 1] = new boolean[(int) (psize % chunkLength)];
		}
		
		// When growing, every old row fits in the same position of the new layout; when shrinking,
		// only as much as the new rows can hold is copied.
		if (psize > length)
		{
			for (int iy = 0; iy < arr.length; ++iy)
			{
				for (int ix = 0; ix < arr[iy].length; ++ix)
					arrNew[iy][ix] = arr[iy][ix];
			}
		}
		else if (psize < length)
		{
			for (int iy = 0; iy < arrNew.length; ++iy)
			{
				for (int ix = 0; ix < arrNew[iy].length; ++ix)
					arrNew[iy][ix] = arr[iy][ix];
			}
		}
		length = psize;
		arr = arrNew;
	}
	
	public boolean isequal(xBigArrBoolean otherarr)
	{
		// Arrays of different lengths or row counts are unequal without comparing elements.
		if (length != otherarr.length || arr.length != otherarr.arr.length) return false;
		
		for (int iy = 0; iy < arr.length; ++iy)
		{
			for (int ix = 0; ix < arr[iy].length; ++ix)
			{
				if (arr[iy][ix] != otherarr.arr[iy][ix]) return false;
			}
		}
		
		return true;
	}
	
	public Object clone()
	{
		// Gives a deep copy: new rows are allocated and filled, so changes to the clone do not
		// reach this array.
		xBigArrBoolean cloneArr = new xBigArrBoolean(length);
		for (int iy = 0; iy < arr.length; ++iy)
		{
			for (int ix = 0; ix < arr[iy].length; ++ix)
				cloneArr.arr[iy][ix] = arr[iy][ix];
		}
		return cloneArr;
	}

    public void fill(boolean value)
    {
		for (int iy = 0; iy < arr.length; ++iy)
		{
			for (int ix = 0; ix < arr[iy].length; ++ix)
				arr[iy][ix] = value;
		}
        
	}

}
