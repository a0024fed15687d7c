package xjava.cluster;

/**
 * A k-means run: started by run(), directly or on a Thread, it reports to its listeners and leaves
 * its result in getClusters().
 */
public interface KMeansFB extends Runnable
{
	public void addKMeansListener(KMeansListenerFB l);

	public void removeKMeansListener(KMeansListenerFB l);

	public ClusterFB[] getClusters();
}
