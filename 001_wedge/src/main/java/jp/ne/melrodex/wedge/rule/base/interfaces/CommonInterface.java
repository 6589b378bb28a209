package jp.ne.melrodex.wedge.rule.base.interfaces;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 各ルール共通のメソッドを記述するインタフェース
 */
public interface CommonInterface
{
	/**
	 * IOエラーを発生する<br>
	 */
	public static final int IO_ERROR = -1;

	/**
	 * インプットデータエラーIOエラーを発生する<br>
	 */
	public static final int IO_ERROR_IN = -2;

	/**
	 * アウトプットデータエラーIOエラーを発生する<br>
	 */
	public static final int IO_ERROR_OUT = -3;

	/**
	 * IOレコードの数エラーを発生する<br>
	 */
	public static final int IO_ERROR_IO_MUST_SAME_COUNT = -4;

	/**
	 * IOレコードのアイテムID設定エラーを発生する<br>
	 */
	public static final int IO_ERROR_ITEM_TYPE = -5;

	/**
	 * IOレコードのパラメータ設定エラーを発生する<br>
	 */
	public static final int IO_ERROR_PARAMETER = -6;

	/**
	 * 実行タイプ設定エラーを発生する<br>
	 */
	public static final int IO_ERROR_EXECUTE_PARAMETER = -7;

	/**
	 * 未処理を表す<br>
	 */
	public static final int NONE = 0;

	/**
	 * 処理正常を表す<br>
	 */
	public static final int OK = 1;

	/**
	 * 処理エラーを表す<br>
	 */
	public static final int ERROR = 2;

	/**
	 * スキップを表す<br>
	 */
	public static final int SKIP = 3;

	/**
	 * キャンセルを表す<br>
	 */
	public static final int CANCEL = 4;

	/**
	 * ユーザー定義エラーを表す<br>
	 */
	public static final int USER_ERROR = 6;

	/**
	 * クライアント側で実行する<br>
	 */
	public static final int EXECUTE_CLIENT = 1;

	/**
	 * サーバー側で実行する<br>
	 */
	public static final int EXECUTE_SERVER = 2;

	/**
	 * サーバーＤＣで実行する<br>
	 */
	public static final int EXECUTE_SERVERDC = 4;

	/**
	 * クライアント、サーバー両方で実行する<br>
	 */
	public static final int EXECUTE_BOTH = 3;

	/**
	 * ＨＴＭＬゲートウェイで実行する<br>
	 */
	public static final int EXECUTE_HTMLGATEWAY = 5;

	/**
	 * デバック用<br>
	 */
	public static final int EXECUTE_DEBUG = 6;

	/**
	 * ルールのパラメータの区切り文字<br>
	 */
	public static final String PARAMETER_DELIMITER = ";";

	/**
	 * ＩＯレコードをチェックするメソッド<br>
	 * @return エラーの数が代入される変数の値
	 * @exception Throwable すべての例外
	 */
	public int getIOParameter() throws Throwable;

	/**
	 * ルールを実行するメソッド<br>
	 * @return ルールの起動コード
	 * @exception Throwable すべての例外
	 */
	public int execute() throws Throwable;

	/**
	 * ルールを終了するメソッド<br>
	 * @exception Throwable すべての例外
	 */
	public void exit() throws Throwable;

	/**
	 * ルールを破棄するメソッド<br>
	 * @exception Throwable すべての例外
	 */
	public void dispose() throws Throwable;

	/**
	 * エラーダイアログを出力します。<br>
	 * @param messageId エラーメッセージID
	 */
	public void showErrorDialogAddRuleName(String messageId);

	/**
	 * エラーダイアログを出力します。<br>
	 */
	public void showErrorDialog(String message);

	/**
	 * トレースログを出力します。<br>
	 * @param messageId エラーメッセージID
	 */
	public void writeTraceLog(String messageId);

	/**
	 * 通常ログを出力します。<br>
	 */
	public void writeLog(String message);

	/**
	 * 通常ログを出力します。<br>
	 * @param messageId エラーメッセージID
	 * @param e 例外
	 */
	public void writeLog(String messageId, Throwable e);

	/**
	 * エラーログを出力します。<br>
	 * @param messageId エラーメッセージID
	 */
	public void writeErrorLog(String messageId);

	/**
	 * ルールタイプをセットします。<br>
	 * @param ruleType ルールタイプ
	 */
	public void setRuleType(int ruleType);

	/**
	 * ルールタイプを返します。<br>
	 * @return ルールタイプ
	 */
	public int getRuleType();

	/**
	 * Ruleの実行可能条件をかえす<br>
	 * @return true 実行可能<br>false 実行不可能<br>
	 */
	public boolean isExecutable();

	/**
	 * 仮想レコードを取得します。<br>
	 * @return HashVector
	 */
	public HashVector getInRecord();

	/**
	 * 仮想レコードを取得します。<br>
	 * @param index 配列のインデックス
	 * @return DataInterface
	 */
	public DataInterface getInRecord(int index);

	/**
	 * 仮想レコードを取得します。<br>
	 * @param id ID
	 * @return DataInterface
	 */
	public DataInterface getInRecord(String id);

	/**
	 * 仮想レコードを取得します。<br>
	 * @return HashVector
	 */
	public HashVector getOutRecord();

	/**
	 * 仮想レコードを取得します。<br>
	 * @param index 配列のインデックス
	 * @return DataInterface
	 */
	public DataInterface getOutRecord(int index);

	/**
	 * 仮想レコードを取得します。<br>
	 * @param id ID
	 * @return DataInterface
	 */
	public DataInterface getOutRecord(String id);

