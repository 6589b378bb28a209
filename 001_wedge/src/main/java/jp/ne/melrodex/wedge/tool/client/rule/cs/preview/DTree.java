/*
 * Tree component for the designer canvas. It holds its component, layout and property records and
 * draws a selection frame over itself. resetGui sets the bounds from the layout record's X_POS,
 * Y_POS, WIDTH and HEIGHT, then applies each property record through DLibrary. setSelected,
 * resetSelected and paint share the selected and locked flags and lastColor, so the frame is
 * erased in the color it was drawn with. The records must be set before getName or resetGui is
 * called, and terminate drops every reference. While the tree has a parent, its events go to that
 * parent instead of being handled here.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JTree;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 *  ツリーコンポーネント。
 */
public class DTree extends JTree implements DComponent, DefaultValue {

    /** デザイナーメインオブジェクト */
    private DesignerMain designerMain = null;

    /** コンポーネントテーブルレコード */
    protected WedgeDataRecord componentRecord = null;

    /** レイアウトテーブルレコード */
    protected WedgeDataRecord layoutRecord = null;

    /** パプロテーブルレコードリスト */
    protected Vector propertyRecords = null;

    /** 親コンテナ */
    protected DCanvas container = null;

    /** 属性ダイアログ */
    protected PropertyDialog dlg = null;

    /** 選択色 */
    protected Color lastColor = null;

    /** ロック状態 */
    protected boolean locked = false;

    /** 選択状態 */
    protected boolean selected = false;

    /*--------------------------------------------------------------------------
     *  メソッド宣言
     *------------------------------------------------------------------------*/
    /**
     *  オブジェクトが破棄されるときに呼び出される。
     */
    public void finalize() throws Throwable {
        try {
            // Releasing the references here means a frame that was never terminated explicitly
            // still drops its records; super.finalize runs even if terminate throws.
            terminate();
        } finally {
            super.finalize();
        }
    }

    /**
     *  オブジェクトを破棄する。
     */
    public void terminate() {

        // ダイアログを解放
        lastColor = null;
        dlg = null;
        container = null;

        // プロパティテーブルレコードを解放
        if (propertyRecords != null) {
            // setPropertyRecords stores the caller's Vector as given, so clearing it here also
            // empties that same list for anyone else holding it.
            propertyRecords.clear();
            propertyRecords = null;
        }

        // レイアウトテーブルレコードを解放
        layoutRecord = null;

        // コンポーネントテーブルレコードを解放
        componentRecord = null;

        // デザイナーを解放
        designerMain = null;
    }

    /**
     *  コンテナをセットする。
     */
    public void setContainer(DCanvas container) {
        this.container = container;
    }

    /**
     *  コンポーネントテーブルレコードをセットする。
     */
    public void setComponentRecord(WedgeDataRecord componentRecord) {
        this.componentRecord = componentRecord;
    }

    /**
     *  コンポーネントテーブルレコードを参照する。
     */
    public WedgeDataRecord getComponentRecord() {
        return componentRecord;
    }

    /**
     *  レイアウトテーブルレコードをセットする。
     */
    public void setLayoutRecord(WedgeDataRecord layoutRecord) {
        this.layoutRecord = layoutRecord;
    }

    /**
     *  レイアウトテーブルレコードを参照する。
     */
    public WedgeDataRecord getLayoutRecord() {
        return layoutRecord;
    }

    /**
     *  プロパテーブルレコードをセットする。
     */
    public void setPropertyRecords(Vector propertyRecords) {
        this.propertyRecords = propertyRecords;
    }

    /**
     *  プロパテーブルレコードを参照する。
     */
    public Vector getPropertyRecords() {
        return propertyRecords;
    }

    /**
     *  デザイナを設定する。
     */
    public void setDesignerMain(DesignerMain designerMain) {
        this.designerMain = designerMain;
    }

    /**
     *  デザイナを参照する。
     */
    public DesignerMain getDesignerMain() {
        return designerMain;
    }

    /**
     *  コンポーネント古有名を返す。
     */
    public String getName() {
        // Builds the logical name followed by the base class name in parentheses; for example
        // LOGICAL_NAME "tree1" and BASECLASS_PNAME "JTree" give "tree1(JTree)". componentRecord
        // must already be set.
        return componentRecord.getObject(
                "LOGICAL_NAME").getValue()
                + "("
                + componentRecord.getObject(
                        "BASECLASS_PNAME").getValue()
                + ")";
    }

