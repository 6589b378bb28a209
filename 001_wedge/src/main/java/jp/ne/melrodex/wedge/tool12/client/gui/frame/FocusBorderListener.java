/*
 * Draws focus borders on panels of the main frame as focus moves. It does this by listening to
 * focus-gained events across the whole AWT system. For each event from a component inside the main
 * frame, it walks up the container tree to the nearest IFocusPanel and gives that panel the focus
 * border. It puts the previous panel back to the no-focus border and swaps their pane menus in the
 * main frame's menu bar. When focus lands outside every IFocusPanel, the last panel gets the
 * old-focus border and is kept as oldFocusPane, so getFocusPane can still return it. After dispose
 * clears the manager, incoming events return early.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;

import javax.swing.border.Border;

import jp.ne.melrodex.wedge.tool12.client.gui.pane.IFocusPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

public class FocusBorderListener implements AWTEventListener {
	/**
	 * The three borders are read from StaticPolicy once, when the class loads, and every instance
	 * shares them.
	 */
	private static Border NO_FOCUS_BORDER = StaticPolicy.getInstance().getBorderNoFocus();
	private static Border FOCUS_BORDER = StaticPolicy.getInstance().getBorderFocus();
	private static Border OLD_FOCUS_BORDER = StaticPolicy.getInstance().getBorderOldFocus();

	private IProgramManager pm = null;
	private IFocusPanel focusPane = null;
	private IFocusPanel oldFocusPane = null;
	private Object currentFocusObject = null;
	private Object oldFocusObject = null;

	public FocusBorderListener(IProgramManager pm) {
		this.pm = pm;
	}

	public void dispose() {
		this.pm = null;
		this.focusPane = null;
		this.oldFocusPane = null;
		this.currentFocusObject = null;
		this.oldFocusObject = null;
	}

	public Object getOldFocusObject() {
		return oldFocusObject;
	}

	/**
	 * Falls back to the old-focus panel only while that panel is still showing on screen;
	 * otherwise the result is null. The cast assumes each IFocusPanel is also a Component.
	 */
	public IFocusPanel getFocusPane() {
		if (this.focusPane != null) {
			return this.focusPane;
		} else if (this.oldFocusPane == null) {
			return null;
		} else {
			if (((Component) this.oldFocusPane).isShowing()) {
				return this.oldFocusPane;
			} else {
				return null;
			}
		}
	}

	public void eventDispatched(AWTEvent event) {
		// Only FOCUS_GAINED is handled, because each gain already does all the border and menu
		// switching for the pane that lost focus.
		if ((event instanceof FocusEvent) && (((FocusEvent) event).getID() == FocusEvent.FOCUS_GAINED)) {
			if (this.pm == null)
				return;
			if (this.pm.getMainFrame() == null)
				return;
			// Focus moves inside other windows are dropped here, before any focus state is
			// touched.
			if (!(this.isMyFrame(((Component) event.getSource()).getParent()))) {
				return;
			}
			// A repeated gain on the same component leaves oldFocusObject unchanged, so it keeps
			// the previously focused source.
			if (currentFocusObject != event.getSource()) {
				oldFocusObject = currentFocusObject;
				currentFocusObject = event.getSource();
			}
			if (!(event.getSource() instanceof java.awt.Component)) {
			} else {
				// The search starts at the source's parent, so a source that is itself an
				// IFocusPanel is not matched.
				IFocusPanel p = this.getParentPane(((Component) event.getSource()).getParent());
				// Moving focus between components of the same panel changes nothing.
				if ((p != null) && (focusPane != p)) {
					p.setBorder(FOCUS_BORDER);
					// The pane menu goes onto the main frame only when it holds at least one item.
					if (p.getPaneMenu() != null) {
						if (p.getPaneMenu().getMenuComponentCount() != 0) {
							this.pm.getMainFrame().addPaneMenu(p.getPaneMenu());
						}
					}
					if (this.focusPane != null) {
						this.focusPane.setBorder(NO_FOCUS_BORDER);
						// editingStopped is sent to the losing panel only while the main frame is
						// the window that holds keyboard focus.
						if (this.pm.getMainFrame() == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow()) {
							focusPane.editingStopped(event);
						}
						if (this.focusPane.getPaneMenu() != null) {
							this.pm.getMainFrame().removeJMenu(this.focusPane.getPaneMenu());
						}
					}
					// The remembered old-focus panel loses its border and menu too, unless it is
					// the panel now regaining focus.
					if (this.oldFocusPane != null) {
						if (this.oldFocusPane != p) {
							this.oldFocusPane.setBorder(NO_FOCUS_BORDER);
							if (this.oldFocusPane.getPaneMenu() != null) {
								this.pm.getMainFrame().removeJMenu(this.oldFocusPane.getPaneMenu());
							}
						}
					}
					this.focusPane = p;
				} else if (p == null) {
					if (this.focusPane != null) {
						this.focusPane.setBorder(OLD_FOCUS_BORDER);
						this.oldFocusPane = this.focusPane;
						if (this.pm.getMainFrame() == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow()) {
							this.focusPane.editingStopped(event);
						}
					}
					this.focusPane = null;
				}
			}
		}
	}

	/**
	 * Recursive walk up the parents; it returns null once it passes the top container.
	 */
	private IFocusPanel getParentPane(Container parent) {
		if (parent == null)
			return null;
		if (parent instanceof IFocusPanel) {
			return (IFocusPanel) parent;
		} else {
			return this.getParentPane(parent.getParent());
		}
	}

	/**
	 * ComponetのContainerがメインフレームに属しているかどうか調べます。<BR>
	 * 別フレームからのフォーカス移動を無視するための措置。<BR>
	 * 
	 * @param parent
	 *            ComponetのContainer
	 * @return true -このフレームからのフォーカス移動<BR>
	 *         false -別フレームからのフォーカス移動<BR>
	 */
	private boolean isMyFrame(Container parent) {
		if (parent == null)
			return false;
		// The first AbstractFrame ancestor decides the answer, so a component inside any other
		// frame yields false.
		if (parent instanceof AbstractFrame) {
			return (parent == this.pm.getMainFrame());
		} else {
			return this.isMyFrame(parent.getParent());
		}
	}
}
