package xjava.utilities;

/**
 * allow the introduction of arrays with lengths greater than 
 * {@link java.lang.Integer#MAX_VALUE}
 * 
 * the underlying array structure is:
 * <p>
 * <code>public double[][] arr</code>
 * <p>
 * the values are stored in blocks of 7 entries, the last block only 
 * holds length % 7 entries. the field is public, so that you can get 
 * access to the underlying blocks directly if needed.
 * <p>
 * this struct is useful when representing large signals or images 
 * in memory, where the number of values exceeds the 
 * {@link java.lang.Integer} value range (MIN_INT - MAX_INT = 
 * -2^31..2^31-1 = -2147483648...2147483647)
 * <p>
 * all other (non-private) methods are designed in a way that the user
 * may just use them as if the underlying array is not allocated in 
 * separate blocks. to achieve this the global/long index has to get
 * translated to local indexes, and therefore needs to perform a few
 * integer division and modulo calculations every time such a method is 
 * called. to reduce time overhead it is possible to get the underlying 
 * separate array objects with {@link xBigArrDouble#get()}
 * 
 */

public class xBigArrDouble extends xBigArrs {

    /**
     * Value i sits in block i/7 at slot i%7; e.g. i = 20 is block 2, slot 6. Every block but the
     * last holds exactly 7 values, and new blocks start as all 0.0.
     */
    public double[][] arr;

    /**
     * main method for testing this class
     *
     */
    public static void main(String args[]) {

        //test all possible combinations of redim
        int[] test2 = {-15, -14, -13, -8, -7, -6, -1, 0, 1, 6, 7, 8, 13, 14, 15};
        // Tries every length 0..59 against every change -22..21 that keeps the new length
        // non-negative, resizing equal copies with redim and redim0 and comparing them.
        long from = 0;
        long to = 60;
        for (long j=from; j<to; j++)
            for (int m=-22; m<22; m++)
                if (((j+m)) >= 0) {
                    xBigArrDouble arr = new xBigArrDouble(j);
                    for (long i = 0; i < arr.length; i++)
                        arr.set(j-1-i, i+1.0);
                    // clone copies the values, so a and arr are independent before the two
                    // resizes.
                    xBigArrDouble a = (xBigArrDouble)arr.clone();
                    // Slots added by either variant hold 0.0, so growing is compared as well as
                    // shrinking.
                    arr.redim(j+m);
                    a.redim0(j+m);
                    if (arr.isequal(a))
                        System.out.println("same array content");
                    else
                        System.out.println("******** array content differ!!!!!!!!!!!!!!!!!!!!!!!! ********");
                    arr.sort();
                }
    }

    public xBigArrDouble(long length) {
        // ceiling tries to round up to the possible next highest 
        // value (=1.1 -> 2, 1.0 -> 1). this is only nessessary  
        // when length % 7 > 0
        debugMessage("Double new", length);
        // Length 50 gives 8 blocks; length 0 gives 0 blocks.
        int outerDimension = (int)Math.ceil(length/(double)chunkLength);
        arr = new double[outerDimension][];
        if (length % chunkLength == 0)
            for (int i = 0; i < outerDimension; i++)
                arr[i] = new double[chunkLength];
        else {
            for (int i = 0; i < outerDimension-1; i++)
                arr[i] = new double[chunkLength];
            arr[outerDimension-1] = new double[(int)(length % chunkLength)];
        }
        this.length = length;
    }
    public xBigArrDouble(double[] values) {
        // values.length is an int, so this constructor takes at most Integer.MAX_VALUE values.
        this(values.length);
        set(0,values,values.length);
    }
    public xBigArrDouble(double[][] values) {
        // The logged number assumes 7 values per input block; set(values) computes the real length
        // from the sum of the block lengths.
        debugMessage("Double new", (long)(values.length*(double)chunkLength));
        set(values);
    }

