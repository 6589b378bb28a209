/*
 * A button on the designer canvas that stands for one component definition and draws its own
 * selection frame. The owner supplies the component, layout and property records through setters,
 * then calls resetGui. resetGui applies the property records and takes the button's text from TEXT
 * and its bounds from X_POS, Y_POS, WIDTH and HEIGHT. A DMouseController created in the
 * constructor receives mouse, motion and key events and the startMove calls. While the button is
 * selected, paint adds a frame, red when locked and blue otherwise. terminate detaches the
 * controller and drops all references.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DButton
    extends JButton
    implements DComponent, DefaultValue {

    private DesignerMain designerMain = null;

    protected DMouseController mouseController = null;

    protected WedgeDataRecord componentRecord = null;

    protected WedgeDataRecord layoutRecord = null;

    protected Vector propertyRecords = null;

    protected DCanvas container = null;

    protected PropertyDialog dlg = null;

    /**
     * Colour of the last selection frame drawn, which clearSelected reuses to erase it.
     */
    protected Color lastColor = null;

    /**
     * Decides whether drawSelected uses red instead of blue.
     */
    protected boolean locked = false;

    protected boolean selected = false;

    public void finalize() throws Throwable {
        try {
            this.terminate();
        }
        finally {
            super.finalize();
        }
    }

    public void terminate() {
        lastColor = null;
        dlg = null;
        container = null;
        if (propertyRecords != null) {
            propertyRecords.clear();
            propertyRecords = null;
        }
        layoutRecord = null;
        componentRecord = null;
        // The controller is removed as mouse and motion listener before its own terminate runs.
        if (mouseController != null) {
            removeMouseMotionListener(mouseController);
            removeMouseListener(mouseController);
            mouseController.terminate();
            mouseController = null;
        }

        designerMain = null;
    }
 
    public DButton() {
        setFocusPainted(false);
        mouseController = new DMouseController(this);
        addMouseListener(mouseController);
        addMouseMotionListener(mouseController);
        addKeyListener(mouseController);
    }

    /**
     * Properties are applied first, so text and bounds taken from the component and layout records
     * overwrite any text or bounds a property set.
     */
    public void resetGui() {
        resetPropertiesByRepository();
        resetComponentByRepository();
        resetLayoutByRepository();
    }

    private void resetLayoutByRepository() {
        // Each value must parse as an int; a blank or non-numeric field throws
        // NumberFormatException.
        setBounds(Integer.parseInt(layoutRecord.getObject("X_POS").getValue()),
            Integer.parseInt(layoutRecord.getObject("Y_POS").getValue()),
            Integer.parseInt(layoutRecord.getObject("WIDTH").getValue()),
            Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue()));
    }

    private void resetComponentByRepository() {
        setText(componentRecord.getObject("TEXT").getValue());
    }

    private void resetPropertiesByRepository() {
        WedgeDataRecord propertyRecord = null;

        try {
            int x = Integer.parseInt(layoutRecord.getObject("X_POS").getValue());
            int y = Integer.parseInt(layoutRecord.getObject("Y_POS").getValue());
            int width = Integer.parseInt(layoutRecord.getObject("WIDTH").getValue());
            int height = Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue());

            int propSize = propertyRecords.size();
            for (ListIterator listIterator = propertyRecords.listIterator();
                listIterator.hasNext();
                ) {
                propertyRecord = (WedgeDataRecord)listIterator.next();

                // Each property record is applied to this button in list order.
                DLibrary.setProperty(this, propertyRecord);
            }
        } finally {
            propertyRecord = null;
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
        return componentRecord;
    }

    public void setLayoutRecord(WedgeDataRecord layoutRecord) {
        this.layoutRecord = layoutRecord;
    }

    public WedgeDataRecord getLayoutRecord() {
        return layoutRecord;
    }

    public void setPropertyRecords(Vector propertyRecords) {
        this.propertyRecords = propertyRecords;
    }

    public Vector getPropertyRecords() {
        return propertyRecords;
    }

    public void setDesignerMain(DesignerMain designerMain) {
        this.designerMain = designerMain;
    }

    public DesignerMain getDesignerMain() {
        return designerMain;
    }

    /**
     * Gives a label of the form LOGICAL_NAME(BASECLASS_PNAME), which DCanvas.select puts at the
     * start of the window title.
     */
    public String getName() {
        return componentRecord.getObject("LOGICAL_NAME").getValue()
        + "(" 
        + componentRecord.getObject("BASECLASS_PNAME").getValue()
        + ")";
    }

    public void resetSelected() {
        selected = false;
        
        // Repaints straight away on the current graphics; selected is already false, so no frame
        // is drawn.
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

    public void startMove(Point point) {
        mouseController.startMove(point);
    }

    /**
     * Redraws the frame on every repaint while selected, so the frame is not lost when Swing
     * repaints the button.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (selected) {
            drawSelected(g);
        }
    }

    public void drawSelected() {
        drawSelected(this.getGraphics());
    }

    private void drawSelected(Graphics g) {
        try {
            if (locked) {
                lastColor = Color.red;
            }
            else {
                lastColor = Color.blue;
            }

            DLibrary.drawSelected(g,
                this.getWidth(),
                this.getHeight(),
                lastColor);

        } finally {
        }
    }

    public void clearSelected() {
        try {
            DLibrary.clearSelected(this.getGraphics(),
                this.getWidth(),
                this.getHeight(),
                lastColor);
        } finally {
        }
    }

    public void drawResizeRect(Rectangle rect) {
        Graphics g = null;

        try {
            // Draws on the parent's graphics, so the rectangle can reach past the button's own
            // bounds.
            g = this.getParent().getGraphics();
            DLibrary.drawResizeRect(g, rect);
        } finally {
            g = null;
        }
    }

    public void clearResizeRect(Rectangle rect) {
        Graphics g = null;

        try {
            g = this.getParent().getGraphics();
            DLibrary.clearResizeRect(g, rect);
        } finally {
            g = null;
        }
    }

    /**
     * Default size is 100 by 25 with text "button", supplied through DefaultValue.
     */
    public int getDefaultHeight() {
        return 25;
    }

    public int getDefaultWidth() {
        return 100;
    }

    public String getDefaultText() {
        return "button";
    }

}
