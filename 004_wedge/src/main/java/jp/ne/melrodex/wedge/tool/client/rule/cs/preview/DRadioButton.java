/*
 * Draws a radio button on the designer canvas from repository records and gives it designer
 * selection and resize feedback. resetGui applies the property records through DLibrary, sets the
 * label from the component record's TEXT value, and then applies the layout record's bounds, so
 * all three records must be set first. A single DMouseController, built in the constructor, takes
 * the button's mouse, motion and key events and shares the container passed to setContainer. A
 * selected flag makes paint add an outline colored by the lock state; terminate, also run from
 * finalize, drops every object reference.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JRadioButton;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DRadioButton extends JRadioButton implements DComponent, DefaultValue {
	private DesignerMain designerMain = null;
	protected DMouseController mouseController = null;
	protected WedgeDataRecord componentRecord = null;
	protected WedgeDataRecord layoutRecord = null;
	protected Vector propertyRecords = null;
	protected DCanvas container = null;
	protected PropertyDialog dlg = null;
	/**
	 * Color of the last outline drawn, red if locked and blue otherwise. clearSelected reuses it
	 * so it erases in the same color, and it stays null until a first draw.
	 */
	protected Color lastColor = null;
	protected boolean locked = false;
	protected boolean selected = false;

	/**
	 * Frees references even without an explicit terminate; super.finalize runs in finally so it
	 * still runs if terminate throws.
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
		// The stored Vector is the caller's own, so clearing it here also empties it for whoever
		// passed it in.
		if(propertyRecords != null) {
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;
		// The null check makes a second terminate, such as finalize after an explicit call,
		// harmless.
		if(mouseController != null) {
			removeMouseMotionListener(mouseController);
			removeMouseListener(mouseController);
			mouseController.terminate();
			mouseController = null;
		}
		designerMain = null;
	}

	public DRadioButton() {
		// Stops Swing from painting its focus indicator on the button.
		setFocusPainted(false);
		mouseController = new DMouseController(this);
		addMouseListener(mouseController);
		addMouseMotionListener(mouseController);
		addKeyListener(mouseController);
	}

	/**
	 * Needs layoutRecord, componentRecord and propertyRecords set, or it throws
	 * NullPointerException. The label is set after the properties, so it replaces any text a
	 * property set, and setBounds comes last, so the layout record decides position and size.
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

	private void resetComponentByRepository() {
		// The label is the component record's TEXT value taken as is.
		setText(    componentRecord.getObject("TEXT").getValue());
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
	 * Needs componentRecord set. For LOGICAL_NAME "ok" and BASECLASS_PNAME "Radio" it returns
	 * "ok(Radio)".
	 */
	public String getName() {
		StringBuffer buf = new StringBuffer();
		buf.append(componentRecord.getObject("LOGICAL_NAME").getValue());
		buf.append("(" + componentRecord.getObject("BASECLASS_PNAME").getValue() + ")");
		return buf.toString();
	}

	/**
	 * Repaints through JRadioButton's paint, bypassing the override so no outline is drawn again.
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
	 * The outline is added after normal painting, so it survives every repaint while selected.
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
	 * Draws with the parent's Graphics, so r is in parent coordinates and can extend beyond the
	 * button. A parent is required.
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

	/**
	 * Default size is 50 wide by 25 high, with the label "radio".
	 */
	public int getDefaultHeight() {
		return 25;
	}
	public int getDefaultWidth() {
		return 50;
	}
	public String getDefaultText() {
		return "radio";
	}
}
