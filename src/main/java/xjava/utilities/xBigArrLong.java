package xjava.utilities;

/**
 * Values live in chunks of 7: position n sits in arr[n / 7][n % 7]. All chunks but the last hold 7
 * values, and the last holds length % 7 when that is not zero.
 */
public class xBigArrLong extends xBigArrs {

    /***
     * xBigArrLong stores long values in a special "2 dimensional" structure.
     * This allows to store arbitrary long ("big") amount of values with arbitrary length of the later added part.
     * The actual values can be accessed either linearly or in chunks.
     */

    public long[][] arr;

    /**
     * Method to test the xBigArrLong object
     *
     * @param args unused
     */
    public static void main(String[] args) {
        int kk[] = {-15,-14,-13,-8,-7,-6,-1,0,1,6,7,8,13,14,15};
        for (long num = 0; num < 60; num++) {
            for (int num2 = -22; num2 < 22; num2++) {
                // Skips pairs that would give a negative target size.
                if (num + (long) num2 < 0) {continue;}
                xBigArrLong tstlong = new xBigArrLong(num);
                for (long ctr3 = 0; ctr3 < tstlong.length; ctr3++) {
                    tstlong.set(num - 1 - ctr3, ctr3+1);
                }

                    // The original is resized with redim and the clone with redim0, so every size
                    // change from 0..59 by -22..21 is checked against the older method.
                    xBigArrLong tstlong2 = (xBigArrLong) tstlong.clone();
                    tstlong.redim(num + num2);
                    tstlong2.redim0(num + num2);
                    if (tstlong.isequal(tstlong2)) {
                        System.out.println("same array content");
                    } else {
                        System.out.println("******** array content differ!!!!!!!!!!!!!!!!!!!!!!!! ********");
                    }

                tstlong.sort();
            }
        }
    }

    /**
     * Constructor to create and initialize a xBigArrLong object.
     *
     * @param initial length of the xBigArrLong object
     */
    public xBigArrLong(long initial) {
        debugMessage("Long new",initial);
        // For example, 16 gives 3 chunks of 7, 7 and 2 values; 0 gives none.
        int division = (int) Math.ceil(initial / (double) chunkLength);
        arr = new long[division][];
        if (initial % chunkLength == 0) {
            for (int count = 0; count < division; count++) {
                arr[count] = new long[chunkLength];
            }
        } else {
            for (int count = 0; count < division - 1; count++) {
                arr[count] = new long[chunkLength];
            }
            arr[division - 1] = new long[(int) (initial % chunkLength)];
        }
        length = initial;
    }

    /**
     * Constructor to create and initialize a xBigArrLong object.
     *
     * @param longArr long 1 dimensional array to initialize the object with
     */
    public xBigArrLong(long[] longArr) {
        // The values are copied into new chunks, so this object does not share longArr.
        this(longArr.length);
        set(0,longArr,longArr.length);
    }

    /**
     * Constructor to create and initialize a xBigArrLong object.
     *
     * @param longArr xBigArrLong 2 dimensional object to initialize the object with
     */
    public xBigArrLong(long[][] longArr) {
        // The logged size assumes 7 values per given row; set computes the real length.
        debugMessage("Long new",(long) (longArr.length * (double) chunkLength));

        set(longArr);
    }

    /**
     * Method to get the content of the xBigArrLong object.
     *
     * @return [][] long - 2 dimensional array the xBigArrLong object contains
     */
    public long[][] get() {
        // Returns the internal chunk array, not a copy.
        return arr;
    }

    /**
     * Method to get a value of the xBigArrLong object. The value gotten is specified by its position.
     *
     * @param pos n-th element of the xBigArrLong object
     * @return long value of the specified xBigArrLong object element
     */
    public long get(long pos) {
        // For example, pos 20 maps to chunk 2, slot 6.
        return arr[(int) (pos / chunkLength)][(int) (pos % chunkLength)];
    }

    /**
     * Method to get content of successive positions of the xBigArrLong object.
     *
     * @param firstRow n-th element of the xBigArrLong object
     * @param length number of elements needed, this has to be less than (or equal) the length of the original array minus the start position
     * @return [] long - 1 dimensional array of the specified xBigArrLong object elements
     */
    public long[] get(long firstRow, int length) {
        long[] x = new long[length];
        int c1 = (int) (firstRow / chunkLength);
        int c2 = (int) (firstRow % chunkLength);
        int s = 0;
        // The first span ends at the chunk boundary or after length values. For example, position
        // 12 is chunk 1, slot 5, so at most 2 values come from that chunk.
        int e = (chunkLength-c2 < length ? chunkLength-c2 : length);
        while (length >= e - s) {
            for (int k=s; k<e; k++) {
                x[k] = arr[c1][c2++];
            }
            length -= e-s;
            s = e;
            e += chunkLength;
            c1++;
            c2 = 0;
        }
        for (int k=s; k<s+length; k++) {
            x[k] = arr[c1][c2++];
        }
        return x;
    }

