package jp.ne.melrodex.wedge.run.client.event;

/**
 * Result codes of execution steps and the timings at which they run; server results arrive as
 * strings that mirror the int codes OK, ERROR and USER_ERROR.
 */
public interface ExecutionConstant {
	/** 実行返値 内部エラー */
	public static final int CHECK_ERROR = -1;
	/** 実行返値 正常 */
	public static final int OK = 1;
	/** 実行返値 エラー */
	public static final int ERROR = 2;
	/** 実行返値 スキップ */
	public static final int SKIP = 3;
	/** 実行返値 処理中断 */
	public static final int CANCEL = 4;
	/** 実行返値 フレームのクローズ */
	public static final int FRAME_CLOSE = 5;
	/** 実行返値 フレームのクローズ */
	public static final int FRAME_QUIT = 10;
	/** 実行返値 クライアントエラー */
	public static final int USER_ERROR = 6;
	/** 実行返値 システム終了 */
	public static final int SYSTEM_EXIT = 7;
	/** 実行返値 すべてのフレーム終了時実行するスキップ処理 */
	public static final int SYSTEM_QUIT = 9;
	/** 実行返値 すべてのスキップ */
	public static final int SKIP_ALL = 8;
	/** 実行中断スキップ */
	public static final int STOP = 11;
	/** 実行中断スキップ */
	public static final int STOP_SELECT_ALL = 12;

	/** 実行返値 処理結果 サーバの実行結果  ：正常 */
	public static final String SERVER_OK="1";
	/** 実行返値 処理結果 サーバの実行結果  ：エラー */
	public static final String SERVER_ERROR="2";
	/** 実行返値 処理結果 サーバの実行結果  ：クライアントエラー */
	public static final String SERVER_USERERROR="6";
	
	/** 実行タイミング 更新処理前 */
	public static final int TIMING_BEFORE = 1;
	/** 実行タイミング 更新処理後 */
	public static final int TIMING_AFTER = 2;
	/** 実行タイミング 行クリック時 */
	public static final int TIMING_ROW_CLICK = 3;
	/** 実行タイミング 行ダブルクリック時 */
	public static final int TIMIMG_ROW_WCLICK = 4;
	/** 実行タイミング ロード時 */
	public static final int TIMING_LOAD = 5;
	/** 実行タイミング アンロード時 */
	public static final int TIMING_UN_LOAD = 6;
	/** 実行タイミング なし */
	public static final int TIMING_NONE = -1;
	
}
