/*
 * A per-component listener turns mouse and arrow-key input on a designer DComponent into move and
 * resize edits. A press records the anchor point and, when it lands on a handle zone, the edges to
 * resize. Dragging past a small threshold then either moves the component live or draws an outline
 * rectangle that is applied only on release. A release writes X_POS, Y_POS, WIDTH and HEIGHT into
 * the layout record, marks the designer modified and notifies it of the new bounds. The wrapped
 * component must be a DComponent, and setContainer must be called before clicks or drag moves
 * reach the container.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * DMouseController
 * コンポーネント コントロールクラス
 */
public class DMouseController implements MouseListener,MouseMotionListener,KeyListener
{
    private JComponent	component		= null;
    /**
     * This anchor is in component coordinates. It is set by startMove or by the first press and
     * cleared on every release.
     */
    private Point 		lastPressedPoint= null;

    protected DCanvas   container		= null;
    protected boolean	dragging		= false;
    protected boolean	resizingW		= false;
    protected boolean	resizingH		= false;
    protected boolean	resizeStart 	= false;
    /**
     * These fields hold a snapshot of the component bounds and the mouse position at the press.
     * Resize deltas are always measured from them, not from the previous drag event.
     */
    protected int		resizeStartX	= 0;
    protected int		resizeStartY	= 0;
    protected int		resizeStartW	= 0;
    protected int		resizeStartH	= 0;
    protected int		resizeStartMouseX = 0;
    protected int		resizeStartMouseY = 0;
    /**
     * The outline is kept in parent coordinates, because it starts from the component's own x and
     * y.
     */
    protected Rectangle resizeRect		= null;
    // リサイズ位置 (0:なし 1:西 2:北 4:東 8:南 のビット組合せ)
    protected int		resizePos		= 0;
    protected Color		lastColor		= null;
    /**
     * While true, drag events neither move nor resize the component. Nothing in this class sets
     * it.
     */
    protected boolean	locked			= false;

    public void finalize() throws Throwable
    {
        try  {
            terminate();
        }finally{
            super.finalize();
        }
    }

    /**
     * Clears the references this controller holds, and finalize also calls it.
     */
    public void terminate()
    {
        lastColor		= null;
        resizeRect		= null;
        container		= null;
        lastPressedPoint= null;
    }

    public DMouseController(JComponent var)
    {
        component = var;
    }

    public void setContainer(DCanvas var)
    {
        container = var;
    }

	/**
	 * サイズ変更かどうかの真偽値を返す
	 * サイズ変更中であればtrue
	 *
	 * @return          	boolean サイズ変更か？
	 */
    public boolean isResizing()
    {
        return (resizingW | resizingH);
    }

    public void startMove(Point point)
    {
        dragging		= true;
        lastPressedPoint= point;
    }

    public void mouseClicked(MouseEvent e)
    {
        // Clicks are forwarded to the canvas, so the container must already be set.
        container.dispatchEvent(e);
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
        // An anchor already set by startMove is kept.
        if (lastPressedPoint == null) {
            lastPressedPoint = e.getPoint();
        }

        resizePos = getPos(e);
        // The west or east bits enable width resizing and the north or south bits enable height
        // resizing. For example, the north-east corner gives 4|2=6 and sets both flags.
        if (resizePos != 0){
            if ((resizePos & 1)  != 0||
               (resizePos & 4)  != 0) {
                resizingW = true;
            }
            if ((resizePos & 2) != 0||
               (resizePos & 8) != 0) {
                resizingH = true;
            }
            resizeStartX  = component.getX();
            resizeStartY  = component.getY();
            resizeStartW  = component.getWidth();
            resizeStartH  = component.getHeight();
            resizeStartMouseX = e.getX();
            resizeStartMouseY = e.getY();
            resizeRect = new Rectangle(resizeStartX, resizeStartY, resizeStartW, resizeStartH);
        }
    }

