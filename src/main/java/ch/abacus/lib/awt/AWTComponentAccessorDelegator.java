/*
 * Wraps the ComponentAccessor that AWT uses internally, so its calls pass through this object
 * before reaching the accessor it replaced. Almost every method forwards unchanged to that
 * delegate. setRequestFocusController substitutes a process-wide controller whenever one has been
 * set through the static setter. setMixingCutoutShape does nothing. revalidateSynchronously
 * reaches the delegate by reflection. install puts the wrapper in place, and the permanent
 * controller is shared static state guarded by the class lock.
 */
package ch.abacus.lib.awt;

import ch.abacus.java.ExceptionUtil;
import ch.abacus.java.annotation.Enclosed;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.image.BufferStrategy;
import java.awt.peer.ComponentPeer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlContext;

import sun.awt.AWTAccessor;
import sun.awt.AWTAccessor.ComponentAccessor;
import sun.awt.AppContext;
import sun.awt.RequestFocusController;

/**
 * Delegates calls to the original AWT component accessor.
 */
@Enclosed(excludes = { "java.**", "javax.**", "ch.abacus.java.**", "sun.awt.**" })
public class AWTComponentAccessorDelegator implements ComponentAccessor {

	// The accessor that was installed before this wrapper; every forwarded call goes to it.
	private final ComponentAccessor mDelegate;
	// Looked up on the first revalidateSynchronously call and reused on later calls.
	private Method mRevalidateSynchronously;

	// Static, so one controller overrides the focus controller for every wrapper instance; null
	// lets the controller each caller passes go through unchanged.
	private static RequestFocusController mPermanentRequestFocusController;

	public static synchronized RequestFocusController getPermanentRequestFocusController() {
		return mPermanentRequestFocusController;
	}

	// Setting the controller does not push it to the delegate by itself; it takes effect at the
	// next setRequestFocusController call, which reads it under the same class lock.
	public static synchronized void setPermanentRequestFocusController(
			final RequestFocusController permanentRequestFocusController) {
		mPermanentRequestFocusController = permanentRequestFocusController;
	}

	public static void install() {
		// Wraps only when the current accessor is not already of this type, so repeated calls do
		// not stack wrappers around one another.
		if (!(AWTAccessor.getComponentAccessor() instanceof AWTComponentAccessorDelegator)) {
			AWTAccessor.setComponentAccessor(new AWTComponentAccessorDelegator(
					AWTAccessor.getComponentAccessor()));
		}
	}

	// The delegate is stored as given, with no check; each forwarding method calls it directly.
	public AWTComponentAccessorDelegator(final ComponentAccessor delegate) {
		this.mDelegate = delegate;
	}

	@Override
	public void setBackgroundEraseDisabled(final Component component, final boolean disabled) {
		this.mDelegate.setBackgroundEraseDisabled(component, disabled);
	}

	@Override
	public boolean getBackgroundEraseDisabled(final Component component) {
		return this.mDelegate.getBackgroundEraseDisabled(component);
	}

	@Override
	public Rectangle getBounds(final Component component) {
		return this.mDelegate.getBounds(component);
	}

	// Declared without @Override and left empty, so a shape passed here is dropped and never
	// reaches the delegate.
	public void setMixingCutoutShape(final Component component, final Shape shape) {
		// no-op
	}

	@Override
	public void setGraphicsConfiguration(final Component component,
			final GraphicsConfiguration graphicsConfiguration) {
		this.mDelegate.setGraphicsConfiguration(component, graphicsConfiguration);
	}

	@Override
	public void requestFocus(final Component comp, final FocusEvent.Cause cause) {
		this.mDelegate.requestFocus(comp, cause);
	}

	@Override
	public void createBufferStrategy(final Component comp, final int numBuffers,
			final BufferCapabilities caps) throws AWTException {
		this.mDelegate.createBufferStrategy(comp, numBuffers, caps);
	}

	@Override
	public BufferStrategy getBufferStrategy(final Component comp) {
		return this.mDelegate.getBufferStrategy(comp);
	}

	@Override
	public boolean canBeFocusOwner(final Component component) {
		return this.mDelegate.canBeFocusOwner(component);
	}

