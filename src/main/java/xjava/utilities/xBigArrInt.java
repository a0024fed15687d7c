/*
 * Stores a long-indexed sequence of ints as an array of int blocks, so element i lives in block i
 * / chunkLength at position i % chunkLength. Every block holds chunkLength ints except possibly a
 * shorter last one. The constructors and set(int[][]) build that layout, and the single and range
 * get/set methods map flat indices through it, with range copies walking across block boundaries.
 * redim changes the length while reusing blocks it does not need to touch, redim0 rebuilds every
 * block, and clone copies the values into fresh blocks. The statistics and an in-place randomized
 * quicksort walk the blocks directly.
 */
package xjava.utilities;

public class xBigArrInt extends xBigArrs {

  public int[][] arr;
  
  /**
   * For each starting length from 0 to 59 and each change from -22 to 21, fills an array with
   * descending values and clones it. It resizes the original with redim and the clone with redim0,
   * prints whether the two contents match, then sorts the resized array.
   */
  public static void main(String[] args) {
    int[] change = new int[]{-15, -14, -13, -8,-7,-6, -1, 0, 1, 6,7,8, 13,14,15};
    for (long orilength = 0; orilength < 60; orilength++) {
      for (int delta = -22; delta < 22; delta++) {
        if (orilength + delta < 0) {
          continue;
        }
        xBigArrInt xbai = new xBigArrInt(orilength);
        for (long j = 0; j < xbai.length; j++) {
          xbai.set((orilength - 1) - j, (int) j + 1);
        }
        xBigArrInt xbai2 = (xBigArrInt) xbai.clone();
        xbai.redim(orilength + delta);
        xbai2.redim0(orilength + delta);
        if (xbai.isequal(xbai2)) {
          System.out.println("same array content");
        } else {
          System.out.println("******** array content differ!!!!!!!!!!!!!!!!!!!!!!!! ********");
        }
        xbai.sort();
      }
    }
  }
  
  /**
   * Allocates ceil(length / chunkLength) blocks. If chunkLength were 4, a length of 10 gives three
   * blocks of sizes 4, 4 and 2, and a length of 0 gives no blocks.
   */
  public xBigArrInt(long length) {
    debugMessage("Int new", length);
    int length1 = (int) Math.ceil(length / (double) chunkLength);
    arr = new int[length1][];
    if (length % chunkLength == 0) {
      for (int k = 0; k < length1; k++) {
        arr[k] = new int[chunkLength];
      }
    } else {
      for (int k = 0; k < length1 - 1; k++) {
        arr[k] = new int[chunkLength];
      }
      arr[length1 - 1] = new int[(int) (length % chunkLength)];
    }
    this.length = length;
  }
  
  public xBigArrInt(int[] arr) {
    this((long) arr.length);
    this.set(0, arr, arr.length);
  }

  public xBigArrInt(int[][] arr) {
    // The logged count is rows times chunkLength, not the summed row lengths. set(arr) computes
    // the real length and builds the blocks.
    debugMessage("Int new", (long) (arr.length * (double) chunkLength));
    this.set(arr);
  }
  
  public int[][] get() {
    return arr;
  }
  
  public int get(long index) {
    return arr[(int) (index / chunkLength)][(int) (index % chunkLength)];
  }

  /**
   * Copies length elements starting at flat index index. The first pass fills only up to the end
   * of the starting block, and each later pass takes a whole block. With chunkLength 4, index 6
   * and length 5, d[0..1] come from block 1 positions 2..3, then the loop stops because 3 remain,
   * and the tail loop copies d[2..4] from block 2 positions 0..2.
   */
  public int[] get(long index, int length) {
    int[] d = new int[length];
    int blocknr = (int) (index / chunkLength);
    int blockindex = (int) (index % chunkLength);

    int from = 0, to;
    if (chunkLength - blockindex < length) {
      to = chunkLength - blockindex;
    } else {
      to = length;
    }
    while (length >= to - from) {
      for (int i = from; i < to; i++) {
        d[i] = arr[blocknr][blockindex++];
      }
      length -= to - from;
      from = to;
      to += chunkLength;
      blocknr++;
      blockindex = 0;
    }
    for (int i = from; i < from + length; i++) {
      d[i] = arr[blocknr][blockindex++];
    }
    return d;
  }

