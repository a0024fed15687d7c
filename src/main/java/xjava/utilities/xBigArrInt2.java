package xjava.utilities;

/**
 * Rows live in chunks of 7: row n sits in arr[n / 7][n % 7]. Every chunk but the last holds
 * exactly 7 rows, and the last holds length % 7 rows when that is not zero. Rows may have any
 * length or be null.
 */
public class xBigArrInt2 extends xBigArrs {

    /**<p>
     * xBigArrInt2 stores integer values in a special "2 dimensional" structure.
     * This allows to store arbitrary long ("big") amount of values with arbitrary length of the later added part.
     * The actual values can be accessed either linearly or in chunks.
     */


    public int[][][] arr;

    /**
     * Method to test the xBigArrInt2 object
     *
     * @param args unused
     */
    public static void main(String[] args) {
        long num = 50;
        xBigArrInt2 tstInt2 = new xBigArrInt2(num);
        for (long ctr = 0; ctr < tstInt2.length; ctr++) {
            // Fills rows 49 down to 0 with single-element arrays 1..50, so row 0 holds {50} and
            // row 49 holds {1}.
            tstInt2.set(num - 1 - ctr, new int[]{(int) ctr + 1});
        }
        // Growing to 55 adds rows 50..54 as null, hence the null check before reading element 0
        // below.
        tstInt2.redim(num+5);
        xBigArrInt2 tstInt3 = (xBigArrInt2) tstInt2.clone();
        for (long ctr = 0; ctr < tstInt3.length; ctr++) {
            if (tstInt3.get(ctr) != null) {
                System.out.println(ctr + ", " + tstInt3.get(ctr)[0]);
            } else {
                System.out.println(ctr + ", " + tstInt3.get(ctr));
            }
        }
    }

    /**
     * Constructor to create and initialize a xBigArrInt2 object.
     *
     * @param initial length of the xBigArrInt2 object
     */
    public xBigArrInt2(long initial) {
        debugMessage("Int2 new",initial);
        // For example, initial 50 gives 8 chunks: 7 full ones and a last one of 50 % 7 = 1 row.
        // Initial 0 gives no chunks at all.
        int division = (int) Math.ceil(initial / (double) chunkLength);
        arr = new int[division][][];
        if (initial % chunkLength == 0) {
            for (int count = 0; count < division; count++) {
                arr[count] = new int[chunkLength][];
            }
        } else {
            for (int count = 0; count < division - 1; count++) {
                arr[count] = new int[chunkLength][];
            }
            arr[division - 1] = new int[(int) (initial % chunkLength)][];
        }
        length = initial;
    }

    /**
     * Constructor to create and initialize a xBigArrInt2 object.
     * Every row is allocated with the given number of int elements.
     *
     * @param initial length of the xBigArrInt2 object
     * @param rowLength length of each allocated row
     */
    public xBigArrInt2(long initial, int rowLength) {
        debugMessage("Int2 new",initial);
        int division = (int) Math.ceil(initial / (double) chunkLength);
        arr = new int[division][][];
        if (initial % chunkLength == 0) {
            for (int count = 0; count < division; count++) {
                // Each row gets its own zero-filled array of rowLength ints, so no row is shared.
                arr[count] = new int[chunkLength][rowLength];
            }
        } else {
            for (int count = 0; count < division - 1; count++) {
                arr[count] = new int[chunkLength][rowLength];
            }
            arr[division - 1] = new int[(int) (initial % chunkLength)][rowLength];
        }
        length = initial;
    }

    /**
     * Constructor to create and initialize a xBigArrInt2 object.
     *
     * @param intArr integer 2 dimensional array to initialize the object with
     */
    public xBigArrInt2(int[][] intArr) {
        // set stores the given row arrays themselves, so later changes to those rows show through
        // this object.
        this(intArr.length);
        set(0,intArr,intArr.length);
    }

    /**
     * Constructor to create and initialize a xBigArrInt2 object.
     *
     * @param arr 3 dimensional int array whose rows are concatenated to initialize the object with
     */
    public xBigArrInt2(int[][][] arr) {
        // The logged size assumes 7 rows per sub-array; set(arr) computes the real length from the
        // sub-array lengths.
        debugMessage("Int2 new",(long) (arr.length * (double) chunkLength));
        set(arr);
    }

    /**
     * Method to get the content of the xBigArrInt2 object.
     *
     * @return [][][] int - 3 dimensional array the xBigArrInt2 object contains
     */
    public int[][][] get() {
        // Returns the internal chunk array, not a copy; writes through it change this object.
        return arr;
    }

