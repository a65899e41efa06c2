/*
 * Registers a desktop quit handler, found through reflection, that turns a system quit request
 * into a close request for the active window. installQuitHandler first checks that the running
 * Desktop knows and supports the quit-handler action. It then looks up the QuitHandler and
 * QuitResponse types and their methods by name, and installs a dynamic proxy whose invocation
 * handler is QuitHandler. When a quit arrives while a window is active, the response is cancelled
 * and a WINDOW_CLOSING event is posted to that window; with no active window, the quit proceeds.
 */
package ch.abacus.lib.awt;

import java.awt.Desktop;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DesktopJava9Impl {

	private static final Logger LOG = Logger.getLogger(DesktopJava9Impl.class.getName());

	/**
	 * Installs a Quit Handler to cancel a Quit event.
	 */
	public static void installQuitHandler() throws Exception {
		Desktop.Action quitHandleAction;

		try {
			// valueOf throws IllegalArgumentException when the running JDK's enum has no such
			// constant, which ends the install with a warning.
			quitHandleAction = Desktop.Action.valueOf("APP_QUIT_HANDLER");
		} catch (final IllegalArgumentException e) {
			LOG.warning("Skip install quit handler ; action not found: APP_QUIT_HANDLER");
			return;
		}

		if (!Desktop.getDesktop().isSupported(quitHandleAction)) {
			LOG.info("Skip install quit handler");
			return;
		}

		// The reflective lookups and the install are caught together, so a failure here is only
		// logged and the method returns normally.
		try {
			final Class<?> quitHandlerClass = Class.forName("java.awt.desktop.QuitHandler");
			final Method setQuitHandler = Desktop.class.getMethod("setQuitHandler", quitHandlerClass);

			final Class<?> quitResponseClass = Class.forName("java.awt.desktop.QuitResponse");
			final Method cancelQuit = quitResponseClass.getMethod("cancelQuit");
			final Method performQuit = quitResponseClass.getMethod("performQuit");

			final QuitHandler quitHandler = new QuitHandler(quitResponseClass, cancelQuit, performQuit);
			final Object quitHandlerProxy = Proxy.newProxyInstance(
					DesktopJava9Impl.class.getClassLoader(), new Class[] { quitHandlerClass }, quitHandler);

			setQuitHandler.invoke(Desktop.getDesktop(), quitHandlerProxy);
			LOG.info("Quit handler installed");
		} catch (final Exception e) {
			LOG.log(Level.WARNING, "Unexpected error while install quit handler", e);
		}
	}

	private static class QuitHandler implements InvocationHandler {

		private final Class<?> quitResponseClass;
		private final Method cancelQuit;
		private final Method performQuit;

		private QuitHandler(Class<?> quitResponseClass, Method cancelQuit, Method performQuit) {
			this.quitResponseClass = quitResponseClass;
			this.cancelQuit = cancelQuit;
			this.performQuit = performQuit;
		}

		@Override
		public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
			try {
				// The quit response is taken as the second argument; a call with fewer arguments
				// is only logged.
				if (args.length > 1) {
					final Object response = args[1];
					if (this.quitResponseClass.isAssignableFrom(response.getClass())) {
						final Window activeWindow =
								KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
						if (activeWindow == null) {
							// No active window is there to ask, so the native quit goes on.
							this.performQuit.invoke(response);
							return null;
						}
						LOG.info("Cancel quit event");
						// Cancelling first and then posting WINDOW_CLOSING sends the quit through
						// the window's normal close handling instead of ending the process
						// directly.
						this.cancelQuit.invoke(response);
						Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(
								activeWindow,
								WindowEvent.WINDOW_CLOSING));

					} else {
						LOG.warning("Skip process quit event ; unexpected argument instance: "
								+ response.getClass());
					}
				} else {
					LOG.warning("Skip process quit event ; unexpected argument count");
				}
			} catch (final Exception e) {
				// Exceptions raised while handling the quit are logged rather than thrown, and the
				// handler returns null.
				LOG.log(Level.WARNING, "Unexpected error while handle quit event", e);
			}

			return null;
		}

	}

}
