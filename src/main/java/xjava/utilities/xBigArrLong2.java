package xjava.utilities;

/** big array for keeping n-dimensional longs
 */
public class xBigArrLong2 extends xBigArrs {
// members are inherited
   public long[][][] arr;
   
   public static void main(String[] args) {
      long length= 50;
      xBigArrLong2 xbal= new xBigArrLong2(length);    
      // Fills the rows in reverse order, then grows the array by 5, so the last five rows print as
      // null.
      for (long i=0;i<xbal.length;i++) xbal.set(length-1-i, new long[] {i+1});      
      xbal.redim(length+5);
      xBigArrLong2 xba= (xBigArrLong2)xbal.clone();
      for (long i=0;i<xba.length;i++) {
         if (xba.get(i) != null)
            System.out.println(i + ", " + xba.get(i)[0]);
         else
            System.out.println(i + ", " + xba.get(i));
      } 
   }
   
   /** new Array of longs
    * @param length long
    */
   public xBigArrLong2(long length) {
      debugMessage("Long2 new", length);
      // Example: chunkLength 10 and length 25 give 3 chunks of 10, 10 and 5 rows. The rows stay
      // null until they are set.
      int chunks= (int) Math.ceil((double) length / (double) chunkLength);
      arr= new long[chunks][][];
      if (length % chunkLength == 0) {
         for (int n=0; n<chunks; n++) arr[n]= new long[chunkLength][];
      } else {
         for (int n=0; n<chunks-1; n++) arr[n]= new long[chunkLength][];
         arr[chunks-1]= new long[(int) (length % chunkLength)][];
      }
      this.length= length;
   }

   /** new Array of d-dimensional longs
    * @param length long
    * @param dim int
    */
   public xBigArrLong2(long length, int dim) {
      debugMessage("Long2 new", length);
      int chunks= (int) Math.ceil((double) length / (double) chunkLength);
      arr= new long[chunks][][];
      if (length % chunkLength == 0) {
         // Each row gets its own long[dim] of zeros.
         for (int n=0; n<chunks; n++) arr[n]= new long[chunkLength][dim];
      } else {
         for (int n=0; n<chunks-1; n++) arr[n]= new long[chunkLength][dim];
         arr[chunks-1]= new long[(int) (length % chunkLength)][dim];
      }
      this.length= length;
   }
   
   /** new Array of d-dimensional longs
    * @param arr long[][]
    */
   public xBigArrLong2(long[][] arr) {
      this(arr.length);
      set(0,arr,arr.length);
   }
   
   /** new Array of longs
    * @param arr long[][][]
    */
   public xBigArrLong2(long[][][] arr) {
      // The logged size only estimates the length; set counts the real one from the row lengths.
      debugMessage("Long2 new", (long) ((double) arr.length * chunkLength));
      set(arr);
   }
   
   /** get complete Array
    * @return long[][][]<br>
    */
   public long[][][] get() { return this.arr; }

   /** get [k] value of a index
    * @param index long <p/>
    * @return long
    */
   public long get(long index, int k) { return arr[(int) (index / chunkLength)][(int) (index % chunkLength)][k]; }
   
   /** get index of Array
    * @param index long <p/>
    * @return long[]
    */
   public long[] get(long index) { return arr[(int) (index / chunkLength)][(int) (index % chunkLength)]; }


   /** get linear Array<br>
    * @param start long<br>
    * @param length int <p/>
    * @return long[][]
    */
   public long[][] getArr(long start, int length) {
      // Rows are copied by reference, so changes to a returned row also show in this array.
      long[][] rows= new long[length][];
      int p= (int) (start / chunkLength);
      int q= (int) (start % chunkLength);
      int lastq= 0;
      // ende is the output position where the current chunk runs out. Example: chunkLength 10,
      // start 7, length 15 copies 3 rows from chunk 0, then 10 from chunk 1, then 2 from chunk 2
      // in the tail loop.
      int ende= (chunkLength - q < length) ? chunkLength - q : length;
      // A piece that ends exactly at a chunk boundary is still taken here, and the tail loop then
      // copies nothing.
      while (length >= ende - lastq) {         
         for (int a=lastq;a<ende;a++) rows[a]= arr[p][q++];
         length= length - ende + lastq;
         lastq= ende;
         ende= ende + chunkLength;
         p++;
         q= 0;
      }
      for (int a=lastq;a<lastq+length;a++) rows[a]= arr[p][q++];
      
      return rows;
   }
 
