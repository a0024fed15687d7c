package xjava.cluster;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xjava.printf.xFormat;
import xjava.printf.xParam;
import xjava.utilities.xBigArrFloat2;
import xjava.utilities.xBigArrLong;

/**
 * Runs k-means over the rows of mCoordinates and reports progress, per-phase timings, completion
 * or failure to the registered listeners. Cluster centers start at k distinct, randomly chosen
 * points.
 */
public class xBenchmarkedKMeansFB implements KMeansFB
{
	private xBigArrFloat2		mCoordinates;
	private int							mK,
		mMaxIterations;
	private long						mRandomSeed;
	private List						mListeners								= new ArrayList(1);
	private xBigArrFloat2		mDistanceCache;
	private xBigArrLong			mClusterAssignments;
	private ProtoCluster[]	mProtoClusters;
	private ClusterFB[]				mClusters;
	private long						mInitCentersMS						= 0;
	private long						mComputeDistancesMS				= 0;
	private long						mComputeCentersMS					= 0;
	private long						mAssignmentMS							= 0;
	private int							iter											= 0;
	private long						moves											= 0;

	public xBenchmarkedKMeansFB(xBigArrFloat2 coords, int k, int maxIter, long seed)
	{
		mCoordinates = coords;
		// k is capped at the number of points so initCenters can draw k distinct seed points; with
		// 5 points and k of 8, only 5 clusters are made.
		mK = k < mCoordinates.length ? k : (int) mCoordinates.length;
		mMaxIterations = maxIter;
		mRandomSeed = seed;
	}

	public void addKMeansListener(KMeansListenerFB l)
	{
		synchronized (mListeners)
		{
			if (!mListeners.contains(l))
				mListeners.add(l);
		}
	}

	public void removeKMeansListener(KMeansListenerFB l)
	{
		synchronized (mListeners)
		{
			mListeners.remove(l);
		}
	}

	private void postKMeansMessage(String msg)
	{
		// The size check outside the lock only skips locking when nobody listens. The loop runs
		// under the lock, so add and remove cannot change the list mid-iteration.
		if (mListeners.size() > 0)
			synchronized (mListeners)
			{
				int sz = mListeners.size();
				KMeansListenerFB l;
				for (int i = 0; i < sz; ++i)
				{
					l = (KMeansListenerFB) mListeners.get(i);
					l.kmeansMessage(msg);
				}
			}
	}

	private void postKMeansComplete(ClusterFB[] clusters, long totalMS)
	{
		if (mListeners.size() > 0)
			synchronized (mListeners)
			{
				int sz = mListeners.size();
				KMeansListenerFB l;
				for (int i = 0; i < sz; ++i)
				{
					l = (KMeansListenerFB) mListeners.get(i);
					l.kmeansComplete(clusters, totalMS);
				}
			}
	}

	private void postKMeansError(Throwable error)
	{
		if (mListeners.size() > 0)
			synchronized (mListeners)
			{
				int sz = mListeners.size();
				KMeansListenerFB l;
				for (int i = 0; i < sz; ++i)
				{
					l = (KMeansListenerFB) mListeners.get(i);
					l.kmeansError(error);
				}
			}
	}

	public ClusterFB[] getClusters()
	{
		return mClusters;
	}

	public int getIter()
	{
		return iter;
	}

	public long getMoves()
	{
		return moves;
	}

