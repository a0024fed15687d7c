/*
 * Exercises every xBigArr class through reflection: type reads the element type from the arr
 * field, val, vals, arr, rows and of build typed values and arrays, and call and make choose a
 * method or constructor by trying each one with the right argument count. The tests cover element
 * and row access with starts in the middle of a block, redim and redim0, clone and isequal,
 * statistics, sorting, and each class's own main self-test.
 */
package xjava.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs each job of the big arrays through every class that carries it. The classes share no
 * interface, so the calls go by name; lengths cross the block boundary of 7 and starts lie
 * mid-block.
 */
public class xBigArrsTest {

    /**
     * ONE and TWO list the element types in the same order, so the tests take ONE[c] for c < 7 and
     * TWO[c - 7] for c from 7 to 13.
     */
    static final Class[] ONE = {xBigArrBoolean.class, xBigArrByte.class, xBigArrShort.class,
        xBigArrInt.class, xBigArrLong.class, xBigArrFloat.class, xBigArrDouble.class};
    static final Class[] TWO = {xBigArrBoolean2.class, xBigArrByte2.class, xBigArrShort2.class,
        xBigArrInt2.class, xBigArrLong2.class, xBigArrFloat2.class, xBigArrDouble2.class};

    /** The primitive element type, read from the arr field. */
    static Class type(Class c) throws Exception {
        // Strips every array level of the arr field's type, so a 2-D class also yields the
        // primitive type of its rows.
        Class t = c.getField("arr").getType();
        while (t.isArray()) {
            t = t.getComponentType();
        }
        return t;
    }

    /** v as a value of type t; booleans alternate, so 0 gives false. */
    static Object val(Class t, int v) {
        // Only odd v gives true, so val(boolean, 2) is false and val(boolean, 3) is true.
        if (t == boolean.class) return Boolean.valueOf(v % 2 != 0);
        if (t == byte.class) return Byte.valueOf((byte) v);
        if (t == short.class) return Short.valueOf((short) v);
        if (t == int.class) return Integer.valueOf(v);
        if (t == long.class) return Long.valueOf(v);
        if (t == float.class) return Float.valueOf(v);
        return Double.valueOf(v);
    }

    /** A t[] of the given values. */
    static Object vals(Class t, int[] v) {
        Object a = Array.newInstance(t, v.length);
        for (int i = 0; i < v.length; i++) {
            Array.set(a, i, val(t, v[i]));
        }
        return a;
    }

    /** A t[] of from, from + 1, ... */
    static Object arr(Class t, int from, int n) {
        int[] v = new int[n];
        for (int i = 0; i < n; i++) {
            v[i] = from + i;
        }
        return vals(t, v);
    }

    /** n rows of 2 values each, row i starting at value i + 1. */
    static Object[] rows(Class t, int n) {
        // arr(t, 0, 0) is an empty t[]; its class makes r a real t[][] rather than an Object[],
        // which the row constructors need.
        Object[] r = (Object[]) Array.newInstance(arr(t, 0, 0).getClass(), n);
        for (int i = 0; i < n; i++) {
            r[i] = arr(t, i + 1, 2);
        }
        return r;
    }

    /** An array of the given parts, typed after the first. */
    static Object of(Object[] parts) {
        // The result is typed after parts[0], so chunks of t[] give a t[][] and chunks of rows
        // give a t[][][].
        Object a = Array.newInstance(parts[0].getClass(), parts.length);
        for (int i = 0; i < parts.length; i++) {
            Array.set(a, i, parts[i]);
        }
        return a;
    }

    static List list(Object array) {
        List l = new ArrayList();
        for (int i = 0; i < Array.getLength(array); i++) {
            l.add(Array.get(array, i));
        }
        return l;
    }

    /** Calls the method that takes these arguments; o is a Class for a static call. */
    static Object call(Object o, String name, Object[] args) throws Exception {
        // When a Class is passed, invoke gets a null receiver and the call is static.
        Class c = o instanceof Class ? (Class) o : o.getClass();
        Method[] ms = c.getMethods();
        for (int i = 0; i < ms.length; i++) {
            // A wrong argument type makes invoke throw IllegalArgumentException, which moves the
            // loop on to the next overload; an exception thrown inside the method arrives as
            // InvocationTargetException and is not caught here.
            if (ms[i].getName().equals(name) && ms[i].getParameterTypes().length == args.length) {
                try {
                    return ms[i].invoke(o instanceof Class ? null : o, args);
                } catch (IllegalArgumentException wrongTypes) {
                    // another overload takes these arguments
                }
            }
        }
        // Reached only when no method with this name and argument count accepts the arguments.
        throw new NoSuchMethodException(c.getName() + "." + name);
    }