    /**
     *  コンポーネントの選択状態を解除する。
     */
    public void resetSelected() {
        selected = false;
        // The plain repaint draws the tree without the frame, since selected is already false;
        // clearSelected then erases the frame using the last drawn color.
        super.paint(getGraphics());
        clearSelected();
    }

    /**
     *  コンポーネントを選択状態にする。
     */
    public void setSelected() {
        selected = true;
        drawSelected();
    }

    /**
     *  コンポーネントの選択状態を調べる。
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     *  ロック状態を返す。
     * @return ロック状態
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     *  コンポーネントを描画する。
     */
    public void paint(Graphics g) {

        // Painting the tree first and the frame afterwards keeps the selection frame on top of the
        // tree contents on every repaint.
        super.paint(g);

        if (selected) {
            drawSelected(g);
        }
    }

    /**
     *  選択状態を描画する。
     */
    public void drawSelected() {
        drawSelected(getGraphics());
    }

    /**
     *  選択状態を描画する。
     */
    private void drawSelected(Graphics g) {

        try {

            // ロック中は赤、それ以外は青で描画
            if (locked) {
                lastColor = Color.red;
            } else {
                lastColor = Color.blue;
            }

            DLibrary.drawSelected(g, getWidth(), getHeight(), lastColor);

        } finally {
            // 処理なし
        }
    }

    /**
     *  選択状態を消去する。
     */
    public void clearSelected() {

        try {

            DLibrary.clearSelected(getGraphics(), getWidth(), getHeight(),
                    lastColor);

        } finally {
            // 処理なし
        }
    }

    /**
     *  矩形を描画する。
     */
    public void drawResizeRect(Rectangle rect) {

        try {
            // Uses the parent's Graphics, so rect is drawn in the parent's coordinates and may
            // extend past this tree's own bounds.
            DLibrary.drawResizeRect(getParent().getGraphics(), rect);
        } finally {
            // 処理なし
        }
    }

    /**
     *  矩形を消去する。
     */
    public void clearResizeRect(Rectangle rect) {

        try {
            DLibrary.clearResizeRect(getParent().getGraphics(), rect);
        } finally {
            // 処理なし
        }
    }

    /**
     * Bounds from the layout record, then the property records (as the other design components).
     */
    public void resetGui() {
        // Each layout value is parsed as an int, so a non-numeric value in any of the four fields
        // ends the call with NumberFormatException before any property is applied.
        setBounds(
            Integer.parseInt(layoutRecord.getObject("X_POS").getValue()),
            Integer.parseInt(layoutRecord.getObject("Y_POS").getValue()),
            Integer.parseInt(layoutRecord.getObject("WIDTH").getValue()),
            Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue()));
        // The property records are applied in list order after the bounds are set.
        for (ListIterator i = propertyRecords.listIterator(); i.hasNext();) {
            DLibrary.setProperty(this, (WedgeDataRecord) i.next());
        }
    }

    /**
     *  デフォルトの高さを返す。
     * @return 高さ
     */
    public int getDefaultHeight() {

        // Asks the designer for the default registered under the key "panel"; zero or a negative
        // answer falls back to 100, so a missing setting still gives a 100-pixel height.
        int defaultHeight = designerMain
                .getDefaultHeight("panel");

        if (defaultHeight > 0) {
            return defaultHeight;
        } else {
            return 100;
        }
    }

    /**
     *  デフォルトの幅を返す。
     * @return 幅
     */
    public int getDefaultWidth() {

        // Same fallback as the height: a non-positive value for "panel" becomes 100.
        int defaultWidth = designerMain
                .getDefaultWidth("panel");

        if (defaultWidth > 0) {
            return defaultWidth;
        } else {
            return 100;
        }
    }

    /**
     *  コメントを返す。
     * @return コメント
     */
    public String getDefaultText() {
        return "panel";
    }

    /**
     *  X座標を返す。
     * @return X座標
     */
    public int getDefaultX() {
        return 0;
    }

    /**
     *  Y座標を返す。
     * @return Y座標
     */
    public int getDefaultY() {
        return 0;
    }

    /**
     *  イベントを処理する。
     *  @param event イベント
     */
    protected void processEvent(AWTEvent event) {
        // Forwarding to the parent lets the container handle every mouse and key event aimed at
        // the tree; without a parent, the normal JTree handling runs.
        if (getParent() != null) {
            getParent().dispatchEvent(event);
        } else {
            super.processEvent(event);
        }
    }
}
