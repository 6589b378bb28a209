/*
 * Draws a button so that it looks like a combo box on the design canvas, as a DComponent with
 * default sizes. After the normal button painting it adds a black downward triangle near the right
 * edge. When editable it also fills a text area on the left. Records, selection frame, resize
 * outlines and event forwarding work as in DCheckBox. Every path that paints the triangle first
 * rebuilds it from the current size, so it follows resizes.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * <p>コンボボックス</p>
 *
 */
public class DComboBox extends javax.swing.JButton implements DComponent,DefaultValue
{
    private DesignerMain designerMain = null;

    protected WedgeDataRecord componentRecord = null;
    protected WedgeDataRecord layoutRecord = null;
    protected java.util.Vector propertyRecords = null;

    protected DCanvas container = null;

    protected PropertyDialog dlg = null;

    protected java.awt.Color lastColor = null;
    protected boolean locked = false;
    protected boolean selected = false;

    /**
     * When true, drawDownAllow also fills the text area on the left.
     */
    protected boolean isEditable = false;

    // 編集可能の場合の背景色
    protected Color editableBackColor = null;

    // 編集可能かどうかの設定
    public void setEditable(boolean editable)
    {
    	isEditable = editable;
    }

    public void setEditableBackColor(Color c)
    {
        editableBackColor = c;
    }

    public void finalize() throws Throwable {
        try{terminate();} finally {super.finalize();}
    }

    /**
     * Drops all references and empties the property records passed in through setPropertyRecords.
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
    public DComboBox() {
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
     * Gives "LOGICAL_NAME(BASECLASS_PNAME)"; the component record must be set first.
     */
    public String getName() {
        return componentRecord.getObject("LOGICAL_NAME").getValue()+"("
               +componentRecord.getObject("BASECLASS_PNAME").getValue()+")";
    }

    public void resetSelected() {
        this.selected = false;
        // super.paint draws only the plain button, so the triangle has to be drawn again after it.
        super.paint(this.getGraphics());

        // ▼描画
        calcPolygonDownAllow();
        drawDownAllow(this.getGraphics());
    }

    public void setSelected() {
        this.selected = true;
        // The triangle is drawn after the frame so it is not hidden by it.
        drawSelected();

        // ▼描画
        calcPolygonDownAllow();
        drawDownAllow(this.getGraphics());
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Order is button, frame, then triangle and editable area.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (selected)
            drawSelected(g);

        // ▼描画
        calcPolygonDownAllow();
        drawDownAllow(g);
    }

    public void drawSelected() {
        drawSelected(this.getGraphics());
    }

    private void drawSelected(Graphics g) {
        if(this.locked)
            lastColor = Color.red;
        else
            lastColor = Color.blue;
        // Red when locked, blue otherwise; the color is kept for clearSelected.
        DLibrary.drawSelected(g, this.getWidth(), this.getHeight(),lastColor);
    }

    public void clearSelected() {
        DLibrary.clearSelected(this.getGraphics(), this.getWidth(), this.getHeight(),lastColor);
    }

    public void drawResizeRect( Rectangle r ) {
        Graphics pg = null;
        java.awt.Rectangle pr = null;
        try{
            // The rectangle is in parent coordinates, so it is drawn with the parent's graphics.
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
     * A positive designer setting for "combobox" wins; otherwise the height is 25 and the width
     * 100, and the default text is empty.
     */
    public int getDefaultHeight()
    {
    	int h = designerMain.getDefaultHeight("combobox");
    	if(h > 0 )
    		return h;
    	else
    		return 25;
    }
    public int getDefaultWidth()
    {
    	int w = designerMain.getDefaultWidth("combobox");
    	if(w > 0 )
    		return w;
    	else
    		return 100;
    }
    public String getDefaultText(){
    	return "";
    }
    public int getDefaultX(){ return 0;}
    public int getDefaultY(){ return 0;}

    protected void processEvent(java.awt.AWTEvent e)
    {
        // With a parent, all events go to the parent instead of the button.
        if(this.getParent() != null)
            this.getParent().dispatchEvent(e);
        else
            super.processEvent(e);
    }

    // ▼の形状
    private Polygon	polygonDownAllow = null;

    /**
     * Covers everything from x 1 to width-25, which is left of the triangle and hides any button
     * text there. Example: 100x25 fills x 1..75, y 1..21 while the triangle spans x 83..93.
     */
    private void setEditablePane(Graphics g)
    {
    	if(editableBackColor == null)
            g.setColor(Color.white);
        else
            g.setColor(editableBackColor);
        g.fillRect(1,1,getWidth()-25,getHeight()-4);
    }
    /**
     * Triangle 10 pixels wide and 6 tall, centred on the height, with its tip 12 pixels from the
     * right edge. Example: 100x25 gives (83,9), (93,9), (88,15).
     */
    private void calcPolygonDownAllow()
    {
        polygonDownAllow = null;
        polygonDownAllow = new Polygon();
        polygonDownAllow.addPoint(getWidth()-17, getHeight()/2-3);
        polygonDownAllow.addPoint(getWidth()-7, getHeight()/2-3);
        polygonDownAllow.addPoint(getWidth()-12, getHeight()/2+3);
    }
    public void drawDownAllow(Graphics g)
    {
        g.setColor(Color.black);
        g.fillPolygon(polygonDownAllow);

        if(isEditable)
        	setEditablePane(g);
    }
}
