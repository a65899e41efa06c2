/*
 * Checks that the quit handler built by DesktopJava9Impl lets the quit go on when no window is
 * active. Reflection creates the nested QuitHandler from the QuitResponse class and its cancelQuit
 * and performQuit methods. The handler is then invoked as an InvocationHandler with a QuitEvent
 * and a response that records which method ran.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DesktopJava9ImplTest {

	@Test
	void aQuitWithoutActiveWindowGoesOn() throws Throwable {
		final List<String> calls = new ArrayList<>();
		final QuitResponse response = new QuitResponse() {
			@Override
			public void performQuit() {
				calls.add("performQuit");
			}

			@Override
			public void cancelQuit() {
				calls.add("cancelQuit");
			}
		};
		// The handler that installQuitHandler hands to the desktop, which Linux does not offer.
		final Constructor<?> constructor = Class.forName(DesktopJava9Impl.class.getName() + "$QuitHandler")
				.getDeclaredConstructor(Class.class, Method.class, Method.class);
		// The nested class is not public, so its constructor must be made accessible first.
		constructor.setAccessible(true);
		final InvocationHandler handler = (InvocationHandler) constructor.newInstance(QuitResponse.class,
				QuitResponse.class.getMethod("cancelQuit"), QuitResponse.class.getMethod("performQuit"));
		// Without a window manager, a window an earlier test disposed can stay the active one.
		final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		final Window active = focusManager.getActiveWindow();
		// WINDOW_DEACTIVATED is sent on the event thread so the focus manager drops the active
		// window and the case without a window is what gets tested.
		if (active != null) {
			SwingUtilities.invokeAndWait(
					() -> focusManager.dispatchEvent(new WindowEvent(active, WindowEvent.WINDOW_DEACTIVATED)));
		}
		// A precondition: the handler must see no active window.
		assertNull(focusManager.getActiveWindow());
		handler.invoke(null, QuitHandler.class.getMethod("handleQuitRequestWith", QuitEvent.class, QuitResponse.class),
				new Object[] { new QuitEvent(), response });
		// Only performQuit ran; cancelQuit was never called.
		assertEquals(List.of("performQuit"), calls);
	}
}