    /**
     * Method to get a value of the xBigArrInt2 object. The value gotten is specified by its x- and y-position.
     *
     * @param xpos n-th element of the xBigArrInt2 object
     * @param ypos n-th element of a row of the xBigArrInt2 object
     * @return int value of the specified xBigArrInt2 object element
     */
    public int get(long xpos, int ypos) {
        // For example, xpos 17 maps to chunk 2, slot 3; a null row throws NullPointerException.
        return arr[(int) (xpos / chunkLength)][(int) (xpos % chunkLength)][ypos];

    }

    /**
     * Method to get a row of the xBigArrInt2 object. The row gotten is specified by its position.
     *
     * @param pos n-th row of the xBigArrInt2 object
     * @return [] int - 1 dimensional array of the specified xBigArrInt2 object row
     */
    public int[] get(long pos) {
        return arr[(int) (pos / chunkLength)][(int) (pos % chunkLength)];
    }

    /**
     * Method to get content of successive rows of the xBigArrInt2 object.
     *
     * @param firstRow index of the first row needed
     * @param length number of rows needed, this has to be less than (or equal) the length of the original array minus the first row
     * @return [][] int - 2 dimensional array of the specified xBigArrInt2 object rows
     */
    public int[][] getArr(long firstRow, int length) {
        int[][] x;
        // The result holds references to the stored rows, not copies.
        x = new int[length][];
        int c1 = (int) (firstRow / chunkLength);
        int c2 = (int) (firstRow % chunkLength);
        int s = 0;
        // The first span stops at the end of the chunk holding firstRow or after length rows,
        // whichever comes first. For example, firstRow 12 starts at chunk 1, slot 5, so at most 2
        // rows come from that chunk.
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
     * Method to set a value of the xBigArrInt2 object. This value set is specified by its x- and y-position.
     *
     * @param xpos n-th row of the xBigArrInt2 object to set
     * @param ypos n-th element of the row to set
     * @param value int value to set
     */
    public void set(long xpos, int ypos, int value) {
        arr[(int) (xpos / chunkLength)][(int) (xpos % chunkLength)][ypos] = value;
    }

    /**
     * Method to set a row of the xBigArrInt2 object to the value of the input array. The position of the row is specified by the posX parameter.
     *
     * @param posX n-th element of the xBigArrInt2 object to set
     * @param value [] int - 1 dimensional int array to set the row to
     */
    public void set(long posX, int[] value) {
        // The array is stored as given, without copying.
        arr[(int) (posX / chunkLength)][(int) (posX % chunkLength)] = value;
    }

    /**
     * Method to set the content of the xBigArrInt2 object to the successive rows of the input array.
     *
     * @param firstRow index of the first row of the xBigArrInt2 object to set
     * @param value [][] int - 2 dimensional array to set the object to
     * @param length number of rows of the value object to take the values from, this has to be less than (or equal) the length of the object to set minus the start position
     */
    public void set(long firstRow, int[][] value, int length) {
        int c1 = (int) (firstRow / chunkLength);
        int c2 = (int) (firstRow % chunkLength);
        int s = 0;
        // Same span rule as in getArr: the first span ends at the chunk boundary or after length
        // rows.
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
     * Method to set the content of the xBigArrInt2 object to the successive rows of the input xBigArrInt2 object.
     *
     * @param firstRow index of the first row of the xBigArrInt2 object to set
     * @param value xBigArrInt2 2 dimensional object to set the object to
     * @param length number of rows of the value object to take the values from, this has to be less than (or equal) the length of the object to set minus the start position
     */
    public void set(long firstRow, xBigArrInt2 value, long length) {
        int c1 = (int) (firstRow / chunkLength);
        int c2 = (int) (firstRow % chunkLength);
        int s = 0;
        int e = (chunkLength-c2 < length ? chunkLength-c2 : (int) length);
        while (length >= e - s) {
            for (int k=s; k<e; k++) {
                // Source rows are read from value starting at its row 0, whatever firstRow is.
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
     * Method to set the content of the xBigArrInt2 object to the input array.
     *
     * @param inArr [][][] int - 3 dimensional array to set the object to
     */
    public void set(int[][][] inArr) {
        long lge = 0;
        for (int ctr1 = 0; ctr1 < inArr.length; ctr1++) {
            // The total length is the sum of all sub-array lengths; for example, lengths 3 and 5
            // give 8 rows in chunks of 7 and 1.
            lge += inArr[ctr1].length;
        }
        int division = (int) Math.ceil(lge / (double) chunkLength);
        arr = new int[division][][];
        if (lge % chunkLength == 0) {
            for (int count = 0; count < division; count++) {
                arr[count] = new int[chunkLength][];
            }
        } else {
            for (int count = 0; count < division - 1; count++) {
                arr[count] = new int[chunkLength][];
            }
            arr[division - 1] = new int[(int) (lge % chunkLength)][];
        }
        length = lge;

        // Each sub-array continues where the previous one ended, so with lengths 3 and 5 the
        // second starts at row 3. The old storage has already been replaced at this point.
        long cnt = 0;
        for (int ctr1 = 0; ctr1 < inArr.length; ctr1++) {
            set(cnt,inArr[ctr1],inArr[ctr1].length);
            cnt += inArr[ctr1].length;
        }
    }

    /**
     * Method that redimensions the xBigArrInt2 object to the size that has been set.
     *
     * @param aSize size to set the object to
     */
    public void redim(long aSize) {
        if (aSize == length) {
            return;
        }
        debugMessage("Int2 redim",aSize);
        // Rows below min(length, aSize) are kept and added rows are null. Whole chunks below both
        // sizes are reused rather than copied.
        int oldc01 = (int) (length / chunkLength);
        int oldc1 = arr.length;
        int oldc02 = (int) (length % chunkLength);
        int newc01 = (int) (aSize / chunkLength);
        int newc1 = (int) Math.ceil(aSize / (double) chunkLength);
        int newc02 = (int) (aSize % chunkLength);
        if(oldc1 == newc1 && oldc02 == newc02) {
            return;
        }
        int[][][] value = new int[newc1][][];
        int mx = (newc01 < oldc01 ? newc01 : oldc01);
        for (int k = 0; k < mx; k++) {
            value[k] = arr[k];
        }
        // Growing: a short old tail chunk becomes a full chunk holding its rows, followed by more
        // full chunks and a new tail. For example, 50 to 60 reuses chunks 0..6, chunk 7 gets 7
        // slots with old row 49 in slot 0, and chunk 8 holds 4 null rows.
        if(newc1 > oldc1) {
            for (int k=mx; k < newc01; k++) {
                value[k] = new int[chunkLength][];
            }
            if( newc02 > 0) {
                value[newc01] = new int[newc02][];
            }
            if( oldc02 > 0) {
                for (int k = 0; k < oldc02; k++) {
                    value[oldc1 - 1][k] = arr[oldc1 - 1][k];
                }
            }
        } else if(newc1 == oldc1) {
            if( newc02 > 0) {
                value[newc01] = new int[newc02][];
            } else {
                value[newc1-1] = new int[chunkLength][];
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
                value[newc01] = new int[newc02][];
                for (int k = 0; k < newc02; k++) {
                    value[newc01][k] = arr[newc01][k];
                }
            }
        }
        length = aSize;
        arr = value;
    }

    /**
     * OLD!!!!Method that redimensions the xBigArrInt2 object to the size that has been set. Elements gained are set to 0, when decreasing the size the upper elements will be truncated.
     *
     * @param aSize size to set the object to
     */
    public void redim0(long aSize) {
        if (aSize == length) {
            return;
        }
        // Unlike redim, every chunk here is newly allocated; rows are copied into it by reference.
        int division = (int) Math.ceil(aSize / (double) chunkLength);
        int[][][] ttemp = new int[division][][];
        if (aSize % chunkLength == 0) {
            for (int count = 0; count < division; count++) {
                ttemp[count] = new int[chunkLength][];
            }
        } else {
            for (int count = 0; count < division - 1; count++) {
                ttemp[count] = new int[chunkLength][];
            }
            ttemp[division - 1] = new int[(int) (aSize % chunkLength)][];
        }
        // Growing copies every old slot; the old short tail fits because the chunk at that index
        // in the new layout is at least as long.
        if (aSize > length) {
            for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
                for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                    ttemp[ctr1][ctr2] = arr[ctr1][ctr2];
                }
            }
        } else if (aSize < length) {
            // Shrinking copies only the slots the new layout has.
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
     * @param inArr xBigArrInt2 object to compare this object with
     * @return true if both object dimensions are equal and all of their respective elements are equal, false otherwise
     */
    public boolean isequal(xBigArrInt2 inArr) {
        if (length != inArr.length || arr.length != inArr.arr.length) return false;
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++) {
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++) {
                // Rows are compared by content, so separate rows holding the same values compare
                // equal.
                if (!java.util.Arrays.equals(arr[ctr1][ctr2], inArr.arr[ctr1][ctr2])) return false;
            }
        }
        return true;
    }

    /**
     * Method to clone the xBigArrInt2 object
     *
     * @return xBigArrInt2 object containing a copy of the current object
     */
    public Object clone() {
        // Only the chunk structure is new; the row arrays are shared with this object.
        xBigArrInt2 cln = new xBigArrInt2(length);
        for (int ctr1 = 0; ctr1 < arr.length; ctr1++){
            for (int ctr2 = 0; ctr2 < arr[ctr1].length; ctr2++){
                cln.arr[ctr1][ctr2] = arr[ctr1][ctr2];
            }
        }
        return cln;
    }


}