	/**
	 * ルールのＩＤを定義します。<br>
	 * @return id ルールのＩＤ
	 */
	public String getId();

	/**
	 * ルールの物理名を定義します。<br>
	 * @return physicalName ルールの物理名
	 */
	public String getPhysicalName();

	/**
	 * ルールの論理名を定義します。<br>
	 * @return logicalName ルールの論理名
	 */
	public String getLogicalName();

	/**
	 * ルールのパラメータを定義します。<br>
	 * @return ruleParameter ルールのパラメータ
	 */
	public String getRuleParameter();

	/**
	 * ルールのパラメータを定義します。<br>
	 * @return ruleParameter ルールのパラメータ
	 */
	public String[] getRuleParameters();

	/**
	 * 実行タイプをセットします。<br>
	 * @param executeType 実行タイプ
	 */
	public void setExecuteType(int executeType);

	/**
	 * 実行タイプを返します。<br>
	 * @return 実行タイプ
	 */
	public int getExecuteType();

	/**
	 * 戻り値の取得<br>
	 * @param index 配列のインデックス値
	 */
	public String getReturnString(int index);

	/**
	 * クライアントＩＤを取得する<br>
	 * @return クライアントＩＤ
	 */
	public String getClientId();

	/**
	 * （自分の）ＩＰアドレスを取得する<br>
	 * @return ＩＰアドレス
	 */
	public String getIpAddress_P_Index();

	/**
	 * ＩＰアドレスを取得する<br>
	 * @return ＩＰアドレス
	 */
	public String getIpAddress_G_Index();

	/**
	 * Ｗｅｂサーバーのアドレスを取得する<br>
	 * @return ＩＰアドレス
	 */
	public String getWebServerIpAddress();

	/**
	 * プロジェクトＩＤを取得する<br>
	 * @return プロジェクトＩＤ
	 */
	public String getProjectId();

	/**
	 * コネクションプールＩＤを取得する<br>
	 * @return コネクションプールＩＤ
	 */
	public String getConnectionPoolId();

	/**
	 * コネクションＩＤを取得する<br>
	 * @return コネクションＩＤ
	 */
	public String getConnectionId();

	/**
	 * ＤＣのサブ名を取得する<br>
	 * @return ＤＣのサブ名
	 */
	public String getServerSubName();

	/**
	 * ＤＣのリビジョンを取得する<br>
	 * @return ＤＣのリビジョン
	 */
	public String getServerSubRevision();

	/**
	 * ＤＣの実行ＩＤを取得する<br>
	 * @return ＤＣの実行ＩＤ
	 */
	public String getServerTran();

	/**
	 * サーバーステータスを取得する<br>
	 * @return サーバーステータス
	 */
	public String getServerStatus();

	/**
	 * サーバー受信メッセージを取得する<br>
	 * @return サーバー受信メッセージ
	 */
	public String getServerMessage();

	/**
	 * サーバーで発生した例外を取得する<br>
	 * @return サーバーで発生した例外
	 */
	public String getExceptionMessage();

	/**
	 * データベースエラーコードを取得する<br>
	 * @return データベースエラーコード
	 */
	public String getDbErrorCode();

	/**
	 * データベースステータスを取得する<br>
	 * @return データベースステータス
	 */
	public String getDbStatus();

	/**
	 * データベースエラーメッセージを取得する<br>
	 * @return データベースエラーメッセージ
	 */
	public String getDbErrorMessage();

	/**
	 * 更新ターゲットカウントを取得する<br>
	 * @return 更新ターゲットカウント
	 */
	public String getUpdateTargetCount();

	/**
	 * ＤＢアクセスカウントを取得する<br>
	 * @return ＤＢアクセスカウント
	 */
	public String getDbAccessCount();

	/**
	 * 更新エラー行を取得する<br>
	 * @return 更新エラー行
	 */
	public String getUpdateErrorLine();

	/**
	 * エラー物理名を取得する<br>
	 * @return エラー物理名
	 */
	public String getPhysicalErrorName();

	/**
	 * エラー論理名を取得する<br>
	 * @return エラー論理名
	 */
	public String getLogicalErrorName();

	/**
	 * エラークラス名を取得する<br>
	 * @return エラークラス名
	 */
	public String getClassErrorName();

	/**
	 * アプリケーションアカウントを取得する<br>
	 * @return アプリケーションアカウント
	 */
	public String getAppAccount();

	/**
	 * アプリケーションパスワードを取得する<br>
	 * @return アプリケーションパスワード
	 */
	public String getAppPassword();

	/**
	 * アプリケーションメニューを取得する<br>
	 * @return アプリケーションメニュー
	 */
	public String getAppMenu();

	/**
	 * アプリケーションアクセス権限グループを取得する<br>
	 * @return アプリケーションアクセス権限グループ
	 */
	public String getAppAuthority();

	/**
	 * クエリー開始位置を取得する<br>
	 * @return クエリー開始位置
	 */
	public String getQueryStartLine();

	/**
	 * クエリー終了位置を取得する<br>
	 * @return クエリー終了位置
	 */
	public String getQueryEndLine();

	/**
	 * クエリー取得ページ数を取得する<br>
	 * @return クエリー取得ページ数
	 */
	public String getQueryPageCount();

	/**
	 * クエリー取得最大数を取得する<br>
	 * @return クエリー取得最大数
	 */
	public String getQueryMaxCount();

	/**
	 * サーバーパラメータを取得する<br>
	 * @return パラメータ
	 */
	public String getServerParameter();

	/**
	 * サーバーパラメータをセットする<br>
	 * @param parameter パラメータ
	 */
	public void setServerParameter(String parameter);
}
