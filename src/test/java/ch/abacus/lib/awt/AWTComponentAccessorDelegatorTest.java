/*
 * Tests that AWTComponentAccessorDelegator hands ComponentAccessor calls on to its delegate. It
 * also checks that a permanent RequestFocusController replaces the given one while it is set, and
 * that install wraps the accessor of AWTAccessor only once. A dynamic proxy serves as the delegate
 * and records the method name and first argument of each call in calls.
 */
package ch.abacus.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Label;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import sun.awt.AWTAccessor;
import sun.awt.AWTAccessor.ComponentAccessor;
import sun.awt.RequestFocusController;

class AWTComponentAccessorDelegatorTest {

	private final List<Object[]> calls = new ArrayList<>();

	private final AWTComponentAccessorDelegator delegator = new AWTComponentAccessorDelegator(
			(ComponentAccessor) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { ComponentAccessor.class }, (proxy, method, args) -> {
						calls.add(new Object[] { method.getName(), args[0] });
						// Boolean methods need a non-null Boolean, because a proxy answering null
						// for a primitive return throws; true lets isVisible be asserted.
						return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
					}));

	@Test
	void handsCallsOnToTheDelegate() {
		final Component label = new Label();
		assertTrue(delegator.isVisible(label));
		delegator.revalidateSynchronously(label);
		assertEquals("isVisible", calls.get(0)[0]);
		assertEquals("revalidateSynchronously", calls.get(1)[0]);
		assertSame(label, calls.get(1)[1]);
	}

	@Test
	void permanentRequestFocusControllerWinsWhileSet() {
		final RequestFocusController permanent = (from, to, temporary, allowed, cause) -> true;
		final RequestFocusController given = (from, to, temporary, allowed, cause) -> false;
		// The permanent controller is static, so the finally clears it before the second call and
		// before any other test.
		AWTComponentAccessorDelegator.setPermanentRequestFocusController(permanent);
		try {
			delegator.setRequestFocusController(given);
		} finally {
			AWTComponentAccessorDelegator.setPermanentRequestFocusController(null);
		}
		delegator.setRequestFocusController(given);
		// The first call was given the other controller, yet the delegate got the permanent one;
		// once cleared, the given one passes through.
		assertSame(permanent, calls.get(0)[1]);
		assertSame(given, calls.get(1)[1]);
	}

	@Test
	void installWrapsTheAccessorOnce() throws Exception {
		AWTComponentAccessorDelegator.install();
		AWTComponentAccessorDelegator.install();
		// Reads the private mDelegate field of the installed accessor to prove the second install
		// did not wrap the wrapper again.
		final Field delegate = AWTComponentAccessorDelegator.class.getDeclaredField("mDelegate");
		delegate.setAccessible(true);
		final Object installed = AWTAccessor.getComponentAccessor();
		assertTrue(installed instanceof AWTComponentAccessorDelegator);
		assertFalse(delegate.get(installed) instanceof AWTComponentAccessorDelegator);
	}
}
