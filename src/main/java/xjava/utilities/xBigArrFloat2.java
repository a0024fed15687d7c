package xjava.utilities;

/**
 * Stores a long-indexed sequence of float[] entries in blocks of 7, with entry i at arr[i / 7][i %
 * 7]. Every block holds 7 entries except the last, which holds length % 7 entries when that is
 * nonzero.
 */
public class xBigArrFloat2 extends xBigArrs {

  public float[][][] arr;

  public static void main(String[] args) {
    long size = 50;
    xBigArrFloat2 xbaf = new xBigArrFloat2(size);
    for (long k = 0; k < xbaf.length; k++) {
      // Fills the entries in reverse, so entry 49 gets {1} and entry 0 gets {50}. After growing to
      // 55, entries 50 to 54 are null and print as null.
      xbaf.set((size - 1) - k,new float[]{k+1});
    }
    xbaf.redim(size + 5);
    xBigArrFloat2 xbaf1 = (xBigArrFloat2) xbaf.clone();
    for (long k = 0; k < xbaf1.length; k++) {
      if (xbaf1.get(k) != null) {
        System.out.println(k + ", " + xbaf1.get(k)[0]);
      } else {
        System.out.println(k + ", " + xbaf1.get(k));
      }
    }
  }
  
  /**
   * Creates a new instance of xBigArrFloat2 with "length" float[] entries
   *
   * @param length The size of the array
   */
  public xBigArrFloat2(long length) {
    debugMessage("Float2 new", length);
    // The block count rounds up. For example, length 15 gives blocks of 7, 7 and 1, and length 0
    // gives no blocks.
    int length1 = (int) Math.ceil(length / (double) chunkLength);
    arr = new float[length1][][];
    if (length % chunkLength == 0) {
      for (int k = 0; k < length1; k++) {
        // Entries start as null, so get(index, aggregate) and set(index, aggregate, value) throw
        // NullPointerException on an entry that was never set.
        arr[k] = new float[chunkLength][];
      }
    } else {
      for (int k = 0; k < length1 - 1; k++) {
        arr[k] = new float[chunkLength][];
      }
      arr[length1 - 1] = new float[(int) (length % chunkLength)][];
    }
    this.length = length;
  }
  
  /**
   * Creates a new instance of xBigArrFloat2 with "length" float[] entries
   *
   * @param length The size of the array
   * @param aggregate size of float[]
   */
  public xBigArrFloat2(long length, int aggregate) {
    debugMessage("Float2 new", length);
    int length1 = (int) Math.ceil(length / (double) chunkLength);
    arr = new float[length1][][];
    if (length % chunkLength == 0) {
      for (int k = 0; k < length1; k++) {
        // Each entry is preallocated as a zeroed float[aggregate], so element access works without
        // setting the entry first.
        arr[k] = new float[chunkLength][aggregate];
      }
    } else {
      for (int k = 0; k < length1 - 1; k++) {
        arr[k] = new float[chunkLength][aggregate];
      }
      arr[length1 - 1] = new float[(int) (length % chunkLength)][aggregate];
    }
    this.length = length;
  }
  
  /**
   * Creates a new instance of xBigArrFloat2 from conventional java array
   *
   * @param arr float[][]
   */
  public xBigArrFloat2(float[][] arr) {
    // Only the row references are stored, so this object and the caller share each float[] row.
    this(arr.length);
    this.set(0, arr, arr.length);
  }
  
  public xBigArrFloat2(float[][][] arr) {
    // The value passed to debugMessage is the row count times 7, not the real length; set computes
    // the length from the summed row lengths.
    debugMessage("Float2 new", (long) (arr.length * (double) chunkLength));
    this.set(arr);
  }
  
  public float[][][] get() {
    return arr;
  }
  
  /**
   * get the value of index
   *
   * @param index The index of array
   * @param aggregate The index within the float[] entry
   * @return float
   */
  public float get(long index, int aggregate) {
    return arr[(int) (index / chunkLength)][(int) (index % chunkLength)][aggregate];
  }

  public float[] get(long index) {
    return arr[(int) (index / chunkLength)][(int) (index % chunkLength)];
  }

