/*
 * Stores a long-indexed byte sequence split into blocks of chunkLength, where position a is block
 * a/chunkLength at offset a%chunkLength. Every block except the last is full. Single values and
 * ranges are read and written through get and set, and redim and redim0 resize while keeping
 * values. Statistics run over every stored byte, and sorting is a randomized quicksort that
 * addresses the blocked layout through (offset, block) pairs.
 */
package xjava.utilities;

public class xBigArrByte extends xBigArrs {
  /**
   * arr[index1][index2], where
   * index1 = (int) (a/blocklength)
   * index2 = (int) (a%blocklength)
   */
  public byte[][] arr;  
  /**
   * Self-check that builds arrays of length 0 to 59 holding descending values, then resizes each
   * by -22 to +21 with redim on one copy and redim0 on a clone. It compares the two with isequal
   * and finally sorts the redim result.
   */
  public static void main(String[] args) {
    int[] n1 = new int[] {-15,-14,-13,-8,-7,-6,-1,0,1,6,7,8,13,14,15};
    for (long n=0; n<60; n++) {
      for (int n2=-22; n2<22; n2++) {
      long len = n;
      if (len + n2>=0) {
        xBigArrByte z = new xBigArrByte(len);
        for (long i=0; i<z.length; i++) {
          z.set(z.length-1-i, (byte)(i+1));
        }
        xBigArrByte zz = (xBigArrByte) z.clone();        
        len+=n2;
        
        z.redim(len);
        zz.redim0(len);
        if (z.isequal(zz))
          System.out.println("same array content");
        else
          System.out.println("******** array content differ!!!!!!!!!!!!!!!!!!!!!!!! ********");
        
        z.sort();
      }
      }
    }
  }
  
