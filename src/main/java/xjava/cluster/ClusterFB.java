package xjava.cluster;

import xjava.utilities.xBigArrLong;

/**
 * A final cluster: the indices of its member points and its center.
 */
public class ClusterFB
{
	private xBigArrLong	mMembership;
	private float[]			mCenter;

	public ClusterFB(xBigArrLong membership, float[] center)
	{
		mMembership = membership;
		mCenter = center;
	}

	public xBigArrLong getMembership()
	{
		return mMembership;
	}

	public float[] getCenter()
	{
		return mCenter;
	}
}