	/**
	 * Executes the KMeans algorithm.
	 */
	public void run()
	{
		try
		{
			long startMS = System.currentTimeMillis();
			postKMeansMessage("K-Means clustering started");
			// get initial centers
			initCenters();
			postKMeansMessage("...centers initialized");
			// compute distances between each point and each of the current centers (cluster centers)
			computeDistances();
			// assign each point to its closest cluster (corresponding to the computed distances)
			makeAssignments();
			// now we have computed distances and an initial assignment (to random cluster centers)
			// repeat until no re-assignments occur or max iterations exceeded
			moves = 0;
			iter = 0;
			// As a do-while, the body runs at least once, even when mMaxIterations is 0 or less.
			do
			{
				// compute new cluster centers based on membership assignments
				// we can use this info to:
				// 1. reject clusters with no members
				// 2. flag remaining clusters for update based on assignment change (see setUpdateFlag)
				computeCenters();
				// compute distances between each point and each of the updated cluster centers
				computeDistances();
				// assign each point to its closest cluster (corresponding to the computed distances)
				moves = makeAssignments();
				++iter;
				postKMeansMessage("...iteration " + iter + " moves = " + moves);
			}
			while (moves > 0 && iter < mMaxIterations);
			// generate final clusters
			mClusters = generateFinalClusters();
			// report time statistics
			long totalMS = System.currentTimeMillis() - startMS;
			postKMeansMessage("TIME STATISTICS:\nInitializing centers: " + percentString(mInitCentersMS, totalMS));
			postKMeansMessage("   Computing centers: " + percentString(mComputeCentersMS, totalMS));
			postKMeansMessage(" Computing distances: " + percentString(mComputeDistancesMS, totalMS));
			postKMeansMessage("  Making assignments: " + percentString(mAssignmentMS, totalMS));
			// report done
			postKMeansComplete(mClusters, totalMS);
		}
		catch (Throwable e)
		{
			postKMeansError(e);
		}
		finally
		{
			// clean up
			cleanup();
		}
	}

	/**
	 * Uses double division, so part 250 of total 1000 gives 25.0 before formatting. A total of 0
	 * gives NaN or Infinity rather than an exception.
	 */
	private static String percentString(long part, long total)
	{
		return xFormat.sprintf("%02.1f", new xParam().put(100.0 * part / total));
	}

	private void initCenters()
	{
		long startMS = System.currentTimeMillis();
		Random rand;
		// A seed of -1 means unseeded, so each run differs; any other value reproduces the same
		// seed points.
		if (mRandomSeed == -1)
			rand = new Random();
		else
			rand = new Random(mRandomSeed);
		long numPoints = mCoordinates.length;
		// Points start in cluster -1, so every non-seed point differs from its first real
		// assignment.
		if (mClusterAssignments == null)
		{
			mClusterAssignments = new xBigArrLong(numPoints);
			mClusterAssignments.fill(-1);
		}
		// create index into coordinates and shuffle
		xBigArrLong idx = new xBigArrLong(numPoints);
		for (long i = 0; i < numPoints; ++i)
			idx.set(i, i);
		long j;
		long k = 0;
		// Shuffles idx in place. At step k, j falls in [k, k + N - 1] because the random int is
		// below Integer.MAX_VALUE; with 5 points the first j is 0 to 4.
		for (long N = numPoints; N > 0; --N)
		{
			j = k + (long) ((double) N * rand.nextInt(Integer.MAX_VALUE) / Integer.MAX_VALUE);
			// The XOR swap needs k != j, because swapping a slot with itself this way would zero
			// it.
			if (k != j)
			{
				idx.set(k, idx.get(k) ^ idx.get(j));
				idx.set(j, idx.get(j) ^ idx.get(k));
				idx.set(k, idx.get(k) ^ idx.get(j));
			}
			k = k + 1;
		}
		long index;
		mProtoClusters = new ProtoCluster[mK];
		// The first mK shuffled indices are distinct, so no two seed centers come from the same
		// point.
		for (int i = 0; i < mK; ++i)
		{
			index = idx.get(i);
			mProtoClusters[i] = new ProtoCluster(mCoordinates.get(index), index);
			mClusterAssignments.set(idx.get(i), i);
		}
		mInitCentersMS += (System.currentTimeMillis() - startMS);
	}

	private void computeCenters()
	{
		long startMS = System.currentTimeMillis();
		ProtoCluster cluster;
		int sz = mProtoClusters.length;
		for (int i = 0; i < sz; ++i)
		{
			cluster = mProtoClusters[i];
			// A cluster switched off here stays off for the rest of the run, and distances and
			// assignments skip it too.
			if (!cluster.getConsiderForAssignment())
				continue;// if cluster not to be considered
			if (!cluster.isEmpty())
			{
				// Only a cluster whose membership changed since the last checkpoint gets its
				// center recomputed.
				cluster.setUpdateFlag();
				if (cluster.needsUpdate())
					cluster.updateCenter(mCoordinates);
			}
			else
				cluster.setConsiderForAssignment(false);// if cluster is now empty make sure it is
			// not considered
		}
		mComputeCentersMS += (System.currentTimeMillis() - startMS);
	}