    static Object call(Object o, String name) throws Exception {
        return call(o, name, new Object[0]);
    }

    static Object call(Object o, String name, Object a) throws Exception {
        return call(o, name, new Object[] {a});
    }

    static Object call(Object o, String name, Object a, Object b) throws Exception {
        return call(o, name, new Object[] {a, b});
    }

    static Object call(Object o, String name, Object a, Object b, Object d) throws Exception {
        return call(o, name, new Object[] {a, b, d});
    }

    static Object make(Class c, Object[] args) throws Exception {
        Constructor[] cs = c.getConstructors();
        for (int i = 0; i < cs.length; i++) {
            // Constructors are chosen the same way as methods in call: by argument count first,
            // then by whether newInstance accepts the arguments.
            if (cs[i].getParameterTypes().length == args.length) {
                try {
                    return cs[i].newInstance(args);
                } catch (IllegalArgumentException wrongTypes) {
                    // another constructor takes these arguments
                }
            }
        }
        throw new NoSuchMethodException(c.getName());
    }

    static Object make(Class c, Object a) throws Exception {
        return make(c, new Object[] {a});
    }

    /** A 1-D array of 1..n, or a 2-D array of rows(t, n). */
    static Object filled(Class c, int n) throws Exception {
        Class t = type(c);
        return make(c, Arrays.asList(ONE).contains(c) ? arr(t, 1, n) : (Object) rows(t, n));
    }

    static long len(Object x) throws Exception {
        // length is the public long field inherited from xBigArrs, read by reflection because the
        // classes share no interface.
        return x.getClass().getField("length").getLong(x);
    }

    @Test
    public void storesAndReadsValues() throws Exception {
        for (int c = 0; c < ONE.length; c++) {
            Class t = type(ONE[c]);
            String m = ONE[c].getName();
            Object x = make(ONE[c], arr(t, 1, 20));
            for (int i = 0; i < 20; i++) {
                assertEquals(m + " " + i, val(t, i + 1), call(x, "get", i));
            }
            // get(5, 12) returns 12 values starting at index 5, which are 6 to 17.
            assertEquals(m, list(arr(t, 6, 12)), list(call(x, "get", 5, 12)));
            // Chunks of 3, 12 and 5 values do not line up with the blocks of 7, yet they must read
            // back as one run of 1 to 20.
            Object chunks = of(new Object[] {arr(t, 1, 3), arr(t, 4, 12), arr(t, 16, 5)});
            assertEquals(m, list(arr(t, 1, 20)), list(call(make(ONE[c], chunks), "get", 0, 20)));

            Object z = make(ONE[c], 20);
            // Writes 30 to 45 at indices 2 to 17; the next call then copies x's first 8 values (1
            // to 8) over indices 12 to 19. Expected: i = 2 holds 28 + 2 = 30, i = 12 holds 12 - 11
            // = 1, and indices 0 and 1 stay 0.
            call(z, "set", 2, arr(t, 30, 16), 16);
            call(z, "set", 12, x, 8);
            for (int i = 0; i < 20; i++) {
                assertEquals(m + " " + i, val(t, i < 2 ? 0 : i < 12 ? 28 + i : i - 11), call(z, "get", i));
            }
            call(z, "set", 19, val(t, 5));
            assertEquals(m, val(t, 5), call(z, "get", 19));

            // Boolean is skipped here. Index 9 holds 10 and becomes 11; index 15 holds 16 and
            // becomes 16 + 4 = 20.
            if (t != boolean.class) {
                call(x, "plusplus", 9);
                call(x, "plusgleich", 15, val(t, 4));
                assertEquals(m, val(t, 11), call(x, "get", 9));
                assertEquals(m, val(t, 20), call(x, "get", 15));
            }
            call(x, "fill", val(t, 3));
            for (int i = 0; i < 20; i++) {
                assertEquals(m, val(t, 3), call(x, "get", i));
            }
        }
    }

