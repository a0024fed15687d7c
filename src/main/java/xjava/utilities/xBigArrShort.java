package xjava.utilities;

/** big array for keeping shorts
 */
public class xBigArrShort extends xBigArrs {
// members are inherited
   public short[][] arr;
   
   public static void main(String[] args) {
   	// Compares redim with redim0 for start lengths 0 to 59, each changed by -22 to 21, then sorts
   	// the result.
   	int[] t= new int[] {-15,-14,-13,-8,-7,-6,-1,0,1,6,7,8,13,14,15};
   	for (long l1=0; l1<60; l1++) {
      	for (int lx=-22; lx<22; lx++) {
         	// Negative target lengths are skipped.
         	if (l1+lx<0) continue;
         	xBigArrShort xbaf1= new xBigArrShort(l1);           
         	for (long i=0;i<xbaf1.length;i++) xbaf1.set(l1-1-i, (short)(i+1));
         	xBigArrShort xbaf2= (xBigArrShort)xbaf1.clone();
         	xbaf1.redim(l1+lx);
         	xbaf2.redim0(l1+lx);
         	if (xbaf1.isequal(xbaf2)) {
            	System.out.println("same array content");
            } else {
            	System.out.println("******** array content differ!!!!!!!!!!!!!!!!!!!!!!!! ********");
            }
            xbaf1.sort();
         }          
      }
   	}
   
   /** new Array of shorts
    * @param length long
    */
   public xBigArrShort(long length) {
      debugMessage("Short new", length);
      // Example: chunkLength 10 and length 25 give chunks of 10, 10 and 5 shorts, all zero.
      int chunks= (int) Math.ceil((double) length / (double) chunkLength);
      arr= new short[chunks][];
      if (length % chunkLength == 0) {
         for (int n=0; n<chunks; n++) arr[n]= new short[chunkLength];
      } else {
         for (int n=0; n<chunks-1; n++) arr[n]= new short[chunkLength];
         arr[chunks-1]= new short[(int) (length % chunkLength)];
      }
      this.length= length;
   }
   
   /** new Array of shorts
    * @param arr short[]
    */
   public xBigArrShort(short[] arr) {
      this(arr.length);
      set(0,arr,arr.length);
   }
   
   /** new Array of shorts
    * @param arr short[][]
    */
   public xBigArrShort(short[][] arr) {
      // The logged size only estimates the length; set counts the real one from the chunk lengths.
      debugMessage("Short new", (long) ((double) arr.length * chunkLength));
      set(arr);
   }
   
   
   /** get complete Array
    * @return short[][]
    */
   public short[][] get() { return this.arr; }
   
   /** get index of Array
    * @param index long
    * @return short
    */
   public short get(long index) { return arr[(int) (index / chunkLength)][(int) (index % chunkLength)]; }

   /** get linear Array,
    * @param start long;
    * @param length int;
    * @return short[]
    */
   public short[] get(long start, int length) {
      short[] short_= new short[length];
      int p= (int) (start / chunkLength);
      int q= (int) (start % chunkLength);
      int lastq= 0;
      // ende is the output position where the current chunk runs out. Example: chunkLength 10,
      // start 7, length 15 reads 3 values from chunk 0, then 10 from chunk 1, then 2 from chunk 2
      // in the tail loop.
      int ende= (chunkLength - q < length) ? chunkLength - q : length;
      while (length >= ende - lastq) {         
         for (int a=lastq;a<ende;a++) short_[a]= arr[p][q++];
         length= length - ende + lastq;
         lastq= ende;
         ende= ende + chunkLength;
         p++;
         q= 0;
      }
      for (int a=lastq;a<lastq+length;a++) short_[a]= arr[p][q++];
      
      return short_;
   }

