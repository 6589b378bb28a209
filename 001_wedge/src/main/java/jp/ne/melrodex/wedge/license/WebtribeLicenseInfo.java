/*
 * Keeps the product's license state in static Properties that every caller shares: a request being
 * built, the last answer received, and the license entries gathered so far, plus the key-name
 * constants for all three. A caller builds a request with setReqVersion and setReqProperties,
 * loads a reply with loadProAnswer, reads it with getStatus, getResult and getMessage, and merges
 * it into the license set with addProLicense. The is... checks then read flags such as
 * "RuntimeLicenseInfo.Enable" from that set. Apart from this, product identity comes from license
 * message resources, showInformation prints version details, and the RTE methods derive and
 * compare a per-user identifier.
 */
package jp.ne.melrodex.wedge.license;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;

/**
 * ライセンス情報・セッションの保持
 */
public class WebtribeLicenseInfo {
	private static String licenseMessage = null;	
	private static String toolVersion = null;		// 開発環境バージョン
	private static String runVersion = null;		// 稼動環境バージョン
	private static String repositoryVersion = null;	// リポジトリバージョン
	
	// ライセンスファイルVersion
	public final static String LISENCE_VERSION10="1.0";
	public final static String LISENCE_VERSION11="1.1";
	
	// 評価環境/開発環境/稼動環境/保守環境
	public final static String PRODUCTMODE_EVALUATION = "evaluation"; 
	public final static String PRODUCTMODE_DEVELOPMENT= "development";
	public final static String PRODUCTMODE_RUNTIME    = "runtime";
	public final static String PRODUCTMODE_MAINTENANCE= "maintenance";
	
	public final static String PRODUCT_WEBTRIBE="webtribe";
	public final static String PRODUCT_VISUALFRAME="visualframe";
	public final static String PRODUCT_OPENDEVELOPER="opendeveloper";
	public final static String PRODUCT_XUPPER		= "xupper";

	/**
	 * Starting value of serverPort, kept until setServerPort replaces it.
	 */
	public final static int DEFAULT_SOCKET_PORT = 54321;
	public final static int DEFAULT_SOCKET_BACKLOG = 50;

	// Source
	public final static String SOURCE_TOOLCLIENT="ToolClient";	
	public final static String SOURCE_LOGINCONTROLUTILITY="LoginControlUtility";
	
	// ライセンス情報の保持
	protected static Properties proLicense = new Properties();
	// リクエスト情報の保持
	protected static Properties proRequest = new Properties();
	// レスポンス情報の保持
	protected static Properties proAnswer = new Properties();
	
	// 変数定義(Request)
	public final static String CONST_VERSION="1.1";	// バージョン
	public final static String CONST_TRUE="true";
	public final static String CONST_FALSE="false";
	
	// 変数定義(Answer)
	// Results
	public final static String RESULT_SUCCESSFUL="Successful";
	public final static String RESULT_OVERLIMMITUSERS="OverLimitUsers";
	public final static String RESULT_DUPLICATEUSERS="DuplicateUsers";
	public final static String RESULT_INVALIDPARAMETER="InvalidParameter";
	
	public final static String RESULT_UNSUCCESSFUL="UnSuccessful";
	public final static String RESULT_NOTLOGIN="NotLogin";
	
	// Request部分
	public final static String REQ_VERSION=".Version";
	// Command
	public final static String REQ_COMMAND="Command.";
	
	// Connection
	public final static String REQ_CONNECT_USERID=".UserID";
	public final static String REQ_CONNECT_IP=".IP";
	public final static String REQ_CONNECT_PROJECT=".Project";
	public final static String REQ_CONNECT_LOGINID=".LoginID";
	public final static String REQ_CONNECT_SOURCE=".Source";
	
	// REQ 
	public final static String REQ_COMMAND_DEVELOPLICENSEINFO="DevelopLicenseInfo";
	public final static String REQ_COMMAND_RUNTIMELICENSEINFO="RuntimeLicenseInfo";
	public final static String REQ_COMMAND_LOGINSTATUS="LoginStatus";
	public final static String REQ_COMMAND_USERLOGINSTATUS="UserLoginStatus";
	public final static String REQ_COMMAND_EVALUATIONEDITIONINFO="EvaluationEditionInfo";
	public final static String REQ_COMMAND_GETZIPPEDXML="getZippedXML";
	public final static String REQ_COMMAND_PUTZIPPEDXML="putZippedXML";
	