  public void set(long index, int value) {
    arr[(int) (index / chunkLength)][(int) (index % chunkLength)] = value;
  }

  /**
   * Writes values[0..length) into this array starting at index, splitting the copy at block
   * boundaries in the same way as get(long, int).
   */
  public void set(long index, int[] values, int length) {
    int blocknr = (int) (index / chunkLength);
    int blockindex = (int) (index % chunkLength);

    int from = 0, to;
    if (chunkLength - blockindex < length) {
      to = chunkLength - blockindex;
    } else {
      to = length;
    }
    while (length >= to - from) {
      for (int i = from; i < to; i++) {
        arr[blocknr][blockindex++] = values[i];
      }
      length -= to - from;
      from = to;
      to += chunkLength;
      blocknr++;
      blockindex = 0;
    }
    for (int i = from; i < from + length; i++) {
      arr[blocknr][blockindex++] = values[i];
    }
  }

  /**
   * Reads the source from its own index 0 upward while writing into this array from index on. The
   * range walk is the same as in the int[] overload.
   */
  public void set(long index, xBigArrInt values, long length) {
    int blocknr = (int) (index / chunkLength);
    int blockindex = (int) (index % chunkLength);

    int from = 0, to;
    if (chunkLength - blockindex < length) {
      to = chunkLength - blockindex;
    } else {
      to = (int) length;
    }
    while (length >= to - from) {
      for (int i = from; i < to; i++) {
        arr[blocknr][blockindex++] = values.get(i);
      }
      length -= to - from;
      from = to;
      to += chunkLength;
      blocknr++;
      blockindex = 0;
    }
    for (int i = from; i < from + (int) length; i++) {
      arr[blocknr][blockindex++] = values.get(i);
    }
  }
  
  /**
   * The new length is the sum of all row lengths. The rows are then copied in order, each at the
   * running offset, so rows of lengths 3 and 5 give length 8, with the second row starting at 3.
   */
  public void set(int[][] values) {
    long length = 0;
    for (int i = 0; i < values.length; i++) {
      length += values[i].length;
    }

    int length1 = (int) Math.ceil(length / (double) chunkLength);

    arr = new int[length1][];

    if (length % chunkLength == 0) {
      for (int k = 0; k < length1; k++) {
        arr[k] = new int[chunkLength];
      }
    } else {
      for (int k = 0; k < length1 - 1; k++) {
        arr[k] = new int[chunkLength];
      }
      arr[length1 - 1] = new int[(int) (length % chunkLength)];
    }
    this.length = length;
    
    long offset = 0;
    for (int i = 0; i < values.length; i++) {
      this.set(offset, values[i], values[i].length);
      offset += values[i].length;
    }
  }
  
  public void plusplus(long index) {
    arr[(int) (index / chunkLength)][(int) (index % chunkLength)]++;
  }

  /**
   * Adds in place with ordinary int arithmetic, so sums past the int range wrap around.
   */
  public void plusgleich(long index, int value) {
    arr[(int) (index / chunkLength)][(int) (index % chunkLength)] += value;
  }
    
