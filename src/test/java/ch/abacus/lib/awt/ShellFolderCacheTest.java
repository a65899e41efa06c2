/*
 * Checks that ShellFolderCache.getInstance gives one instance even when threads race to create it,
 * repeating the race 100 times.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class ShellFolderCacheTest {

	@Test
	void getInstanceGivesOneInstanceToRacingThreads() throws Exception {
		// Reads the private static AtomicReference that holds the instance, so each round can
		// clear it.
		final Field field = ShellFolderCache.class.getDeclaredField("singletonInstance");
		field.setAccessible(true);
		final AtomicReference<?> singleton = (AtomicReference<?>) field.get(null);
		// Each round starts without an instance, so the threads race to create it.
		for (int round = 0; round < 100; round++) {
			singleton.set(null);
			final Set<ShellFolderCache> instances = ConcurrentHashMap.newKeySet();
			// The barrier releases all 4 threads at once, so their getInstance calls overlap.
			final CyclicBarrier start = new CyclicBarrier(4);
			final Thread[] threads = new Thread[4];
			for (int i = 0; i < threads.length; i++) {
				threads[i] = new Thread(() -> {
					try {
						start.await();
						instances.add(ShellFolderCache.getInstance());
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				});
				threads[i].start();
			}
			for (Thread thread : threads) {
				thread.join();
			}
			// All 4 threads of the round must have got the same single instance.
			assertEquals(1, instances.size(), "round " + round);
		}
	}
}
