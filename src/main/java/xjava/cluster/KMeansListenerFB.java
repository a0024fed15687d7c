package xjava.cluster;

/**
 * Implemented by a caller of a KMeansFB run to hear its progress messages, its result or its
 * failure.
 */
public interface KMeansListenerFB
{
	public void kmeansMessage(String message);

	public void kmeansComplete(ClusterFB[] clusters, long totalMS);

	public void kmeansError(Throwable error);
}
