package jp.ne.melrodex.wedge.junit.samc;

/**
 * SAMCテスト用定数クラス
 */
public interface SamcTestConstants {
	/** 内部データアイテム種別	*/
	public static class ItemType {
		/** テキストアイテム */
		public final static int TEXT   = 1;	// テキスト
		/** カラムアイテム */
		public final static int COLUMN = 11;	// カラム
	}
	
	/**
	 * Record positions used by the tests to read fields of the control record; the values are not
	 * contiguous or ordered, so each index must match the record layout exactly rather than be
	 * derived from its neighbours.
	 */
	public static class ControlRecordIndex {

		/** サーバー・ステータス */
		public final static int SERVERSTATUS      = 15;
		/** サーバーサブ・リビジョン */
		public final static int SERVERSUBREVISION = 10;
		/** サーバーメッセージ */
		public final static int SERVERMESSAGE     = 16;
		/** 詳細メッセージ */
		public final static int DETAILMESSAGE     = 17;
		/** データベース・エラー・コード */
		public final static int DBERRORCODE       = 19;
		/** データベースステータス	*/
		public final static int DBSTATUS          = 20;
		/** データベースエラー・メッセージ */
		public final static int DBERRORMESSAGE    = 21;
		/** 更新対象件数 */
		public final static int UPDATETARGETCOUNT = 22;
		/** 獲得DB件数 */
		public final static int DBACCESSCOUNT     = 23;
		/** DB更新件数 */
		public final static int DBUPDATED_COUNT   = 24;
		/** エラー発生レコード */
		public final static int UPDATEERRORLINE   = 25;

	}
	/** サーバー・ステータス */
	public static class ServerStatus {

		/** サーバー・ステータス 復帰不能エラー */
		public final static String  FATAL_ERROR    = "-2"; // 復帰不能エラー
		/** サーバー・ステータス 正常 */
		public final static String  OK             = "1";  // 正常
		/** サーバー・ステータス エラー */
		public final static String  ERROR          = "2";  // エラー
		/** サーバー・ステータス データ無し */
		public final static String  EXECSKIP       = "3";  // データ無し
		/** サーバー・ステータス 転送区切り */
		public final static String  DTBREAK        = "4";  // 転送区切り
		/** サーバー・ステータス 転送区切り変更 */
		public final static String  DTTYPEBREAK    = "5";  // 転送区切り変更
		/** サーバー・ステータス ユーザー・エラー */
		public final static String  USERERROR      = "6";  // ユーザーエラー
		/** サーバー・ステータス キャンセル */
		public final static String  CANCEL         = "8";  // キャンセル
		/** サーバー・ステータス 終了 */
		public final static String  EXIT           = "9";  // 終了
	}
	
}
