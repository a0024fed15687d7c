import xjava.cluster.ClusterFB;
import xjava.cluster.KMeansListenerFB;
import xjava.cluster.xBenchmarkedKMeansFB;
import xjava.utilities.xBigArrFloat2;
import xjava.utilities.xBigArrLong;

/**
 * Clusters nine 2-D points in three groups on a Thread, printing each message and then each
 * cluster's center and member indices. Run after the build with
 * java -cp target/classes examples/KMeansExample.java
 */
public class KMeansExample
{
	public static void main(String[] args) throws InterruptedException
	{
		float[][] points = { { 1, 1 }, { 2, 1 }, { 1, 2 }, { 20, 0 }, { 21, 0 }, { 20, 1 }, { 21, 1 },
			{ 5, 30 }, { 6, 31 } };
		xBenchmarkedKMeansFB kmeans = new xBenchmarkedKMeansFB(new xBigArrFloat2(points), 3, 100, 2);
		kmeans.addKMeansListener(new KMeansListenerFB()
		{
			public void kmeansMessage(String message)
			{
				System.out.println(message);
			}

			public void kmeansComplete(ClusterFB[] clusters, long totalMS)
			{
				System.out.println("K-Means clustering done in " + totalMS + " ms");
				for (int i = 0; i < clusters.length; i++)
				{
					float[] center = clusters[i].getCenter();
					xBigArrLong members = clusters[i].getMembership();
					String line = "cluster " + i + ": center (" + center[0] + ", " + center[1] + "), points";
					for (long m = 0; m < members.length; m++)
						line += " " + members.get(m);
					System.out.println(line);
				}
			}

			public void kmeansError(Throwable error)
			{
				System.out.println("K-Means clustering failed: " + error);
			}
		});
		Thread thread = new Thread(kmeans);
		thread.start();
		thread.join();
	}
}