	@Override
	public boolean isVisible(final Component component) {
		return this.mDelegate.isVisible(component);
	}

	@Override
	public void setRequestFocusController(final RequestFocusController requestFocusController) {

		// The permanent controller is read again on each call, so setting or clearing it affects
		// only later calls; once it is cleared to null, the controller passed by the caller goes
		// through again.
		final RequestFocusController permanentRequestFocusController = getPermanentRequestFocusController();
		if (permanentRequestFocusController != null) {
			// use the permanently installed request focus controller
			this.mDelegate.setRequestFocusController(permanentRequestFocusController);
		} else {
			// delegate the given request focus controller
			this.mDelegate.setRequestFocusController(requestFocusController);
		}
	}

	@Override
	public AppContext getAppContext(final Component component) {
		return this.mDelegate.getAppContext(component);
	}

	@Override
	public void setAppContext(final Component component, final AppContext appContext) {
		this.mDelegate.setAppContext(component, appContext);
	}

	@Override
	public Container getParent(final Component component) {
		return this.mDelegate.getParent(component);
	}

	@Override
	public void setParent(final Component component, final Container container) {
		this.mDelegate.setParent(component, container);
	}

	@Override
	public void setSize(final Component component, final int width, final int height) {
		this.mDelegate.setSize(component, width, height);
	}

	@Override
	public Point getLocation(final Component component) {
		return this.mDelegate.getLocation(component);
	}

	@Override
	public void setLocation(final Component component, final int x, final int y) {
		this.mDelegate.setLocation(component, x, y);
	}

	@Override
	public boolean isEnabled(final Component component) {
		return this.mDelegate.isEnabled(component);
	}

	@Override
	public boolean isDisplayable(final Component component) {
		return this.mDelegate.isDisplayable(component);
	}

	@Override
	public Cursor getCursor(final Component component) {
		return this.mDelegate.getCursor(component);
	}

	@Override
	public ComponentPeer getPeer(final Component component) {
		return this.mDelegate.getPeer(component);
	}

	@Override
	public void setPeer(final Component component, final ComponentPeer componentPeer) {
		this.mDelegate.setPeer(component, componentPeer);
	}

	@Override
	public boolean isLightweight(final Component component) {
		return this.mDelegate.isLightweight(component);
	}

	@Override
	public boolean getIgnoreRepaint(final Component component) {
		return this.mDelegate.getIgnoreRepaint(component);
	}

	@Override
	public int getWidth(final Component component) {
		return this.mDelegate.getWidth(component);
	}

	@Override
	public int getHeight(final Component component) {
		return this.mDelegate.getHeight(component);
	}

	@Override
	public int getX(final Component component) {
		return this.mDelegate.getX(component);
	}

	@Override
	public int getY(final Component component) {
		return this.mDelegate.getY(component);
	}

	@Override
	public Color getForeground(final Component component) {
		return this.mDelegate.getForeground(component);
	}

	@Override
	public Color getBackground(final Component component) {
		return this.mDelegate.getBackground(component);
	}

	@Override
	public void setBackground(final Component component, final Color color) {
		this.mDelegate.setBackground(component, color);
	}

	@Override
	public Font getFont(final Component component) {
		return this.mDelegate.getFont(component);
	}

	@Override
	public void processEvent(final Component component, final AWTEvent awtEvent) {
		this.mDelegate.processEvent(component, awtEvent);
	}

	@Override
	public AccessControlContext getAccessControlContext(final Component component) {
		return this.mDelegate.getAccessControlContext(component);
	}

	public void revalidateSynchronously(final Component component) {
		try {
			// The method is looked up on the ComponentAccessor interface rather than on the
			// delegate's class, so the invoke below dispatches to whatever implementation the
			// delegate has.
			if (this.mRevalidateSynchronously == null) {
				this.mRevalidateSynchronously = ComponentAccessor.class
						.getDeclaredMethod("revalidateSynchronously", Component.class);
			}
			this.mRevalidateSynchronously.invoke(this.mDelegate, component);
		} catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			// Lookup failures and exceptions thrown inside the delegate's method all go through
			// ExceptionUtil.toUnchecked, so the method declares no checked exception.
			throw ExceptionUtil.toUnchecked(e);
		}
	}

}