    /**
     * Writes through the returned blocks change this object directly.
     */
    public double[][] get() {
        // returns the underlying blocks; the last block only holds 
        // length % 7 entries, so use the length element to track 
        // the array length
        return arr;
    }
    public double get(long i) {
        return arr[(int)(i / chunkLength)][(int)(i % chunkLength)];
    }
    /**
     * The first pass covers the 7 - offset%7 slots left in the starting block, capped at maxlen.
     * Later passes take whole blocks while at least 7 values remain.
     */
    public double[] get(long offset, int maxlen) {

        double[] ret = new double[maxlen];

        int curarrpos = (int)(offset / chunkLength);
        int curarrindex = (int)(offset % chunkLength);
        int local_start = 0;
        int local_stop = ((chunkLength-curarrindex) < maxlen ? (chunkLength-curarrindex) : maxlen);

        while (maxlen >= (local_stop-local_start)) {
            for (int i=local_start; i<local_stop; i++)
                ret[i] = arr[curarrpos][curarrindex++];
            maxlen -= (local_stop-local_start);
            local_start = local_stop;
            local_stop += chunkLength;
            curarrpos++;
            curarrindex = 0;
        }
        for (int i=local_start; i<local_start+maxlen; i++)
            ret[i] = arr[curarrpos][curarrindex++];

        return ret;
    }

    public void set(long i, double value) {
        arr[(int)(i / chunkLength)][(int)(i % chunkLength)] = value;
    }
    public void set(long offset, double[] vals, int maxlen) {

        int curarrpos = (int)(offset / chunkLength);
        int curarrindex = (int)(offset % chunkLength);
        int local_start = 0;
        int local_stop = ((chunkLength-curarrindex) < maxlen ? (chunkLength-curarrindex) : maxlen);

        while (maxlen >= (local_stop-local_start)) {
            for (int i=local_start; i<local_stop; i++)
                arr[curarrpos][curarrindex++] = vals[i];
            maxlen -= (local_stop-local_start);
            local_start = local_stop;
            local_stop += chunkLength;
            curarrpos++;
            curarrindex = 0;
        }
        for (int i=local_start; i<local_start+maxlen; i++)
            arr[curarrpos][curarrindex++] = vals[i];
    }
    /**
     * The source is read from index 0 of vals onward; only the destination is shifted by offset.
     */
    public void set(long offset, xBigArrDouble vals, long maxlen) {

        int curarrpos = (int)(offset / chunkLength);
        int curarrindex = (int)(offset % chunkLength);
        int localam_start = 0;
        int localam_stop = ((chunkLength-curarrindex) < maxlen ? (chunkLength-curarrindex) : (int)maxlen);

        while (maxlen >= (localam_stop-localam_start)) {
            for (int i=localam_start; i<localam_stop; i++)
                arr[curarrpos][curarrindex++] = vals.get(i);
            maxlen -= (localam_stop-localam_start);
            localam_start = localam_stop;
            localam_stop += chunkLength;
            curarrpos++;
            curarrindex = 0;
        }
        for (int i=localam_start; i<localam_start+maxlen; i++)
            arr[curarrpos][curarrindex++] = vals.get(i);
    }

    /**
     * Input blocks of any length are repacked into blocks of 7; e.g. blocks of 3 and 5 give length
     * 8, stored as 7 + 1. The old blocks are replaced, not reused.
     */
    public void set(double[][] values) {
        long tmp_length = 0;
        for (int i=0; i<values.length; i++)
            tmp_length += values[i].length;

        // ceiling tries to round up to the possible next highest 
        // value (=1.1 -> 2, 1.0 -> 1). this is only nessessary  
        // when length % 7 > 0
        int outerDimension = (int)Math.ceil(tmp_length/(double)chunkLength);
        arr = new double[outerDimension][];

        if (tmp_length % chunkLength == 0)
            for (int i = 0; i < outerDimension; i++)
                arr[i] = new double[chunkLength];
        else {
            for (int i = 0; i < outerDimension-1; i++)
                arr[i] = new double[chunkLength];
            arr[outerDimension-1] = new double[(int)(tmp_length % chunkLength)];
        }
        this.length = tmp_length;

        //write the contents back to the array:
        long pos=0;
        for (int i=0; i<values.length; i++) {
            set(pos, values[i], values[i].length);
            pos += values[i].length;
        }
    }