	public final static String REQ_COMMAND_LOGIN="Login";
	public final static String REQ_COMMAND_LOGOUT="Logout";
	public final static String REQ_COMMAND_FOURCELOGOUT="FourceLogout";
	public final static String REQ_COMMAND_ALIVE="Alive";
	public final static String REQ_COMMAND_STOP="Stop";
	public final static String REQ_COMMAND_ZIPPEDXML="zippedXML";
	
	// 共通
	public final static String ANS_STATUS=".Status";
	public final static String ANS_RESULT=".Result";
	/**
	 * Used alone by getMessage(), after a key by getMessage(String), and as the flag key
	 * "EvaluationEditionInfo.Message" in isEvaluationEditionInfo.
	 */
	public final static String ANS_MESSAGE=".Message";

	// 接続ライセンスサーバー
	public final static String ANS_CONTROLSERVER_CONNECTED=".ControlServerConnected";
	public final static String ANS_ENABLE=".Enable";

	// ライセンス
	public final static String ANS_LICENSE_PRODUCTID=".ProductID";
	public final static String ANS_LICENSE_VERSION=".Version";
	public final static String ANS_LICENSE_IPADDRESS=".IPAddress";
	public final static String ANS_LICENSE_MAXUSER=".Maxusers";
	public final static String ANS_LICENSE_LICENSE=".Licensee";
	public final static String ANS_LICENSE_USETERM=".UseTerm";
	
	// バージョン
	public final static String ANS_VERSION_TOOL="toolVersion";
	public final static String ANS_VERSION_RUN="runVersion";
	public final static String ANS_VERSION_REPOSITORY="repositoryVersion";
	
	// zippedXml
	public final static String ANS_ZIPPED_XML=".zippedXml";
	
	// Connection情報
	public final static String ANS_CONNECT_COUNT=".Count";
	public final static String ANS_CONNECT_LOGINID=".LoginID";
	public final static String ANS_CONNECT_USERID=".UserID";
	public final static String ANS_CONNECT_TIMESTAMP=".Timestamp";
	public final static String ANS_CONNECT_LASTACCESS=".LastAccess";
	public final static String ANS_CONNECT_IP=".IP";
	public final static String ANS_CONNECT_PROJECT=".ProjectID";

	public final static String LICENSEFILE_KEY_PRODUCT="Product";
	public final static String LICENSEFILE_KEY_VERSION="Version";
	public final static String LICENSEFILE_KEY_TYPE="Type";
	public final static String LICENSEFILE_KEY_LICENSE="Licensee";
	public final static String LICENSEFILE_KEY_IP="IP";
	public final static String LICENSEFILE_KEY_PORT="Port";
	public final static String LICENSEFILE_KEY_EFFECTIVEDATE="EffectiveDate";
	public final static String LICENSEFILE_KEY_MAXUSER="TooClientMaxLoginUsers";
	public final static String LICENSEFILE_KEY_NUMBEROFCPU="NumberOfCPU";
	public final static String LICENSEFILE_KEY_USETERM="UseTerm";

	public final static String LICENSE_TYPE_DEVELOP="DEVELOP";
	public final static String LICENSE_TYPE_RUNTIME="RUNTIME";
	
	// ライセンスログ出力
	protected static WedgeLogIf wedgeLog=null;

	
	private static boolean evalutionInfo = true;		//評価版情報返送
	private static boolean zippedXml = false;			//zippedXmlサポートクライアントの判定
	
	/**
	 * Shared port value, read and written only through getServerPort and setServerPort.
	 */
	protected static int serverPort = DEFAULT_SOCKET_PORT;
	
	// 結果メッセージ
	protected static String resultMessage="";
	// ライセンス情報
	protected static String licenseArticles="";
	
	/** WedgeLogIFを設定
	 *  初期化  
	 * @param wedgeLog
	 */
	public static void initialize(WedgeLogIf wedgeLog){
		// Until this is called wedgeLog stays null, so each caught error in this class goes to
		// printStackTrace and is not logged.
		WebtribeLicenseInfo.wedgeLog = wedgeLog;
	}

	public static void setReqVersion(String key) {
		// For key "Login" this stores "Login.Version" = "1.1" in the shared request.
		proRequest.setProperty(key + REQ_VERSION, CONST_VERSION);
	}

	public static void setReqProperties(String key,String value) {
		proRequest.setProperty(key, value);
	}

