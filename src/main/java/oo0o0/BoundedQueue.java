/*
 * Wraps a fixed-capacity LinkedBlockingQueue so producers add without blocking while consumers
 * either block or wait with a timeout. Failures come back as a -1 code or a null element instead
 * of exceptions. Capacity is set once in the constructor. When the queue is full, offer logs an
 * error and, if dropOldest is set, removes the head element and offers the new one again.
 */
package oo0o0;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * BoundedQueue
 * 
 */
public class BoundedQueue<E> {
	private static Logger LOG = _0000.LogFactory.getLogger(BoundedQueue.class);
	private BlockingQueue<E> queue = null;
	private int maxSize = 1000;
	private String name = "default queue";
	public static final int MODE_FIRST = 0;
	public static final int MODE_LAST = 1;
	private int mode = MODE_FIRST;
	private static int counter = 0;
	private boolean dropOldest = false;

	public BoundedQueue() {
		this(1000);
	}

	public BoundedQueue(int maxSize) {
		this(maxSize, "default queue");
	}

	public BoundedQueue(int maxSize, String name) {
		this.maxSize = maxSize;
		this.name = name;
		// The capacity is fixed here from maxSize; LinkedBlockingQueue rejects a capacity of zero
		// or less with IllegalArgumentException, so such a maxSize fails construction.
		queue = new LinkedBlockingQueue<E>(this.maxSize);
	}

	/**
	 * 
	 * @return maxSize
	 */
	public int getMaxSize() {
		return maxSize;
	}

	@Override
	public String toString() {
		return name;
	}

	public void clear() {
		queue.clear();
	}

	/**
	 * 
	 * @param o element to add
	 * @return 0 if added, -1 if the queue was full
	 */
	public int offer(E o) {
		// LinkedBlockingQueue refuses null elements, so offer(null) throws NullPointerException
		// rather than returning a code.
		if (queue.offer(o))
			return 0;
		LOG.error(this + ": the queue is too big." + "the size:" + queue.size() + "   the max size:" + maxSize);

		// With dropOldest, the oldest element at the head is discarded and the new one offered
		// again. The method still returns -1 even if that second offer succeeds, so -1 means "was
		// full", not "was lost".
		if (dropOldest) {
			queue.poll();
			queue.offer(o);
		}

		return -1;
	}

	/**
	 * 
	 * @return mode
	 */
	public int getMode() {
		return mode;
	}

	public void setMode(int i) {
		mode = i;
	}

	/**
	 * 
	 * @return E, or null if interrupted
	 */
	public E take() {
		try {
			return queue.take();
		} catch (InterruptedException e) {
			// Because null elements can never be queued, a null from take always means the wait
			// was interrupted.
			return null;
		}
	}

	/**
	 * 
	 * @param l timeout in milliseconds
	 * @return E, or null if none arrived in time
	 */
	public E poll(long l) {
		try {
			// The timeout is in milliseconds, and zero or less returns at once. A null result
			// means nothing arrived in time or the wait was interrupted.
			return queue.poll(l, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isEmpty() {
		return queue.isEmpty();
	}

	/**
	 * 
	 * @return size
	 */
	public int size() {
		return queue.size();
	}

	/**
	 * 
	 * @return dropOldest
	 */
	public boolean isDropOldest() {
		return dropOldest;
	}

	public void setDropOldest(boolean z) {
		dropOldest = z;
	}

	public Iterator iterator() {
		return queue.iterator();
	}

	public <T> T[] toArray(T[] t) {
		return queue.toArray(t);

	}
}