  /**
   * With a chunk length of 10, a length of 25 gives blocks of 10, 10 and 5 zeros.
   */
  public xBigArrByte(long length) {
    debugMessage("Byte new", length);
    int blocks = (int) Math.ceil((double)length/(double)chunkLength);
    arr = new byte[blocks][];
    if (length % chunkLength == 0)
      for (int i=0; i<blocks; i++)
        this.arr[i] = new byte[chunkLength];
    else {
      for (int i=0; i<blocks-1; i++)
        this.arr[i] = new byte[chunkLength];
      this.arr[blocks-1] = new byte[(int)(length % chunkLength)];
    }
    this.length = length;
  }
  public xBigArrByte(byte[] arr) {
    this(arr.length);
    set(0, arr,  arr.length);
  }
  public xBigArrByte(byte[][] arr) {
    debugMessage("Byte new", (long)(arr.length*(double)chunkLength));
    set(arr);
  }
  //----------------------get----------------------------
  public byte[][] get() {
    return arr;
  }
  public byte get(long a) {
    return arr[(int) (a/chunkLength)][(int) (a%chunkLength)];
  }
  /**
   * Copies len values starting at ai into a new array, stepping to the next block at offset 0
   * whenever one runs out. Each full run reduces len, and the tail loop copies what is left inside
   * the last block.
   */
  public byte[] get(long ai, int len) {
    byte[] tmp1 = new byte[len];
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
  public void set(long ai, byte a) {
    arr[(int) (ai/chunkLength)][(int) (ai%chunkLength)] = a;
  }
  public void set(long ai, byte[] a, int len) {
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
        arr[i1][i2++] = a[i];
      } 
      len -= len2-i1alt;
      i1alt = len2;
      len2 += chunkLength;
      i1++;
      i2start = 0;
      i2 = i2start;
    }
    for (int i=i1alt; i<i1alt+len; i++) {
      arr[i1][i2++] = a[i];
    } 
  }
  /**
   * Reads the source from its position 0, writing to positions ai onward here.
   */
  public void set(long ai, xBigArrByte arr, long len) {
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
   * Concatenates rows of any lengths; for rows of lengths 3 and 4 the total length is 7 and the
   * second row starts at 3.
   */
  public void set(byte[][] arr) {
    long len = 0;
    for (int i=0; i<arr.length; i++) len += arr[i].length;
    int blocks = (int) Math.ceil((double)len/(double)chunkLength);
    this.arr = new byte[blocks][];
    if (len % chunkLength == 0)
      for (int i=0; i<blocks; i++)
        this.arr[i] = new byte[chunkLength];
    else {
      for (int i=0; i<blocks-1; i++)
        this.arr[i] = new byte[chunkLength];
      this.arr[blocks-1] = new byte[(int)(len % chunkLength)];
    }
    this.length = len;
    long ii=0;
    for (int i=0; i<arr.length; i++) {
      set(ii, arr[i], arr[i].length);
      ii+=arr[i].length;
    }
  }
  /**
   * Byte arithmetic wraps, so incrementing 127 yields -128.
   */
  public void plusplus(long pos) {
    arr[(int) (pos/chunkLength)][(int) (pos%chunkLength)]++;
  }
  /**
   * The compound addition narrows back to byte and wraps on overflow.
   */
  public void plusgleich(long pos, byte a) {
    arr[(int) (pos/chunkLength)][(int) (pos%chunkLength)]+=a;
  }
  /**
   * change Object size<br> existing values are kept up to the new length,
   * added values are 0
   */
  public void redim(long len) {
    if (len==this.length) return;
    debugMessage("Byte redim", len);
    int i1low    = (int)( this.    length/chunkLength);
    int blocksLow=         this.arr.length;
    int i2low    = (int)( this.    length%chunkLength);
    int i1max    =(int)(len/chunkLength);
    int blocksNew=(int)Math.ceil(len/(double)chunkLength);
    int i2max = (int)(len%chunkLength);
    if (blocksLow==blocksNew && i2low==i2max)
      return;
    byte arr2[][] = new byte[blocksNew][];
    // full blocks present in both sizes are reused
    int tmp = (i1max<i1low)? i1max : i1low;
    for (int i=0; i<tmp; i++)
      arr2[i] = arr[i];
    // Growing into more blocks allocates new full blocks and the partial tail, and moves the old
    // partial block's values into a fresh full block. Values in full blocks are kept by sharing
    // the blocks themselves.
    if (blocksNew>blocksLow) {
      for (int i=tmp; i<i1max; i++)
        arr2[i] = new byte[chunkLength];
      if (i2max>0)
        arr2[i1max] = new byte[i2max];
      if (i2low>0)
        for (int i=0; i<i2low; i++)
          arr2[blocksLow-1][i] = arr[blocksLow-1][i];
    } else if (blocksNew==blocksLow) {
      // With the same block count, only the last block is reallocated, and a remainder of 0 counts
      // as a full block. Going from 25 to 28 copies min(8,5)=5 values and leaves 3 zeros.
      if (i2max>0)
        arr2[i1max] = new byte[i2max];
      else {
        arr2[blocksNew-1] = new byte[chunkLength];
        i2max = chunkLength;
      }
      if (i2low==0) i2low = chunkLength;
      i2max = (i2max<i2low)? i2max : i2low;
      for (int i=0; i<i2max; i++)
        arr2[blocksLow-1][i] = arr[blocksLow-1][i];
    } else {
      // Shrinking to fewer blocks copies only the kept head of the new last block; a remainder of
      // 0 needs no copy because every kept block was reused.
      if (i2max>0) {
        arr2[i1max] = new byte[i2max];
        for (int i=0; i<i2max; i++)
          arr2[i1max][i] = arr[i1max][i];
      }
    }
    this.length = len;
    arr = arr2;
  }
  /**
   * Builds a fully fresh layout and copies value by value up to the shorter length, giving an
   * independent result that the self-check compares against redim.
   */
  public void redim0(long len) {
    if (len==length) return;
    int blocks = (int) Math.ceil((double)len/(double)chunkLength);
    byte arr2[][] = new byte[blocks][];
    if (len % chunkLength == 0)
      for (int i=0; i<blocks; i++)
        arr2[i] = new byte[chunkLength];
    else {
      for (int i=0; i<blocks-1; i++)
        arr2[i] = new byte[chunkLength];
      arr2[blocks-1] = new byte[(int)(len % chunkLength)];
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
   * Compares lengths, block counts and every byte by value.
   */
  public boolean isequal(xBigArrByte z) {
    if (this.length!=z.length || this.arr.length != z.arr.length) 
      return false;
    for (int i=0; i<arr.length; i++)
      for (int j=0; j<arr[i].length; j++)
        if (this.arr[i][j] != z.arr[i][j])
          return false;
    return true;
  }
  /**
   * Bytes are copied by value, so the clone is independent of the original.
   */
  public Object clone() {
    xBigArrByte tmp = new xBigArrByte(this.length);
    for (int i=0; i<arr.length; i++)
        for (int j=0; j<arr[i].length; j++)
      tmp.arr[i][j] = arr[i][j];
    return tmp;
  }
  //====================================statistics=============================
  /**
   * Sets every element to the given value
   */
  public void fill(byte a) {
    for (int i=0; i<arr.length; i++)
      for (int j=0; j<arr[i].length; j++)
        this.arr[i][j]=a;
  }
  /**
   * Starts from the opposite extremes, so an empty array returns {127,-128}.
   */
  public byte[] minmax() {
    byte min = 127;
    byte max = -128;
    for (int i=0; i<arr.length; i++)
      for (int j=0; j<arr[i].length; j++) {
        max = (arr[i][j]>max)? arr[i][j] : max;
        min = (arr[i][j]<min)? arr[i][j] : min;
      }
    return new byte[] {min,max};
  }
  /**
   * Sums as double and divides by length, so length 0 gives NaN.
   */
  public double mean() {
    double mean = 0;
    for (int i=0; i<arr.length; i++)
      for (int j=0; j<arr[i].length; j++)
        mean += arr[i][j];
    return mean/length;
  }
  public double[] meanStdDev() {
    //Mittelwert
    double mean = 0;
    for (int i=0; i<arr.length; i++)
      for (int j=0; j<arr[i].length; j++)
        mean += arr[i][j];
    mean=mean/length;
    //SD                     --- n-1         , population sd is : ---n
    double sd = 0;
    for (int i=0; i<arr.length; i++)
      for (int j=0; j<arr[i].length; j++)
        sd += Math.pow(arr[i][j]-mean, 2);
    // Divides by length-1 for the sample deviation, so a length of 1 gives NaN.
    sd=Math.sqrt(sd/(length-1));
    return new double[] {mean, sd};
  }
  //=====================================sort====================================
  public static xBigArrByte sort(xBigArrByte z) {
    xBigArrByte tmp = (xBigArrByte) z.clone();
    tmp.arr = tmp.quicksort(tmp.arr, 0, tmp.length-1);
    return tmp;
  }
  /**
   * Sorts in place; a length of 0 or 1 makes high not exceed low, so nothing happens.
   */
  public void sort() {
    this.arr = quicksort(arr, 0, this.length-1);
  }
  //----sorts the array in place and returns it
  private byte[][] quicksort(byte[][] z, long low, long high) {    
    if (high>low) {
      long pivotLocation = partition(z, low, high, ((long)((Math.random()*(high-low))+low)));
      quicksort(z, low, pivotLocation-1);
      quicksort(z, pivotLocation+1, high);
    }
    return z;
  }
  private long partition(byte[][] a,long low,long high,long pivotLocation) {
    // block length is a[0].length
    long l=a[0].length;
    byte pivotValue=a[(int)(pivotLocation/l)][(int)(pivotLocation%l)]; // Pivotelement -> value
    swap(a, (int)(pivotLocation%l),(int)(pivotLocation/l), (int)(high%l),(int)(high/l)); //Pivotelement nach ganz hinten
    // storeIndex starts at low
    int storeIndexX = (int)(low%l);
    int storeIndexY = (int)(low/l);
    int x = (int)(low%l);
    int y = (int)(low/l);
    // x and y track position i. Everything before the store index is at most the pivot; values equal
    // to it go there at every other position, so a run of equal values splits in half.
    for (long i = low; i<high; i++) {    
      if (a[y][x] < pivotValue || a[y][x] == pivotValue && i % 2 == 0) {  
        swap(a, x, y, storeIndexX, storeIndexY);
        // advance storeIndex, moving to the next block at the block end
        if (storeIndexX<l-1)
          storeIndexX++;
        else {
          storeIndexX=0;
          storeIndexY++;
        }
      }
      x++;
      if (x==l) {
        x=0;
        y++;        
      }
    }    
    // The pivot lands between the two groups, and its linear position is returned.
    swap(a,(int)(high%l),(int)(high/l),storeIndexX,storeIndexY);
    return storeIndexX+storeIndexY*l;
  }
  /**
   * Arguments are (offset, block) pairs, the first naming one element and the second the other.
   */
  private void swap(byte[][] a,int j2, int j1, int i2, int i1) {
    byte temp=a[j1][j2];
    a[j1][j2]=a[i1][i2];
    a[i1][i2]=temp;
  }
}