	/**
	 * Returns the live shared object, not a copy, so any change made through it is seen by every
	 * is... check.
	 */
	public static Properties getProLicense() {
		return proLicense;
	}
	
	public static void crearProAnswer() {
		// Empties the shared answer; getStatus then has no ".Status" key to read until
		// loadProAnswer runs again.
		proAnswer.clear();
	}

	public static Properties getProAnswer() {
		return proAnswer;
	}

	public static void crearProRequest() {
		proRequest.clear();
	}

	public static Properties getProRequest() {
		return proRequest;
	}
	
	public static boolean getStatus() {
		// Expects ".Status" to be present, which loadProAnswer sets; only the exact text "true"
		// gives true.
		if(proAnswer.getProperty(ANS_STATUS).equals("true")){
			return true;
		} else {
			return false;
		}
	}
	
	public static String getResult(String key) {
		// For key "Login" this reads "Login.Result", whose value can be compared with the RESULT_
		// constants; an absent key gives null.
		return proAnswer.getProperty(key
				+ ANS_RESULT);
	}
	
	public static String getMessage(String key) {
		return proAnswer.getProperty(key
				+ ANS_MESSAGE);
	}
	
	public static String getMessage() {
		// Reads the top-level ".Message" entry, not one tied to a command.
		return proAnswer.getProperty(ANS_MESSAGE);
	}
	
	public static String getRuntimeLicenseVersion() {
		return proLicense.getProperty(
				REQ_COMMAND_RUNTIMELICENSEINFO
						+ REQ_VERSION);
	}

	public static boolean isRuntime() {
		// The null check comes first because calling equals on a missing value would throw; the
		// comparison is case-sensitive, so "TRUE" counts as disabled.
		if(proLicense.getProperty(
				REQ_COMMAND_RUNTIMELICENSEINFO
						+ ANS_ENABLE) == null){
			return false;
		}
		if(proLicense.getProperty(
				REQ_COMMAND_RUNTIMELICENSEINFO
						+ ANS_ENABLE).equals("true")){
			return true;
		} else {
			return false;
		}
	}
	
	public static String getDevelopLicenseVersion() {
		return proLicense.getProperty(
				REQ_COMMAND_DEVELOPLICENSEINFO
						+ REQ_VERSION);
	}

	public static boolean isDevelop() {
		
		// Same two-step test as isRuntime, applied to "DevelopLicenseInfo.Enable".
		if(proLicense.getProperty(
				REQ_COMMAND_DEVELOPLICENSEINFO
						+ ANS_ENABLE) == null){
			return false;
		}
		
		if(proLicense.getProperty(
				REQ_COMMAND_DEVELOPLICENSEINFO
				+ ANS_ENABLE).equals("true")){
			return true;
		} else {
			return false;
		}
	}
	
	
	public static boolean isEvaluationEditionInfo() {	
		try{
			// There is no null check here, so a missing "EvaluationEditionInfo.Message" makes
			// equals throw; the catch logs CSE0010 and control falls through to the final return.
			if(proLicense.getProperty(
					REQ_COMMAND_EVALUATIONEDITIONINFO
							+ ANS_MESSAGE).equals("true")){
				return true;
			} else {
				return false;
			} 
		} catch(Throwable ignore){
			// Logインスタンス存在すれば、ログ出力。なければ便宜上表示のみ
			if(wedgeLog != null){
				wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0010"),ignore);
			} else {
				ignore.printStackTrace();
			}
		
		}
		// Reached only after a caught Throwable, so a missing or failing entry counts as
		// evaluation info being on.
		return true;
	}
	
	
	
	public static boolean isGetZippedXML() {	
		try{
			// Null-guarded like isRuntime, so a missing "getZippedXML.Enable" gives false without
			// reaching the catch.
			if(proLicense.getProperty(
					REQ_COMMAND_GETZIPPEDXML
							+ ANS_ENABLE) != null 
				&& proLicense.getProperty(
							REQ_COMMAND_GETZIPPEDXML
									+ ANS_ENABLE).equals("true")){
				return true;
			} else {
				return false;
			} 
		} catch(Throwable ignore){
			// Logインスタンス存在すれば、ログ出力。なければ便宜上表示のみ
			if(wedgeLog != null){
				wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0036"),ignore);
			} else {
				ignore.printStackTrace();
			}
			
		}
		return false;
	}
	
	
	
