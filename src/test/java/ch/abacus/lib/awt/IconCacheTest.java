/*
 * Tests IconCache in two ways. Each path's supplier runs only while the path is not cached, and
 * the eldest entry is evicted past the capacity. Eviction by one thread while others fill the same
 * hash bins must not deadlock. The supplied list records each supplier run in order.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class IconCacheTest {

	private final List<Path> supplied = new ArrayList<>();

	private Supplier<Icon> supplier(Path path) {
		return () -> {
			supplied.add(path);
			return new ImageIcon();
		};
	}

	@Test
	void suppliesEachPathOnceAndEvictsTheLeastRecentlySupplied() {
		final IconCache cache = new IconCache(2);
		final Path a = Path.of("a"), b = Path.of("b"), c = Path.of("c");
		final Icon icon = cache.computeIfAbsent(a, supplier(a));
		assertSame(icon, cache.computeIfAbsent(a, supplier(a)));
		cache.computeIfAbsent(b, supplier(b));
		cache.computeIfAbsent(c, supplier(c));
		cache.computeIfAbsent(c, supplier(c));
		cache.computeIfAbsent(a, supplier(a));
		// With capacity 2: a is supplied, the second a is a hit, b fills the cache, c evicts a,
		// the second c is a hit and a is supplied again.
		assertEquals(List.of(a, b, c, a), supplied);
	}

	/**
	 * The spread and 16-slot index that HashMap and ConcurrentHashMap use, so the test can pick
	 * paths that share a bin.
	 */
	private static int bin(Path path) {
		final int h = path.hashCode();
		return (h ^ (h >>> 16)) & 15;
	}

	/**
	 * Returns the path "p<i>" that is the skip-th to fall into the given bin; skip 0 gives the
	 * first one.
	 */
	private static Path pathInBin(int bin, int skip) {
		for (int i = 0;; i++) {
			final Path path = Path.of("p" + i);
			if (bin(path) == bin && skip-- == 0) {
				return path;
			}
		}
	}

	/**
	 * Waits until the thread blocks on a monitor or ends.
	 */
	private static void awaitBlockedOrDone(Thread thread) throws InterruptedException {
		while (thread.getState() != Thread.State.BLOCKED && thread.getState() != Thread.State.TERMINATED) {
			Thread.sleep(10);
		}
	}

	private static Thread start(Runnable runnable) {
		final Thread thread = new Thread(runnable);
		// Daemon threads, so a thread that hangs cannot keep the test JVM alive.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Test
	void evictingWhileAnotherThreadInsertsIntoTheSameBinDoesNotHang() throws Exception {
		final IconCache cache = new IconCache(2);
		// The eldest entry lies in bin 1 and the other in bin 2, and the two fill the cache.
		final Path eldest = pathInBin(1, 0), next = pathInBin(2, 0);
		cache.computeIfAbsent(eldest, supplier(eldest));
		cache.computeIfAbsent(next, supplier(next));
		final CountDownLatch release = new CountDownLatch(1);
		// Holds the eldest path's bin while its supplier waits.
		final Thread holder = start(() -> cache.computeIfAbsent(pathInBin(1, 1), () -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new ImageIcon();
		}));
		// WAITING means the supplier sits on the latch while holding bin 1.
		while (holder.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		// A new path in bin 3 forces eviction of the eldest entry, whose bin the holder still
		// holds.
		final Thread evictor = start(() -> cache.computeIfAbsent(pathInBin(3, 0), ImageIcon::new));
		awaitBlockedOrDone(evictor);
		// Inserts into bin 2, the bin of the entry that stays, while the evictor may be blocked.
		final Thread inserter = start(() -> cache.computeIfAbsent(pathInBin(2, 1), ImageIcon::new));
		awaitBlockedOrDone(inserter);
		release.countDown();
		// Each thread must end within 5 s of the release; one still alive shows the threads hung.
		for (Thread thread : List.of(holder, evictor, inserter)) {
			thread.join(5000);
			assertFalse(thread.isAlive());
		}
	}
}
