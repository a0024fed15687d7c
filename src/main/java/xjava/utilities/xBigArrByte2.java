package xjava.utilities;

/**
 * allow the introduction of arrays with lengths greater than 
 * {@link java.lang.Integer#MAX_VALUE}
 * 
 * the underlying array structure is:
 * <p>
 * <code>public byte[][][] arr</code>
 * <p>
 * the values are stored in blocks of 7 entries, the last block only 
 * holds length % 7 entries. the field is public, so that you can get 
 * access to the underlying blocks directly.
 * <p>
 * this struct is useful when representing large signals or images 
 * in memory, where the number of values exceeds the 
 * {@link java.lang.Integer} value range (MIN_INT - MAX_INT 
 * = -2^31..2^31-1 = -2147483648...2147483647)
 */

public class xBigArrByte2 extends xBigArrs {

    /**
     * Element i sits in block i/7 at slot i%7; e.g. i = 20 is block 2, slot 6. Every block but the
     * last has exactly 7 slots. Each slot holds a reference to a byte array and is null until set.
     */
    public byte[][][] arr;

    public static void main(String args[]) {

        long testLength = 50;
        // With 50 entries there are 8 blocks: seven full ones and a last one of 50 % 7 = 1 slot.
        xBigArrByte2 arr = new xBigArrByte2(testLength);

        //test redim + get/set
        for (long i = 0; i < arr.length; i++)
            arr.set(testLength-1-i, new byte[]{(byte)(i+1)});

        // The 5 slots added by redim hold null, which is why the loop below checks for null before
        // reading [0].
        arr.redim(testLength + 5);
        // clone shares the element arrays, so the copy prints the same bytes as arr.
        xBigArrByte2 a = (xBigArrByte2)arr.clone();

        for (long i = 0; i < a.length; i++)
            if (a.get(i) != null)
                System.out.println(i + ", " + a.get(i)[0]);
            else
                System.out.println(i + ", " + a.get(i));

    }

    public xBigArrByte2(long length) {
        // ceiling tries to round up to the possible next highest 
        // value (=1.1 -> 2, 1.0 -> 1). this is only nessessary  
        // when length % 7 > 0
        debugMessage("Byte2 new", length);
        // For length 50 this gives ceil(7.14) = 8. For length 0 it gives 0 blocks, so arr is
        // empty.
        int outerDimension = (int)Math.ceil(length/(double)chunkLength);
        arr = new byte[outerDimension][][];
        // A multiple of 7 has no partial block. Otherwise the last block holds only the remainder,
        // which keeps the sum of all block lengths equal to length.
        if (length % chunkLength == 0)
            for (int i = 0; i < outerDimension; i++)
                arr[i] = new byte[chunkLength][];
        else {
            for (int i = 0; i < outerDimension-1; i++)
                arr[i] = new byte[chunkLength][];
            arr[outerDimension-1] = new byte[(int)(length % chunkLength)][];
        }
        this.length = length;
    }

    /**
     * Like the constructor above, but each slot gets its own zero-filled byte array of rowLength
     * entries instead of null.
     */
    public xBigArrByte2(long length, int rowLength) {
        // ceiling tries to round up to the possible next highest 
        // value (=1.1 -> 2, 1.0 -> 1). this is only nessessary  
        // when length % 7 > 0
        debugMessage("Byte2 new", length);
        int outerDimension = (int)Math.ceil(length/(double)chunkLength);
        arr = new byte[outerDimension][][];
        if (length % chunkLength == 0)
            for (int i = 0; i < outerDimension; i++)
                arr[i] = new byte[chunkLength][rowLength];
        else {
            for (int i = 0; i < outerDimension-1; i++)
                arr[i] = new byte[chunkLength][rowLength];
            arr[outerDimension-1] = new byte[(int)(length % chunkLength)][rowLength];
        }
        this.length = length;
    }
    public xBigArrByte2(byte[][] values) {
        // Element arrays are stored by reference, not copied, so later writes through them are
        // visible here.
        this(values.length);
        set(0,values,values.length);
    }
    public xBigArrByte2(byte[][][] values) {
        // The logged number assumes every input block holds 7 entries. The real length is computed
        // in set(values) from the sum of the block lengths.
        debugMessage("Byte2 new", (long)(values.length*(double)chunkLength));
        set(values);
    }