	/**
	 * ZippedXMLの有効化情報を取得する。
	 * @return boolean true：有効、　false：無効
	 */
	public static boolean isZippedXML() {
		try{
			// CONST_TRUE has the same text "true" as the literals in the other checks, so all of
			// them accept the same value.
			if(proLicense.getProperty(REQ_COMMAND_ZIPPEDXML + ANS_ENABLE) != null 
				&& proLicense.getProperty(REQ_COMMAND_ZIPPEDXML + ANS_ENABLE).equals(CONST_TRUE)){
				return true;
			}
		} catch(Throwable ignore){
			if(wedgeLog != null){
				wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0036"),ignore);
			} else {
				ignore.printStackTrace();
			}
		}
		return false;
	}

	public static boolean isPutZippedXML() {
		try{
			if(proLicense.getProperty(
					REQ_COMMAND_PUTZIPPEDXML
					+ ANS_ENABLE) != null 
					&& proLicense.getProperty(
							REQ_COMMAND_PUTZIPPEDXML
							+ ANS_ENABLE).equals("true")){
				return true;
			} else {
				return false;
			} 
		} catch(Throwable ignore){
			// Logインスタンス存在すれば、ログ出力。なければ便宜上表示のみ
			if(wedgeLog != null){
				// Logs the same CSE0036 code as isGetZippedXML and isZippedXML, so the log message
				// alone does not tell which check failed.
				wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0036"),ignore);
			} else {
				ignore.printStackTrace();
			}
			
		}
		return false;
	}

	/**
	 * @return serverPort を戻します。
	 */
	public static int getServerPort() {
		return serverPort;
	}
	/**
	 * @param serverPort serverPort を設定。
	 */
	public static void setServerPort(int serverPort) {
		// Stores any int without a range check.
		WebtribeLicenseInfo.serverPort = serverPort;
	}
	
	public static void addProLicense() throws IOException {
		Enumeration E;
		E = proAnswer.elements();
		Object object;

		// Pairs each key with the value at the same place in the elements() enumeration, so both
		// must walk the table in the same order and proAnswer must not change during the loop.
		for (Enumeration e2 = proAnswer.keys(); e2.hasMoreElements();) {
			object = e2.nextElement();
			// Keys already in proLicense are overwritten by the answer; license keys missing from
			// the answer are kept.
			proLicense.put(object, E.nextElement());
		}
	}
	
	public static void copyProperties(Properties proFrom, Properties proTo) throws IOException {
		// proTo is cleared first, so it ends up holding only proFrom's entries; if both arguments
		// are the same object, that object is left empty.
		proTo.clear();
		Enumeration E;
		E = proFrom.elements();
		Object object;
		
		for (Enumeration e2 = proFrom.keys(); e2.hasMoreElements();) {
			object = e2.nextElement();
			// Uses the same key and value pairing as addProLicense.
			proTo.put(object, E.nextElement());
		}
	}
	
	public static void loadProAnswer(Properties Pro) throws IOException {
		copyProperties(Pro, proAnswer);
		// Set after the copy, so a reply that had its own ".Status" is still marked "true" and
		// getStatus returns true.
		proAnswer.setProperty(ANS_STATUS, "true");
	}
	
	private static void setVersion(){
		try{
			// If any WedgeVersion call throws, the fields set before it keep their new values, the
			// later ones keep their old values, and CSE0035 is logged.
			toolVersion = WedgeVersion.getToolVersion();
			runVersion = WedgeVersion.getEngineVersion();
			repositoryVersion = WedgeVersion.getRepositoryVersion();
		} catch(Throwable ignore){
			// Logインスタンス存在すれば、ログ出力。なければ便宜上表示のみ
			if(wedgeLog != null){
				wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0035"),ignore);
			} else {
				ignore.printStackTrace();
			}
		
		}
	}

	/**
	 * ライセンス製品名を求める
	 * @return  製品名
	 */
	public static String getProductName(){
		// The product name comes from the license message resource "LSI0007" and is not read from
		// proLicense.
		return WedgeMessage.getLicenseMessage("LSI0007");
	}

	public static String getProductID(){
		return WedgeMessage.getLicenseMessage("LSI0011");
	}
	
	public static boolean isWebtribe(){
		// The constant is the receiver of equals, so a null product ID gives false and does not
		// throw.
		return PRODUCT_WEBTRIBE.equals(getProductID());
	}

	public static boolean isVisualFrame(){
		return PRODUCT_VISUALFRAME.equals(getProductID());
	}

	public static boolean isOpenDeveloper(){
		return PRODUCT_OPENDEVELOPER.equals(getProductID());
	}

