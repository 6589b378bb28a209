package jp.ne.melrodex.wedge.tool.common.server;

/**
 * Wedge Framework Server(Wedge)共通定数クラス
 *
 * 
 */
public class Constant {

	/* DB系処理種別定数 */
	/** DB系処理種別：不定      */
	public static final int TOOL_DB_UNKOWN = 0;

	/** DB系処理種別：SELECT    */
	public static final int TOOL_DB_SELECT = 1;

	/** DB系処理種別：INSERT    */
	public static final int TOOL_DB_INSERT = 2;

	/** DB系処理種別：UPDATE    */
	public static final int TOOL_DB_UPDATE = 3;

	/** DB系処理種別：DELETE    */
	public static final int TOOL_DB_DELETE = 4;

}
