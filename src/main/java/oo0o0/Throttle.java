package oo0o0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * throttle, one shared instance per key
 * <p>for example, 
 * <code>throttle.setRateLimit(120);</code>
 */
public class Throttle {
    private String key = "";
    private long rateLimit = 0L; // Bps
    private long bytesCounted;
    private long windowStart;
    private long windowMs = 50L;
    private boolean measuring = false;

    private long lastCheck = 0L;
    private long checkIntervalMs = 3000L;
    private long currentRate = 0L; // Bps
    private static Logger LOG = _0000.LogFactory.getLogger(Throttle.class);
    /**
     * forKey scans this list linearly, and instances are never removed from it.
     */
    private static List INSTANCES = Collections.synchronizedList(new ArrayList());

    private int sleepCounter = 0;

    /**
     * 
     * @param key throttle key
     * @return instance
     */
    public static synchronized Throttle forKey(String key) {
        Throttle throttle = null;
        int size = INSTANCES.size();
        for (int i = 0; i < size; i++) {
            Throttle t = (Throttle) INSTANCES.get(i);
            if (t.getKey().equals(key)) {
                return t;
            }
        }

        throttle = new Throttle(key);
        INSTANCES.add(throttle);
        return throttle;
    }

    /**
     * 
     * @return key
     */
    public String getKey() {
        return key;
    }

    private Throttle(String key) {
        this.key = key;
        bytesCounted = 0L;
        windowStart = System.currentTimeMillis();
    }

    /**
     * starts a new window once the current one has run out
     */
    private void resetWindow() {
        long now = System.currentTimeMillis();
        long elapsed = now - windowStart;
        // Also restarts when the clock went backwards or the counter has gone negative from
        // overflow.
        if (elapsed >= windowMs || elapsed < 0L || bytesCounted < 0L) {
            bytesCounted = 0L;
            windowStart = now;
        }
    }
    