	private void computeDistances() throws InsufficientMemoryException
	{
		long startMS = System.currentTimeMillis();
		long numPoints = mCoordinates.length;
		int k = mProtoClusters.length;
		// Holds one distance per point and cluster, numPoints times k floats, and is allocated
		// once per run.
		if (mDistanceCache == null)
		{
			System.gc();
			mDistanceCache = new xBigArrFloat2(numPoints, k);
		}
		ProtoCluster cluster;
		// for each point in mCoordinates
		for (long pt = 0; pt < numPoints; ++pt)
		{
			// for each cluster
			for (int cl = 0; cl < k; ++cl)
			{
				cluster = mProtoClusters[cl];
				if (!cluster.getConsiderForAssignment())
					continue;// if cluster not to be considered
				// An unchanged membership means an unchanged center, so the cached distance still
				// holds. On the first pass every update flag is still true, so every distance is
				// filled.
				if (!cluster.needsUpdate())
					continue;// if cluster has no re-assignments
				mDistanceCache.set(pt, cl, distance(mCoordinates.get(pt), cluster.getCenter()));
			}
		}
		mComputeDistancesMS += (System.currentTimeMillis() - startMS);
	}

	private long makeAssignments()
	{
		long startMS = System.currentTimeMillis();
		long moves = 0;
		long numPoints = mCoordinates.length;
		int numClusters = mProtoClusters.length;
		// Checkpoint before re-adding points: current members become the previous membership that
		// setUpdateFlag compares against.
		for (int i = 0; i < numClusters; ++i)
		{
			if (mProtoClusters[i].getConsiderForAssignment())
				mProtoClusters[i].checkPoint();
		}
		int nearestClusterIdx;
		int pointCluster;
		// for each point
		for (long pt = 0; pt < numPoints; ++pt)
		{
			nearestClusterIdx = nearestCluster(pt);
			// Points are added in ascending index order, so an unchanged membership yields an
			// identical sequence, which setUpdateFlag relies on.
			mProtoClusters[nearestClusterIdx].add(pt);
			// is this a move?
			pointCluster = (int) mClusterAssignments.get(pt);
			if (pointCluster != nearestClusterIdx)
			{
				mClusterAssignments.set(pt, nearestClusterIdx);
				++moves;
			}
		}
		mAssignmentMS += (System.currentTimeMillis() - startMS);
		return moves;
	}

	/**
	 * Ties go to the lower cluster index because only a strictly smaller distance replaces the
	 * best. Returns -1 only when no cluster is active.
	 */
	private int nearestCluster(long point)
	{
		int nearestClusterIdx = -1;
		double nearestDistance = Double.MAX_VALUE;
		double distance;
		long numClusters = mProtoClusters.length;
		for (int i = 0; i < numClusters; ++i)
		{
			if (!mProtoClusters[i].getConsiderForAssignment())
				continue;// do not consider
			distance = mDistanceCache.get(point, i);
			if (distance < nearestDistance)
			{
				nearestDistance = distance;
				nearestClusterIdx = i;
			}
		}
		return nearestClusterIdx;
	}

	/**
	 * Euclidean distance, summed in double and returned as float: (0,0) to (3,4) gives 5. Iterates
	 * over p1's length, so p2 must be at least as long.
	 */
	private static float distance(float[] p1, float[] p2)
	{
		long n = p1.length;
		double sum = 0;
		double d;
		for (int i = 0; i < n; ++i)
		{
			d = p1[i] - p2[i];
			sum += (d * d);
		}
		return (float) Math.sqrt(sum);
	}

	/**
	 * Only returns clusters that have members.
	 * 
	 * @return array of non-empty clusters
	 */
	private ClusterFB[] generateFinalClusters()
	{
		int sz = mProtoClusters.length;
		ProtoCluster pc;
		List c = new ArrayList(sz);
		for (int i = 0; i < sz; ++i)
		{
			pc = mProtoClusters[i];
			if (!pc.isEmpty())
				c.add(new ClusterFB(pc.getMembership(), pc.getCenter()));
		}
		ClusterFB[] clusters = new ClusterFB[c.size()];
		c.toArray(clusters);
		return clusters;
	}