    /**
     * Method to set a value of the xBigArrLong object. This value set is specified by the pos parameter.
     *
     * @param pos n-th element of the xBigArrLong object to set
     * @param intag long value to set
     */
    public void set(long pos, long intag) {
        arr[(int) (pos / chunkLength)][(int) (pos % chunkLength)] = intag;
    }

    /**
     * Method to set the content of the xBigArrLong object to the successive positions of the input array.
     *
     * @param posX index of the first position of the xBigArrLong object to set
     * @param value [] long - 1 dimensional array to set the object to
     * @param length number of positions of the value object to take the values from, this has to be less than (or equal) the length of the object to set minus the start position
     */
    public void set(long posX, long[] value, int length) {
        int c1 = (int) (posX / chunkLength);
        int c2 = (int) (posX % chunkLength);
        int s = 0;
        int e = (chunkLength-c2 < length ? chunkLength-c2 : length);
        while (length >= e - s) {
            for (int k=s; k<e; k++) {
                arr[c1][c2++] = value[k];
            }
            length -= e-s;
            s = e;
            e += chunkLength;
            c1++;
            c2 = 0;
        }
        for (int k=s; k<s+length; k++) {
            arr[c1][c2++] = value[k];
        }
    }

    /**
     * Method to set the content of the xBigArrLong object to the successive positions of the input xBigArrLong object.
     *
     * @param posX index of the first position of the xBigArrLong object to set
     * @param value xBigArrLong 2 dimensional object to set the object to
     * @param length number of positions of the value object to take the values from, this has to be less than (or equal) the length of the object to set minus the start position
     */
    public void set(long posX, xBigArrLong value, long length) {
        int c1 = (int) (posX / chunkLength);
        int c2 = (int) (posX % chunkLength);
        int s = 0;
        int e = (chunkLength-c2 < length ? chunkLength-c2 : (int) length);
        while (length >= e - s) {
            for (int k=s; k<e; k++) {
                // Source values are read from value starting at its position 0, whatever posX is.
                arr[c1][c2++] = value.get(k);
            }
            length -= e-s;
            s = e;
            e += chunkLength;
            c1++;
            c2 = 0;
        }
        for (int k=s; k<s+(int) length; k++) {
            arr[c1][c2++] = value.get(k);
        }
    }

    /**
     * Method to set the content of the xBigArrLong object to the input array.
     *
     * @param inputArr [][] long - 2 dimensional array to set the object to
     */
    public void set(long[][] inputArr){
        long lge = 0;
        for (int ctr1 = 0; ctr1 < inputArr.length; ctr1++) {
            // Input rows may have any length. For example, lengths 3 and 5 give 8 values stored in
            // chunks of 7 and 1.
            lge += inputArr[ctr1].length;
        }
        int division = (int) Math.ceil(lge / (double) chunkLength);
        arr = new long[division][];
        if (lge % chunkLength == 0) {
            for (int count = 0; count < division; count++) {
                arr[count] = new long[chunkLength];
            }
        } else {
            for (int count = 0; count < division - 1; count++) {
                arr[count] = new long[chunkLength];
            }
            arr[division - 1] = new long[(int) (lge % chunkLength)];
        }
        length = lge;
        // Rows are laid end to end, so the input's row boundaries are not kept.
        long cnt = 0;
        for (int ctr1 = 0; ctr1 < inputArr.length; ctr1++) {
            set(cnt,inputArr[ctr1],inputArr[ctr1].length);
            cnt += inputArr[ctr1].length;
        }
    }

    /**
     * Method incrementing the n-th element of the xBigArrLong object.
     * The position of the element is specified by the pos parameter.
     *
     * @param pos position of the xBigArrLong object element to increment by 1
     */
    public void plusplus(long pos) {
        arr[(int) (pos / chunkLength)][(int) (pos % chunkLength)] ++;
    }

    /**
     * Method to add the specified value to the n-th element of the xBigArrLong object.
     * The position of the value to increment is specified by the pos parameter.
     *
     * @param pos position of the xBigArrLong object element to increment
     * @param intag long value to add
     */
    public void plusgleich(long pos, long intag) {
        // Long arithmetic wraps silently on overflow.
        arr[(int) (pos / chunkLength)][(int) (pos % chunkLength)] += intag;
    }

