package _0oo0o0;

import java.util.Vector;

public class VectorQueue extends Vector implements MessageQueue {

    // inner class used for delay-loaded singleton objects
    private static class InstanceHolder {
        public static final VectorQueue INSTANCE = new VectorQueue();
    }

    /**
     * 获取单例的实例
     *
     * @return VectorQueue
     */
    public static VectorQueue getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Tests if this vector has no components.
     *
     * @return <code>true</code> if and only if this vector has no components,
     * that is, its size is zero; <code>false</code> otherwise.
     */
    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    /**
     * Removes all of the elements from this vector.
     * The vector will be empty after this call returns (unless it throws an
     * exception).
     */
    @Override
    public synchronized void clear() {
        super.removeAllElements();
    }

    /**
     * Appends an item to the end of this queue. This has exactly
     * the same effect as:
     * <blockquote><pre>
     * addElement(obj)</pre></blockquote>
     *
     * @param obj the item to be appended to this queue.
     * @see Vector#addElement
     */
    @Override
    public synchronized void push(Object obj) throws Exception {
        super.addElement(obj);
    }

    /**
     * Removes the object at the front of this queue and returns that
     * object as the value of this function.
     *
     * @return The object at the front of this queue.
     * @exception EmptyQueueException if this queue is empty.
     */
    @Override
    public synchronized Object pop() throws Exception {
        if (isEmpty()) {
            throw new EmptyQueueException();
        }
        Object obj = super.elementAt(0);
        super.removeElementAt(0);

        return obj;
    }

    /**
     * Look at the item at the front of this queue without removing it
     * from the queue.
     *
     * @return the item at the head of this queue.
     * @exception EmptyQueueException if this queue is empty.
     */
    public synchronized Object peek() {
        if (isEmpty()) {
            throw new EmptyQueueException();
        }
        return super.elementAt(0);
    }

    /**
     * Returns the 0-based position where an object is in this queue.
     *
     * @param obj the desired object.
     * @return the 0-based position from the front of the queue where
     * the object is located; the return value <code>-1</code>
     * indicates that the object is not in the queue.
     */
    public int indexOf(Object obj) {
        return super.indexOf(obj);
    }

    /**
     * return the size of queue length
     * @return int
     */
    @Override
    public int size() {
        return super.size();
    }
}