	/**
	 * Working cluster holding its current member indices, the previous membership for change
	 * detection, and its center. It starts with its seed point as the only member.
	 */
	private static class ProtoCluster
	{
		private xBigArrLong	mPreviousMembership;
		private xBigArrLong	mCurrentMembership;
		private long				mCurrentSize;
		private float[]			mCenter;
		private boolean			mUpdateFlag							= true;
		private boolean			mConsiderForAssignment	= true;

		ProtoCluster(float[] center, long clusterPointIndex)
		{
			// The center is a copy, so the in-place writes in updateCenter do not touch the passed
			// array.
			mCenter = (float[]) center.clone();
			// An empty previous membership makes the first setUpdateFlag report a change for any
			// non-empty cluster.
			mPreviousMembership = new xBigArrLong(0);
			mCurrentMembership = new xBigArrLong(10);
			mCurrentSize = 0;
			add(clusterPointIndex);
		}

		xBigArrLong getMembership()
		{
			trimCurrentMembership();
			return mCurrentMembership;
		}

		float[] getCenter()
		{
			return mCenter;
		}

		void trimCurrentMembership()
		{
			if (mCurrentMembership.length > mCurrentSize)
				mCurrentMembership.redim(mCurrentSize);
		}

		void add(long pointIndex)
		{
			// Capacity doubles when full, with a floor of 10: 10 grows to 20, then 40.
			if (mCurrentSize == mCurrentMembership.length)
			{
				long size = 2 * mCurrentMembership.length > 10 ? 2 * mCurrentMembership.length : 10;
				mCurrentMembership.redim(size);
			}
			mCurrentMembership.set(mCurrentSize++, pointIndex);
		}

		boolean isEmpty()
		{
			return mCurrentSize == 0;
		}

		/**
		 * Reports a change when the counts differ or any position holds a different point; the
		 * comparison is order-sensitive.
		 */
		void setUpdateFlag()
		{
			// trim membership arrays
			trimCurrentMembership();
			// for now assume we do not need update
			mUpdateFlag = false;
			// if previous arr size != current arr size, set for update
			if (mPreviousMembership.length != mCurrentSize)
			{
				mUpdateFlag = true;
				return;
			}
			// check each point
			for (long i = 0; i < mCurrentSize; ++i)
			{
				// if a point is different
				if (mPreviousMembership.get(i) != mCurrentMembership.get(i))
				{
					// set for update
					mUpdateFlag = true;
					// break loop
					return;
				}
			}
		}

		void checkPoint()
		{
			mPreviousMembership = mCurrentMembership;
			mCurrentMembership = new xBigArrLong(10);
			mCurrentSize = 0;
		}

		boolean getConsiderForAssignment()
		{
			return mConsiderForAssignment;
		}

		void setConsiderForAssignment(boolean flag)
		{
			mConsiderForAssignment = flag;
		}

		boolean needsUpdate()
		{
			return mUpdateFlag;
		}

		/**
		 * Averages the members in double: members (1,2) and (3,6) give center (2,4). A size of 0
		 * leaves the center unchanged.
		 */
		void updateCenter(xBigArrFloat2 coords)
		{
			if (mCurrentSize <= 0)
				return;
			// the center gets recomputed for the membership in mCurrentMembership
			// let us average all the vectors corresponding to each point
			double[] sum = new double[mCenter.length];
			long pt;
			for (long i = 0; i < mCurrentSize; ++i)
			{
				pt = mCurrentMembership.get(i);
				float[] values = coords.get(pt);
				for (int j = 0; j < values.length; ++j)
					sum[j] += values[j];
			}
			for (int i = 0; i < mCenter.length; ++i)
				mCenter[i] = (float) (sum[i] / mCurrentSize);
		}
	}

	/**
	 * Runs in finally after success or failure, and mClusters stays available. The timing totals
	 * are not reset, so a second run adds to them.
	 */
	private void cleanup()
	{
		// release the working data that is no longer needed
		mProtoClusters = null;
		mDistanceCache = null;
		mClusterAssignments = null;
	}
}