    /**
     * Method that redimensions the xBigArrLong object to the size that has been set.
     *
     * @param aSize size to set the object to
     */
    public void redim(long aSize) {
        if (aSize == length) {
            return;
        }
        // Values below min(length, aSize) are kept and new positions are 0. Whole chunks below
        // both sizes are reused, not copied.
        debugMessage("Long redim",aSize);
        int oldc01 = (int) (length / chunkLength);
        int oldc1 = arr.length;
        int oldc02 = (int) (length % chunkLength);
        int newc01 = (int) (aSize / chunkLength);
        int newc1 = (int) Math.ceil(aSize / (double) chunkLength);
        int newc02 = (int) (aSize % chunkLength);
        if(oldc1 == newc1 && oldc02 == newc02) {
            return;
        }
        long[][] value = new long[newc1][];
        int mx = (newc01 < oldc01 ? newc01 : oldc01);
        for (int k = 0; k < mx; k++) {
            value[k] = arr[k];
        }
        // Growing, for example 10 to 20: chunk 0 is reused, chunk 1 is widened to 7 slots keeping
        // its 3 values, and chunk 2 gets 6 zeros.
        if(newc1 > oldc1) {
            for (int k=mx; k < newc01; k++) {
                value[k] = new long[chunkLength];
            }
            if( newc02 > 0) {
                value[newc01] = new long[newc02];
            }
            if( oldc02 > 0) {
                for (int k = 0; k < oldc02; k++) {
                    value[oldc1 - 1][k] = arr[oldc1 - 1][k];
                }
            }
        } else if(newc1 == oldc1) {
            if( newc02 > 0) {
                value[newc01] = new long[newc02];
            } else {
                value[newc1-1] = new long[chunkLength];
                newc02 = chunkLength;
            }
            if( oldc02 == 0) {
                oldc02 = chunkLength;
            }
            mx = (newc02 < oldc02 ? newc02 : oldc02);
            for (int k = 0; k < mx; k++) {
                value[oldc1-1][k] = arr[oldc1-1][k];
            }
        } else {
            if( newc02 > 0) {
                value[newc01] = new long[newc02];
                for (int k = 0; k < newc02; k++) {
                    value[newc01][k] = arr[newc01][k];
                }
            }
        }
        length = aSize;
        arr = value;
    }

