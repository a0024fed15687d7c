/*
 * Drives xBenchmarkedKMeansFB through a Recorder listener that logs every callback into one
 * ordered list, so the tests can check both what is reported and in which order. The describe
 * helper turns clusters into "members: center" strings, and the tests look them up with contains,
 * so the order of the clusters does not matter. The tests cover a run on a Thread, the full
 * message sequence, a failing run, capping of k at the point count, and repeatable results for the
 * same seed.
 */
package xjava.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import xjava.utilities.xBigArrFloat2;

/**
 * Runs k-means as a caller does: points in an xBigArrFloat2, a listener, run() directly or on a
 * Thread.
 */
public class xBenchmarkedKMeansFBTest
{
	/** Three groups: points 0-2 near (1, 1), 3-6 around (20.5, 0.5), 7-8 near (5, 30). */
	static final float[][]	GROUPS	= { { 1, 1 }, { 2, 1 }, { 1, 2 }, { 20, 0 }, { 21, 0 }, { 20, 1 },
		{ 21, 1 }, { 5, 30 }, { 6, 31 } };

	/** Records every call, in order. */
	static class Recorder implements KMeansListenerFB
	{
		/**
		 * Progress text and the "complete" and "error" markers share this list, so a single list
		 * shows the order of all three kinds of callback.
		 */
		List				messages	= new ArrayList();
		ClusterFB[]	clusters;
		Throwable		error;

		public void kmeansMessage(String message)
		{
			messages.add(message);
		}

		public void kmeansComplete(ClusterFB[] c, long totalMS)
		{
			clusters = c;
			messages.add("complete");
		}

		public void kmeansError(Throwable e)
		{
			error = e;
			messages.add("error");
		}
	}

	/**
	 * run() executes on the calling thread, so every listener call has happened by the time this
	 * returns.
	 */
	static Recorder run(xBenchmarkedKMeansFB kmeans)
	{
		Recorder r = new Recorder();
		kmeans.addKMeansListener(r);
		kmeans.run();
		return r;
	}

	/** Each cluster as "members: center", in the order of the clusters. */
	static List describe(ClusterFB[] clusters)
	{
		List l = new ArrayList();
		for (int i = 0; i < clusters.length; i++)
		{
			String s = "";
			// Each member index is followed by a space, so three members with center 4/3 give "0 1
			// 2 : 1.3333334, 1.3333334", the text matched below.
			for (long m = 0; m < clusters[i].getMembership().length; m++)
				s += clusters[i].getMembership().get(m) + " ";
			l.add(s + ": " + clusters[i].getCenter()[0] + ", " + clusters[i].getCenter()[1]);
		}
		return l;
	}

	@Test
	public void findsSeparatedGroupsOnAThread() throws Exception
	{
		xBenchmarkedKMeansFB kmeans = new xBenchmarkedKMeansFB(new xBigArrFloat2(GROUPS), 3, 100, 7);
		Recorder r = new Recorder();
		KMeansFB job = kmeans;
		job.addKMeansListener(r);
		// KMeansFB extends Runnable, so a Thread can take it; join() makes the listener's writes
		// visible here before the asserts read them.
		Thread t = new Thread(job);
		t.start();
		t.join();
		assertSame(r.clusters, job.getClusters());
		List found = describe(r.clusters);
		assertEquals(3, found.size());
		// Points 0-2 average to (1+2+1)/3 = 4/3 in each coordinate; 4 / 3f is float division and
		// prints the same way as the stored center.
		assertTrue(found.toString(), found.contains("0 1 2 : " + 4 / 3f + ", " + 4 / 3f));
		assertTrue(found.toString(), found.contains("3 4 5 6 : 20.5, 0.5"));
		assertTrue(found.toString(), found.contains("7 8 : 5.5, 30.5"));
	}

	@Test
	public void reportsProgressAndTimingsToListeners()
	{
		xBenchmarkedKMeansFB kmeans = new xBenchmarkedKMeansFB(new xBigArrFloat2(GROUPS), 3, 100, 2);
		Recorder removed = new Recorder();
		kmeans.addKMeansListener(removed);
		// The listener is added and then removed before the run, so the last assert expects it to
		// have received nothing.
		kmeans.removeKMeansListener(removed);
		Recorder r = run(kmeans);
		List m = r.messages;
		assertEquals("K-Means clustering started", m.get(0));
		assertEquals("...centers initialized", m.get(1));
		int iter = kmeans.getIter();
		assertTrue(iter > 1);
		// Expected layout: index 0 is the start message, 1 the center setup, 2 to iter+1 the
		// iterations (the last one with 0 moves), then four timing lines and "complete". With iter
		// = 3 that puts "complete" at index 9 and the list size at 10.
		for (int i = 1; i <= iter; i++)
			assertTrue(m.get(i + 1).toString(), ((String) m.get(i + 1)).startsWith("...iteration " + i + " moves = "));
		assertEquals("...iteration " + iter + " moves = 0", m.get(iter + 1));
		// Each timing must be a number with one decimal, or NaN.
		String number = " (\\d+\\.\\d|NaN)";
		assertTrue(m.get(iter + 2).toString(), ((String) m.get(iter + 2)).matches("TIME STATISTICS:\nInitializing centers:" + number));
		assertTrue(((String) m.get(iter + 3)).matches("   Computing centers:" + number));
		assertTrue(((String) m.get(iter + 4)).matches(" Computing distances:" + number));
		assertTrue(((String) m.get(iter + 5)).matches("  Making assignments:" + number));
		assertEquals("complete", m.get(iter + 6));
		assertEquals(iter + 7, m.size());
		assertEquals(0, removed.messages.size());
	}

	@Test
	public void reportsAFailedRun()
	{
		// The point array is built from a count alone. The run is expected to fail with a
		// NullPointerException that reaches kmeansError right after the start message, and no
		// clusters are delivered.
		Recorder r = run(new xBenchmarkedKMeansFB(new xBigArrFloat2(3), 2, 10, 1));
		assertTrue(r.error instanceof NullPointerException);
		assertEquals("[K-Means clustering started, error]", r.messages.toString());
		assertNull(r.clusters);
	}

	@Test
	public void capsKAndReproducesASeed()
	{
		// Asking for 8 clusters from 3 points is expected to yield 3 clusters.
		Recorder r = run(new xBenchmarkedKMeansFB(new xBigArrFloat2(new float[][] { { 0, 0 }, { 5, 5 }, { 9, 0 } }), 8, 10, 1));
		assertEquals(3, r.clusters.length);

		// Seed 5 gives the same 200 points for both runs; the grid bands overlap by the random
		// spread of up to 4, so the run needs more than one iteration. Both runs use seed 42 and
		// must match in clusters and iteration count.
		Random rand = new Random(5);
		float[][] points = new float[200][];
		for (int i = 0; i < points.length; i++)
			points[i] = new float[] { (i % 4) * 3 + rand.nextFloat() * 4, (i % 3) * 2 + rand.nextFloat() * 4 };
		xBenchmarkedKMeansFB first = new xBenchmarkedKMeansFB(new xBigArrFloat2(points), 6, 100, 42);
		xBenchmarkedKMeansFB second = new xBenchmarkedKMeansFB(new xBigArrFloat2(points), 6, 100, 42);
		List a = describe(run(first).clusters);
		assertEquals(a, describe(run(second).clusters));
		assertEquals(first.getIter(), second.getIter());
		assertTrue(first.getIter() > 1);
	}
}
