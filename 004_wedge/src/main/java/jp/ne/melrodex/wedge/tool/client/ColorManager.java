/*
 * Holds every UI colour as a shared constant, so components read their background and foreground
 * from one place and a colour is changed here only. Pairs are named by component and by role, with
 * BACK for background and FORE for foreground.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.awt.Color;

/**
 * 色設定クラス
 *
 * 色の設定を一括して処理するようにして、一覧性と変更を容易にする。
 */
public class ColorManager
{
//---------------------------------------------------------------------------
//	ＵＩコンポーネント色設定用
//---------------------------------------------------------------------------
	public static final Color COLOR_TITLELABEL_BACK = Color.darkGray;
	/**
	 * Title labels draw white text on dark gray.
	 */
	public static final Color COLOR_TITLELABEL_FORE = Color.white;

	public static final Color COLOR_READONLY_BACK = Color.lightGray;
	public static final Color COLOR_READONLY_FORE = Color.black;

	/**
	 * Light green-gray, RGB 208, 224, 208, used only as a background.
	 */
	public static final Color COLOR_TOOLBAR_BACK = new Color(208, 224, 208);

	public static final Color COLOR_MEMU_BACK = Color.white;
	public static final Color COLOR_MEMU_FORE = Color.black;

	public static final Color COLOR_BASE_BACK = new Color(214, 214, 214);
	public static final Color COLOR_BASE_FORE = Color.black;

	public static final Color COLOR_DESKTOP_BACK = new Color(255, 255, 245);
	public static final Color COLOR_TREE_BACK = new Color(245, 255, 245);
	public static final Color COLOR_TREE_FORE = Color.black;
	public static final Color COLOR_TAB_BACK = new Color(224, 224, 224);
	public static final Color COLOR_TAB_FORE = Color.black;
	
	public static final Color COLOR_DIALOG_BACK = new Color(204, 204, 204);
	/**
	 * Near-white with a blue tint over the mid-gray dialog background.
	 */
	public static final Color COLOR_DIALOG_FORE = new Color(234, 234, 255);
	
	public static final Color COLOR_BACK = Color.white;
	public static final Color COLOR_FORE = Color.black;
	
	public static final Color COLOR_SELECT_BACK = Color.lightGray;
	public static final Color COLOR_SELECT_FORE = Color.black;
	
	public static final Color COLOR_FOCUS_BACK = new Color(194, 194, 255);
	public static final Color COLOR_FOCUS_FORE = Color.black;
	
	public static final Color COLOR_ERROR_BACK = Color.pink;
	public static final Color COLOR_ERROR_FORE = Color.black;
	/**
	 * Red text used for a selected entry that is in error, against the pink error background.
	 */
	public static final Color COLOR_ERROR_SELECT_FORE = Color.red;

	/**
	 * Light gray marks an omission that is allowed, pink marks one that is not, the same pink as
	 * the error background.
	 */
	public static final Color COLOR_OMIT_OK_BACK = Color.lightGray;
	public static final Color COLOR_OMIT_NG_BACK = Color.pink;

}