	public static boolean isXUpper(){
		return PRODUCT_XUPPER.equals(getProductID());
	}

	/**
	 * ライセンス製品の詳細バージョン 情報を表示
	 */
	public static void showInformation() {
		System.out.println("--------------------------------------------------");
		jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo main1Info = null;
		try { 
			// A missing class is skipped without output; the instantiation errors caught below
			// print a stack trace and leave main1Info null.
			main1Info = (jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo)
						Class.forName("jp.ne.melrodex.wedge.run.version.main.VersionInfo").newInstance();
		} catch(java.lang.ClassNotFoundException nocls) {
			// 存在せず無視
		} catch(InstantiationException ins) {
			ins.printStackTrace();
		} catch(IllegalAccessException iac) {
			iac.printStackTrace();
		}
		boolean written = false;
		if(main1Info != null) {
			// The boolean result is kept as written and decides how main2 is shown and whether the
			// fallback text below is printed.
			written = main1Info.showVersion(true);
		}
		
		jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo main2Info = null;
		try { 
			main2Info = (jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo)
						Class.forName("jp.ne.melrodex.wedge.run.version.main2.VersionInfo").newInstance();
		} catch(java.lang.ClassNotFoundException nocls) {
			// 存在せず無視
		} catch(InstantiationException ins) {
			ins.printStackTrace();
		} catch(IllegalAccessException iac) {
			iac.printStackTrace();
		}
		
		if(main2Info != null) {
			// If main1 already wrote, main2 is shown with false; otherwise main2 is labelled
			// "Engine Jar" and becomes the main output.
			if(written) {
				main2Info.showVersion(false);
			} else {
				main2Info.setJarName("Engine Jar");
				written = main2Info.showVersion(true);
			}
		}

		if(!written) {
			// Runs when neither version class wrote anything: the VERSION message is filled with
			// the product name and the tool, engine and repository versions, in that order.
			String[] stver = {WebtribeLicenseInfo.getProductName(),
					WedgeVersion.getToolVersion(),
					WedgeVersion.getEngineVersion(),
					WedgeVersion.getRepositoryVersion()};
			System.out.println(
					WedgeMessage.getLicenseMessage("VERSION", stver)
					);
			System.out.println("Engine Jar :  Unknown Detail Version ( ManifestFile not exist in jar file. )");
		}
		
		// These four optional classes are handed to showOtherClassVersion by name after the main
		// block.
		jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo.showOtherClassVersion("jp.ne.melrodex.wedge.run.version.rule.VersionInfo");
		jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo.showOtherClassVersion("jp.ne.melrodex.wedge.run.version.sub1.VersionInfo");
		jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo.showOtherClassVersion("jp.ne.melrodex.wedge.run.version.sub2.VersionInfo");
		jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo.showOtherClassVersion("jp.ne.melrodex.wedge.run.version.sub3.VersionInfo");
		System.out.println("--------------------------------------------------");
		return;
	}
	
	/**
	 * ライセンス製品のRTE識別子を取得する
	 * @param pName  利用者識別子
	 * @return   RTE識別子
	 * @throws java.security.NoSuchAlgorithmException
	 */
	public static String  getRteIdentification( String pName ) throws java.security.NoSuchAlgorithmException {
		StringBuffer strResult = new StringBuffer();
		// The input is built as product ID, then engine version, then pName, with no separator;
		// for pName "user01" it is productID + engineVersion + "user01", so changing this order
		// changes every identifier.
		strResult.append(getProductID());
		strResult.append(WedgeVersion.getEngineVersion());
		strResult.append(pName);
		// The joined string goes to WedgeLibrary.getPassword, and that result is the RTE
		// identifier.
		return jp.ne.melrodex.wedge.common.library.WedgeLibrary.getPassword(strResult.toString());
	}
	
	
	/**
	 * 指定されたRTE識別子が、利用者識別子から求めたRTE識別子と一致するか判定する。
	 *
	 * @param pName 判定するRTE識別子
	 * @param pPass 利用者識別子
	 * @return 一致すればtrue
	 * @throws java.security.NoSuchAlgorithmException
	 */

	public static boolean isRteMatch(String pName, String pPass) throws java.security.NoSuchAlgorithmException{
		String rteID = getRteIdentification(pPass);
		// The identifier is derived from pPass and compared with pName as an exact, case-sensitive
		// match.
		if(pName.equals(rteID)){ 
			return true;
		}
		return false;	
	}
	
}