  /**
   * get the array starting from "index" and the "length" of array
   *
   * @param index The starting point of index
   * @param length The size of array
   * @return float[][]
   */
  public float[][] getArr(long index, int length) {
    // Returns entry references, not copies of the float values. The first chunk runs to the end of
    // the starting block, then come whole blocks of 7, then a tail. For example, index 5 with
    // length 10 takes entries 5 and 6 from block 0, 7 to 13 from block 1 and 14 from block 2.
    float[][] d = new float[length][];
    
    int blocknr = (int) (index / chunkLength);
    int blockindex = (int) (index % chunkLength);

    int from = 0, to;
    // When the range fits in the starting block, the loop copies all of it at once and leaves
    // length 0 for the tail.
    if (chunkLength - blockindex < length) {
      to = chunkLength - blockindex;
    } else {
      to = length;
    }
    
    // A range ending exactly on a block boundary leaves length 0 here, so the next block is never
    // touched.
    while (length >= to - from) {
      for (int k = from; k < to; k++) {
        d[k] = arr[blocknr][blockindex++];
      }
      length -= to - from;
      from = to;
      to += chunkLength;
      blocknr++;
      blockindex = 0;
    }
    for (int k = from; k < from + length; k++) {
      d[k] = arr[blocknr][blockindex++];
    }
    return d;
  }

  /**
   * set the value of index
   *
   * @param index Index of array
   * @param aggregate Index within the float[] entry
   * @param value Value of index
   */
  public void set(long index, int aggregate, float value) {
    arr[(int) (index / chunkLength)][(int) (index % chunkLength)][aggregate] = value;
  }
  
  public void set(long index, float[] values) {
    arr[(int) (index / chunkLength)][(int) (index % chunkLength)] = values;
  }

  /**
   * set the values starting at index
   *
   * @param index Index of array
   * @param values Values to be stored
   * @param length length of values to be changed
   */
  public void set(long index, float[][] values, int length) {
    int blocknr = (int) (index / chunkLength);
    int blockindex = (int) (index % chunkLength);

    int from = 0, to;
    if (chunkLength - blockindex < length) {
      to = chunkLength - blockindex;
    } else {
      to = length;
    }
    
    while (length >= to - from) {
      for (int k = from; k < to; k++) {
        arr[blocknr][blockindex++] = values[k];
      }
      length -= to - from;
      from = to;
      to += chunkLength;
      blocknr++;
      blockindex = 0;
    }
    for (int k = from; k < from + length; k++) {
      arr[blocknr][blockindex++] = values[k];
    }
  }
  
  /**
   * set the values starting at index
   *
   * @param index Index of array
   * @param values Values to be stored
   * @param length length of values to be changed
   */
  public void set(long index, xBigArrFloat2 values, long length) {
    // Reads the source from its index 0, so this copies the first length entries of values into
    // this array starting at index.
    int blocknr = (int) (index / chunkLength);
    int blockindex = (int) (index % chunkLength);

    int from = 0, to;
    if (chunkLength - blockindex < length) {
      to = chunkLength - blockindex;
    } else {
      to = (int) length;
    }
    
    while (length >= to - from) {
      for (int k = from; k < to; k++) {
        arr[blocknr][blockindex++] = values.get(k);
      }
      length -= to - from;
      from = to;
      to += chunkLength;
      blocknr++;
      blockindex = 0;
    }
    for (int k = from; k < from + (int) length; k++) {
      arr[blocknr][blockindex++] = values.get(k);
    }
  }
  
  public void set(float[][][] fs) {
    // Replaces the whole layout and stores the chunks back to back. For example, chunks of 3 and 5
    // become entries 0 to 2 and 3 to 7.
    long length = 0;
    for (int i = 0; i < fs.length; i++) {
      length += fs[i].length;
    }

    int length1 = (int) Math.ceil(length / (double) chunkLength);
    arr = new float[length1][][];

    if (length % chunkLength == 0) {
      for (int k = 0; k < length1; k++) {
        arr[k] = new float[chunkLength][];
      }
    } else {
      for (int k = 0; k < length1 - 1; k++) {
        arr[k] = new float[chunkLength][];
      }
      arr[length1 - 1] = new float[(int) (length % chunkLength)][];
    }
    this.length = length;
    
    long offset = 0;
    for (int i = 0; i < fs.length; i++) {
      this.set(offset, fs[i], fs[i].length);
      offset += fs[i].length;
    }
  }
  
