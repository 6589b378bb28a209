/*
 * Turns mouse and key events on a DCanvas into selecting, moving and resizing the DComponents
 * placed on it. The constructor registers the instance as mouse, motion and key listener on the
 * canvas. mousePressed records the pressed component and point, and uses getPos to decide whether
 * the press hit a resize handle. mouseDragged then either moves the component step by step or
 * updates a resize outline drawn on the parent. mouseReleased applies the outline as the new
 * bounds and writes the bounds to the layout record. Arrow keys nudge the selected component by
 * one pixel.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * <p>キャンバスコントローラ</p>
 *
 * キャンバス上で選択・移動・リサイズ<br>
 *
 */
public class DCanvasController implements MouseListener,
                                          MouseMotionListener,
                                          KeyListener
{
    /**
     * Press point in the pressed component's own coordinates; it is the base for the 5-pixel drag
     * threshold and for each move step, and is cleared on release.
     */
    private Point     lastPressedPoint = null;
    /**
     * Component that received the last press; drag and release events from any other component are
     * ignored, so stray events cannot move the wrong part.
     */
    private Component lastComponent    = null;

    protected DCanvas container  = null;

    protected boolean dragging   = false; // ドラッグ中の時 true

    protected boolean resizingW  = false; // 幅のリサイズ中の時 true
    protected boolean resizingH  = false; // 高さのリサイズ中の時 true
    protected boolean resizeStart = false; // リサイズ枠の移動が始まった時 true

    // リサイズ開始時の部品の位置・サイズとマウス位置
    protected int     resizeStartX      = 0;
    protected int     resizeStartY      = 0;
    protected int     resizeStartW      = 0;
    protected int     resizeStartH      = 0;
    protected int     resizeStartMouseX = 0;
    protected int     resizeStartMouseY = 0;

    /**
     * Outline in parent coordinates; it is created on a handle press, reshaped while dragging and
     * applied as the bounds on release.
     */
    protected Rectangle resizeRect      = null;
    /**
     * Bit mask from getPos: 1 left, 2 top, 4 right, 8 bottom, corners as sums; 0 means the press
     * missed every handle.
     */
    protected int         resizePos      =0;

    protected Color lastColor = null; // 最後の色

    /**
     * While true, mouseDragged neither moves nor resizes.
     */
    protected boolean locked = false; // ロック

    /**
     * Drops references through terminate before the superclass finalizer runs.
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        }
        finally {
            super.finalize();
        }
    }

    /**
     * The event handlers read container, so they must not run after this.
     */
    public void terminate() {
        lastColor = null;
        resizeRect = null;
        container = null;
        lastPressedPoint = null;
        lastComponent = null;
    }

    /**
     * The canvas must not be null; all three listener types are added to it here.
     */
    public DCanvasController(DCanvas container) {
        this.container = container;
        this.container.addMouseListener(this);
        this.container.addMouseMotionListener(this);
        this.container.addKeyListener(this);
    }

    /**
     * Replaces only the reference; the listeners stay on the canvas given to the constructor.
     */
    public void setContainer(DCanvas container) {
        this.container = container;
    }

    public boolean isResizing() {
        return (resizingW|resizingH);
    }

    /**
     * Starts a move without the 5-pixel threshold; lastComponent is not set here, so drag events
     * still have to come from the last pressed component.
     */
    public void startMove(Point point) {
        this.dragging = true;
        this.lastPressedPoint = point;
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    /**
     * A press on the canvas itself selects the root and tree row 0 and returns without touching
     * any drag state.
     */
    public synchronized void mousePressed(MouseEvent me) {
        Component c = me.getComponent();

        // キャンバスの場合、選択解除
        if (c == this.container ) {
            this.container.selectRoot();
            this.container.getDesignerMain().getDesignerMainFrame().getTree().setSelectionRow(0);
            return;
        }

        // 子の場合、選択
        if ( c instanceof DComponent) {
            this.container.select(c);
            this.container.getDesignerMain().setSelectedComponentOnMain((DComponent)c);
        }

        // ドラッグ開始
        this.lastPressedPoint = me.getPoint();
        this.lastComponent = c;
        // Example: on a 100x40 component a press at (2,20) lies in the left band (0..4) and the
        // middle-height band (18..22), giving POS_LEFT = 1.
        this.resizePos = getPos(c, me); // リサイズ開始位置の判定
        if( this.resizePos > 0 ) {

            // Bits 1 and 4 are the side edges, so they resize width; bits 2 and 8 resize height; a
            // corner such as 3 sets both flags.
            if ((this.resizePos & 1) != 0 || (this.resizePos & 4) != 0) {
                this.resizingW = true;
            }
            if ((this.resizePos & 2) != 0 || (this.resizePos & 8) != 0) {
                this.resizingH = true;
            }

            // Bounds and mouse position are fixed at the press so each drag step is computed from
            // the start and errors do not add up.
            this.resizeStartX = c.getX();
            this.resizeStartY = c.getY();
            this.resizeStartW = c.getWidth();
            this.resizeStartH = c.getHeight();
            this.resizeStartMouseX = me.getX();
            this.resizeStartMouseY = me.getY();

            this.resizeRect = new Rectangle( this.resizeStartX, this.resizeStartY, this.resizeStartW, this.resizeStartH);
        } else {
            // A press off the handles clears any resize state left from an earlier press; dragging
            // is not reset here.
            this.resizeRect = null;
            this.resizingW = false;
            this.resizingH = false;
            this.resizeStart = false;
        }
        // Only the default cursor is replaced, so a resize cursor set by mouseMoved stays visible
        // during a handle drag.
        if(c.getCursor() == DComponent.defaultCursor) {
            c.setCursor(DComponent.moveCursor);
        }
    }

    /**
     * Hit-tests eight handles of about 5 pixels each: bands at the left (0..4), right (cw-4..cw)
     * and middle (cw/2±2) of the width, and likewise for the height. The left band is tested
     * first, so where bands overlap on a narrow part the left handles win. Example: 100x40 at
     * (98,1) misses left and middle, hits right (96..100) and top (0..4), and returns POS_RIGHTTOP
     * = 6. Centre points and edge midpoints off the bands return 0.
     */
    private int getPos(Component c, MouseEvent me) {
        int rp = 0;
        int mx = me.getX();
        int my = me.getY();
        int cw = c.getWidth();
        int ch = c.getHeight();

        // ifにつっこむ引数を作成しておく
        boolean x0 = false;
        boolean w0 = false;
        boolean wh = false;
        boolean y0 = false;
        boolean h0 = false;
        boolean hh = false;

        x0 = ( mx >= 0 && mx <= 4 );
        w0 = ( mx >= (cw-4) && mx <= cw );
        wh = ( mx >= (cw/2)-2 && mx <= (cw/2)+2);
        y0 = ( my >= 0 && my <= 4 );
        h0 = ( my >= (ch-4) && my <= ch);
        hh = ( my >= (ch/2)-2 && my <= (ch/2)+2);

        // リサイズ位置算出
        if(x0) {
            if(hh){
                rp = DComponent.POS_LEFT;
            }
            else if(y0){
                rp = DComponent.POS_LEFTTOP;
            }
            else if(h0){
                rp = DComponent.POS_LEFTBOTTOM;
            }
        }
        else if(wh){
            if(y0){
                rp = DComponent.POS_TOP;
            }
            else if(h0){
                rp = DComponent.POS_BOTTOM;
            }
        }
        else if(w0){
            if(hh) {
                rp = DComponent.POS_RIGHT;
            }
            else if(y0) {
                rp = DComponent.POS_RIGHTTOP;
            }
            else if(h0) {
                rp = DComponent.POS_RIGHTBOTTOM;
            }
        }
        return rp;
    }

    // サイズ変更されたことをメインフレームに伝える
    protected void componentBoundIsChanged(Component c) {
        ((DComponent)c).getDesignerMain().componentBoundIsChanged((DComponent)c);
    }

    // レイアウトレコードをセット
    private void setLayoutRecord(DComponent c) {
        c.getLayoutRecord().getObject("X_POS").setValue(String.valueOf(((Component)c).getX()));
        c.getLayoutRecord().getObject("Y_POS").setValue(String.valueOf(((Component)c).getY()));
        c.getLayoutRecord().getObject("WIDTH").setValue(String.valueOf(((Component)c).getWidth()));
        c.getLayoutRecord().getObject("HEIGHT").setValue(String.valueOf(((Component)c).getHeight()));
        c.getDesignerMain().setModified();
    }

    public synchronized void mouseReleased(MouseEvent me) {
        Component c = me.getComponent();

        if (c instanceof DComponent) {
            // A release on another component returns here, leaving state and cursor as they are.
            if( c != this.lastComponent )
                return; // ロストしているマウスイベントを排除する

            if ( this.dragging == true) {
                setLayoutRecord((DComponent)c);
                this.dragging = false;
                componentBoundIsChanged(c);
            }

            // resizeStart is only true after the pointer passed the 4-pixel threshold, so a click
            // on a handle does not change the bounds.
            if (this.resizeStart) {
                c.setBounds(
                            (int)this.resizeRect.getX(),
                            (int)this.resizeRect.getY(),
                            (int)this.resizeRect.getWidth(),
                            (int)this.resizeRect.getHeight());
                // The outline was drawn on the parent's graphics, so the parent is repainted to
                // erase it; revalidate applies only to Swing components.
                c.getParent().repaint();
                if(c instanceof javax.swing.JComponent)
                    ((javax.swing.JComponent)c).revalidate();
                c.repaint();

                setLayoutRecord((DComponent)c);

                this.resizeRect = null;
                this.resizingW = false;
                this.resizingH = false;
                this.resizeStart = false;
                componentBoundIsChanged(c);
            }

            this.lastPressedPoint = null;
            this.lastComponent = null;

            if(((DComponent)c).isSelected()) {
                ((DComponent)c).drawSelected();
            }
        }

        // Runs for every release that gets this far, including releases on the canvas itself.
        c.setCursor(DComponent.defaultCursor);
    }

    public synchronized void mouseDragged(MouseEvent me) {
        Component c = me.getComponent();

        if( ! (c instanceof DComponent))
            return;

        if( c != this.lastComponent )
            return; // ロストしているマウスイベントを排除する

        // ドラッグ開始処理
        if( this.resizingW == false && this.resizingH == false && this.dragging == false
            && this.lastPressedPoint != null && ((DComponent)c).isSelected()) {

            if( (me.getX() - this.lastPressedPoint.getX()) > 5.0
                || (this.lastPressedPoint.getX() - me.getX()) > 5.0
                || (me.getY() - this.lastPressedPoint.getY()) > 5.0
                || (this.lastPressedPoint.getY() - me.getY()) > 5.0 ) {
                this.dragging = true;
                c.setCursor(DComponent.moveCursor);
            }
        }

        // ドラッグ
        if ( this.dragging == true && this.locked == false
             && this.resizingW == false && this.resizingH == false) {
            this.container.mouseClicked(me); // マウスイベントコンテイナーへ転送
            // Event coordinates are relative to the component, which moves with each step, so the
            // pointer offset from lastPressedPoint is the distance since the last step. Example:
            // part at (50,50), press at (10,10), drag at (13,12): it moves to (53,52) and the
            // pointer is again at (10,10) in its coordinates.
            c.setBounds(
                        c.getX() + (int)(me.getX() - this.lastPressedPoint.getX()),
                        c.getY() + (int)(me.getY() - this.lastPressedPoint.getY()),
                        c.getWidth(),
                        c.getHeight());
        }

        // リサイズ開始チェック
        if ( this.dragging == false && this.locked == false
             && (this.resizingW == true || this.resizingH == true)) {

            int rw = 0;
            int rh = 0;
            int px = 0;
            int py = 0;
            int ww = 0;
            int hh = 0;

            Point p = me.getPoint();
            int x = (int)p.getX();
            int y = (int)p.getY();

            java.awt.Graphics g = null;

            // During a resize the part does not move until release, so these deltas are measured
            // from the press; more than 4 pixels on an active axis sets resizeStart, which stays
            // true until release.
            if ( this.resizingW == true) {
                rw = x - this.resizeStartMouseX;
                if (rw>4||rw<-4)
                    this.resizeStart = true;
            }
            if ( this.resizingH == true) {
                rh = y - this.resizeStartMouseY;
                if(rh>4||rh<-4)
                    this.resizeStart = true;
            }
            if ( this.resizeStart == true) {
                ((DComponent)c).clearResizeRect(this.resizeRect);
                // Left and top handles shift the origin by the delta and shrink the size by the
                // same amount, so the opposite edge stays fixed. Example: start (50,50,100,40),
                // left handle dragged by rw = -10, outline (40,50,110,40).
                if ((this.resizePos&DComponent.POS_LEFT)!=0) {
                    px=rw;
                    ww=0-rw;
                }
                else if((this.resizePos&DComponent.POS_RIGHT)!=0) {
                    ww=rw;
                }
                if ((this.resizePos&DComponent.POS_TOP)!=0) {
                    py=rh;
                    hh=0-rh;
                }
                else if((this.resizePos&DComponent.POS_BOTTOM)!=0) {
                    hh=rh;
                }
                this.resizeRect.setRect(
                                        this.resizeStartX+px,
                                        this.resizeStartY+py,
                                        this.resizeStartW+ww,
                                        this.resizeStartH+hh);
                ((DComponent)c).drawResizeRect(this.resizeRect);
                componentBoundIsChanged(c);
            }
        }
    }

    /**
     * While a move is under way, move events are handled as drags; otherwise only the selected
     * part gets a cursor for its handles.
     */
    public void mouseMoved(MouseEvent me) {
        Component c = me.getComponent();
        // 一応ドラッグ中も移動イベントを取れるように
        if (this.dragging) {
            mouseDragged(me);
        }
        else {
            // カーソル変更
            if (c == this.container.getSelectedComponent() ) {
                int pr = getPos(c, me); // リサイズ開始位置の判定
                if( pr > 0 ) {
                    switch(pr) {
                    // Handles on the same diagonal or axis share a cursor: top-left and
                    // bottom-right use the NW cursor, the other two corners the NE one, side edges
                    // E and top or bottom N.
                    case DComponent.POS_LEFTTOP:
                    case DComponent.POS_RIGHTBOTTOM:
                        c.setCursor(DComponent.nwCursor);
                        break;
                    case DComponent.POS_RIGHTTOP:
                    case DComponent.POS_LEFTBOTTOM:
                        c.setCursor(DComponent.neCursor);
                        break;
                    case DComponent.POS_LEFT:
                    case DComponent.POS_RIGHT:
                        c.setCursor(DComponent.eCursor);
                        break;
                    case DComponent.POS_TOP:
                    case DComponent.POS_BOTTOM:
                        c.setCursor(DComponent.nCursor);
                        break;
                    }
                }else {
                    c.setCursor(DComponent.defaultCursor);
                }
            }
        }
    }

    /**
     * Only the four arrow keys act, moving the selected part by one pixel and storing the new
     * X_POS and Y_POS; width, height and modifiers play no part.
     */
    public synchronized void keyPressed(KeyEvent ke) {
        Component c = this.container.getSelectedComponent();
        if ( c == null)
            return;

        int key = ke.getKeyCode();
        int mod = ke.getModifiers();

        int nx = c.getX();
        int ny = c.getY();
        boolean moved = false;

        switch(key){
        case KeyEvent.VK_LEFT:
            nx -= 1;
            moved = true;
            break;
        case KeyEvent.VK_RIGHT:
            nx += 1;
            moved = true;
            break;
        case KeyEvent.VK_UP:
            ny -= 1;
            moved = true;
            break;
        case KeyEvent.VK_DOWN:
            ny += 1;
            moved = true;
            break;
        }
        if ( moved == true) {
            c.setLocation(nx,ny);
            ((DComponent)c).getLayoutRecord().getObject("X_POS").setValue(String.valueOf(c.getX()));
            ((DComponent)c).getLayoutRecord().getObject("Y_POS").setValue(String.valueOf(c.getY()));
            ((DComponent)c).getDesignerMain().setModified();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
