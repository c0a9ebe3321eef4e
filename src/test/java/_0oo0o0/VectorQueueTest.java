package _0oo0o0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class VectorQueueTest {

	@Test
	public void popsInOrderAndFailsWhenEmpty() throws Exception {
		VectorQueue queue = new VectorQueue();
		queue.push("a");
		queue.push("b");
		assertEquals("a", queue.pop());
		assertEquals("b", queue.pop());
		try {
			queue.pop();
			fail();
		} catch (EmptyQueueException expected) {
		}
	}

	@Test
	public void inputWorkerHandsOnItems() throws Exception {
		final List<Object> handled = new CopyOnWriteArrayList<Object>();
		QueueProcessor processor = new QueueProcessor(new VectorQueue(), new VectorQueue()) {
			public Object produce() {
				return null;
			}

			public void handleOutput(Object item) {
			}

			public Object serve() {
				return null;
			}

			public void handleInput(Object item) {
				handled.add(item);
			}
		};
		processor.enqueueInput("x");
		processor.enqueueInput("y");
		processor.startInputWorker();
		for (int i = 0; i < 50 && handled.size() < 2; i++) {
			Thread.sleep(100);
		}
		processor.stopInputWorker();
		assertEquals(2, handled.size());
		assertEquals("x", handled.get(0));
	}
}
