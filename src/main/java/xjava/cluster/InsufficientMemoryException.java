package xjava.cluster;

/**
 * Thrown when a k-means run cannot allocate its working data.
 */
public class InsufficientMemoryException extends Exception
{
}