    @Test
    public void storesAndReadsRows() throws Exception {
        for (int c = 0; c < TWO.length; c++) {
            Class t = type(TWO[c]);
            String m = TWO[c].getName();
            Object[] rows = rows(t, 20);
            // The cast passes all rows as one constructor argument; an Object[] alone would be
            // spread into 20 arguments.
            Object x = make(TWO[c], (Object) rows);
            for (int i = 0; i < 20; i++) {
                // get(i) must return the very row object that was stored, not a copy.
                assertSame(m, rows[i], call(x, "get", i));
                assertEquals(m, val(t, i + 2), call(x, "get", i, 1));
            }
            assertEquals(m, Arrays.asList(rows).subList(5, 17), list(call(x, "getArr", 5, 12)));
            Object chunks = of(new Object[] {Arrays.copyOfRange(rows, 0, 3),
                Arrays.copyOfRange(rows, 3, 15), Arrays.copyOfRange(rows, 15, 20)});
            assertEquals(m, Arrays.asList(rows), list(call(make(TWO[c], chunks), "getArr", 0, 20)));

            // Builds 20 rows of 3 values each; entries never set read back as 0.
            Object y = make(TWO[c], new Object[] {20, 3});
            call(y, "set", 9, 2, val(t, 7));
            assertEquals(m, val(t, 7), call(y, "get", 9, 2));
            assertEquals(m, val(t, 0), call(y, "get", 16, 2));
            // Copies rows 0 to 15 into positions 2 to 17.
            call(y, "set", 2, rows, 16);
            assertEquals(m, Arrays.asList(rows).subList(0, 16), list(call(y, "getArr", 2, 16)));
            call(y, "set", 19, rows[0]);
            assertSame(m, rows[0], call(y, "get", 19));

            Object z = make(TWO[c], 20);
            call(z, "set", 4, x, 16);
            // A row that was never set reads back as null; position 3 lies just before the copied
            // range.
            assertNull(m, call(z, "get", 3));
            assertEquals(m, Arrays.asList(rows).subList(0, 16), list(call(z, "getArr", 4, 16)));
        }
    }

    @Test
    public void redimKeepsValuesAndClearsNewOnes() throws Exception {
        // Across blocks (16 to 9, 9 to 20), within the last block (20 to 18, 21 to 19), onto and
        // off a full last block (18 to 21), to and from 0.
        int[] sizes = {9, 20, 18, 21, 19, 3, 0, 8};
        for (int c = 0; c < 14; c++) {
            Class k = c < 7 ? ONE[c] : TWO[c - 7];
            // Values added by growing must be 0 for 1-D classes and null rows for 2-D classes.
            Object zero = c < 7 ? val(type(k), 0) : null;
            for (int r = 0; r < 2; r++) {
                String m = k.getName() + (r == 0 ? ".redim " : ".redim0 ");
                Object x = filled(k, 16);
                List orig = list(call(x, c < 7 ? "get" : "getArr", 0, 16));
                // kept is the smallest size so far, because values dropped by a shrink do not
                // return on a later growth: after 16 to 9 and then 9 to 20, indices 9 to 19 must
                // read as zero.
                long kept = 16;
                for (int s = 0; s < sizes.length; s++) {
                    call(x, r == 0 ? "redim" : "redim0", (long) sizes[s]);
                    kept = Math.min(kept, sizes[s]);
                    assertEquals(m + sizes[s], sizes[s], len(x));
                    for (int i = 0; i < sizes[s]; i++) {
                        assertEquals(m + sizes[s] + " " + i, i < kept ? orig.get(i) : zero, call(x, "get", i));
                    }
                }
            }
        }
    }

