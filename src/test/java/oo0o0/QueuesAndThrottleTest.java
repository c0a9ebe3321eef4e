package oo0o0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import ooo0o0o.DecimalMath;

import org.junit.Test;

public class QueuesAndThrottleTest {

	@Test
	public void boundedQueueKeepsOrderAndLimit() {
		BoundedQueue<String> queue = new BoundedQueue<String>(2);
		assertEquals(0, queue.offer("a"));
		assertEquals(0, queue.offer("b"));
		assertEquals(-1, queue.offer("c"));
		assertEquals("a", queue.poll(10));
		queue.setDropOldest(true);
		queue.offer("c");
		assertEquals(-1, queue.offer("d"));
		assertEquals("c", queue.poll(10));
		assertEquals("d", queue.poll(10));
		assertNull(queue.poll(10));
	}

	@Test
	public void packetQueueKeepsOrderAndDropsOldest() {
		PacketQueue<String> queue = new PacketQueue<String>(1);
		assertEquals(0, queue.add("a"));
		assertEquals(0, queue.add("b"));
		assertEquals(-1, queue.add("c"));
		assertEquals("a", queue.poll());
		queue.setDropOldest(true);
		queue.add("c");
		assertEquals(0, queue.add("d"));
		assertEquals("c", queue.poll());
		assertEquals("d", queue.poll());
		assertNull(queue.poll());
	}

	@Test
	public void throttleHoldsTheRate() throws Exception {
		Throttle free = Throttle.forKey("free");
		Throttle limited = Throttle.forKey("limited");
		limited.setRateLimit(8);
		assertEquals(1048576, limited.getRateLimit());
		long freeStart = System.nanoTime();
		for (int i = 0; i < 64; i++) {
			free.record(16384);
			Thread.sleep(1);
		}
		long freeNanos = System.nanoTime() - freeStart;
		long start = System.nanoTime();
		for (int i = 0; i < 64; i++) {
			limited.record(16384);
			Thread.sleep(1);
		}
		long nanos = System.nanoTime() - start;
		double rate = 64 * 16384 / (nanos / 1e9);
		assertTrue("rate " + rate, rate < limited.getRateLimit() * 1.5);
		assertTrue(nanos > freeNanos * 5);
	}

	@Test
	public void addressListRoundTrip() {
		List<Address> list = Address.parse("protocol=tcp,port=80;port=53");
		assertEquals("tcp", list.get(0).getProtocol());
		assertEquals("udp", list.get(1).getProtocol());
		assertEquals(53, list.get(1).getPort());
		assertEquals("protocol=tcp,port=80;protocol=udp,port=53;", Address.toConfigString(list));
		assertEquals(Address.parse(Address.toConfigString(list)), list);
		assertTrue(new Address(null, 80, "tcp-tls").equals(list.get(0)));
	}

	@Test
	public void proxyTypesAndDecimalMath() {
		assertEquals(ProxyTypes.PROXY_HTTP, ProxyTypes.typeOf(" HTTP "));
		assertEquals(ProxyTypes.PROXY_SOCKS, ProxyTypes.typeOf("socks"));
		assertEquals(ProxyTypes.PROXY_DIRECT, ProxyTypes.typeOf("gopher"));
		assertEquals("SOCKS", ProxyTypes.typeName(ProxyTypes.PROXY_SOCKS));
		assertEquals(0.3, DecimalMath.add(0.1, 0.2), 0);
		assertEquals(2.35, DecimalMath.round(2.345, 2), 0);
		assertEquals(0.33, DecimalMath.divide(1, 3, 2), 0);
	}
}
