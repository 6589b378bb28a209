/*
 * Tracks logins made through the license server in an in-memory table of records holding login ID,
 * user, IP, project, login time and last access, and mirrors that table to a status file.
 * acceptLogin refuses a second login for the same project and user, enforces the licensed user
 * limit, and then appends a record with an ID from SessionID. acceptLogout and the timeout sweep
 * remove records, and acceptUserLoginStatus refreshes last access. Every change rewrites the whole
 * file through outPutFile, and the constructor can reload it through inPutFile. Results go back as
 * Properties with Status, Result and Message keys.
 */
package jp.ne.melrodex.wedge.license.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.DevelopLicenseInfo;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * ライセンスサーバー経由で、Webtribeにログインしている情報を「メモリー」と「ファイル」上に保持します。
 * - getLoginInfo()                WedgeRecordのログイン情報を保持するテーブルを返却します。
 * - acceptLogin(Properties)       ログイン時の処理を記述します。(ログイン可否を判断して、ログインＯＫの場合は、ログイン情報を保持します）
 * - checkDuplicateUser(Properties)
 *                                 ログイン可能か判定します。
 * - makeLoginId()
 *                                 ログインOｋの場合、ログインを一意の値で確定するログインIDを生成します。
 * - acceptLogout(String,Properties)    ログアウト時の処理を記述します。(ログアウト可否を判断して、ログアウトＯＫの場合は、ログイン情報から削除する）
 * - acceptUserLoginStatus(Properties)  ログイン状況の確認処理を記述します。（ログイン情報の最終ログインアクセスを更新します。）
 * - getLoginInfoStr(String)       メモリー上に保持したログイン情報を文字列で返却します。
 * - inPutFile(String)             呼び出し元より指定したファイルより、ログイン情報をロードします。
 * - outPutFile(String)            呼び出し元より指定したファイルへ、ログイン情報を保持します。
 * - userLoginTimeout()            長時間ログイン状態の情報を確認して、タイムアウトと判断された情報について、削除する。
 */
public class ToolLoginInfo {
	/**
	 * Used as the status file whenever the configuration gives a null or empty file name.
	 */
	public final static String  DEFAULT_LOGIN_STATUS_FILE  = "LogStatus.wdg";
	public final static String  LOGIN_STATUS_LOAD           = "load";
	public final static String  DATETIME_FORMAT             = LOGIN_STATUS_LOAD;  
	/**
	 * Name under which the login table is looked up, imported and exported; addXML receives this
	 * name plus .WDG.
	 */
	public final static String  LOGIN_INFO_XML              = "LOGIN_INFO";
	public final static String  LOGIN_INFO_WDG              = LOGIN_INFO_XML + ".WDG";
	public final static String  LOGIN_INFO_RECORD           = "loginInfo";
	public final static String  FEIELD_LOGINID              = "loginid";
	public final static String  FEIELD_USERID               = "userid";
	public final static String  FEIELD_IPADDRESS            = "ipaddress";
	public final static String  FEIELD_PROJECT              = "project";
	public final static String  FEIELD_LOGINTIME            = "logintime";
	public final static String  FEIELD_LASTACCESS           = "lastaccess";

	/**
	 * Holds the login table; Terminate sets it to null, so no other method may be called
	 * afterwards.
	 */
	private WedgeDataManager     loginInfo            = null;
	private WedgeLogIf           wedgeLog             = null;
	/**
	 * Default-locale date-time format that writes login and last-access times and that
	 * userLoginTimeout parses back, so both sides depend on this one pattern.
	 */
	private DateFormat df          = DateFormat.getDateTimeInstance();
	private String     logInStatusFile = DEFAULT_LOGIN_STATUS_FILE;
	private SessionID  sessionID       = null;
	private ControlServerConf config = null;


	/**
	 * ログインステータスクラスのコンストラクタ。
	 * @param ControlServerConf  レジストリー情報へのアクセス
	 * @param WedgeLogIf  ログファイルへのアクセス
	 * @param boolean  ファイルへのロードオプション
	 */
	public ToolLoginInfo(ControlServerConf config, WedgeLogIf wedgeLog, boolean loadLogStatus) throws Throwable{
		this.config = config;
		this.wedgeLog = wedgeLog;

		// Any failure below is only logged, so the object is still built, possibly with loginInfo
		// or sessionID null or with a partial table.
		try
		{
			if (null != this.config.getLoginStatusFileName() && ! this.config.getLoginStatusFileName().equals(""))
			{
				logInStatusFile = this.config.getLoginStatusFileName();
			}
			
			loginInfo = new WedgeDataManager(this.config);
			sessionID = new SessionID();
	
			// The record type and its definition are registered before the optional import,
			// because inPutFile feeds the file text to this same manager.
			loginInfo.Initialize(LOGIN_INFO_RECORD);
	
			loginInfo.addXML(LOGIN_INFO_WDG);
	
			// With loading off the table starts empty, and the first change overwrites whatever
			// the file held.
			if (loadLogStatus)
			{
				// ファイルから初期化
				inPutFile(logInStatusFile);
			}

		}
		catch (Throwable t)
		{
			this.wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0023"), t);
		}

	}

	/**
	 * プロセス終了時に呼ばれるメソッド。
	 */
	public void Terminate(){
		loginInfo.Terminate();
		loginInfo = null;
		sessionID = null;
	}

	/**
	 * 現在日時を文字列で取得する
	 */
	private String getDateTime(){
		Calendar	cal=Calendar.getInstance();
		return df.format(cal.getTime());
	}

	/**
	 * ログイン情報を取得します。
	 * @return WedgeRecord ログイン情報
	 */
	public WedgeRecord getLoginInfo(){
		return loginInfo.getObject(LOGIN_INFO_XML, LOGIN_INFO_RECORD);
	}

	/**
	 * ログイン処理を行います。一意のIDを返却します。
	 * @return Properties {Login.Status,(Login.Message),(Login.LoginId)}
	 * @param Properties {WebtribeTransaction#LOGIN_USERID,WebtribeTransaction#LOGIN_PROJECT,WebtribeTransaction#LOGIN_IP}
	 */
	public Properties acceptLogin(Properties in) throws Throwable{
		// Zero means no user limit; the check below skips counting while it stays zero.
		int		max_user_num = 0;
		Properties		out = new Properties();
		String			logLevel = "";

		try {
			// A non-numeric maximum, blank included, leaves the limit at zero (unlimited) in
			// develop mode and sets it to 1 otherwise.
			max_user_num = Integer.parseInt(DevelopLicenseInfo.getMaxUser());
		} catch (NumberFormatException e) {
			if(!WebtribeLicenseInfo.isDevelop()){
				max_user_num = 1;
			}
		} catch (Throwable t) {
			// Any other failure while reading the limit is logged and rethrown, so the caller gets
			// an exception instead of Properties.
			logLevel = WedgeMessage.getLicenseMessage("CSE0024") + DevelopLicenseInfo.getMaxUser() + " " + t.toString();
			wedgeLog.errorLog(logLevel, t);
			out.setProperty("Login.Status",		"false");
			out.setProperty("Login.Message",	logLevel);
			throw t;
		}

		try {
			// Refusals still report Status true and give the reason in Result (DuplicateUsers or
			// OverLimitUsers); Status false marks an error, and only Successful carries a LoginID.
			if(checkDuplicateUser(in)){
				out.setProperty("Login.Status",		"true");
				out.setProperty("Login.Result",		"DuplicateUsers");
				out.setProperty("Login.Message",	WedgeMessage.getLicenseMessage("CSE0032")
								+ "Project = [" + in.getProperty("Login.Project")
								+ "] UserID = [" + in.getProperty("Login.UserID") + "]");
			} else {
				// The limit counts every record in the table: with a limit of 5, five existing
				// logins give OverLimitUsers and four let the new login in.
				if(max_user_num != 0 && (max_user_num) <= getLoginInfo().getSize()){
					out.setProperty("Login.Status",		"true");
					out.setProperty("Login.Result",		"OverLimitUsers");
					out.setProperty("Login.Message",	WedgeMessage.getLicenseMessage("CSE0025") + DevelopLicenseInfo.getMaxUser());
				} else {
					WedgeDataRecord obj = getLoginInfo().append();
					obj.getObject(FEIELD_USERID).setValue(in.getProperty("Login.UserID"));
					obj.getObject(FEIELD_LOGINID).setValue(makeLoginId());
					obj.getObject(FEIELD_IPADDRESS).setValue(in.getProperty("Login.IP"));
					obj.getObject(FEIELD_PROJECT).setValue(in.getProperty("Login.Project"));
					// Login time and last access share one timestamp, so the timeout runs from
					// login until a status check refreshes it.
					String	timestamp = getDateTime();
					obj.getObject(FEIELD_LOGINTIME).setValue(timestamp);
					obj.getObject(FEIELD_LASTACCESS).setValue(timestamp);

					out.setProperty("Login.Status", "true");
					out.setProperty("Login.Result", "Successful");
					out.setProperty("Login.LoginID", obj.getObject(FEIELD_LOGINID).getValue());
					out.setProperty("Login.Message", "");

					// ファイルへ初期化
					outPutFile(logInStatusFile);
				}
			}
		} catch (Throwable t) {
			// エラー内容は返却プロパティで通知する
			logLevel = WedgeMessage.getLicenseMessage("CSE0026") + in.getProperty("Login.UserID") + "[" + in.getProperty("Login.IP") + "," + in.getProperty("Login.Project") + "] " + t.toString();
			// Failures during the check or the append are logged and reported as Status false with
			// the message, not rethrown.
			wedgeLog.errorLog(logLevel, t);
			out.setProperty("Login.Status",		"false");
			out.setProperty("Login.Message",	logLevel);
		}
		return	out;
	}

	/**
	 * ログイン時に重複ユーザーかの判定をします。
	 * @return boolean true:重複ユーザー false:正常ユーザー
	 * @param Properties {WebtribeTransaction#LOGIN_USERID,WebtribeTransaction#LOGIN_PROJECT,WebtribeTransaction#LOGIN_IP}
	 */
	private boolean checkDuplicateUser(Properties in) throws Throwable{
		WedgeObjectIterator it = null;
		WedgeDataRecord		obj = null;
		boolean ret = false;
		// A duplicate means the same project and user ID together; the IP is not compared, so one
		// user may log in once per project.
		String	keys[] = {FEIELD_PROJECT,FEIELD_USERID};
		String	vlus[] = {in.getProperty("Login.Project"),in.getProperty("Login.UserID")};

		// Nothing after ret becomes true can throw, so a failing lookup returns false and the
		// login goes on to the limit check.
		try {
			if(0 < getLoginInfo().getSize()){
				it = getLoginInfo().getObject(keys, vlus);
				obj = (WedgeDataRecord)it.firstObject();
				if(null != obj && 0 < it.size()){
					ret = true;
				}
			}
		} catch (Throwable t) {
			// 判定できない場合はその時点の結果を返却する
			return	ret;
		}
		return	ret;
	}

	/**
	 * ログイン時に重複しないログインIDを生成します。
	 * @return String ログインID
	 */
	private String makeLoginId(){
		return	sessionID.getID();
	}

	/**
	 * ログアウト処理を行います。不正なログインIDを渡された場合、状態が「ログアウト」であることを返却します。
	 * @return Properties Properties {Logout.Status,(Logout.Message)}
	 * @param String    呼び出し元プロパティ接頭辞 
	 * @param Properties {WebtribeTransaction#LOGOUT_LOGIN_ID}
	 */
	public Properties acceptLogout(String loginInfoXmlName, Properties in) throws Throwable{
		// loginInfoXmlName is the key prefix on both sides: with Logout, the ID is read from
		// Logout.LoginID and results go to Logout.Status, Logout.Result and Logout.Message.
		Properties		out = new Properties();
		WedgeDataRecord		obj = null;
		String	keys[] = {FEIELD_LOGINID};
		String	vlus[] = {""};
		WedgeObjectIterator it = null;
		WedgeDataRecord		rec = null;
		WedgeRecord			loginInfoTb = null;
		String				logLevel = "";

		try {
			loginInfoTb = loginInfo.getObject(LOGIN_INFO_XML,LOGIN_INFO_RECORD);
			vlus[0] = in.getProperty(loginInfoXmlName+".LoginID");

			// With an empty table it and rec stay null; the null test on rec comes first below, so
			// it.size() is never reached then.
			if(0 < loginInfoTb.getSize()){
				it = loginInfoTb.getObject(keys, vlus);
				rec = (WedgeDataRecord)it.firstObject();
			}
			// An unknown or already removed ID is not an error: it is logged as a warning,
			// reported as Status true with Result NotLogin, and the file is left alone.
			if(null == rec || 0 >= it.size()){
				//
				// ログインしていないステータスの場合、正常!とみなして、ステータス
				// 「ログアウト」の設定のみ処理する
				//
				logLevel = WedgeMessage.getLicenseMessage("CSI0004") + vlus[0];
				wedgeLog.warningLog(logLevel);
				out.setProperty(loginInfoXmlName + ".Status", "true");
				out.setProperty(loginInfoXmlName + ".Result", "NotLogin");
				out.setProperty(loginInfoXmlName + ".Message", logLevel);		
			} else {
				out.setProperty(loginInfoXmlName + ".Status", "true");
				out.setProperty(loginInfoXmlName + ".Result", "Successful");
				// The message is built from the iterator before the record is deleted and
				// terminated, while its fields can still be read.
				out.setProperty(loginInfoXmlName + ".Message", 
						WedgeMessage.getLicenseMessage("CSI0003") 
						+ _getLoginInfoStr(it).toString());				
				// ログイン情報の削除処理
				loginInfoTb.delete(rec);
				rec.Terminate();
				obj = null;

				// ファイルへ初期化
				outPutFile(logInStatusFile);
			}
		} catch (Throwable t) {
			// エラー内容は返却プロパティで通知する
			logLevel = WedgeMessage.getLicenseMessage("CSE0027") + "　(" + vlus[0] + ") " + t.toString();
			// Errors here are logged and returned as Status false rather than thrown.
			wedgeLog.errorLog(logLevel, t);
			out.setProperty(loginInfoXmlName + ".Status", "false");
			out.setProperty(loginInfoXmlName + ".Message", logLevel);
		} finally {
			rec      = null;
			it       = null;
			loginInfoTb = null;
		}
		return out;
	}

	/**
	 * ログイン状態を取得します。
	 * ログインテーブルに保持されている情報の取得を行われます。
	 * @return Properties
	 * {LoginStatus.Status}
	 * {ログイン情報数} LoginStatus.Count
	 * {ログイン情報カウントループ分} LoginStatus.([i]).{LoginID,UserID,Timestamp,IP,ProjectID,LastAccess}
	 * @param Properties {WebtribeTransaction#USER_LOGIN_ID}
	 */
	public Properties acceptLoginStatus(Properties in) throws Throwable{
		WedgeRecord			loginInfoTables = null;
		WedgeDataRecord		obj = null;
		String				logLevel = "";
		Properties			out = new Properties();
		int					count = 0;
		int	numberOfUsers = 0;
		String				outKey = "";

		try {
			loginInfoTables = loginInfo.getObject(LOGIN_INFO_XML,LOGIN_INFO_RECORD);
			numberOfUsers = loginInfoTables.getSize();
			out.setProperty("LoginStatus.Count", Integer.toString(numberOfUsers));

			// Records are listed in table order under zero-based keys; two logins give
			// LoginStatus.Count 2 plus LoginStatus.0.* and LoginStatus.1.* entries.
			obj = loginInfoTables.firstObject();
			out.setProperty("LoginStatus.Status", "true");
			// An empty table returns only Count 0 and Status true. Otherwise the loop writes the
			// current record and advances until atEnd is true, and the block after the loop writes
			// the record still current at that point.
			if(null != obj && 0 < numberOfUsers){

				// ステータス
				while(!loginInfoTables.atEnd()){
					outKey = "LoginStatus." + Integer.toString(count++);
					out.setProperty(outKey + ".LoginID", obj.getObject(FEIELD_LOGINID).getValue());
					out.setProperty(outKey + ".UserID", obj.getObject(FEIELD_USERID).getValue());
					out.setProperty(outKey + ".Timestamp", obj.getObject(FEIELD_LOGINTIME).getValue());
					out.setProperty(outKey + ".IP", obj.getObject(FEIELD_IPADDRESS).getValue());
					out.setProperty(outKey + ".ProjectID", obj.getObject(FEIELD_PROJECT).getValue());
					out.setProperty(outKey + ".LastAccess", obj.getObject(FEIELD_LASTACCESS).getValue());
					obj = loginInfoTables.nextObject();
				}
				outKey = "LoginStatus." + Integer.toString(count++);
				out.setProperty(outKey + ".LoginID", obj.getObject(FEIELD_LOGINID).getValue());
				out.setProperty(outKey + ".UserID", obj.getObject(FEIELD_USERID).getValue());
				out.setProperty(outKey + ".Timestamp", obj.getObject(FEIELD_LOGINTIME).getValue());
				out.setProperty(outKey + ".IP", obj.getObject(FEIELD_IPADDRESS).getValue());
				out.setProperty(outKey + ".ProjectID", obj.getObject(FEIELD_PROJECT).getValue());
				out.setProperty(outKey + ".LastAccess", obj.getObject(FEIELD_LASTACCESS).getValue());
			}
		} catch (Throwable t) {
			// Unlike acceptLogin and acceptLogout, failures here are logged and rethrown to the
			// caller.
			out.setProperty("LoginStatus.Status", "false");
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0028"), t);
			throw t;
		} finally {
			obj             = null;
			loginInfoTables = null;
		}
		return out;
	}

	/**
	 * ユーザーのログイン状態を取得します。
	 * ログインテーブルの対象ログインＩＤが存在すれば、ログイン時間の更新がされます。
	 * 対象ログインＩＤがレコードに存在しない場合は、エラーとして処理も可能なのですが、
	 * 　既に間違ってログインしているとするとログインのやり直しが発生するので、
	 * 仕様的にエラーを通知しない理由はこの辺にあります。
	 * Result:ログインステータス：true/false
	 * @return Properties {LoginStatus.Status,(LoginID,UserID,Timestamp,IP,ProjectID)}
	 * @param Properties {WebtribeTransaction#USER_LOGIN_ID}
	 */
	public Properties acceptUserLoginStatus(Properties in) throws Throwable{

		WedgeRecord	loginInfoTable = null;
		WedgeDataRecord		dobj = null;
		Properties		out = new Properties();
		WedgeObjectIterator it = null;

		String	keys[] = {FEIELD_LOGINID};
		String	vlus[] = {""};

		try {
			loginInfoTable = loginInfo.getObject(LOGIN_INFO_XML,LOGIN_INFO_RECORD);
			// The login ID is read from the fixed key UserLoginStatus.LoginID, and every output
			// key uses the same prefix.
			vlus[0] = in.getProperty("UserLoginStatus.LoginID");

			if(0 < loginInfoTable.getSize()){
				it = loginInfoTable.getObject(keys, vlus);
				dobj = (WedgeDataRecord)it.firstObject();
			}
			// dobj is null when the table is empty, so the short-circuit keeps it.size() from
			// being called on a null iterator.
			if(null != dobj && 0 < it.size()){

				out.setProperty("UserLoginStatus.Status", "true");
				out.setProperty("UserLoginStatus.Result", "true");

				// ステータス
				out.setProperty("UserLoginStatus.LoginID", dobj.getObject(FEIELD_LOGINID).getValue());
				out.setProperty("UserLoginStatus.UserID", dobj.getObject(FEIELD_USERID).getValue());
				out.setProperty("UserLoginStatus.Timestamp", dobj.getObject(FEIELD_LOGINTIME).getValue());
				out.setProperty("UserLoginStatus.IP", dobj.getObject(FEIELD_IPADDRESS).getValue());
				// Refreshing last access next is what keeps an active login from being removed by
				// userLoginTimeout; the file is rewritten to keep the new time.
				out.setProperty("UserLoginStatus.ProjectID", dobj.getObject(FEIELD_PROJECT).getValue());
				// 最終アクセス時間を更新
				dobj.getObject(FEIELD_LASTACCESS).setValue(getDateTime());
				out.setProperty("UserLoginStatus.LastAccess", dobj.getObject(FEIELD_LASTACCESS).getValue());

				// ファイルへ初期化
				outPutFile(logInStatusFile);

			} else {
				// An unknown ID is not an error: Status stays true, Result is false, and neither
				// the table nor the file changes.
				out.setProperty("UserLoginStatus.Status", "true");
				out.setProperty("UserLoginStatus.Result", "false");
			}
		} catch (Throwable t) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0028"), t);
			out.setProperty("UserLoginStatus.Status", "false");
			throw t;
		} finally {
			dobj    = null;
			loginInfoTable = null;
			it      = null;
		}
		return out;
	}

	/**
	 * 最終ログイン時間より、指定タイムアウト分の時が経過しているか判定します。
	 * タイムアウトと判定された場合、ログイン状態を解除します。
	 */
	public void userLoginTimeout() throws Throwable{
		WedgeRecord			loginInfoTables = null;
		WedgeDataRecord		obj = null;
		String				logLevel = "";
		int					count = 0;
		long				gapTime = 0;
		// The timeout is added directly to epoch milliseconds below, so it is in milliseconds.
		long				timeOutValue = config.getTimerTimeout();
		Calendar			cal = Calendar.getInstance();
		// The current time is taken once, so every record in this pass is compared with the same
		// instant.
		long				now = cal.getTime().getTime();

		try {
			loginInfoTables = loginInfo.getObject(LOGIN_INFO_XML,LOGIN_INFO_RECORD);
			count = loginInfoTables.getSize();
			obj = loginInfoTables.firstObject();
			if(null != obj && 0 < count){
				while(!loginInfoTables.atEnd()){
					//*********************************************************
					// タイムアウト判定
					//*********************************************************
					cal.setTime(df.parse(obj.getObject(FEIELD_LASTACCESS).getValue()));
					// A record expires when last access plus the timeout lies before now: last
					// access 10:00:00, a timeout of 1800000 and now 10:31:00 give a gap of -60000,
					// so it is removed.
					gapTime = (cal.getTime().getTime() + timeOutValue) - now;
					if(gapTime < 0){
						// The log text is looked up by login ID before the delete, while the
						// record is still in the table.
						logLevel = WedgeMessage.getLicenseMessage("CSI0005") + "TimeOut " + _getLoginInfoStr(obj.getObject(FEIELD_LOGINID).getValue()).toString();
						wedgeLog.informationLog(logLevel);
						// Each expired record is deleted, terminated and then saved, so the file
						// is rewritten once per expired login.
						loginInfoTables.delete(obj);
						obj.Terminate();
						obj = null;
						// ファイルへ初期化
						outPutFile(logInStatusFile);
					}
					obj = loginInfoTables.nextObject();
				}
				//*********************************************************
				// タイムアウト判定　(最終レコード)
				//*********************************************************
				cal.setTime(df.parse(obj.getObject(FEIELD_LASTACCESS).getValue()));
				// Same check for the record left current when the loop stops, following the
				// listing pattern of acceptLoginStatus.
				gapTime = (cal.getTime().getTime() + timeOutValue) - now;
				if(gapTime < 0){
					logLevel = WedgeMessage.getLicenseMessage("CSI0005") + "TimeOut " + _getLoginInfoStr(obj.getObject(FEIELD_LOGINID).getValue()).toString();
					wedgeLog.informationLog(logLevel);
					loginInfoTables.delete(obj);
					obj.Terminate();
					obj = null;
					// ファイルへ初期化
					outPutFile(logInStatusFile);
				}
			}
		} catch (Throwable t) {
			// Errors, including a last-access string that df cannot parse, are logged and
			// rethrown; TimerLogout catches them and tries again on its next pass.
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0028"), t);
			throw t;
		} finally {
			obj             = null;
			loginInfoTables = null;
		}
	}

	/**
	 * ログイン情報を文字列で返却します。
	 * @return StringBuffer ログイン情報
	 */
	public StringBuffer	getLoginInfoStr() throws Throwable{
		return	_getLoginInfoStr("");
	}

	/**
	 * ログイン情報を文字列で返却します。
	 * @return StringBuffer ログイン情報
	 * @param String ログインＩＤ
	 */
	public StringBuffer	getLoginInfoStr(String loginId) throws Throwable{
		return	_getLoginInfoStr(loginId);
	}

	/**
	 * 渡されたログインIDより、一件の文字列で返却します。
	 * @return StringBuffer ログイン情報
	 * @param String ログインＩＤ
	 */
	private StringBuffer _getLoginInfoStr(String loginIdOrWild) throws Throwable{
		WedgeRecord wrecord = null;
		String[]	fieldnames = {FEIELD_LOGINID};
		String[]	values     = {""};
		StringBuffer out = new StringBuffer();

		try {
			wrecord = loginInfo.getObject(LOGIN_INFO_XML,LOGIN_INFO_RECORD);
			// A missing or empty table yields the CSE0033 message, with the requested ID appended
			// when one was given.
			if(null == wrecord || 0 >= wrecord.getSize()){
				// レコードなし
				if(null == loginIdOrWild || loginIdOrWild.equals("")){
					out.append(WedgeMessage.getLicenseMessage("CSE0033"));
				} else {
					out.append(WedgeMessage.getLicenseMessage("CSE0033") + "loginID = [" + loginIdOrWild + "]");
				}
			} else {
				WedgeObjectIterator it = null;
				// A null or empty ID iterates all records; any other value queries by login ID,
				// and an ID with no match gives an empty buffer.
				if(null == loginIdOrWild || loginIdOrWild.equals("")){
					it = wrecord.getObject();
				} else {
					values[0] = loginIdOrWild;
					it = wrecord.getObject(fieldnames, values);
				}
				out = _getLoginInfoStr(it);
			}
		} catch (Throwable t) {
			throw t;
		} finally {
			fieldnames = null;
			values     = null;
			wrecord    = null;
		}
		return	out;
	}

	/**
	 * 渡されたログインステータスより、文字列を作成して返却します。
	 * @return StringBuffer 出力文字情報
	 * @param WedgeObjectIterator ログインステータスを指す情報。
	 */
	private StringBuffer _getLoginInfoStr(WedgeObjectIterator it) throws Throwable{
		StringBuffer out = new StringBuffer();
		WedgeDataRecord	obj = null;
		String	message  = "";
		// Each record becomes one line of user ID, login ID, IP, project, login time and last
		// access, two spaces apart and ending in a newline.
		String	pattern = "{0}  {1}  {2}  {3}  {4}  {5}";
		String	args[]  = new String[6];

		try {
			obj = (WedgeDataRecord)it.firstObject();
			// An iterator with no current record or no entries leaves the buffer empty.
			if (null != obj && 0 < it.size()){
				while(!it.atEnd()){
					args[0] = obj.getObject(FEIELD_USERID).getValue();
					args[1] = obj.getObject(FEIELD_LOGINID).getValue();
					args[2] = obj.getObject(FEIELD_IPADDRESS).getValue();
					args[3] = obj.getObject(FEIELD_PROJECT).getValue();
					args[4] = obj.getObject(FEIELD_LOGINTIME).getValue();
					args[5] = obj.getObject(FEIELD_LASTACCESS).getValue();
					message = MessageFormat.format(pattern, args);
					out.append(message + "\n");
					obj = (WedgeDataRecord)it.nextObject();
				}
				// The record current when atEnd turns true is formatted after the loop, as in the
				// other listings.
				args[0] = obj.getObject(FEIELD_USERID).getValue();
				args[1] = obj.getObject(FEIELD_LOGINID).getValue();
				args[2] = obj.getObject(FEIELD_IPADDRESS).getValue();
				args[3] = obj.getObject(FEIELD_PROJECT).getValue();
				args[4] = obj.getObject(FEIELD_LOGINTIME).getValue();
				args[5] = obj.getObject(FEIELD_LASTACCESS).getValue();
				message = MessageFormat.format(pattern, args);
				out.append(message + "\n");
			}
		} catch (Throwable t) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0028"), t);
			throw t;
		} finally {
			args    = null;
			obj     = null;
		}
		return out;
	}

	/**
	 * ログイン情報をファイルからロードします。
	 * @param String ログインファイル
	 */
	public void inPutFile(String fileName){
		byte[] input       = null;
		String lines       = null;
		FileInputStream   fis       = null;
		File inputFile    = null;

		try {
			// A missing file is skipped silently, leaving the table as the constructor set it up.
			inputFile = new File(fileName);
			if(inputFile.exists()){
				// The whole file is read into one array sized from its length.
				int len = (int)inputFile.length();
				input = new byte[len];
				fis = new FileInputStream(inputFile);
				int read = len;
				int offset = 0;
				// read may return fewer bytes than asked, so the loop advances offset; once the
				// buffer is full it asks for zero bytes, gets 0 and stops, and end of file gives
				// -1.
				int count;
				// 読み込めなくなるまで読み込む
				while(0 < (count = fis.read(input, offset, read))){
					offset += count;
					read = len - offset;
				}
				fis.close();
				// Bytes are decoded with the platform default charset, the same default that
				// getBytes uses in outPutFile.
				lines = new String(input, 0, len);
				loginInfo.Import(LOGIN_INFO_XML, lines);
			}
		} catch (FileNotFoundException e) {
			// Read and import errors are logged only; the caller is not told whether loading
			// worked.
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0029"), e);
		} catch (Throwable t) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0029"), t);
		} finally {
			input = null;
			lines = null;
			fis   = null;
		}
	}

	/**
	 * ログイン情報をファイルへ保持します。
	 * @param String ログインファイル
	 */
	public void outPutFile(String fileName){
		byte[] output;
		String bufferStr;
		FileOutputStream fos        = null;
		File     outputFile = null;

		try {
			// The whole table is exported, and the file is replaced each time because
			// FileOutputStream truncates an existing file.
			bufferStr = loginInfo.Export(LOGIN_INFO_XML);
			output = bufferStr.getBytes();
			outputFile = new File(fileName);
			fos = new FileOutputStream(outputFile);
			fos.write(output);
			fos.close();
		} catch (FileNotFoundException e) {
			// Write errors are logged only, so the in-memory change stands even when the file is
			// not updated.
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0030"), e);
		} catch (Throwable t) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0030"), t);
		} finally {
			output     = null;
			fos        = null;
			bufferStr  = null;
			outputFile = null;
		}
	}
}