    /**
     * The result is a bit mask: 1 west, 2 north, 4 east, 8 south. Edge zones reach 4 px in from
     * each side, and middle zones reach ±2 px around the center, which matches the handles from
     * DLibrary.drawSelected. For w=100 and h=40, the point (98,20) is east and vertical middle
     * (18..22), giving 4, and (50,2) is horizontal middle (48..52) and north, giving 2. Points on
     * an edge that are not on a handle give 0. West is tested first, so it wins where zones
     * overlap.
     */
    private int getPos(MouseEvent e)
    {
        int ret = 0;

        int x = e.getX();
        int y = e.getY();
        int w = component.getWidth();
        int h = component.getHeight();

        boolean west = false;
        boolean south = false;
        boolean east = false;
        boolean north  = false;
        boolean vmiddle = false;
        boolean hmiddle = false;

        west = (x >= 0 && x <= 4);
        east = (x >= w - 4 && x <= w);
        hmiddle = (x >= w / 2 - 2 && x <= w / 2 + 2);
        north = (y >= 0 && y <= 4);
        south = (y >= h - 4 && y <= h);
        vmiddle = (y >= h / 2 - 2 && y <= h / 2 + 2);
        if (west) {
            if (vmiddle) {
                ret = 1;
            } else if (north) {
                ret = 1 | 2;
            } else if (south) {
                ret = 1 | 8;
            }
        } else if (hmiddle) {
            if (north) {
                ret = 2;
            } else if (south) {
                ret = 8;
            }
        } else if (east) {
            if (vmiddle) {
                ret = 4;
            } else if (north) {
                ret = 4 | 2;
            } else if (south) {
                ret = 4 | 8;
            }
        }
        return ret;
    }

    protected void componentBoundIsChanged()
    {
         ((DComponent)component).getDesignerMain().componentBoundIsChanged((DComponent)component);
    }

