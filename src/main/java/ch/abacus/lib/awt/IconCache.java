package ch.abacus.lib.awt;

import ch.abacus.java.Nothing;

import java.lang.ref.SoftReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.swing.Icon;

/**
 * A thread-safe cache for {@link Icon} instances, keyed by their {@link Path}
 * and holding the icons through soft references.
 *
 * <p>When more than the maximum number of entries are registered, the least
 * recently used entries are evicted.
 * </p>
 */
public class IconCache {

	private final ConcurrentHashMap<Path, SoftReference<Icon>> cache;

	/**
	 * This access-ordered map puts its least recently registered key first. It is not thread-safe,
	 * so it is used only under its own lock. Only a supply or re-supply registers a key; cache
	 * hits do not.
	 */
	private final Map<Path, Nothing> order;

	private final int maxEntries;

	/**
	 * A copy of the order size, so evictIfNeeded can skip the lock. It is rechecked under the
	 * lock.
	 */
	private volatile int currentEntryCount;

	public IconCache() {
		// Defaults to 15000 entries.
		this(15000);
	}

	public IconCache(final int maxEntries) {
		this.maxEntries = maxEntries;
		this.cache = new ConcurrentHashMap<>();
		this.order = new LinkedHashMap<>(16, 0.75f, true);
	}


	private void registerPath(final Path path) {

		// set order
		synchronized (this.order) {
			this.order.put(path, Nothing.INSTANCE);
			this.currentEntryCount = this.order.size();
		}

	}

	private void evictIfNeeded() {
		if (this.currentEntryCount > this.maxEntries) {
			// The cache entries are removed after the order lock is released, because an insert
			// takes the order lock while it holds a bin of the cache.
			final List<Path> evicted = new ArrayList<>();
			synchronized (this.order) {
				while (this.order.size() > this.maxEntries) {
					final Path eldest = this.order.keySet().iterator().next();
					this.order.remove(eldest);
					evicted.add(eldest);
				}
				this.currentEntryCount = this.order.size();
			}
			evicted.forEach(this.cache::remove);
		}
	}



	public Icon computeIfAbsent(@Nonnull final Path path, @Nonnull final Supplier<Icon> iconSupplier) {
		// The supplier runs inside ConcurrentHashMap.computeIfAbsent while that key's bin is
		// locked, so it must not call back into this cache.
		Icon result = this.cache.computeIfAbsent(path, k -> {
			registerPath(k);

			return new SoftReference<>(iconSupplier.get());
		}).get();

		// The soft reference was cleared under memory pressure.
		if (result == null) {
			// icon was garbage collected - supply it again and put it at the end
			result = iconSupplier.get();
			registerPath(path);
			this.cache.put(path, new SoftReference<>(result));
		}

		// Evicts after inserting, so concurrent inserts can briefly push the count above
		// maxEntries.
		evictIfNeeded();

		return result;
	}

}
