/*
 * Shows a check box on the design canvas as a DComponent with default sizes. It holds the
 * component, layout and property records and the designer reference given by its setters. It
 * paints a selection frame over the normal drawing and draws resize outlines on the parent's
 * graphics. It passes events to its parent instead of handling them itself.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * <p>チェックボックス</p>
 *
 */
public class DCheckBox extends javax.swing.JCheckBox implements DComponent,DefaultValue
{
    /**
     * Needed by getDefaultHeight and getDefaultWidth, which read the designer's settings through
     * it.
     */
    private DesignerMain designerMain = null;
    
    protected WedgeDataRecord componentRecord = null;
    protected WedgeDataRecord layoutRecord    = null;
    /**
     * setPropertyRecords keeps the caller's Vector, so terminate empties that same Vector.
     */
    protected java.util.Vector propertyRecords  = null;

    protected DCanvas container  = null;

    protected PropertyDialog dlg = null;

    /**
     * Color of the last selection frame; clearSelected reuses it.
     */
    protected java.awt.Color lastColor = null;
    /**
     * Not changed in this class; when true the frame is drawn red instead of blue.
     */
    protected boolean locked = false;
    protected boolean selected = false;

    public void finalize() throws Throwable {
        try{terminate();} finally {super.finalize();}
    }

    /**
     * Drops all references and empties the property records; the object should not be painted or
     * queried afterwards.
     */
    public void terminate() {
        this.lastColor    = null;
        this.dlg          = null;
        this.container    = null;

        if (this.propertyRecords != null) {
            this.propertyRecords.clear();
            this.propertyRecords = null;
        }
        this.layoutRecord    = null;
        this.componentRecord = null;
        this.designerMain = null;
    }

    // フォーカス枠を描画しない
    public DCheckBox() {
        setFocusPainted(false);
    }

    public void setContainer(DCanvas container) {
        this.container = container;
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

    public void setPropertyRecords(java.util.Vector propertyRecords) {
        this.propertyRecords = propertyRecords;
    }

    public java.util.Vector getPropertyRecords() {
        return this.propertyRecords;
    }
    
    public void setDesignerMain(DesignerMain dm) {
        this.designerMain = dm;
    }
    
    public DesignerMain getDesignerMain() {
        return designerMain;
    }

    /**
     * Gives "LOGICAL_NAME(BASECLASS_PNAME)" from the component record, which must be set first.
     */
    public String getName() {
        return componentRecord.getObject("LOGICAL_NAME").getValue()+"("
               +componentRecord.getObject("BASECLASS_PNAME").getValue()+")";
    }

    /**
     * Paints the plain box straight onto its current graphics, so the frame disappears at once
     * instead of on the next repaint.
     */
    public void resetSelected() {
        this.selected = false;
        super.paint(this.getGraphics());
    }

    public void setSelected() {
        this.selected = true;
        drawSelected();
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * The frame is drawn after the normal painting so it lies on top.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (selected)
            drawSelected(g);
    }

    public void drawSelected() {
        drawSelected(this.getGraphics());
    }

    private void drawSelected(Graphics g) {
        if(this.locked)
            lastColor = Color.red;
        else
            lastColor = Color.blue;
        DLibrary.drawSelected(g, this.getWidth(), this.getHeight(),lastColor);
    }

    /**
     * Relies on lastColor set by an earlier drawSelected.
     */
    public void clearSelected() {
        DLibrary.clearSelected(this.getGraphics(), this.getWidth(), this.getHeight(),lastColor);
    }

    /**
     * The rectangle is in the parent's coordinates and is drawn on the parent's graphics, so the
     * outline can extend past this component.
     */
    public void drawResizeRect( Rectangle r ) {
        Graphics pg = null;
        java.awt.Rectangle pr = null;
        try{
            pg = this.getParent().getGraphics();
            DLibrary.drawResizeRect(pg,r);
        }finally{
            pg = null;
            pr = null;
        }
    }
    public void clearResizeRect( Rectangle r ) {
        Graphics pg = null;
        java.awt.Rectangle pr = null;
        try{
            pg = this.getParent().getGraphics();
            DLibrary.clearResizeRect(pg,r);
        }finally {
            pg = null;
            pr = null;
        }
    }
    
    /**
     * A positive designer setting for "checkbox" wins; otherwise the height is 25 and the width
     * 50.
     */
    public int getDefaultHeight()
    {
    	int h = designerMain.getDefaultHeight("checkbox");
    	if(h > 0)
    		return h;
    	else
    		return 25;
    }
    public int getDefaultWidth()
    {
    	int w = designerMain.getDefaultWidth("checkbox");
    	if(w >0 )
    		return w;
    	else
    		return 50;
    }
    public String getDefaultText(){
    	return "check";
    }
    public int getDefaultX(){ return 0;}
    public int getDefaultY(){ return 0;}
    
    /**
     * With a parent, every event goes to the parent and the box does not act on it itself; without
     * one it behaves as a normal check box.
     */
    protected void processEvent(java.awt.AWTEvent e)
    {
        if(this.getParent() != null)
            this.getParent().dispatchEvent(e);
        else
            super.processEvent(e);
    }
}
