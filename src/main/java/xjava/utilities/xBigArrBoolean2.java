/*
 * Stores a long-indexed sequence of boolean[] entries split into blocks of chunkLength, where
 * entry ai lives in block ai/chunkLength at offset ai%chunkLength. Every block except the last is
 * full, and the last holds the remainder. Whole rows are stored and copied as references, and the
 * boolean[] contents are only read or written through get(ai,i) and set(ai,aj,j). redim and redim0
 * resize while keeping existing entries, clone builds a same-length copy, and isequal compares
 * contents.
 */
package xjava.utilities;

public class xBigArrBoolean2 extends xBigArrs {
  /**
   * arr[block][index in block][value index]
   */
  public boolean[][][] arr;
  
  /**
   * Fills 50 entries in reverse with one-element arrays, so position p holds true exactly when
   * (49-p) is even. It then grows to 55 and prints a clone, where positions 50 to 54 print null
   * because new entries are unset.
   */
  public static void main(String[] args) {
    long l = 50;
    xBigArrBoolean2 z = new xBigArrBoolean2(l);
    for (long i=0; i<z.length; i++) {
      z.set(z.length-1-i, new boolean[] {i % 2 == 0});
    }
    z.redim(l+5);
    xBigArrBoolean2 zz = (xBigArrBoolean2) z.clone();
    for (long i=0; i<zz.length; i++) {
      if (zz.get(i) != null)
        System.out.println(i +", "+ zz.get(i)[0]);
      else
        System.out.println(i +", "+ zz.get(i));
    }
  }
  
  /**
   * Allocates ceil(length/chunkLength) blocks of null entries; with a chunk length of 10, a length
   * of 25 gives blocks of 10, 10 and 5. A length of 0 gives no blocks.
   */
  public xBigArrBoolean2(long length) {
    debugMessage("Boolean2 new", length);
    int blocks = (int) Math.ceil(length/(double)chunkLength);
    arr = new boolean[blocks][][];
    if (length % chunkLength == 0)
      for (int i=0; i<blocks; i++)
        this.arr[i] = new boolean[chunkLength][];
    else {
      for (int i=0; i<blocks-1; i++)
        this.arr[i] = new boolean[chunkLength][];
      this.arr[blocks-1] = new boolean[(int)(length % chunkLength)][];
    }
    this.length = length;
  }
  