   /** set index of Array
    * @param index long
    * @param t short
    */
   public void set(long index, short t) { arr[(int) (index / chunkLength)][(int) (index % chunkLength)]= t; }
   
   
   
   
   /** set linear Array,
    * @param start long;
    * @param t short[] values
    * @param length int
    */
   public void set(long start, short[] t, int length) {
      int p= (int) (start / chunkLength);
      int q= (int) (start % chunkLength);
      int lastq= 0;
      int ende= (chunkLength - q < length) ? chunkLength - q : length;
      // Same chunk walk as the read above. start + length must stay within this.length, and length
      // within t.
      while (length >= ende - lastq) {
         for (int a=lastq;a<ende;a++) arr[p][q++]= t[a];
         length= length - ende + lastq;
         lastq= ende;
         ende= ende + chunkLength;
         p++;
         q= 0;
      }
      for (int a=lastq;a<lastq+length;a++) arr[p][q++]= t[a];
   }
   

   
   /** set complete Array by Array
    * @param arr short[][]
    */
   public void set(short[][] arr) {
      long l=0;
      // The input chunking is ignored and the values are repacked. Example: input chunks of 3 and
      // 4 with chunkLength 5 become chunks of 5 and 2.
      for (int n=0;n<arr.length;n++) l+= arr[n].length;
      int chunks= (int) Math.ceil((double) l / (double) chunkLength);
      this.arr= new short[chunks][];
      if (l % chunkLength == 0) {
         for (int n=0; n<chunks; n++) this.arr[n]= new short[chunkLength];
      } else {
         for (int n=0; n<chunks-1; n++) this.arr[n]= new short[chunkLength];
         this.arr[chunks-1]= new short[(int) (l % chunkLength)];
      }
      this.length= l;
      l=0;
      for (int n=0;n<arr.length;n++) {
         this.set(l,arr[n],arr[n].length);
         l+= arr[n].length;
      }
   }
   
   
   
   
   /** set linear Array to this Array
    * @param start long at position
    * @param src xBigArrShort source
    * @param length long of (copy) segment
    */
   public void set(long start, xBigArrShort src, long length) {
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




   /** plus ++ index of Array: index++
    * @param index long
    */
   public void plusplus(long index) { arr[(int) (index / chunkLength)][(int) (index % chunkLength)]++; }
   
   /** plus += index of Array: index += value
    * @param index long
    * @param value short
    */
   public void plusgleich(long index, short value) { arr[(int) (index / chunkLength)][(int) (index % chunkLength)]+=value; }
  





   /** redim the Array
    * @param length long
    */
   public void redim(long length) {
      if (length==this.length) return;
      debugMessage("Short redim", length);
      // p is the number of full chunks, pp the number of chunks, and q the values in a partial
      // last chunk (0 if none), for the old (1) and new (2) length.
      int p1= (int) (this.length / chunkLength);
      int pp1= this.arr.length;
      int q1= (int) (this.length % chunkLength);
      int p2= (int) (length / chunkLength);
      int pp2= (int) Math.ceil((double) length / (double) chunkLength);
      int q2= (int) (length % chunkLength);
      
      if (pp1 == pp2 && q1 == q2) return;
      short[][] temp= new short[pp2][];   
      int tmin=(p2<p1) ? p2 : p1;
      // Full chunks that both lengths keep are reused as they are, not copied.
      for (int a=0;a<tmin;a++) temp[a]= this.arr[a];
      
      if (pp2 > pp1) {//new bigger
         for (int a=tmin;a<p2;a++) temp[a]= new short[chunkLength];
         if (q2 > 0) temp[p2]= new short[q2];
         if (q1 > 0) {
            // The old partial last chunk is now a full middle chunk. temp[pp1-1] was allocated
            // just above, since pp1-1 < p2.
            for (int b=0;b<q1;b++) temp[pp1-1][b]= this.arr[pp1-1][b];
         }
      } else {
         if (pp2 == pp1) {//same number of chunks
            if (q2 > 0) {//last chunk partly filled
               temp[p2]= new short[q2];
            } else {//length is a multiple of chunkLength
               temp[pp2-1]= new short[chunkLength];
               q2= chunkLength;
            }
            // Here q2 = 0 means a full last chunk. Both q values are turned into counts, so min is
            // the number of values that survive.
            if (q1==0) q1= chunkLength;
            int min= (q2<q1) ? q2 : q1;
            for (int a=0;a<min;a++) temp[pp1-1][a]= this.arr[pp1-1][a];
         } else {//new small
            if (q2 > 0) {
               temp[p2]= new short[q2];
               // Chunks after p2 are dropped, and only the first q2 values of chunk p2 are kept.
               for (int b=0;b<q2;b++) temp[p2][b]= this.arr[p2][b];
            }
         }
      }
      this.length=length;
      this.arr=temp;
   }
   
   
   

   /** redim the Array by copying all chunks
    * @param length long
    */
   public void redim0(long length) {
      if (length==this.length) return;
      int pp2= (int) Math.ceil((double) length / (double) chunkLength);
      short[][] temp= new short[pp2][];   
      if (length % chunkLength == 0) {
         for (int n=0; n<pp2; n++) temp[n]= new short[chunkLength];
      } else {
         for (int n=0; n<pp2-1; n++) temp[n]= new short[chunkLength];
         temp[pp2-1]= new short[(int) (length % chunkLength)];
      }
      
      // Every chunk is allocated anew and copied value by value. The indices match because both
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
    * @param that xBigArrShort
    * @return boolean if arrays have same dimension and same content
    */
   public boolean isequal(xBigArrShort that) {
      // Requires equal length and chunk count, then compares value by value.
      if (this.length == that.length && this.arr.length == that.arr.length) {
         for (int a=0; a<this.arr.length; a++) {
            for (int b=0; b<this.arr[a].length; b++) { 
               if (this.arr[a][b] != that.arr[a][b]) return false;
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
      xBigArrShort arr= new xBigArrShort(this.length);
      for (int a=0; a<this.arr.length; a++) {
         for (int b=0; b<this.arr[a].length; b++) { 
            arr.arr[a][b]= this.arr[a][b];
         }
      }
      return arr;
   }
   
   
   
   
 // ArithmeticArray
   /** set all values to this value
    * @param value short to fill
    */
   public void fill(short value) {
      for (int a=0; a<this.arr.length; a++) {
         for (int b=0; b<this.arr[a].length; b++) { 
            this.arr[a][b]= value;
         }
      }
   }



   /** get min max:{min,max}
    */
   public short[] minmax() {
      // An empty array returns {32767, -32768}.
      short min= 32767;
      short max= -32768;
      for (int a=0; a<this.arr.length; a++) {
         for (int b=0; b<this.arr[a].length; b++) {
            max= (this.arr[a][b] > max) ? this.arr[a][b] : max;
            min= (this.arr[a][b] < min) ? this.arr[a][b] : min;
         }
      }
      return new short[] { min,max };
   }
   
   /** get mean
    */
   public double mean() {
      double d=0;
      for (int a=0; a<this.arr.length; a++) {
         for (int b=0; b<this.arr[a].length; b++) {
            d+= this.arr[a][b];
         }
      }
      // An empty array gives 0/0, which is NaN.
      return d/this.length;
   }

   /** get mean/stddev:{mean,stddev}
    */
   public double[] meanStdDev() {
      double d=0;
      for (int a=0; a<this.arr.length; a++) {
         for (int b=0; b<this.arr[a].length; b++) {
            d+= this.arr[a][b];
         }
      }
      d/=this.length;
      
      double var=0;
      for (int a=0; a<this.arr.length; a++) {
         for (int b=0; b<this.arr[a].length; b++) {
            var+=Math.pow(this.arr[a][b]-d,2);
         }
      }
      // Divides by length - 1, so length 1 gives 0/0, which is NaN.
      double sd= Math.sqrt(var/(this.length-1));
      
      double[] mn= new double[2];
         mn[0]= d;
         mn[1]= sd;
      return mn;
   }

   
   
   
   // sorting the array
   /** quick sort
    * @param orig xBigArrShort to sort
    */
   public static xBigArrShort sort(xBigArrShort orig) {
      // Sorts a clone, so orig keeps its order.
      xBigArrShort sorted= (xBigArrShort)orig.clone();
      sorted.arr=sorted.quicksort(sorted.arr,0,orig.length-1);
      return sorted;
   }
   /** quick sort
    */
   public void sort() {
      // Sorts in place. Length 0 or 1 does nothing, since then high <= low.
      this.arr=this.quicksort(this.arr,0,this.length-1);
   }
	/** quick sort of the range [low, high] with a random pivot
	 * @param arg short[][] chunked array, sorted in place*/
	private short[][] quicksort(
	    final short[][] arg, final long low, final long high) {
	   if (high > low) {
	       // Math.random() is below 1, so the pivot index runs from low to high - 1 and high
	       // itself is never drawn.
	       long q = partition(arg, low, high,
	             (long) (Math.random() * (high - low) + low));
	       quicksort(arg, low, q - 1);
	       quicksort(arg, q + 1, high);
	   }
	   return arg;	
	}
	/** Partition
	 * @param arg short[][] chunked array
	 * @return long final index of the pivot*/
	private long partition(
	    final short[][] arg,
	        final long leftin, final long rightin, long pivotIndex) {
	   
	   // The chunk size is taken from chunk 0. This holds because only the last chunk may be
	   // shorter, and with a single chunk every index lies in it.
	   final long ele = arg[0].length;
	   int left= (int) (leftin % ele);
	   int lR= (int) (leftin / ele);
	   int right= (int) (rightin % ele);
	   int rR= (int) (rightin / ele);
	   int pIR= (int) (pivotIndex / ele);
	   pivotIndex= (int) (pivotIndex % ele);
	    short pivot = arg[pIR][(int) pivotIndex];
	    // The pivot is parked at the right end. Smaller values, and equal ones at every other index,
	    // are swapped to the store position, and the pivot is swapped there at the end.
	    swap2(arg, (int) pivotIndex,pIR, right,rR);
	    int index = left;
	    int indexR = lR;
	    int storeIndex = left;
	    int storeIndexR = lR;
	    for (long i = leftin; i < rightin; i++) {
	        // Positions are (offset, chunk) pairs that move to offset 0 of the next chunk when the
	        // offset reaches ele.
	        if (arg[indexR][index] < pivot || arg[indexR][index] == pivot && i % 2 == 0) {
	            swap2(arg, index, indexR, storeIndex, storeIndexR);
	            if (storeIndex<ele-1) {
            		storeIndex++;
	            } else {
	            	storeIndex=0;
	            	storeIndexR++;	            	
	            }
	        }
	        index++;
	        if (index==ele) {
	           index=0;
	           indexR++;
	        }
	    }
	    swap2(arg, right, rR, storeIndex, storeIndexR);

	    // Turns the store position back into a global index. Example: offset 3 in chunk 2 with ele
	    // 10 gives 23.
	    return storeIndex+storeIndexR*ele;
	}
	/** swap2
	 * @param arg short[][] chunked array*/
	private void swap2(final short[][] arg, final int i, final int ir, final int j, final int jr) {
	   final short temp = arg[ir][i];	
	   arg[ir][i] = arg[jr][j];
	   arg[jr][j] = temp;
	}
   
}