    /**
     * record bytes transferred, sleeping when over the rate limit
     * @param bytesCount bytesCount
     */
    public void record(int bytesCount) {
        // Don't throttle if rate limit = 0
        if (rateLimit <= 0L) {
            // Counts only while measuring; an unlimited throttle that is not measuring keeps no
            // state.
            if (measuring) {
                bytesCounted += bytesCount;
                updateRate();
            }
            return;
        }
        // When a limit is set, the window and counter change only under this instance's key lock.
        // The unlimited path above updates them without the lock.
        synchronized (key) {
            bytesCounted += bytesCount;
            long now = System.currentTimeMillis();
            long elapsed = now - windowStart;
            if (elapsed < windowMs) {
                // not ready to determine if we need to slow
                return;
            }

            // elapsed is at least windowMs which is the smallest value for
            // our required accuracy, so division is
            // simple and precise: no need to simulate BigDecimal (although
            // it is a much better approach).

            long rate = bytesCounted * 1000L / elapsed;
            if (LOG.isDebugEnabled()) {
                LOG.debug("before throttling:" + rate);
            }

            if (rate > rateLimit) {
                // rate exceeds the limit, figure out how much we have to sleep for
                long needToSleep = bytesCounted * 1000L / rateLimit - elapsed;
                if (LOG.isDebugEnabled()) {
                    LOG.debug("needToSleep:" + needToSleep);
                }
                if (needToSleep >= 1L) {
                    com.elviro.common.CommonUtils.sleepQuietly(needToSleep);
                } else {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("after throttling:" + getCurrentRate());
                    }

                    if (measuring) {
                        updateRate();
                    }
                    resetWindow();
                }
            } else {
                // Under the limit the window runs on until it passes 6 s, so the rate is averaged
                // over a longer span.
                if (elapsed > 6000) {
                    resetWindow();
                }
                if (measuring) {
                    updateRate();
                }
            }
        }
    }

    /**
     * get current rate
     * 
     * @return currentRate
     */
    public long getCurrentRate() {
        return currentRate;
    }
    /**
     * set current rate
     * @param rate rate
     */
    public void setCurrentRate(long rate){
    	currentRate = rate;
    }
    /**
     * 
     * @return currentRate Text
     */
    public String getCurrentRateText() {
        
        if (measuring) updateRate();
        return com.elviro.common.CommonUtils.formatBytes(currentRate) + "Bps";
    }

    /**
     * recomputes the current rate once per check interval
     * @return the new rate, or -1 if the interval has not passed yet
     */
    public long updateRate() {
        long now = System.currentTimeMillis();
        long currentInterval = now - lastCheck;
        boolean readyForUpdate = currentInterval > checkIntervalMs;
        if (readyForUpdate) {
            long intervalMs = (now - windowStart);
            lastCheck = now;
            if (intervalMs <= 0L) {
                currentRate = 0L;
                resetWindow();
                return 0L;
            }
            // The time base is the throttle window, not the check interval.
            long rate = bytesCounted * 1000L / intervalMs;
            currentRate = rate;

            // done checking and reporting for the interval,
            // if we're not in throttling mode, reset the window.
            if (rateLimit == 0L) resetWindow();
            return rate;
        } else {
            // The clock moved backwards, so the check interval restarts from now.
            if (now - lastCheck < 0L) lastCheck = now;
        }
        return -1L;
    }

    private int nextSleepTime() {
        if (sleepCounter > 10000) sleepCounter = 0;
        sleepCounter++;
        int nextSleep = 0;
        // %3 is tested first, so multiples of 30 get 300, not 100. The sequence runs 1500, 1500,
        // 300, and so on, and the counter wraps to 1 after 10001.
        if (sleepCounter % 3 == 0) {
            nextSleep = 300;
        } else if (sleepCounter % 10 == 0) {
            nextSleep = 100;
            com.elviro.common.CommonUtils.sleepQuietly(1L);
        } else {
            nextSleep = 1500;
        }
        return nextSleep;
    }

    /**
     * 
     * @return rateLimit
     */
    public long getRateLimit() {
        return rateLimit;
    }
    /**
     * 
     * @return rateLimit
     */
    public String getRateLimitText() {
        return com.elviro.common.CommonUtils.formatBytes((float) rateLimit) + "Bps/"
                + com.elviro.common.CommonUtils.formatBytes(rateLimit * 8.0f) + "bps";
    }
    /**
     * 
     * @param rateLimitMbps rateLimitMbps(Mbit/s)
     */
    public void setRateLimit(long rateLimitMbps) {
        synchronized (key) {
            // Converts Mbit/s to bytes/s, taking 1 Mbit as 1024*1024 bits. 120 gives 15728640 Bps
            // and a 1572 ms window; 1 gives 131072 Bps, and its window of 13 is clamped to 16 ms.
            this.rateLimit = rateLimitMbps * 128L * 1024L;
            windowMs = this.rateLimit / 10000L;
            if (windowMs < 16L) {
                windowMs = 16L;
            }
        }
    }
    /**
     * 
     * @return checkIntervalMs
     */
    public long getCheckInterval() {
        return checkIntervalMs;
    }

    public void setCheckInterval(long checkInterval) {
        this.checkIntervalMs = checkInterval;
    }

    /**
     * check if the throttle is in measuring ?
     * @return measuring
     */
    public boolean isMeasuring() {
        return measuring;
    }

    public void setMeasuring(boolean b) {
        measuring = b;
    }

    /**
     * for test
     * @param args
     */
    public static void formatDemo(String[] args) {
        long a = Long.MAX_VALUE;
        System.out.println(com.elviro.common.CommonUtils.formatBytes(a));
        System.out.println(com.elviro.common.CommonUtils.formatBytes(a + 1L));
        System.out.println(com.elviro.common.CommonUtils.formatBytes(a + a));

    }
}