  /**
   * Same layout as the single-argument constructor, but every entry starts as its own boolean[n]
   * of false values.
   */
  public xBigArrBoolean2(long length, int n) {
    debugMessage("Boolean2 new", length);
    int blocks = (int) Math.ceil(length/(double)chunkLength);
    arr = new boolean[blocks][][];
    if (length % chunkLength == 0)
      for (int i=0; i<blocks; i++)
        this.arr[i] = new boolean[chunkLength][n];
    else {
      for (int i=0; i<blocks-1; i++)
        this.arr[i] = new boolean[chunkLength][n];
      this.arr[blocks-1] = new boolean[(int)(length % chunkLength)][n];
    }
    this.length = length;
  }
  /**
   * Stores each row of arr by reference at positions 0 to arr.length-1.
   */
  public xBigArrBoolean2(boolean[][] arr) {
    this(arr.length);
    set(0, arr,  arr.length);
  }
  /**
   * The debug size is only blocks times chunkLength, while set computes the exact length from the
   * row lengths.
   */
  public xBigArrBoolean2(boolean[][][] arr) {
    debugMessage("Boolean2 new", (long)(arr.length*(double)chunkLength));
    set(arr);
  }
  //----------------------get----------------------------
  public boolean[][][] get() {
    return arr;
  }
  public boolean get(long ai, int i) {
    return arr[(int) (ai/chunkLength)][(int) (ai%chunkLength)][i];
  }
  public boolean[] get(long ai) {
    return arr[(int) (ai/chunkLength)][(int) (ai%chunkLength)];
  }
  /**
   * Copies len entry references starting at ai, block by block. len2 marks where the current
   * block's run ends in tmp1, and i1alt marks where it starts. With a chunk length of 10, ai=7 and
   * len=15, the loop fills tmp1[0..2] from block 0 offsets 7 to 9 and tmp1[3..12] from block 1,
   * and the tail loop fills tmp1[13..14] from block 2.
   */
  public boolean[][] getArr(long ai, int len) {
    boolean[][] tmp1 = new boolean[len][];
    int i1 = (int) (ai/chunkLength);
    int i2 = (int) (ai%chunkLength);
    int i1alt = 0;
    int i2start = 0;
    int len2;
    if (chunkLength-i2<len)
      len2 = chunkLength-i2;
    else
      len2 = len;
    while (len >= len2-i1alt) {
      for (int i=i1alt; i<len2; i++) {
        tmp1[i] = arr[i1][i2++];
      } 
      len -= len2-i1alt;
      i1alt = len2;
      len2 += chunkLength;
      i1++;
      i2start = 0;
      i2 = i2start;
    }
    for (int i=i1alt; i<i1alt+len; i++) {
      tmp1[i] = arr[i1][i2++];
    } 
    return tmp1;
  }
  //----------------------set----------------------------
  public void set(long ai, int aj, boolean j) {
    arr[(int) (ai/chunkLength)][(int) (ai%chunkLength)][aj] = j;
  }
  /**
   * Stores the given array itself, so later changes to it are visible through this object.
   */
  public void set(long ai, boolean[] arr) {
    this.arr[(int) (ai/chunkLength)][(int) (ai%chunkLength)] = arr;
  }
  /**
   * Uses the same block walk as getArr but in the other direction, writing source rows 0 to len-1
   * to positions ai onward.
   */
  public void set(long ai, boolean[][] arr, int len) {
    int i1 = (int) (ai/chunkLength);
    int i2 = (int) (ai%chunkLength);  
    int i1alt = 0;
    int i2start = 0;
    int len2;
    if (chunkLength-i2<len)
      len2 = chunkLength-i2;
    else
      len2 = len;
    while (len >= len2-i1alt) {
      for (int i=i1alt; i<len2; i++) {
        this.arr[i1][i2++] = arr[i];
      } 
      len -= len2-i1alt;
      i1alt = len2;
      len2 += chunkLength;
      i1++;
      i2start = 0;
      i2 = i2start;
    }
    for (int i=i1alt; i<i1alt+len; i++) {
      this.arr[i1][i2++] = arr[i];
    } 
  }
  /**
   * Reads the source from its position 0 upward, not from ai.
   */
  public void set(long ai, xBigArrBoolean2 arr, long len) {
    int i1 = (int) (ai/chunkLength);
    int i2 = (int) (ai%chunkLength);
    int i1alt = 0;
    int i2start = 0;
    int len2;
    if (chunkLength-i2<len)
      len2 = chunkLength-i2;
    else
      len2 = (int) len;
    while (len >= len2-i1alt) {
      for (int i=i1alt; i<len2; i++) {
        this.arr[i1][i2++] = arr.get(i);
      }
      len -= len2-i1alt;
      i1alt = len2;
      len2 += chunkLength;
      i1++;
      i2start = 0;
      i2 = i2start;
    }
    for (int i=i1alt; i<i1alt+len; i++) {
      this.arr[i1][i2++] = arr.get(i);
    } 
  }
  /**
   * Flattens rows of any lengths into one sequence, placing each row's entries right after those
   * of the previous row.
   */
  public void set(boolean[][][] arr) {
    long len = 0;
    for (int i=0; i<arr.length; i++) len += arr[i].length;
    int blocks = (int) Math.ceil((double)len/(double)chunkLength);
    this.arr = new boolean[blocks][][];
    if (len % chunkLength == 0)
      for (int i=0; i<blocks; i++)
        this.arr[i] = new boolean[chunkLength][];
    else {
      for (int i=0; i<blocks-1; i++)
        this.arr[i] = new boolean[chunkLength][];
      this.arr[blocks-1] = new boolean[(int)(len % chunkLength)][];
    }
    this.length = len;
    long ii=0;
    for (int i=0; i<arr.length; i++) {
      set(ii, arr[i], arr[i].length);
      ii+=arr[i].length;
    }
  }
  /**
   * change Object size<br> existing values are kept up to the new length,
   * added entries are empty
   */
  public void redim(long len) {
    if (len==this.length) return;
    debugMessage("Boolean2 redim", len);
    int i1low    = (int)( this.    length/chunkLength);
    int blocksLow=         this.arr.length;
    int i2low    = (int)( this.    length%chunkLength);
    int i1max    =(int)(len/chunkLength);
    int blocksNew=(int)Math.ceil(len/(double)chunkLength);
    int i2max    = (int)(len%chunkLength);    
    if (blocksLow==blocksNew && i2low==i2max)
      return;
    boolean arr2[][][] = new boolean[blocksNew][][];
    // full blocks present in both sizes are reused
    int tmp = (i1max<i1low)? i1max : i1low;
    for (int i=0; i<tmp; i++)
      arr2[i] = arr[i];
    // Growing into more blocks allocates new full blocks and the partial tail, and moves the old
    // partial block into a fresh full block. With a chunk length of 10, going from 25 to 38 reuses
    // blocks 0 and 1, makes a new block 2 of 10 that receives the old 5 entries, and makes block 3
    // of 8.
    if (blocksNew>blocksLow) {
      for (int i=tmp; i<i1max; i++)
        arr2[i] = new boolean[chunkLength][];
      if (i2max>0)
        arr2[i1max] = new boolean[i2max][];
      if (i2low>0)
        for (int i=0; i<i2low; i++)
          arr2[blocksLow-1][i] = arr[blocksLow-1][i];
    } else if (blocksNew==blocksLow) {
      // With the same block count, only the last block is rebuilt; a remainder of 0 means a full
      // block. The copy count is the smaller of the old and new sizes, so going from 25 to 22
      // copies 2 entries.
      if (i2max>0)
        arr2[i1max] = new boolean[i2max][];
      else {
        arr2[blocksNew-1] = new boolean[chunkLength][];
        i2max = chunkLength;
      }
      if (i2low==0) i2low = chunkLength;
      i2max = (i2max<i2low)? i2max : i2low;
      for (int i=0; i<i2max; i++)
        arr2[blocksLow-1][i] = arr[blocksLow-1][i];
    } else {
      // Shrinking to fewer blocks rebuilds only the new partial last block; going from 25 to 13
      // keeps block 0 and copies 3 entries of block 1.
      if (i2max>0) {
        arr2[i1max] = new boolean[i2max][];
        for (int i=0; i<i2max; i++)
          arr2[i1max][i] = arr[i1max][i];
      }
    }
    this.length = len;
    arr = arr2;
  }
  /**
   * Allocates every block afresh and copies entry by entry over the shorter of the two layouts.
   * The indices line up because both layouts have full blocks everywhere except the last one.
   */
  public void redim0(long len) {
    if (len==length) return;
    int blocks = (int) Math.ceil((double)len/(double)chunkLength);
    boolean arr2[][][] = new boolean[blocks][][];
    if (len % chunkLength == 0)
      for (int i=0; i<blocks; i++)
        arr2[i] = new boolean[chunkLength][];
    else {
      for (int i=0; i<blocks-1; i++)
        arr2[i] = new boolean[chunkLength][];
      arr2[blocks-1] = new boolean[(int)(len % chunkLength)][];
    }
    if (len>length) {
      for (int i=0; i<arr.length; i++)
        for (int j=0; j<arr[i].length; j++)
          arr2[i][j] = arr[i][j];
    } else if (len<length) {
      for (int i=0; i<arr2.length; i++)
        for (int j=0; j<arr2[i].length; j++)
          arr2[i][j] = arr[i][j];
    }
    this.length = len;
    arr = arr2;
  }
  /**
   * Arrays.equals treats two null entries as equal, and a null entry as unequal to any array.
   */
  public boolean isequal(xBigArrBoolean2 z) {
    if (this.length!=z.length || this.arr.length != z.arr.length) 
      return false;
    // Compares the contents of the entries, so equal values held in different arrays count as equal.
    for (int i=0; i<arr.length; i++)
      for (int j=0; j<arr[i].length; j++)
        if (!java.util.Arrays.equals(this.arr[i][j], z.arr[i][j]))
          return false;
    return true;
  }
  /**
   * Copies entry references, so the clone and the original share each boolean[] and a write
   * through set(ai,aj,j) on one shows in the other.
   */
  public Object clone() {
    xBigArrBoolean2 tmp = new xBigArrBoolean2(this.length);
    for (int i=0; i<arr.length; i++)
        for (int j=0; j<arr[i].length; j++)
      tmp.arr[i][j] = arr[i][j];
    return tmp;
  }
}
