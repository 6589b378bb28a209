/*
 * Sets the contract for parts placed on the design canvas: designer reference, records, selection
 * state and its drawing, resize outline drawing, bounds and cleanup. It also holds the handle bit
 * values and cursor instances that DCanvasController uses for hit-testing and cursor changes.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * <p>キャンバスの上に貼り付けるコンポーネントの
 * インターフェース</p>
 *
 */
public interface DComponent extends Cloneable
{
    /**
     * Edge bits are combined by adding them; a corner is the sum of its two edges, so a test
     * against a single bit matches both corners on that edge.
     */
    public static final int POS_LEFT = 1;
    public static final int POS_TOP = 2;
    public static final int POS_RIGHT = 4;
    public static final int POS_BOTTOM = 8;
    public static final int POS_LEFTTOP = 3; // POS_LEFT + POS_TOP;
    public static final int POS_RIGHTTOP = 6; // POS_RIGHT + POS_TOP;
    public static final int POS_RIGHTBOTTOM = 12; // POS_RIGHT + POS_BOTTOM;
    public static final int POS_LEFTBOTTOM = 9; // POS_LEFT + POS_BOTTOM;

    /**
     * The controller compares cursors with ==, so only these exact instances are recognized as the
     * default cursor.
     */
    public static final java.awt.Cursor defaultCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
    public static final java.awt.Cursor eCursor       = new java.awt.Cursor(java.awt.Cursor.E_RESIZE_CURSOR);
    public static final java.awt.Cursor nCursor       = new java.awt.Cursor(java.awt.Cursor.N_RESIZE_CURSOR);
    public static final java.awt.Cursor nwCursor      = new java.awt.Cursor(java.awt.Cursor.NW_RESIZE_CURSOR);
    public static final java.awt.Cursor neCursor      = new java.awt.Cursor(java.awt.Cursor.NE_RESIZE_CURSOR);
    public static final java.awt.Cursor moveCursor    = new java.awt.Cursor(java.awt.Cursor.MOVE_CURSOR);

    /**
     * 背景等の表示コントロールを行うコントロールコンテイナーの設定
     */
    public void setContainer(DCanvas container);
    
    /**
     * デザイナメインインスタンスの設定
     */
    public void setDesignerMain(DesignerMain designerMain);
    
    /**
     * デザイナメインインスタンスの取得
     */
	public DesignerMain getDesignerMain();
	    
    /**
     * コンポーネントレコードの設定
     * @param record 設定するレコード
     */
    public void setComponentRecord(WedgeDataRecord record);

    /**
     * コンポーネントレコードの取得
     */
    public WedgeDataRecord getComponentRecord();

    /**
     * プロパティレコードの設定
     * @param records 設定するレコード
     */
    public void setPropertyRecords(java.util.Vector records);

    /**
     * プロパティレコードの取得
     */
    public java.util.Vector getPropertyRecords();

    /**
     * レイアウトレコードの設定
     * @param record 設定するレコード
     */
    public void setLayoutRecord(WedgeDataRecord record);

    /**
     * レイアウトレコードの取得
     */
    public WedgeDataRecord getLayoutRecord();

    /**
     * コンポーネントの名称を取得
     */
    public String getName();

    /**
     * コンポーネントの選択
     */
    public void setSelected();

    /**
     * コンポーネントの選択解除
     */
    public void resetSelected();

    /**
     * 選択状態の取得
     */
    public boolean isSelected();

    /**
     * 選択状態の描画
     */
    public void drawSelected();

    /**
     * 選択状態の消去
     */
    public void clearSelected();

    /**
     * リサイズコントロールの移動枠の描画
     * @param r リサイズ枠の矩形
     */
    public void drawResizeRect(java.awt.Rectangle r);

    /**
     * リサイズコントロールの移動枠の消去
     * @param r リサイズ枠の矩形
     */
    public void clearResizeRect(java.awt.Rectangle r);

    /**
     * バウンズ取得
     */
    public java.awt.Rectangle getBounds();

    /**
     * 終了処理
     */
    public void terminate();
}
