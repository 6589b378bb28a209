package jp.ne.melrodex.wedge.run.interfaces;

import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * Contract for business rules: the framework injects records, managers and control data through
 * the setters, then runs the rule and reads the status code it returns.
 */
public interface BusinessRuleInterface {
	// 戻り値受取用
	public static final int OK = 1;
	/**
	 * Return codes for rule execution; the values are not contiguous, and 5 is not defined here.
	 */
	public static final int ERROR = 2;
	public static final int SKIP = 3;
	public static final int CANCEL = 4;
	/**
	 * Kept separate from ERROR so callers can tell a user error from a system error.
	 */
	public static final int USER_ERROR = 6;

	/**
	 * @请根据自己的业务逻辑请加工
	 * @throws Throwable
	 */
	public int executeRule() throws Throwable;
	
	/**
	 * @功   能: 入力インタフェースを取得する<br>
	 * @引	   数: なし<br>
	 * @戻り値: インタフェースIO:1,OUT:2,IN OUT:3
	 */
	public int getIOParameter();
		
	/**
	 * @功   能: データ加工処理<br>
	 * @引	   数: なし<br>
	 * @戻り値: 1=OK 2=ERROR 4=CANCEL
	 * @throws Throwable
	 */
	public int execute() throws Throwable;

	/**
	 * @功   能: 終了処理<br>
	 * @引	   数: なし<br>
	 * @戻り値: なし<br>
	 */
	public void exit();

	/**
	 * @功   能: 入力レコードを登録する
	 * @引	   数: 入力レコード
	 * @戻り値: なし<br>
	 */
	public void setInRecord(HashVector inRecord);

	/**
	 * @功   能: 出力レコードを登録する
	 * @説   明:基本は使用しない 使い方を熟知させている人のみ使用
	 * @引	   数: 出力レコード
	 * @戻り値: なし<br>
	 */
	public void setOutRecord(HashVector outRecord);

	/**
	 * @功   能: 入力レコードを取得する
	 * @引		数: なし<br>
	 * @戻り値: 入力レコード配列
	 */
	public HashVector getInRecord();

	/**
	 * @功   能: 入力データを取得する
	 * @引	   数: index
	 * @戻り値: 入力データ
	 */
	public DataInterface getInRecord(int index);

	/**
	 * @功   能: 入力データを取得する
	 * @引	   数: 物理名称
	 * @戻り値: 入力データ
	 */
	public DataInterface getInRecord(String PhysicalName);

	/**
	 * @功   能: 出力レコードを取得する
	 * @引	   数: なし<br>
	 * @戻り値: 出力レコード配列
	 */
	public HashVector getOutRecord();

	/**
	 * @功   能: 出力データを取得する
	 * @引	   数: index
	 * @戻り値: 出力データ
	 */
	public DataInterface getOutRecord(int index);

	/**
	 * @功   能: 出力データを取得する
	 * @引	   数: 物理名称
	 * @戻り値: 出力データ
	 */
	public DataInterface getOutRecord(String PhysicalName);

	/**
	 * @功   能: ルール実行時に使用できるようにデータアクセスクラスを登録する<br>
	 * @引	   数: 各種マネージャークラス(Object)<br>
	 * @戻り値: なし<br>
	 */
	public void setManager(Object m);

	/**
	 * @功   能: ルール実行時に使用できるようにレコードコントロールクラスを登録する<br>
	 * @引	   数: レコードコントロールクラス<br>
	 * @戻り値: なし<br>
	 */
	public void setControlRecord(Object cRec);

	/**
	 * @功   能: 識別子情報登録<br>
	 * @引	   数: id<br>
	 * @戻り値: なし<br>
	 */
	public void setId(String id);
	/**
	 * @功   能: 物理名称情報登録<br>
	 * @引	   数: physicalName<br>
	 * @戻り値: なし<br>
	 */
	public void setPhysicalName(String physicalName);
	/**
	 * @功   能: 論理名称情報登録<br>
	 * @引	   数: logicalName<br>
	 * @戻り値: なし<br>
	 */
	public void setLogicalName(String logicalName);
	/**
	 * @功   能: ルールパラメータ<br>
	 * @引	   数: ruleParameter<br>
	 * @戻り値: なし<br>
	 */
	public void setRuleParameter(String ruleParameter);

	/**
	 * @功   能: 識別子情報取得<br>
	 * @引	   数: None<br>
	 * @戻り値: 識別子情報<br>
	 */
	public String getId();
	/**
	 * @功   能: 物理名称情報取得<br>
	 * @引	   数: None<br>
	 * @戻り値: 物理名称<br>
	 */
	public String getPhysicalName();
	/**
	 * @功   能: 論理名称情報取得<br>
	 * @引	   数: None<br>
	 * @戻り値: 論理名称<br>
	 */
	public String getLogicalName();
	/**
	 * @功   能: ルールパラメータ取得<br>
	 * @引	   数: None<br>
	 * @戻り値: ルールパラメータ<br>
	 */
	public String getRuleParameter();


	/**
	 * @功   能: 現在実行中のクライアント処理タイプ<br>
	 * @引	   数: executeType<br>
	 * @戻り値: なし<br>
	 */
	public void setExecuteType(int executeType);
	/**
	 * @功   能: 現在実行中のクライアント処理タイプ<br>
	 * @引	   数: None<br>
	 * @戻り値: 現在実行中のクライアント処理タイプ<br>
	 */
	public int getExecuteType();

	//==============================================================================
	//  以下内部制御情報
	//==============================================================================
	// ログ情報
	public String getClientId();
	/**
	 * The logging, status, error, authentication and query getters below all return String,
	 * numeric counts and line numbers included, so callers must parse them themselves.
	 */
	public String getIpAddress_P_Index();
	public String getIpAddress_G_Index();
	public String getWebServerIpAddress();
	public String getProjectId();

	// 状態情報
	public String getConnectionPoolId();
	public String getConnectionId();
	public String getServerSubName();
	public String getServerSubRevision();
	public String getServerTran();
	public String getServerStatus();
	public String getServerMessage();
	public String getExceptionMessage();
	public String getDbErrorCode();
	public String getDbStatus();
	public String getDbErrorMessage();
	/**
	 * Counts are returned as text and may need parsing and a null check before arithmetic.
	 */
	public String getUpdateTargetCount();
	public String getDbAccessCount();

	// エラー更新情報
	public String getUpdateErrorLine();
	public String getPhysicalErrorName();
	public String getLogicalErrorName();
	public String getClassErrorName();

	// アプリ認証情報
	public String getAppAccount();
	/**
	 * Returns the application password as a String; avoid writing it to logs along with the other
	 * state getters.
	 */
	public String getAppPassword();
	public String getAppMenu();
	public String getAppAuthority();

	// 照会情報
	public String getQueryStartLine();
	public String getQueryEndLine();
	public String getQueryPageCount();
	public String getQueryMaxCount();

	// 追加情報
	public String getServerParameter();

	/**
	 * @功   能: 追加情報<br>
	 * @引	   数: String<br>
	 * @戻り値: なし<br>
	 */
	public void setServerParameter(String parameter);

	/**
	 * The next four setters take Object, so a wrong type will only surface when the implementation
	 * casts it.
	 */
	public void setServerData(Object data);

	public void setControlRecordVector(Object crv);

	public void setWedgeLog(Object wedgeLog);

	public void setHtmlExecution(Object htmlExecution);

}