   /** set index of Array
    * @param index long long
    * @param k int
    */
   public void set(long index, int k, long value) { arr[(int) (index / chunkLength)][(int) (index % chunkLength)][k]= value; }
   
   /** set index of Array
    * @param index long
    * @param value long[]
    */
   public void set(long index, long[] value) { arr[(int) (index / chunkLength)][(int) (index % chunkLength)]= value; }

   /** set linear Array
    * @param start long
    * @param value long[][]
    * @param length int
    */
   public void set(long start, long[][] value, int length) {
      int p= (int) (start / chunkLength);
      int q= (int) (start % chunkLength);
      int lastq= 0;
      int ende= (chunkLength - q < length) ? chunkLength - q : length;
      // Same chunk walk as getArr, but writing. start + length must stay within this.length, and
      // length within value.
      while (length >= ende - lastq) {
         for (int a=lastq;a<ende;a++) arr[p][q++]= value[a];
         length= length - ende + lastq;
         lastq= ende;
         ende= ende + chunkLength;
         p++;
         q= 0;
      }
      for (int a=lastq;a<lastq+length;a++) arr[p][q++]= value[a];
   }
   
   /** set linear Array to this Array
    * @param start long at position
    * @param src xBigArrLong2 source
    * @param length long of (copy) segment
    */
   public void set(long start, xBigArrLong2 src, long length) {
      int p= (int) (start / chunkLength);
      int q= (int) (start % chunkLength);
      int lastq= 0;
      int ende= (chunkLength - q < length) ? chunkLength - q : (int) length;
      while (length >= ende - lastq) {
         // The source is read from its index 0, not from start.
         for (int a=lastq;a<ende;a++) arr[p][q++]= src.get(a);
         length= length - ende + lastq;
         lastq= ende;
         ende= ende + chunkLength;
         p++;
         q= 0;
      }
      for (int a=lastq;a<lastq+(int) length;a++) arr[p][q++]= src.get(a);
   }

   /** set complete Array by Array
    * @param arr long[][][]<br>
    */
   public void set(long[][][] arr) {
      long l=0;
      // The input chunking is ignored and the rows are repacked. Example: input chunks of 3 and 4
      // rows with chunkLength 5 become chunks of 5 and 2.
      for (int n=0;n<arr.length;n++) l+= arr[n].length;
      int chunks= (int) Math.ceil((double) l / (double) chunkLength);
      this.arr= new long[chunks][][];
      if (l % chunkLength == 0) {
         for (int n=0; n<chunks; n++) this.arr[n]= new long[chunkLength][];         
      } else {
         for (int n=0; n<chunks-1; n++) this.arr[n]= new long[chunkLength][];
         this.arr[chunks-1]= new long[(int) (l % chunkLength)][];
      }
      this.length= l;
      l=0;
      for (int n=0;n<arr.length;n++) {
         set(l, arr[n],arr[n].length);
         l+= arr[n].length;
      }
   }

