/*
 * Draws a panel on the designer canvas from three repository records and shows selection and
 * resize feedback for it. resetGui applies the property records through DLibrary, then the
 * component record (a no-op here), then the layout record's position and size, so the records and
 * the list must be set before it is called. One DMouseController, built in the constructor,
 * receives the panel's mouse, motion and key events and gets the same container as the panel. A
 * selected flag that paint honours drives the outline, and the outline color is remembered so it
 * can be cleared; terminate drops every object reference and also runs from finalize.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DPanel extends DCanvas implements DComponent, DefaultValue {
	private DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null;
	protected WedgeDataRecord layoutRecord = null;
	protected Vector propertyRecords = null;
	protected DCanvas container = null;
	protected PropertyDialog dlg = null;
	/**
	 * Color of the last outline drawn: red when locked, blue otherwise. clearSelected passes it
	 * back so the same outline can be removed, and it is null until the first draw.
	 */
	protected Color lastColor = null;
	protected boolean locked = false;
	protected boolean selected = false;

	/**
	 * Releases references even when terminate was never called; super.finalize sits in finally so
	 * it still runs if terminate throws.
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	public void terminate() {
		lastColor = null;
		dlg = null;
		container = null;
		// setPropertyRecords stores the caller's Vector itself, so clearing it here empties the
		// caller's list too.
		if(propertyRecords != null) {
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;
		// The null check lets terminate run twice, as when finalize follows an explicit call.
		if(mouseController != null) {
			removeMouseMotionListener(mouseController);
			removeMouseListener(mouseController);
			mouseController.terminate();
			mouseController = null;
		}
		designerMain = null;
	}

	/**
	 * A single controller handles mouse, motion and key events for this panel.
	 */
	public DPanel() {
		mouseController = new DMouseController(this);
		addMouseListener(mouseController);
		addMouseMotionListener(mouseController);
		addKeyListener(mouseController);
	}

	/**
	 * layoutRecord and propertyRecords must be set first or this throws NullPointerException. A
	 * non-numeric layout value throws NumberFormatException before any property is applied.
	 * setBounds runs last, so position and size come from the layout record whatever the
	 * properties changed.
	 */
	public void resetGui() {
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

	/**
	 * Keeps the panel and its mouse controller pointing at the same container.
	 */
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
	 * Needs componentRecord set. For LOGICAL_NAME "main" and BASECLASS_PNAME "Panel" it returns
	 * "main(Panel)".
	 */
	public String getName() {
		StringBuffer buf = new StringBuffer();
		buf.append(componentRecord.getObject("LOGICAL_NAME").getValue());
		buf.append("(" + componentRecord.getObject("BASECLASS_PNAME").getValue() + ")");
		return buf.toString();
	}

	/**
	 * Repaints through DCanvas's paint, bypassing the override so no outline is added, then erases
	 * the outline drawn in lastColor.
	 */
	public void resetSelected() {
		selected = false;
		super.paint(this.getGraphics());
		clearSelected();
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
	 * Draws the outline after the normal painting, so a selected panel keeps it through every
	 * repaint.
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
	 * Uses the parent's Graphics, so r is in the parent's coordinates and may extend past this
	 * panel. The panel must already have a parent.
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
		return "panel";
	}
}