    public byte[][][] get() {
        // returns the underlying blocks; the last block only holds 
        // length % 7 entries, so use the length element to track 
        // the array length
        return arr;
    }
    /**
     * j indexes inside the element array stored at i; a slot that was never set is null and throws
     * NullPointerException.
     */
    public byte get(long i, int j) {
        return arr[(int)(i / chunkLength)][(int)(i % chunkLength)][j];
    }
    public byte[] get(long i) {
        return arr[(int)(i / chunkLength)][(int)(i % chunkLength)];
    }
    /**
     * Collects element references, not copies, starting at global index offset. The first pass
     * covers only the 7 - offset%7 slots left in the starting block, capped at maxlen. Later
     * passes take whole blocks while at least 7 entries remain.
     */
    public byte[][] getArr(long offset, int maxlen) {

        byte[][] ret = new byte[maxlen][];

        int curarrpos = (int)(offset / chunkLength);
        int curarrindex = (int)(offset % chunkLength);
        int local_start = 0;
        int local_stop = ((chunkLength-curarrindex) < maxlen ? (chunkLength-curarrindex) : maxlen);

        // local_start and local_stop are positions in ret; curarrpos and curarrindex are the block
        // and slot in arr.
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

    public void set(long i, int j, byte value) {
        arr[(int)(i / chunkLength)][(int)(i % chunkLength)][j] = value;
    }
    /**
     * Replaces the reference in the slot; the byte array itself is not copied.
     */
    public void set(long i, byte[] value) {
        arr[(int)(i / chunkLength)][(int)(i % chunkLength)] = value;
    }
    public void set(long offset, byte[][] vals, int maxlen) {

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
    public void set(long offset, xBigArrByte2 vals, long maxlen) {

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
     * Input blocks may have any length and are repacked into blocks of 7. For example, blocks of 3
     * and 5 entries give length 8, stored as one block of 7 and one of 1.
     */
    public void set(byte[][][] values) {
        long tmp_length = 0;
        for (int i=0; i<values.length; i++)
            tmp_length += values[i].length;

        // ceiling tries to round up to the possible next highest 
        // value (=1.1 -> 2, 1.0 -> 1). this is only nessessary  
        // when length % 7 > 0
        int outerDimension = (int)Math.ceil(tmp_length/(double)chunkLength);
        // Replaces the old blocks, so blocks obtained earlier from get() no longer belong to this
        // object.
        arr = new byte[outerDimension][][];

        if (tmp_length % chunkLength == 0)
            for (int i = 0; i < outerDimension; i++)
                arr[i] = new byte[chunkLength][];
        else {
            for (int i = 0; i < outerDimension-1; i++)
                arr[i] = new byte[chunkLength][];
            arr[outerDimension-1] = new byte[(int)(tmp_length % chunkLength)][];
        }
        this.length = tmp_length;

        //write the contents back to the array:
        long pos=0;
        // pos advances by each input block's length, so the inputs are laid end to end in order.
        for (int i=0; i<values.length; i++) {
            set(pos, values[i], values[i].length);
            pos += values[i].length;
        }
    }

    /**
     * Full blocks common to both lengths are shared with the old array rather than copied. Slots
     * added by growing start as null.
     */
    public void redim(long newlength) {

        // first test whether the new length is really different
        // then the current length, otherwise dont do anything
        if (newlength == length)
            return;

        debugMessage("Byte2 redim", newlength);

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

        byte[][][] tmpArr = new byte[newalen][][];

        // reuse all full blocks common to both lengths
        int mintmplen = (newtmplen < curtmplen ? newtmplen : curtmplen);
        for (int j=0; j<mintmplen; j++)
            tmpArr[j] = arr[j];

        // When curmodlen > 0, the old partial block index curalen-1 is at least mintmplen, so it
        // has just been replaced by a full 7-slot block and its values are copied in. For 10 ->
        // 17: block 0 is shared, block 1 becomes 7 slots holding the old 3 values, and block 2 is
        // a new 3-slot block.
        if (newalen > curalen) {
            // allocate the additional full blocks and the new 
            // partial block
            for (int j=mintmplen; j<newtmplen; j++)
                tmpArr[j] = new byte[chunkLength][];
            if (newmodlen > 0)
                tmpArr[newtmplen] = new byte[newmodlen][];
            // copy the values of the old partial block
            if (curmodlen > 0)
                for (int k=0; k<curmodlen; k++)
                    tmpArr[curalen-1][k] = arr[curalen-1][k];
        }
        else if (newalen == curalen) {
            // only the last block changes its size
            if (newmodlen > 0)
                tmpArr[newtmplen] = new byte[newmodlen][];
            else {
                // For a multiple of 7, newtmplen equals newalen and is out of range, so the last
                // block is addressed as newalen-1. A remainder of 0 here means a full block, hence
                // 7; e.g. 10 -> 14 copies min(7, 3) = 3 values.
                tmpArr[newalen-1] = new byte[chunkLength][];
                newmodlen = chunkLength;
            }
            // An old remainder of 0 also stands for a full last block; e.g. 14 -> 10 copies min(3,
            // 7) = 3 values.
            if (curmodlen == 0)
                curmodlen = chunkLength;
            int min2copy = (newmodlen < curmodlen ? newmodlen : curmodlen);
            for (int k=0; k<min2copy; k++)
                tmpArr[curalen-1][k] = arr[curalen-1][k];
        }
        else if (newmodlen > 0) {
            // shrinking: the new partial block takes the first 
            // values of the full block at this position
            tmpArr[newtmplen] = new byte[newmodlen][];
            // With fewer blocks, arr[newtmplen] is a full old block, so all newmodlen values
            // exist. For example, 20 -> 9 shares block 0 and gives block 1 two slots taken from
            // arr[1][0..1]. When newmodlen is 0, every new block is full and already shared.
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
        byte[][][] tmpArr = new byte[outerDimension][][];

        if (newlength % chunkLength == 0)
            for (int i = 0; i < outerDimension; i++)
                tmpArr[i] = new byte[chunkLength][];
        else {
            for (int i = 0; i < outerDimension-1; i++)
                tmpArr[i] = new byte[chunkLength][];
            tmpArr[outerDimension-1] = new byte[(int)(newlength % chunkLength)][];
        }
        // Growing iterates over the old blocks and shrinking over the new ones, so each copy is
        // bounded by the smaller layout. No block is shared, but element references are.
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

        // set the new 'local' array length AFTER the values have been copied to new array
        length = newlength;

        // set the new array as main array
        arr = tmpArr;

    }
    
    /**
     * tests whether the length, the block structure and each element 
     * of this xBigArr object equal those of another xBigArr object. 
     * the element arrays are compared by content.
     **/
    public boolean isequal(xBigArrByte2 refobj) {
        
        if (length != refobj.length)
            return false;

        // compare the number of blocks
        if (arr.length != refobj.arr.length)
            return false;

        // finally: compare all values
        for (int i=0; i<arr.length; i++) {
            for (int j=0; j<arr[i].length; j++) {
                // Two separately allocated arrays with equal bytes count as equal here.
                if (!java.util.Arrays.equals(arr[i][j], refobj.arr[i][j]))
                    return false;
            }
        }
        // all tests passed
        return true;
    }

    /**
     * returns a new object with the same length and the same 
     * element arrays
     */
    public Object clone() {

        // The constructor gives the clone the same block layout, so the copy loop indexes match.
        // set(i, j, v) on either object changes both, while set(i, value) replaces a slot in one
        // only.
        xBigArrByte2 new_signal = new xBigArrByte2(length);

        // copy the entire array (including the incomplete last block)
        for (int j=0; j<arr.length; j++)
            for (int k=0; k<arr[j].length; k++)
                new_signal.arr[j][k] = arr[j][k];

        return new_signal;
    }

}
