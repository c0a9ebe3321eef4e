/*
 * A LinkedList queue with a soft size cap: producers call add, and consumers remove from the tail
 * with poll or take. In the default MODE_FIRST, items go in at the head, so removal from the tail
 * gives FIFO order; MODE_LAST adds at the tail and gives LIFO order. List access is guarded by a
 * private lock object, while waiting and waking use the queue's own monitor. take therefore wakes
 * only on signal or signalAll, which addAndNotify sends after adding; a plain add wakes no one.
 */
package oo0o0;

import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * PacketQueue
 * 
 */
public class PacketQueue<E>{
    private static Logger LOG = _0000.LogFactory.getLogger(PacketQueue.class);
    private LinkedList<E> items = new LinkedList<E>();
    private int maxSize = 1000;
    private String name = "unknown queue";

    public final static int MODE_FIRST = 0;
    public final static int MODE_LAST = 1;
    private int addMode = MODE_FIRST; // add to first of queue by default
    /**
     * The counter is static and shared by all queues, so debug size logging happens at most once
     * every 11 adds across them.
     */
    private static int debugCount = 0;
    private boolean dropOldest = false;
    private Object lock = new Object();
    
    public PacketQueue(){
    }
    /**
     * @param maxSize maxSize
     */
    public PacketQueue(int maxSize){
        this.maxSize = maxSize;
    }

    public PacketQueue(int maxSize,String name){
        this.maxSize = maxSize;
        this.name = name;
    }
    /**
     * 
     * @return maxSize
     */
    public int getMaxSize(){
        return maxSize;
    }
    @Override
    public String toString() {
        return name;
    }

    public void clear(){
        synchronized (lock) {
            items.clear();
        }
    }
    /**
     * add to queue
     * 
     * @param o Object
     * @return 0, or -1 if it could not be added
     */
	public int add(E o) {
        try {
			if (LOG.isDebugEnabled()) {
				debugCount++;
				if (debugCount > 10) {
					LOG.debug(this + ": queue size:" + items.size());
					debugCount = 0;
				}
			}

            synchronized(lock){
        		// The test is strictly greater-than, so the list can hold maxSize+1 items: with
        		// maxSize 1000, the add that finds 1000 items still succeeds and makes 1001.
        		if (items.size() > maxSize) {
    				if(dropOldest){
    					// poll takes the same lock again, which Java monitors allow. It removes
    					// from the tail, which holds the oldest item under MODE_FIRST.
    					poll();
    				}else{
    					LOG.error(this + ": the queue is too big."+
    							"the size:"+items.size()+"   the max size:"+
    							maxSize);
    					return -1;
    				}
    			}
            
				if (addMode == MODE_FIRST) {
					items.addFirst(o);
				} else {
					items.addLast(o);
				}
            }

            return 0;
        } catch (Exception e) {

            // Any exception during add is logged and reported as -1, the same code as a full
            // queue.
            LOG.error("Failed to add message into PacketQueueOld:" + e, e);
            return -1;
        }

    }

    /**
     * 
     * @return addMode
     */
    public int getAddMode() {
        return addMode;
    }

    public void setAddMode(int i) {
        addMode = i;
    }

    
	public void addAndNotify(E o) {
		add(o);
		signalAll();
	}

    /**
     * 
     * @return o, or null if the queue is empty
     */
    public E poll() {
        try {
        	synchronized (lock) {
            if (!items.isEmpty()) {
                 // The tail is the oldest entry when items are added with addFirst, and the newest
                 // under MODE_LAST.
                 E o = items.removeLast();

                if (o == null) {
                    LOG.error("something error in queue,because the packet is null");
                }

                return o;
            }
        }
            return null;
        } catch (Exception e) {
            LOG.error("Failed to read message from PacketQueueOld->" + e, e);
            return null;
        }
    }
    
    /**
     * waits until an element is available
     * 
     * @return E
     */
    public synchronized E take(){
    	E o = poll();
    	 // Each wakeup rechecks, because another consumer may have taken the item. An interrupt
    	 // ends the loop, and then take returns null.
    	 while(o == null && !Thread.currentThread().isInterrupted()){
    		 await();
    	     o = poll();
    	 }
    	 
    	 return o;
    }

    public synchronized void await(){
    	try {
            wait();
        } catch (InterruptedException e) {
            LOG.warn(e,e);
            // The interrupt flag is set again so the loop in take sees it and stops.
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void awaitTimeout(long lTime) {
        try {
            // A time of 0 waits until signaled, as Object.wait(0) does.
            wait(lTime);
        } catch (Exception e) {
            LOG.warn(e,e);
        }
    }

    public synchronized void signal() {
        try {
            notify();
        } catch (Exception e) {
            LOG.warn(e,e);
        }
    }

    public synchronized void signalAll(){
        try {
            notifyAll();
        } catch (Exception e) {
            LOG.warn(e,e);
        }
    }
    /**
     * 
     * @return size
     */
    public int size() {
        return items.size();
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
        return items.iterator();
    }

    public <T> T[] toArray(T[] t) {
        return items.toArray(t);
    }
}