  /**
   * Keeps the first min(old, new) entries, and entries past the old length start as null. Leading
   * full blocks are carried over by reference; only blocks at the end are reallocated.
   */
  public void redim(long newlength) {
    if (newlength == this.length) {
      return;
    }
    
    debugMessage("Float2 redim", newlength);
    
    int oldblocknr = (int) (this.length / chunkLength);
    int oldlength1 = arr.length;
    int oldblockindex = (int) (this.length % chunkLength);
    
    int newblocknr = (int) (newlength / chunkLength);
    int newlength1 = (int) Math.ceil(newlength / (double) chunkLength);
    int newblockindex = (int) (newlength % chunkLength);
    
    if (oldlength1 == newlength1 && oldblockindex == newblockindex) {
      return;
    }
    
    float[][][] d = new float[newlength1][][];
    // toindex counts the full blocks present in both layouts; these are reused unchanged.
    int toindex = (newblocknr < oldblocknr) ? newblocknr : oldblocknr;
    for (int i = 0; i < toindex; i++) {
      d[i] = arr[i];
    }

    if (newlength1 > oldlength1) {
      for (int i = toindex; i < newblocknr; i++) {
        d[i] = new float[chunkLength][];
      }
      if (newblockindex > 0) {
        d[newblocknr] = new float[newblockindex][];
      }
      // The old partial last block is copied into a freshly allocated block at the same position.
      // For example, growing from 5 to 9 gives block 0 as a new block of 7 holding the old 5
      // entries, and block 1 as 2 empty slots.
      if (oldblockindex > 0) {
        for (int j = 0; j < oldblockindex; j++) {
          d[oldlength1 - 1][j] = arr[oldlength1 - 1][j];
        }
      }
      
    } else if (newlength1 == oldlength1) {
      // With the same block count, the last block is rebuilt. A remainder of 0 stands for a full
      // block of 7, so growing from 3 to 7 copies 3 entries into a new block of 7.
      if (newblockindex > 0) {
        d[newblocknr] = new float[newblockindex][];
      } else {
        d[newlength1 - 1] = new float[chunkLength][];
        newblockindex = chunkLength;
      }
      if (oldblockindex == 0) {
        oldblockindex = chunkLength;
      }
      int toblockindex = (newblockindex < oldblockindex) ? newblockindex : oldblockindex;
      for (int k = 0; k < toblockindex; k++) {
        d[oldlength1 - 1][k] = arr[oldlength1 - 1][k];
      }
      
    } else if (newblockindex > 0) {
      d[newblocknr] = new float[newblockindex][];
      for (int k = 0; k < newblockindex; k++) {
        d[newblocknr][k] = arr[newblocknr][k];
      }
    }
    this.length = newlength;
    arr = d;
  }
  
  /**
   * Builds a fresh layout and copies every entry that fits both lengths; unlike redim, no block is
   * reused.
   */
  public void redim0(long newlength) {
    if (newlength == this.length) {
      return;
    }
    int newlength1 = (int) Math.ceil(newlength / (double) chunkLength);
    float[][][] d = new float[newlength1][][];
    if (newlength % chunkLength == 0) {
      for (int k = 0; k < newlength1; k++) {
        d[k] = new float[chunkLength][];
      }
    } else {
      for (int k = 0; k < newlength1 - 1; k++) {
        d[k] = new float[chunkLength][];
      }
      d[newlength1 - 1] = new float[(int) (newlength % chunkLength)][];
    }
    
    if (newlength > this.length) {
      for (int i = 0; i < arr.length; i++) {
        for (int j = 0; j < arr[i].length; j++) {
          d[i][j] = arr[i][j];
        }
      }
    } else if (newlength < this.length) {
      for (int i = 0; i < d.length; i++) {
        for (int j = 0; j < d[i].length; j++) {
          d[i][j] = arr[i][j];
        }
      }
    }
    this.length = newlength;
    arr = d;
  }
  
  public boolean isequal(xBigArrFloat2 xbaf) {
    if (this.length != xbaf.length || this.arr.length != xbaf.arr.length) {
      return false;
    } else {
      for (int i = 0; i < arr.length; i++) {
        for (int j = 0; j < arr[i].length; j++) {
          // Entries are compared by content, so distinct float[] objects with equal contents
          // count as equal.
          if (!java.util.Arrays.equals(arr[i][j], xbaf.arr[i][j])) {
            return false;
          }
        }
      }
      return true;
    }
  }
  
  public Object clone() {
    // Copies entry references only, so the clone shares each float[] with this array and value
    // changes inside an entry show in both.
    xBigArrFloat2 xbaf = new xBigArrFloat2(this.length);
    for (int i = 0; i < this.arr.length; i++) {
      for (int j = 0; j < this.arr[i].length; j++) {
        xbaf.arr[i][j] = this.arr[i][j];
      }
    }
    return xbaf;
  }
}