    public void plusplus(long i) {
        arr[(int)(i / chunkLength)][(int)(i % chunkLength)]++;
    }

    public void plusgleich(long i, double value) {
        arr[(int)(i / chunkLength)][(int)(i % chunkLength)]+=value;
    }

    public void redim(long newlength) {

        // first test whether the new length is really different
        // then the current length, otherwise dont do anything
        if (newlength == length)
            return;

        debugMessage("Double redim", newlength);

        // full blocks, allocated blocks and size of the last 
        // partial block for the current length
        int curtmplen = (int)(length/chunkLength);
        int curalen = arr.length;
        int curmodlen = (int)(length%chunkLength);
        // ... and for the new length
        int newtmplen = (int)(newlength/chunkLength);
        // e.g. newlength 17 gives newtmplen 2, newalen 3, newmodlen 3.
        int newalen = (int)Math.ceil(newlength/(double)chunkLength);
        int newmodlen = (int)(newlength%chunkLength);

        // same block structure -> nothing to reallocate
        if (curalen == newalen && curmodlen == newmodlen)
            return;

        double[][] tmpArr = new double[newalen][];

        // reuse all full blocks common to both lengths
        int mintmplen = (newtmplen < curtmplen ? newtmplen : curtmplen);
        for (int j=0; j<mintmplen; j++)
            tmpArr[j] = arr[j];

        // When curmodlen > 0, block curalen-1 has just been replaced by a full 7-slot block, so
        // the old partial values are copied into it. New slots stay 0.0.
        if (newalen > curalen) {
            // allocate the additional full blocks and the new 
            // partial block
            for (int j=mintmplen; j<newtmplen; j++)
                tmpArr[j] = new double[chunkLength];
            if (newmodlen > 0)
                tmpArr[newtmplen] = new double[newmodlen];
            // copy the values of the old partial block
            if (curmodlen > 0)
                for (int k=0; k<curmodlen; k++)
                    tmpArr[curalen-1][k] = arr[curalen-1][k];
        }
        else if (newalen == curalen) {
            // only the last block changes its size
            if (newmodlen > 0)
                tmpArr[newtmplen] = new double[newmodlen];
            else {
                // For a multiple of 7, newtmplen equals newalen and is out of range, so newalen-1
                // is used. A remainder of 0 means a full block of 7.
                tmpArr[newalen-1] = new double[chunkLength];
                newmodlen = chunkLength;
            }
            // An old remainder of 0 also means a full last block; e.g. 14 -> 10 copies min(3, 7) =
            // 3 values.
            if (curmodlen == 0)
                curmodlen = chunkLength;
            int min2copy = (newmodlen < curmodlen ? newmodlen : curmodlen);
            for (int k=0; k<min2copy; k++)
                tmpArr[curalen-1][k] = arr[curalen-1][k];
        }
        else if (newmodlen > 0) {
            // shrinking: the new partial block takes the first 
            // values of the full block at this position
            tmpArr[newtmplen] = new double[newmodlen];
            // With fewer blocks, arr[newtmplen] is a full old block, so all newmodlen values
            // exist; e.g. 20 -> 9 keeps arr[1][0..1]. When newmodlen is 0, all kept blocks are
            // full and already shared.
            for (int k=0; k<newmodlen; k++)
                tmpArr[newtmplen][k] = arr[newtmplen][k];
        }

        // reset the 'local' array length to the new length
        this.length = newlength;

        // set the new array to the old
        arr = tmpArr;
    }