   /** redim the Long
    * @param length long
    */
   public void redim(long length) {
      if (length==this.length) return;
      debugMessage("Long2 redim", length);
      // p is the number of full chunks, pp the number of chunks, and q the rows in a partial last
      // chunk (0 if none), for the old (1) and new (2) length.
      int p1= (int) (this.length / chunkLength);
      int pp1= this.arr.length;
      int q1= (int) (this.length % chunkLength);
      int p2= (int) (length / chunkLength);
      int pp2= (int) Math.ceil((double) length / (double) chunkLength);
      int q2= (int) (length % chunkLength);
      
      if (pp1 == pp2 && q1 == q2) return;
      long[][][] temp= new long[pp2][][];   
      int tmin=(p2<p1) ? p2 : p1;
      // Full chunks that both lengths keep are reused as they are, not copied.
      for (int a=0;a<tmin;a++) temp[a]= this.arr[a];
      
      if (pp2 > pp1) {//new bigger
         for (int a=tmin;a<p2;a++) temp[a]= new long[chunkLength][];
         if (q2 > 0) temp[p2]= new long[q2][];
         if (q1 > 0) {
            // The old partial last chunk is now a full middle chunk. temp[pp1-1] was allocated
            // just above, since pp1-1 < p2.
            for (int b=0;b<q1;b++) temp[pp1-1][b]= this.arr[pp1-1][b];
         }
      } else {
         if (pp2 == pp1) {//same number of chunks
            if (q2 > 0) {//last chunk partly filled
               temp[p2]= new long[q2][];
            } else {//length is a multiple of chunkLength
               temp[pp2-1]= new long[chunkLength][];
               // Here q2 = 0 means a full last chunk. Both q values are turned into row counts, so
               // min is the number of rows that survive.
               q2= chunkLength;
            }
            if (q1==0) q1= chunkLength;
            int min= (q2<q1) ? q2 : q1;
            for (int a=0;a<min;a++) temp[pp1-1][a]= this.arr[pp1-1][a];
         } else {//new small
            if (q2 > 0) {
               temp[p2]= new long[q2][];
               // Chunks after p2 are dropped, and only the first q2 rows of chunk p2 are kept.
               for (int b=0;b<q2;b++) temp[p2][b]= this.arr[p2][b];
            }
         }
      }
      this.length=length;
      this.arr=temp;
   }
   
   /** redim the Long by copying all chunks
    * @param length long
    */
   public void redim0(long length) {
      if (length==this.length) return;
      int pp2= (int) Math.ceil((double) length / (double) chunkLength);
      long[][][] temp= new long[pp2][][];   
      if (length % chunkLength == 0) {
         for (int n=0; n<pp2; n++) temp[n]= new long[chunkLength][];
      } else {
         for (int n=0; n<pp2-1; n++) temp[n]= new long[chunkLength][];
         temp[pp2-1]= new long[(int) (length % chunkLength)][];
      }
      
      // Every chunk is allocated anew and copied row by row. The indices match because both
      // layouts use the same chunk size.
      if (length > this.length) {
         for (int b=0;b<this.arr.length;b++) {
            for (int n=0;n<this.arr[b].length;n++) temp[b][n]= this.arr[b][n];
         }
      } else
      if (length < this.length) {
         for (int b=0;b<temp.length;b++) {  
            for (int n=0;n<temp[b].length;n++) temp[b][n]= this.arr[b][n];
         }
      }
      this.length=length;
      this.arr=temp;
   }

   /** is equal Array
    * @param that xBigArrLong2 array
    * @return boolean if arrays have same dimension and same content
    */
   public boolean isequal(xBigArrLong2 that) {
      if (this.length == that.length && this.arr.length == that.arr.length) {
         for (int a=0; a<this.arr.length; a++) {
            for (int b=0; b<this.arr[a].length; b++) { 
               // Rows compare by content, so separate long[] holding the same values count as
               // equal.
               if (!java.util.Arrays.equals(this.arr[a][b], that.arr[a][b])) return false;
            }
         }
         return true;
      }
      return false;
   }
   
   /** clone new instance
    * @return Object copy of Array
    */
   public Object clone() {
      xBigArrLong2 arr= new xBigArrLong2(this.length);
      for (int a=0; a<this.arr.length; a++) {
         for (int b=0; b<this.arr[a].length; b++) { 
            // The clone shares its long[] rows with the original; only the chunks are new.
            arr.arr[a][b]= this.arr[a][b];
         }
      }
      return arr;
   }
}
