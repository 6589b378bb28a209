/*
 * Contract shared by the designer's preview controls: record accessors, a link to the canvas and
 * designer, selection state, drawing of selection and resize markers, and terminate. It also holds
 * shared cursor instances and position codes for resize handles.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public interface DComponent {

	/** ポジションマーカーの位置定義 */
	public static final int POS_LEFT = 1;
	/**
	 * Each side is a single bit, and each corner is the OR of its two sides, e.g. LEFTTOP = 1|2 =
	 * 3 and RIGHTBOTTOM = 4|8 = 12.
	 */
	public static final int POS_TOP = 2;
	public static final int POS_RIGHT = 4;
	public static final int POS_BOTTOM = 8;
	public static final int POS_LEFTTOP = 3;
	public static final int POS_RIGHTTOP = 6;
	public static final int POS_RIGHTBOTTOM = 12;
	public static final int POS_LEFTBOTTOM = 9;

	//デフォルトカーソル
	public static final Cursor defaultCursor =
		new Cursor(Cursor.DEFAULT_CURSOR);

	//Eリサイズカーソル
	public static final Cursor eCursor = new Cursor(Cursor.E_RESIZE_CURSOR);

	//Nリサイズカーソル
	public static final Cursor nCursor = new Cursor(Cursor.N_RESIZE_CURSOR);

	//NWリサイズカーソル
	public static final Cursor nwCursor =
		new Cursor(Cursor.NW_RESIZE_CURSOR);

	//NEリサイズカーソル
	public static final Cursor neCursor =
		new Cursor(Cursor.NE_RESIZE_CURSOR);

	//移動カーソル
	public static final Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);

	public void setContainer(DCanvas c);

	public void setDesignerMain(DesignerMain dm);
	public DesignerMain getDesignerMain();

	public void setComponentRecord(WedgeDataRecord r);
	public WedgeDataRecord getComponentRecord();

	public void setPropertyRecords(Vector v);
	public Vector getPropertyRecords();

	public void setLayoutRecord(WedgeDataRecord r);
	public WedgeDataRecord getLayoutRecord();

	public String getName();

	public void setSelected();
	public void resetSelected();
	public boolean isSelected();

	/**
	 * The implementations shown read all their records here, so the three record setters must be
	 * called first.
	 */
	public void resetGui();

	public void drawSelected();
	public void clearSelected();
	public void drawResizeRect(Rectangle rect);
	public void clearResizeRect(Rectangle rect);

	public void terminate();
}