    public void mouseReleased(MouseEvent e)
    {
        // During a drag the component was already moved live, so only its current bounds need to
        // be recorded.
        if (dragging) {
            ((DComponent)component).getLayoutRecord().getObject("X_POS").setValue(String.valueOf(component.getX()));
            ((DComponent)component).getLayoutRecord().getObject("Y_POS").setValue(String.valueOf(component.getY()));
            ((DComponent)component).getLayoutRecord().getObject("WIDTH").setValue(String.valueOf(component.getWidth()));
            ((DComponent)component).getLayoutRecord().getObject("HEIGHT").setValue(String.valueOf(component.getHeight()));
            ((DComponent)component).getDesignerMain().setModified();
            dragging = false;
            componentBoundIsChanged();
        }

        if (resizeStart) {
            // The outline bounds are applied only now. Repainting the parent erases the outline
            // that was drawn during the drag.
            component.setBounds((int)resizeRect.getX(), (int)resizeRect.getY(),(int)resizeRect.getWidth(),(int)resizeRect.getHeight());
            component.getParent().repaint();
            ((DComponent)component).getLayoutRecord().getObject("X_POS").setValue(String.valueOf(component.getX()));
            ((DComponent)component).getLayoutRecord().getObject("Y_POS").setValue(String.valueOf(component.getY()));
            ((DComponent)component).getLayoutRecord().getObject("WIDTH").setValue(String.valueOf(component.getWidth()));
            ((DComponent)component).getLayoutRecord().getObject("HEIGHT").setValue(String.valueOf(component.getHeight()));
            ((DComponent)component).getDesignerMain().setModified();
            resizeRect		= null;
            resizingW		= false;
            resizingH		= false;
            resizeStart		= false;
            componentBoundIsChanged();
        }
        // These flags are reset even when no resize started, so a click on a handle does not leave
        // resizing armed for the next drag.
        resizingW		= false;
        resizingH		= false;
        component.setCursor(DComponent.defaultCursor);
        lastPressedPoint = null;

        // The handles are redrawn because moving or repainting can erase them.
        if(((DComponent)component).isSelected()){
            ((DComponent)component).drawSelected();
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        // A move starts only for a selected component, and only once the pointer is more than 5 px
        // from the anchor on either axis.
        if (!resizingW && !resizingH && !dragging && lastPressedPoint != null && ((DComponent)component).isSelected()){
            if (e.getX() - lastPressedPoint.getX() > 5 || lastPressedPoint.getX() - e.getX() > 5 || 
                e.getY() - lastPressedPoint.getY() > 5 || lastPressedPoint.getY() - e.getY() > 5) {
                dragging = true;
                component.setCursor(DComponent.moveCursor);
            }
        }

        if (dragging && !locked && !resizingW && !resizingH){
            container.mouseClicked(e);

            // Event coordinates are relative to the component, which moves with the mouse, so
            // shifting by the offset from the anchor keeps the anchor under the pointer. For
            // example, anchor (10,10) and an event at (13,12) shift the component by (3,2).
            component.setBounds(
                component.getX() + (int)(e.getX() - lastPressedPoint.getX()),
                component.getY() + (int)(e.getY() - lastPressedPoint.getY()),
                component.getWidth(),     component.getHeight());

        }

        if (!dragging && !locked && (resizingW || resizingH)) {
            int deltaX = 0;
            int deltaY = 0;
            int baseX = 0;
            int baseY = 0;
            int baseW = 0;
            int baseH = 0;
            Point point = e.getPoint();
            int mouseX = (int)point.getX();
            int mouseY = (int)point.getY();
            if (resizingW) {
                deltaX = mouseX - resizeStartMouseX;
                // A resize begins only after the pointer passes 4 px on an axis being resized.
                // After that, resizeStart stays true until release.
                if (deltaX > 4 || deltaX < -4) {
                    resizeStart = true;
                }
            }
            if (resizingH) {
                deltaY = mouseY - resizeStartMouseY;
                if (deltaY > 4 || deltaY < -4) {
                    resizeStart = true;
                }
            }
            if (resizeStart) {
                ((DComponent)component).clearResizeRect(resizeRect);
                // West and north move the origin and shrink the size by the same delta, so the
                // opposite edge stays fixed. East and south only grow the size. For example, west
                // with start x=50, w=100 and deltaX=-10 gives x=40, w=110.
                if ((resizePos & 1) != 0) {
                    baseX = deltaX;
                    baseW = -deltaX;
                } else if ((resizePos & 4) != 0) {
                    baseW = deltaX;
                }
                if ((resizePos & 2) != 0) {
                    baseY = deltaY;
                    baseH = -deltaY;
                } else if ((resizePos & 8) != 0) {
                    baseH = deltaY;
                }
                resizeRect.setRect(resizeStartX + baseX, resizeStartY + baseY, resizeStartW + baseW, resizeStartH + baseH);
                ((DComponent)component).drawResizeRect(resizeRect);
                componentBoundIsChanged();
            }
        }
    }

    public void mouseMoved(MouseEvent var)
    {
        int  xPos;

        // While a move is in progress, plain mouse motion is handled as a drag.
        if(dragging) {
            mouseDragged(var);
            return;
        }

        if(((DComponent)component).isSelected()){

            xPos = getPos(var);
            // Corners map to diagonal cursors (6 and 9 to ne, 3 and 12 to nw), and edge midpoints
            // map to horizontal or vertical cursors. When the component is not selected, the
            // cursor is left as it is.
            if (xPos != 0){
                // 北東・南西
                if (xPos == 6||
                    xPos == 9){
                    component.setCursor(DComponent.neCursor);
                    return;
                }

                // 北西・南東
                if (xPos == 3||
                    xPos == 12){
                    component.setCursor(DComponent.nwCursor);
                    return;
                }

                // 西・東
                if (xPos == 1||
                    xPos == 4){
                    component.setCursor(DComponent.eCursor);
                    return;
                }

                // 北・南
                if (xPos == 2||
                    xPos == 8){
                    component.setCursor(DComponent.nCursor);
                    return;
                }
            }else{
                component.setCursor(DComponent.defaultCursor);
            }
        }
    }

    public void keyPressed(KeyEvent var)
    {
        // Arrow keys nudge a selected component by one pixel. Only X_POS and Y_POS are written,
        // because size does not change.
        if(((DComponent)component).isSelected() == false)
            return;

        int key = var.getKeyCode();
         int mcode = var.getModifiers();

        int xx	= component.getX();
        int yy	= component.getY();
        boolean	result = false;

        switch(key){
            case KeyEvent.VK_LEFT:
                xx--;
                result = true;
            break;
            case KeyEvent.VK_UP:
                yy--;
                result = true;
            break;
            case KeyEvent.VK_RIGHT:
                xx++;
                result = true;
            break;
            case KeyEvent.VK_DOWN:
                yy++;
                result = true;
            break;
        }
        if (result){
            component.setLocation(xx, yy);
            ((DComponent)component).getLayoutRecord().getObject("X_POS").setValue(String.valueOf(component.getX()));
            ((DComponent)component).getLayoutRecord().getObject("Y_POS").setValue(String.valueOf(component.getY()));
            ((DComponent)component).getDesignerMain().setModified();
        }
    }

    public void keyReleased(KeyEvent var)
    {
    }

    public void keyTyped(KeyEvent var)
    {
    }

}