    /**
     * OLD!!!!Method that redimensions the xBigArrLong object to the size that has been set. Elements gained are set to 0, when decreasing the size the upper elements will be truncated.
     *
     * @param aSize size to set the object to
     */
    public void redim0(long aSize) {
        if (aSize == length) {
            return;
        }

        // Builds a fresh layout and copies value by value; zeros fill gained positions.
        int division = (int) Math.ceil(aSize / (double) chunkLength);
        long[][] ttemp = new long[division][];
        if (aSize % chunkLength == 0) {
            for (int count = 0; count < division; count++) {
                ttemp[count] = new long[chunkLength];
            }
        } else {
            for (int count = 0; count < division - 1; count++) {
                ttemp[count] = new long[chunkLength];
            }
            ttemp[division - 1] = new long[(int) (aSize % chunkLength)];
        }
        if (aSize > length) {
            for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
                for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                    ttemp[ctr1][ctr2] = arr[ctr1][ctr2];
                }
            }
        } else if (aSize < length) {
            for (int ctr1 = 0; ctr1 < ttemp.length; ctr1++) {
                for (int ctr2 = 0; ctr2 < ttemp[ctr1].length; ctr2++) {
                    ttemp[ctr1][ctr2] = arr[ctr1][ctr2];
                }
            }
        }
        length = aSize;
        arr = ttemp;
    }

    /**
     * Method to compare two xBigArray objects
     *
     * @param inArr xBigArrLong object to compare this object with
     * @return true if both object dimensions are equal and all of their respective elements are equal, false otherwise
     */
    public boolean isequal(xBigArrLong inArr) {
        // Compares length, chunk count and every value.
        if (length != inArr.length || arr.length != inArr.arr.length) return false;
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                if (arr[ctr1][ctr2] != inArr.arr[ctr1][ctr2]) return false;
            }
        }
        return true;
    }

    /**
     * Method to clone the xBigArrLong object
     *
     * @return xBigArrLong object containing a copy of the current object
     */
    public Object clone() {
        // Values are primitives, so the clone shares nothing with this object.
        xBigArrLong cln = new xBigArrLong(length);
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++){
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++){
                cln.arr[ctr1][ctr2] = arr[ctr1][ctr2];
            }
        }
        return cln;
    }

    /**
     * Method to fill the xBigArrLong object with the input value
     *
     * @param data long value which the object will be filled with
     */
    public void fill(long data){
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                arr[ctr1][ctr2] = data;
            }
        }
    }

    /**
     * Method to get the largest and the smallest value of the xBigArrLong object
     *
     * @return long array containing the smallest and the largest value of the object
     */
    public long[] minmax(){
        // An empty object returns the start values {Long.MAX_VALUE, Long.MIN_VALUE} unchanged.
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                max = (arr[ctr1][ctr2] > max ? arr[ctr1][ctr2] : max );
                min = (arr[ctr1][ctr2] < min ? arr[ctr1][ctr2] : min );
            }
        }
        return (new long[]{min,max});
    }

    /**
     * Method to get the mean value of the xBigArrLong object.
     *
     * @return mean value
     */
    public double mean(){
        double rt = 0;
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                rt += (double) arr[ctr1][ctr2];
            }
        }
        // A length of 0 gives 0.0 / 0, which is NaN.
        rt /= length;
        return rt;
    }

    /**
     * Method to get mean and standard deviation of the xBigArrLong object.
     *
     * @return double array where the first value is the mean and the second value is the standard deviation
     */
    public double[] meanStdDev(){
        // Two passes: the mean first, then the squared deviations divided by length - 1 (sample
        // standard deviation). For example, values 1, 2, 3 give mean 2 and deviation sqrt(2 / 2) =
        // 1. Length 1 gives a NaN deviation, and length 0 gives NaN for both.
        double rts = 0;
        double rtm = 0;
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                rts += (double) arr[ctr1][ctr2];
            }
        }
        rts /= length;
        rtm = rts;
        rts = 0;
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                rts += Math.pow((arr[ctr1][ctr2] - rtm),2);
            }
        }
        rts = Math.sqrt( rts / (length - 1) );
        return (new double[]{rtm,rts});
    }

    /**
     * Method to sort the content of the xBigArrLong object using the quicksort method.
     *
     * @param xarr xBigArrLong object to sort
     * @return sorted xBigArrLong object
     */
    public static xBigArrLong sort(xBigArrLong xarr){
        // Sorts a clone, so xarr keeps its order.
        xBigArrLong xarrc = (xBigArrLong) xarr.clone();
        xarrc.arr = xarrc.quicksort(xarrc.arr, 0, xarrc.length - 1);
        return xarrc;
    }

    /**
     * Method to sort the content of the xBigArrLong object using the quicksort method.
     *
     */
    public void sort(){
        // With 0 or 1 values r <= p, so nothing is touched.
        this.arr = quicksort(this.arr, 0, length - 1);
    }

    /**
     * Sorts linear positions p..r inclusive in place and returns the same array.
     */
    private long[][] quicksort(long[][] arrf, long p, long r)
    {
        if (r > p)
        {
            // The pivot position is random in p..r-1, because Math.random() is below 1. For
            // example, p 0 and r 9 give 0..8.
            long j = (long) (Math.random() * (r - p) + p);
            j = partition(arrf, p, r, j);
            quicksort(arrf, p, j-1);
            quicksort(arrf, j+1, r);
        }
        return arrf;
    }

    /**
     * Lomuto partition over linear positions: the pivot is moved to r, smaller values are gathered
     * at the front, and the pivot is placed right after them. Returns the pivot's final linear
     * position; values equal to the pivot go to the front at every other position, so a run of
     * them splits in half.
     */
    private long partition(long arrf[][], long p, long r, long j)
    {
        // The chunk width is taken from chunk 0. The mapping n to (n / lge, n % lge) matches the
        // storage when chunk 0 is full or is the only chunk.
        long lge = arrf[0].length;
        // Whatever the letters say, sy, ue and jx hold slots within a chunk, and sx, ux and jy
        // hold chunk indexes. swap takes the slot first, then the chunk.
        int sy = (int) (p % lge);
        int sx = (int) (p / lge);
        int ue = (int) (r % lge);
        int ux = (int) (r / lge);
        int jx = (int) (j % lge);
        int jy = (int) (j / lge);
        long w = arrf[jy][jx];
        swap(arrf,jx,jy,ue,ux);
        // (ex, ey) is the next place for a value smaller than the pivot; (ax, ay) scans positions
        // p..r-1.
        int ex = sy;
        int ey = sx;
        int ax = sy;
        int ay = sx;
        long ect = p;
        while(ect < r) {
            if(arrf[ay][ax] < w || arrf[ay][ax] == w && ect % 2 == 0) {
                swap(arrf, ax,ay,ex,ey);
                // Moving past the last slot of a chunk goes on to slot 0 of the next chunk.
                if (ex < (lge -1)) {
                    ex++;
                } else {
                    ex = 0;
                    ey++;
                }
            }
            ax++;
            if(ax == lge) {
                ax = 0;
                ay++;
            }
            ect++;
        }
        // Moves the pivot from r to just after the smaller values.
        swap(arrf, ue,ux,ex,ey);
        return (ex + (ey * lge));
    }

    /**
     * Accesses b[y][x], where x is the slot and y the chunk.
     */
    private void swap(long b[][], int x1, int y1, int x2, int y2) {
        long t = b[y1][x1];
        b[y1][x1] = b[y2][x2];
        b[y2][x2] = t;
    }


}