    public void redim0(long newlength) {
        // simple variant of redim that allocates all blocks anew 
        // and copies every value. this may be lengthy for large 
        // arrays...

        // first test whether the new length is really different
        // then the current length, otherwise dont do anything
        if (newlength == length)
            return;

        // ceiling tries to round up to the possible next 
        // highest value (=1.1 -> 2, 1.0 -> 1). this is 
        // only nessessary when length % 7 > 0
        int outerDimension = (int)Math.ceil(newlength/(double)chunkLength);
        // allocate array with the new length
        double[][] tmpArr = new double[outerDimension][];

        if (newlength % chunkLength == 0)
            for (int i = 0; i < outerDimension; i++)
                tmpArr[i] = new double[chunkLength];
        else {
            for (int i = 0; i < outerDimension-1; i++)
                tmpArr[i] = new double[chunkLength];
            tmpArr[outerDimension-1] = new double[(int)(newlength % chunkLength)];
        }
        // Each copy loop runs over the smaller of the two layouts, so no index leaves either
        // array.
        if (newlength > length) {

            //copy the existing array values into the new array
            for (int k=0; k<arr.length; k++)
                for (int l=0; l<arr[k].length; l++)
                    tmpArr[k][l] = arr[k][l];

        }
        else if (newlength < length) {

            //copy only the values that fit into the new array
            for (int k=0; k<tmpArr.length; k++)
                for (int l=0; l<tmpArr[k].length; l++)
                    tmpArr[k][l] = arr[k][l];

        }

        // set the new 'local' array length AFTER the values have 
        // been copied to new array
        length = newlength;

        // set the new array as main array
        arr = tmpArr;

    }

    /**
     * tests whether the length, the block structure and each value 
     * of this xBigArr object equal those of another xBigArr object.
     **/
    public boolean isequal(xBigArrDouble refobj) {
        
        if (length != refobj.length)
            return false;

        // compare the number of blocks
        if (arr.length != refobj.arr.length)
            return false;

        // finally: compare all values
        for (int i=0; i<arr.length; i++) {
            for (int j=0; j<arr[i].length; j++) {
                // NaN never equals itself, so arrays containing NaN compare unequal; 0.0 and -0.0
                // compare equal.
                if (arr[i][j] != refobj.arr[i][j])
                    return false;
            }
        }
        // all tests passed
        return true;
    }

    /**
     * returns a new object with the same length and the same values
     */
    public Object clone() {

        // Doubles are copied by value, so the clone is independent of this object.
        xBigArrDouble new_signal = new xBigArrDouble(length);
        // copy the entire array (including the incomplete last block)
        for (int j=0; j<arr.length; j++)
            for (int k=0; k<arr[j].length; k++)
                new_signal.arr[j][k] = arr[j][k];

        return new_signal;
    }

    /**
     * fill all values of the instance array with 'value'
     * @param value fill all values of the array with this value
     */
    public void fill(double value) {
        for (int j=0; j<arr.length; j++)
            for (int k=0; k<arr[j].length; k++)
                arr[j][k] = value;
    }

    /**
     * return the computed minimum and maximum value of the array
     * at position 0 and 1 of the returned double array
     * @return [min, max]
     */
    public double[] minmax() {
        double[] ret = new double[2];
        // Any finite value replaces these seeds. An empty array returns [MAX_VALUE, -MAX_VALUE],
        // and NaN fails both comparisons so it is never chosen.
        ret[0] = Double.MAX_VALUE;
        ret[1] = -Double.MAX_VALUE;
        for (int j=0; j<arr.length; j++)
            for (int k=0; k<arr[j].length; k++) {
                ret[1] = arr[j][k] > ret[1] ? arr[j][k] : ret[1];
                ret[0] = arr[j][k] < ret[0] ? arr[j][k] : ret[0];
            }
        return ret;
    }
    
    /**
     * returns the mean value of all values in the array
     * @return the mean value of all values in the array
     */
    public double mean() {
        double ret=0.0;
        // sum up all values
        for (int j=0; j<arr.length; j++)
            for (int k=0; k<arr[j].length; k++)
                ret += arr[j][k];
        // For length 0 this is 0.0/0 = NaN.
        return ret/length;
    }
    public double[] meanStdDev() {
        double ret[] = new double[2];
        ret[0]=0.0;
        // sum up all values (--> mean)
        for (int j=0; j<arr.length; j++)
            for (int k=0; k<arr[j].length; k++)
                ret[0] += arr[j][k];
        ret[0]/=length;

        // sum up all values (--> standard deviation)
        ret[1]=0.0;
        for (int j=0; j<arr.length; j++)
            for (int k=0; k<arr[j].length; k++)
                ret[1] += Math.pow(arr[j][k]-ret[0], 2.0);
        // Divides by length-1; e.g. for 1, 2, 3 the mean is 2, the squared deviations sum to 2,
        // and 2/2 = 1 gives 1. Length 1 yields 0/0 = NaN.
        ret[1] = Math.sqrt(ret[1]/(length-1));

        return ret;
    }

