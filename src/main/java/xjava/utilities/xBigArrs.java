package xjava.utilities;

/**
 * Base of the xBigArr* classes: the stored length and the block size of 7 values.
 */
public class xBigArrs {

    /** Values per block; the subclasses name it MAXSIZE or chunkLength. */
    public static final int MAXSIZE = 7;
    public static final int chunkLength = MAXSIZE;

    /** Prints each allocation and resize while true. */
    public static boolean debug = false;

    /** Number of values stored. */
    public long length;

    /**
     * Prints the text and the size while debug is on.
     *
     * @param text what is allocated or resized
     * @param size the size logged
     */
    protected void debugMessage(String text, long size) {
        if (debug) {
            System.out.println(text + " " + size);
        }
    }
}