    @Test
    public void clonesAndCompares() throws Exception {
        for (int c = 0; c < 14; c++) {
            Class k = c < 7 ? ONE[c] : TWO[c - 7];
            Class t = type(k);
            Object x = filled(k, 20);
            // Saved so the test can show that changing the clone leaves x unchanged.
            Object before = call(x, "get", 5);
            Object y = call(x, "clone");
            assertNotSame(k.getName(), x, y);
            assertEquals(k.getName(), Boolean.TRUE, call(x, "isequal", y));
            if (c >= 7) {
                // Rows compare by content: an equal row held in another array changes nothing.
                call(y, "set", 5, arr(t, 6, 2));
                assertEquals(k.getName(), Boolean.TRUE, call(x, "isequal", y));
            }
            call(y, "set", 5, c < 7 ? val(t, 7) : arr(t, 7, 2));
            assertEquals(k.getName(), Boolean.FALSE, call(x, "isequal", y));
            assertEquals(k.getName(), before, call(x, "get", 5));
            // Arrays of different lengths (20 and 19) must compare unequal.
            assertEquals(k.getName(), Boolean.FALSE, call(x, "isequal", filled(k, 19)));
        }
    }

    @Test
    public void statistics() throws Exception {
        // Mean 3; deviations -4 and 4 give a sample deviation of sqrt(32 / 8) = 2.
        int[] v = {3, 3, 3, -1, 3, 3, 3, 7, 3};
        // Starts at c = 1, so boolean is skipped.
        for (int c = 1; c < ONE.length; c++) {
            Class t = type(ONE[c]);
            String m = ONE[c].getName();
            Object x = make(ONE[c], vals(t, v));
            // minmax returns a two-value array of the element type, min first: here -1 and 7.
            assertEquals(m, list(vals(t, new int[] {-1, 7})), list(call(x, "minmax")));
            assertEquals(m, 3.0, ((Double) call(x, "mean")).doubleValue(), 1e-9);
            double[] ms = (double[]) call(x, "meanStdDev");
            assertEquals(m, 3.0, ms[0], 1e-9);
            assertEquals(m, 2.0, ms[1], 1e-9);
        }
    }

    @Test
    public void sorts() throws Exception {
        int[] v = new int[20];
        for (int i = 0; i < 20; i++) {
            // Gives 20 values from -3 to 7 with repeats; for example i = 0 and i = 2 both give -3,
            // since 14 % 11 is 3.
            v[i] = (i * 7) % 11 - 3;
        }
        int[] sorted = (int[]) v.clone();
        Arrays.sort(sorted);
        for (int c = 1; c < ONE.length; c++) {
            Class t = type(ONE[c]);
            String m = ONE[c].getName();
            Object x = make(ONE[c], vals(t, v));
            // The static sort must return a sorted result and leave x as it was; the instance sort
            // on the next lines sorts in place.
            Object s = call(ONE[c], "sort", x);
            assertEquals(m, list(vals(t, v)), list(call(x, "get", 0, 20)));
            assertEquals(m, list(vals(t, sorted)), list(call(s, "get", 0, 20)));
            call(x, "sort");
            assertEquals(m, list(vals(t, sorted)), list(call(x, "get", 0, 20)));

            // A long run of equal values splits in half and does not recurse once per value.
            Object zeros = make(ONE[c], 100000);
            // 100000 zeros with a single -1 at index 500 must sort to -1 followed by zeros.
            call(zeros, "set", 500, val(t, -1));
            call(zeros, "sort");
            assertEquals(m, val(t, -1), call(zeros, "get", 0));
            assertEquals(m, val(t, 0), call(zeros, "get", 1));
        }
    }

    @Test
    public void selfTestsPass() throws Exception {
        // Output is captured by swapping System.out, and the finally block restores it even when
        // main throws.
        PrintStream out = System.out;
        for (int c = 0; c < 14; c++) {
            Class k = c < 7 ? ONE[c] : TWO[c - 7];
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            System.setOut(new PrintStream(b, true));
            try {
                k.getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {new String[0]});
            } finally {
                System.setOut(out);
            }
            String text = b.toString();
            // Each 1-D main must print "same array content" and never "differ". Each 2-D main must
            // print 55 lines that start with their index, and only the last 5 may end in "null".
            if (c < 7) {
                assertTrue(k.getName(), text.contains("same array content"));
                assertFalse(k.getName(), text.contains("differ"));
            } else {
                String[] lines = text.trim().split("\r?\n");
                assertEquals(k.getName(), 55, lines.length);
                for (int i = 0; i < 55; i++) {
                    assertTrue(k.getName() + " " + lines[i], lines[i].startsWith(i + ", "));
                    assertEquals(k.getName() + " " + lines[i], i >= 50, lines[i].endsWith("null"));
                }
            }
        }
    }
}
