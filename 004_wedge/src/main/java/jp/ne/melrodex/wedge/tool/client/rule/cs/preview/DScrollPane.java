/*
 * Shows a scroll pane on the designer canvas, built from repository records, with designer
 * selection and resize feedback. resetGui wires the pane's view on its first call, then applies
 * the property records through DLibrary and finally the layout record's bounds. Mouse events over
 * a text area or list view reach that view, so ChildMouseController re-issues them to the pane's
 * DMouseController with the pane as their source; any other view is disabled instead. The selected
 * flag drives the outline drawn by paint, and terminate, also called from finalize, drops the
 * object references.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DScrollPane extends JScrollPane implements DComponent, DefaultValue {
	protected DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null;
	protected WedgeDataRecord layoutRecord = null;
	protected Vector propertyRecords = null;
	protected DCanvas container = null;
	protected PropertyDialog dlg = null;
	/**
	 * Color of the last outline, red if locked and blue otherwise, reused by clearSelected; null
	 * until a first draw.
	 */
	protected Color lastColor = null;
	protected boolean locked = false;
	protected boolean selected = false;

	/**
	 * Frees references even when terminate was never called; super.finalize runs in finally
	 * whether or not terminate throws.
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Leaves childMouseController, and the listeners it added to the view, in place.
	 */
	public void terminate() {
		lastColor = null;
		dlg = null;
		container = null;
		// The Vector is the caller's own object, so clearing it empties it for the caller as well.
		if(propertyRecords != null) {
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;
		if(mouseController != null) {
			removeMouseMotionListener(mouseController);
			removeMouseListener(mouseController);
			mouseController.terminate();
			mouseController = null;
		}
		designerMain = null;
	}

	/**
	 * One controller takes mouse, motion and key events on the pane itself; events on the view are
	 * forwarded to it by ChildMouseController.
	 */
	public DScrollPane() {
		mouseController = new DMouseController(this);
		addMouseListener(mouseController);
		addMouseMotionListener(mouseController);
		addKeyListener(mouseController);
	}

	/**
	 * childMouseController also serves as a done flag: _resetGui assigns it, so the view is wired
	 * only on the first call, even if there was no view then. The view must therefore already be
	 * in the viewport before the first resetGui. Later, setBounds runs last, so the layout record
	 * decides position and size.
	 */
	public void resetGui() {
		if(childMouseController == null)
			_resetGui();
		resetPropertiesByRepository();
		resetComponentByRepository();
		resetLayoutByRepository();
	}

	private void resetLayoutByRepository() {
		setBounds(
			Integer.parseInt(layoutRecord.getObject("X_POS").getValue()),
			Integer.parseInt(layoutRecord.getObject("Y_POS").getValue()),
			Integer.parseInt(layoutRecord.getObject("WIDTH").getValue()),
			Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue())
		);
	}

	//FIXME:現状は何もしない
	private void resetComponentByRepository() {
	}

	/**
	 * layoutRecord and propertyRecords must be set; a non-numeric layout value throws
	 * NumberFormatException before any property is applied.
	 */
	private void resetPropertiesByRepository() {
		// the layout values are parsed only to validate them
		int x = Integer.parseInt(layoutRecord.getObject("X_POS").getValue());
		int y = Integer.parseInt(layoutRecord.getObject("Y_POS").getValue());
		int width = Integer.parseInt(layoutRecord.getObject("WIDTH").getValue());
		int height = Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue());
		int size = propertyRecords.size();
		WedgeDataRecord r = null;
		for(ListIterator i=propertyRecords.listIterator(); i.hasNext();) {
			r = (WedgeDataRecord)i.next();
			DLibrary.setProperty(this, r);
		}
	}

	public void setContainer(DCanvas container) {
		this.container = container;
		mouseController.setContainer(container);
	}

	public void setComponentRecord(WedgeDataRecord componentRecord) {
		this.componentRecord = componentRecord;
	}

	public WedgeDataRecord getComponentRecord() {
		return this.componentRecord;
	}

	public void setLayoutRecord(WedgeDataRecord layoutRecord) {
		this.layoutRecord = layoutRecord;
	}

	public WedgeDataRecord getLayoutRecord() {
		return this.layoutRecord;
	}

	public void setPropertyRecords(Vector propertyRecords) {
		this.propertyRecords = propertyRecords;
	}

	public Vector getPropertyRecords() {
		return this.propertyRecords;
	}

	public void setDesignerMain(DesignerMain designerMain) {
		this.designerMain = designerMain;
	}

	public DesignerMain getDesignerMain() {
		return this.designerMain;
	}

	/**
	 * Needs componentRecord set. For LOGICAL_NAME "list1" and BASECLASS_PNAME "Scroll" it returns
	 * "list1(Scroll)".
	 */
	public String getName() {
		StringBuffer buf = new StringBuffer();
		buf.append(componentRecord.getObject("LOGICAL_NAME").getValue());
		buf.append("(" + componentRecord.getObject("BASECLASS_PNAME").getValue() + ")");
		return buf.toString();
	}

	/**
	 * Repaints through JScrollPane's paint, bypassing the override so no outline comes back.
	 */
	public void resetSelected() {
		selected = false;
		super.paint(this.getGraphics());
	}

	public void setSelected() {
		selected = true;
		drawSelected();
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * The outline is drawn after the normal painting, so it survives every repaint while selected.
	 */
	public void paint(Graphics graphics) {
		super.paint(graphics);
		if(selected){
			drawSelected(graphics);
		}
	}

	public void drawSelected() {
		drawSelected(this.getGraphics());
	}

	private void drawSelected(Graphics graphics) {
		try {
			if(locked)
				lastColor = Color.red;
			else
				lastColor = Color.blue;
			DLibrary.drawSelected(graphics, getWidth(), getHeight(), lastColor);
		} finally {
		}
	}

	public void clearSelected() {
		try {
			DLibrary.clearSelected(this.getGraphics(), getWidth(), getHeight(), lastColor);
		} finally {
		}
	}

	/**
	 * Paints on the parent's Graphics, so r is in parent coordinates and may extend beyond the
	 * pane. A parent is required.
	 */
	public void drawResizeRect(Rectangle r) {
		Graphics parentG = null;
		try {
			parentG = this.getParent().getGraphics();
			DLibrary.drawResizeRect(parentG, r);
		} finally {
			parentG = null;
		}
	}

	public void clearResizeRect(Rectangle r) {
		Graphics parentG = null;
		try {
			parentG = this.getParent().getGraphics();
			DLibrary.clearResizeRect(parentG, r);
		} finally {
			parentG = null;
		}
	}

	public int getDefaultHeight() {
		return 100;
	}
	public int getDefaultWidth() {
		return 100;
	}
	public String getDefaultText() {
		return "";
	}

	/**
	 * Null until the first resetGui, and nothing in this class sets it back to null.
	 */
	private ChildMouseController childMouseController = null;
	// forwards mouse events of the view to the parent controller as if they came from the scroll pane
	class ChildMouseController implements MouseListener, MouseMotionListener {
		private DMouseController parent = null;
		private DScrollPane scroll = null;
		/**
		 * s becomes the source of each forwarded event and p receives it.
		 */
		public ChildMouseController(DScrollPane s, DMouseController p) {
			scroll = s;
			parent = p;
		}
		/**
		 * Copies id, time, modifiers, position, click count and popup flag, but puts the scroll
		 * pane as the source. x and y are not translated, so they remain relative to the view's
		 * origin rather than the pane's.
		 */
		private MouseEvent createMouseEvent(MouseEvent src) {
			return new MouseEvent(
					scroll
				  , src.getID()
				  , src.getWhen()
				  , src.getModifiers()
				  , src.getX()
				  , src.getY()
				  , src.getClickCount()
				  , src.isPopupTrigger()
			);
		}
		/**
		 * Each handler passes the rebuilt event to the matching DMouseController method; key
		 * events are not handled here.
		 */
		public void mouseClicked(MouseEvent e) {
			parent.mouseClicked(createMouseEvent(e));
		}
		public void mouseEntered(MouseEvent e) {
			parent.mouseEntered(createMouseEvent(e));
		}
		public void mouseExited(MouseEvent e) {
			parent.mouseExited(createMouseEvent(e));
		}
		public void mousePressed(MouseEvent e) {
			parent.mousePressed(createMouseEvent(e));
		}
		public void mouseReleased(MouseEvent e) {
			parent.mouseReleased(createMouseEvent(e));
		}
		public void mouseDragged(MouseEvent e) {
			parent.mouseDragged(createMouseEvent(e));
		}
		public void mouseMoved(MouseEvent e) {
			parent.mouseMoved(createMouseEvent(e));
		}
	}
	/**
	 * The forwarder is created before the view is checked, so it exists even when the viewport is
	 * empty.
	 */
	private void _resetGui() {
		childMouseController = new ChildMouseController(this, mouseController);
		Component c = this.getViewport().getView();
		if(c != null) {
			// A text area gets both listeners and is made read-only, so typing into it cannot
			// change its text.
			if(c instanceof JTextArea) {
				c.addMouseListener(childMouseController);
				c.addMouseMotionListener(childMouseController);
				((JTextArea)c).setEditable(false);
			} else if(c instanceof JList) {
				// A list gets the same forwarding but stays enabled and unchanged otherwise.
				c.addMouseListener(childMouseController);
				c.addMouseMotionListener(childMouseController);
			} else {
				// Any other view gets no forwarding and is only disabled.
				c.setEnabled(false);
			}
		}
	}
}
