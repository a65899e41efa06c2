package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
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
		assertEquals(List.of(a, b, c, a), supplied);
	}
}
