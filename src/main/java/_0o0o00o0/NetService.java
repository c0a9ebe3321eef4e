package _0o0o00o0;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named thread pool of network tasks.
 */
public class NetService {
	private ExecutorService executor = null;

	NetService(final String name) {
		final AtomicInteger counter = new AtomicInteger();
		executor = Executors.newCachedThreadPool(r -> new Thread(r, name + "-" + counter.incrementAndGet()));
	}

	public Future<?> submit(Runnable task) {
		return executor.submit(task);
	}
}