    /**
     * static call to Quicksort.
     * @param val the xBigArrDouble to get sorted
     * @return a sorted copy of val
     */
    public static xBigArrDouble sort(xBigArrDouble val) {
        // Sorting the clone leaves val unchanged.
        xBigArrDouble ret = (xBigArrDouble)val.clone();
        ret.arr = ret.quicksort(ret.arr, 0, ret.length-1);
        return ret;
    }
    /**
     * sorts the values of this array in place
     */
    public void sort() {
        // For length 0, high is -1, so nothing is sorted and no block is read.
        arr = quicksort(arr, 0, length-1);
    }

    /**
     * quicksort over the global index range [low, high]
     * @param list the blocks to sort
     * @param low first global index
     * @param high last global index
     * @return the sorted blocks
     */
    private double[][] quicksort(double[][] list, long low, long high) {
        
        // Ranges of 0 or 1 values are already sorted; this also keeps partition from reading
        // list[0] of an empty array.
        if (high > low) {
            
            // select a random pivot and partition the array around it
            long pivot = (long)(Math.random() * (high-low) + low);
            // The cast truncates, so the pivot index lies in [low, high-1]; e.g. low 3, high 10
            // gives 3..9.
            pivot = partition(list, low, high, pivot);
            
            // sort the left partition (lower values)
            quicksort(list, low, pivot - 1);
            // sort the right partition (higher values)
            quicksort(list, pivot + 1, high);
        }
        
        return list;
    }

    /**
     * moves all values smaller than the pivot value, and every other equal one, to the left of 
     * the range [low, high] and returns the final global index of 
     * the pivot value
     */
    private long partition(double[][] list, long low, long high, long pivot) {

        // list[0] has 7 slots whenever there are two or more blocks. With a single, possibly
        // partial, block every index is below its length, so the block index is still 0.
        long blockLength = list[0].length;
        long ihigh = high%blockLength;
        long jhigh = high/blockLength;
        long ilow = low%blockLength;
        long jlow = low/blockLength;
        long ipivot = pivot%blockLength;
        long jpivot = pivot/blockLength;

        // The pivot value is parked at high while values below it are gathered at the front of the
        // range, with the values equal to it at every other index.
        double pivotValue = list[(int)jpivot][(int)ipivot];
        swap(list, (int)ipivot, (int)jpivot, (int)ihigh, (int)jhigh);
        // The left cursor visits every index from low to high-1; the right cursor marks where the
        // next such value goes, so everything before it is at most pivotValue.
        int ileft = (int)ilow, jleft = (int)jlow;
        int iright = (int)ilow, jright = (int)jlow;

        // process the remaining elements
        for (long i = low; i < high; i++) {
            // Values equal to the pivot alternate sides, so a run of them splits in half.
            if (list[jleft][ileft] < pivotValue || list[jleft][ileft] == pivotValue && i % 2 == 0) {
                // exchange the (left) value with the right value
                swap(list, ileft, jleft, iright, jright);
                // Stepping past slot 6 moves to slot 0 of the next block, matching global index +
                // 1.
                if (iright < blockLength-1)
                    iright++;
                else {
                    iright = 0;
                    jright++;
                }
            }
            ileft++;
            if (ileft == blockLength) {
                ileft = 0;
                jleft++;
            }

        }

        // move the pivot to the middle
        swap(list,(int)ihigh,(int)jhigh,iright,jright);

        // Converts back to a global index; e.g. slot 3 of block 2 is 3 + 2*7 = 17.
        return iright+jright*blockLength;
    }

    /**
     * exchanges two values given as (inner index, block index) pairs
     */
    private void swap(double[][] list, int i1, int j1, int i2, int j2) {
        // Each position is given as (slot, block), slot first.
        double temp = list[j1][i1];
        list[j1][i1] = list[j2][i2];
        list[j2][i2] = temp;
    }
    
}