  /**
   * Resizes while keeping the first min(old, new) elements. Blocks below the smaller full-block
   * count are reused by reference, and only the boundary block is reallocated and copied. New
   * positions start at zero.
   */
  public void redim(long newlength) {
    if (newlength == this.length) {
      return;
    }
    
    debugMessage("Int redim", newlength);
    
    int oldblocknr = (int) (this.length / chunkLength);
    int oldlength1 = arr.length;
    int oldblockindex = (int) (this.length % chunkLength);
    
    int newblocknr = (int) (newlength / chunkLength);
    int newlength1 = (int) Math.ceil(newlength / (double) chunkLength);
    int newblockindex = (int) (newlength % chunkLength);
    
    if (oldlength1 == newlength1 && oldblockindex == newblockindex) {
      return;
    }
    
    int[][] d = new int[newlength1][];
    int toindex = (newblocknr < oldblocknr) ? newblocknr : oldblocknr;
    for (int i = 0; i < toindex; i++) {
      d[i] = arr[i];
    }

    // Growing into more blocks, with chunkLength 4 and length 6 going to 11: d[0] is reused, d[1]
    // is new and full-size, and d[2] is new with size 3. The old partial block's 2 values are then
    // copied into d[1].
    if (newlength1 > oldlength1) {
      for (int i = toindex; i < newblocknr; i++) {
        d[i] = new int[chunkLength];
      }
      if (newblockindex > 0) {
        d[newblocknr] = new int[newblockindex];
      }
      if (oldblockindex > 0) {
        for (int j = 0; j < oldblockindex; j++) {
          d[oldlength1 - 1][j] = arr[oldlength1 - 1][j];
        }
      }
      
    } else if (newlength1 == oldlength1) {
      if (newblockindex > 0) {
        d[newblocknr] = new int[newblockindex];
      } else {
        d[newlength1 - 1] = new int[chunkLength];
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
      d[newblocknr] = new int[newblockindex];
      for (int k = 0; k < newblockindex; k++) {
        d[newblocknr][k] = arr[newblocknr][k];
      }
    }
    this.length = newlength;
    arr = d;
  }
  
  /**
   * Allocates the complete new layout and copies element by element. When growing it copies every
   * old element, and when shrinking it copies only the positions that fit in the new blocks. No
   * blocks are shared with the previous array.
   */
  public void redim0(long newlength) {
    if (newlength == this.length) {
      return;
    }
    int newlength1 = (int) Math.ceil(newlength / (double) chunkLength);
    int[][] d = new int[newlength1][];
    if (newlength % chunkLength == 0) {
      for (int k = 0; k < newlength1; k++) {
        d[k] = new int[chunkLength];
      }
    } else {
      for (int k = 0; k < newlength1 - 1; k++) {
        d[k] = new int[chunkLength];
      }
      d[newlength1 - 1] = new int[(int) (newlength % chunkLength)];
    }
    
    if (newlength > this.length) {
      for (int i = 0; i < this.arr.length; i++) {
        for (int j = 0; j < this.arr[i].length; j++) {
          d[i][j] = this.arr[i][j];
        }
      }
    } else if (newlength < this.length) {
      for (int i = 0; i < d.length; i++) {
        for (int j = 0; j < d[i].length; j++) {
          d[i][j] = this.arr[i][j];
        }
      }
    }
    this.length = newlength;
    arr = d;
  }
  
  public boolean isequal(xBigArrInt xbai) {
    // Equal lengths and block counts are required first, so the element loop can index both arrays
    // with the same block shapes.
    if (this.length != xbai.length || this.arr.length != xbai.arr.length) {
      return false;
    } else {
      for (int i = 0; i < this.arr.length; i++) {
        for (int j = 0; j < this.arr[i].length; j++) {
          if (this.arr[i][j] != xbai.arr[i][j]) {
            return false;
          }
        }
      }
      return true;
    }
  }
  
  /**
   * Element copies, not shared blocks, so later changes to either array do not affect the other.
   */
  public Object clone() {
    xBigArrInt xbai = new xBigArrInt(this.length);
    for (int i = 0; i < this.arr.length; i++) {
      for (int j = 0; j < this.arr[i].length; j++) {
        xbai.arr[i][j] = this.arr[i][j];
      }
    }
    return xbai;
  }

  public void fill(int value) {
    for (int i = 0; i < arr.length; i++) {
      for (int j = 0; j < arr[i].length; j++) {
        arr[i][j] = value;
      }
    }
  }
  
  /**
   * Returns {min, max}. With no elements it returns {Integer.MAX_VALUE, Integer.MIN_VALUE}
   * unchanged.
   */
  public int[] minmax() {
    int max = Integer.MIN_VALUE;
    int min = Integer.MAX_VALUE;
    for (int i = 0; i < arr.length; i++) {
      for (int j = 0; j < arr[i].length; j++) {
        max = (arr[i][j] > max) ? arr[i][j] : max;
        min = (arr[i][j] < min) ? arr[i][j] : min;
      }
    }
    return new int[] {min, max};
  }
  
  public double mean() {
    double sum = 0.0;
    for (int i = 0; i < arr.length; i++) {
      for (int j = 0; j < arr[i].length; j++) {
        sum += arr[i][j];
      }
    }
    // With length 0 the sum is 0.0, so this evaluates 0.0 / 0 and gives NaN.
    return sum / this.length;
  }

  public double[] meanStdDev() {
    double sum = 0.0;
    for (int i = 0; i < arr.length; i++) {
      for (int j = 0; j < arr[i].length; j++) {
        sum += arr[i][j];
      }
    }
    double mean = sum / this.length;
    double sqrsum = 0.0;
    for (int i = 0; i < arr.length; i++) {
      for (int j = 0; j < arr[i].length; j++) {
        sqrsum += Math.pow(arr[i][j] - mean, 2);
      }
    }
    // Divides by length - 1, giving the sample standard deviation. A single element gives 0.0 / 0,
    // which is NaN.
    double stdDev = Math.sqrt(sqrsum / (this.length - 1));
    return new double[]{mean, stdDev};
  }
  
  /**
   * Sorts a clone and returns it, leaving the argument unchanged. The instance sort() below
   * reorders this array's own blocks.
   */
  public static xBigArrInt sort(xBigArrInt xbai) {
    xBigArrInt xbai_sorted = (xBigArrInt) xbai.clone();
    xbai_sorted.arr = xbai_sorted.quicksort(xbai_sorted.arr, 0, xbai.length - 1);
    return xbai_sorted;
  }
  /**
   * sort the array in ascending order
   */
  public void sort() {
    arr = quicksort(this.arr, 0, this.length - 1);
  }
  
  private int[][] quicksort(int[][] indata, long leftindex, long rightindex) {
    if (rightindex > leftindex) {
      // Math.random() is below 1, so after truncation the pivot lies in [leftindex, rightindex)
      // and is never rightindex itself.
      long pivotindex = (long) (Math.random() * (rightindex - leftindex) + leftindex);
      pivotindex = partition(indata, leftindex, rightindex, pivotindex);
      quicksort(indata, leftindex, pivotindex - 1);
      quicksort(indata, pivotindex + 1, rightindex);
    }
    return indata;
  }

  // Block size is taken from the first block; indices are split into block number (…0) and position in block (…1)
  private long partition(int[][] indata, long leftindex, long rightindex, long pivotindex) {
    
    long nrofblockelems = indata[0].length;

    int leftindex1 = (int) (leftindex % nrofblockelems);
    int leftindex0 = (int) (leftindex / nrofblockelems);

    int rightindex1 = (int) (rightindex % nrofblockelems);
    int rightindex0 = (int) (rightindex / nrofblockelems);

    int pivotindex1 = (int) (pivotindex % nrofblockelems);
    int pivotindex0 = (int) (pivotindex / nrofblockelems);

    // The pivot value is read before any swap, so comparisons in the loop use it even after it
    // moves to the right end.
    int pivotvalue = indata[pivotindex0][pivotindex1];

    // The pivot is parked at the right end, and smaller elements, and equal ones at every other
    // index, are swapped down to the store position. The pivot then lands at the store position,
    // and that flat index is returned.
    swap(indata, pivotindex1, pivotindex0, rightindex1, rightindex0);
    
    int storeindex1 = leftindex1;
    int storeindex0 = leftindex0;

    long i = leftindex;
    int i1 = leftindex1;
    int i0 = leftindex0;
    
    while (i < rightindex) {
      // The element at the scan position is swapped to the store position, and the store position
      // then advances by one, wrapping to the next block at the block end.
      if (indata[i0][i1] < pivotvalue || indata[i0][i1] == pivotvalue && i % 2 == 0) {
        swap(indata, i1, i0, storeindex1, storeindex0);

        if (storeindex1 < (nrofblockelems - 1)) {
          storeindex1++;
        } else {
          storeindex1 = 0;
          storeindex0++;
        }
      }
      i1++;
      if (i1 == nrofblockelems) {
        i1 = 0;
        i0++;
      }
      i++;
    }
    swap(indata, rightindex1, rightindex0, storeindex1, storeindex0);
    // Converts the store position back to a flat index: position 2 in block 1 with blocks of 4
    // gives 6. quicksort then recurses on the two sides of that index.
    return storeindex1 + (storeindex0 * nrofblockelems);
  }  
  
  /**
   * Takes each position as (index within block, block number), in that order, matching the …1 and
   * …0 pairs used in partition.
   */
  private void swap(int[][] indata, int index1, int index0, int reindex1, int reindex0) {
    int temp = indata[index0][index1];
    indata[index0][index1] = indata[reindex0][reindex1];
    indata[reindex0][reindex1] = temp;
  }

}
