/*
 * Checks that, where java.awt.Taskbar is unsupported, every static TaskbarJava9Impl wrapper
 * reports failure with false and the icon getter returns null instead of throwing.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Taskbar;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TaskbarJava9ImplTest {

	@Test
	void everyWrapperAnswersFalseWithoutATaskbar() {
		// The assumption skips the test wherever a taskbar exists, so the assertions run only on
		// systems without one.
		assumeFalse(Taskbar.isTaskbarSupported());
		assertFalse(TaskbarJava9Impl.requestUserAttention(true, true));
		assertFalse(TaskbarJava9Impl.requestWindowUserAttention(null));
		assertFalse(TaskbarJava9Impl.setIconImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
		assertFalse(TaskbarJava9Impl.setWindowProgressValue(null, 50));
		assertFalse(TaskbarJava9Impl.setWindowProgressState(null, Taskbar.State.NORMAL));
		assertFalse(TaskbarJava9Impl.isSupported(Taskbar.Feature.ICON_IMAGE));
		assertNull(TaskbarJava9Impl.getIconImage());
	}
}
