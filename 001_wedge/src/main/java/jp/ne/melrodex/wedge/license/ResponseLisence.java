/*
 * Answers license commands and loads license state into the static license info classes.
 * respnseExecute walks the numbered "Command.N" keys from 0 upward and dispatches each name to a
 * handler that adds keys to the shared answer properties ansPro. It stops at the first missing or
 * unknown name. getLicense clears WebtribeLicenseInfo's license properties, then loads the
 * development and runtime licenses through licenseFile, checking IP, product ID and, for runtime,
 * the use term, and records Enable and Status flags. The login handlers, the IP check and the
 * file-name getters are protected hooks that do nothing or return fixed values here. licenseFile
 * is not assigned in this class, so it must be set before getLicense runs.
 */
package jp.ne.melrodex.wedge.license;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;

/**
 * ライセンス機能レスポンスクラス。<br>
 * 外部からのライセンスコマンドを実行します。<br>
 * ライセンス情報の妥当性（有効期限切れ、IP、プロダクトIDによる使用可、不可）もここで決定されます。<br>
 * 外部からのコマンドは以下の様なフォーマットです。<br>
 * Command.0=[コマンド名]<br>
 * [コマンド名].Version=[バージョン]<br>
 * Command.1=[コマンド名]<br>
 * [コマンド名].Version=[バージョン]<br>
 * ： ： ： ： ： ：<br>
 * 未知のコマンドが現れた時点で処理を終了します。<br>
 * 
 * @see java.util.Properties
 * @see jp.ne.melrodex.wedge.common.library.WedgeLogIf
 */
public class ResponseLisence {

	/** レスポンス用 */
	protected Properties ansPro = null;
	/** ログオブジェクト */
	protected WedgeLogIf wedgeLog = null;
	/** ライセンスデータアクセスクラスの参照 */
	protected LicenseFile licenseFile = null;

	/**
	 * コンストラクタ。<br>
	 * パッケージ内の ライセンス情報は WebtribeLicenseInfo に保持されています。
	 * 
	 * @param aWedgeLogs ログクラスの参照
	 */
	public ResponseLisence(WedgeLogIf aWedgeLogs) throws Throwable {

		wedgeLog = aWedgeLogs;

		ansPro = new Properties();

		// The shared static license info is initialized with this log before any command or load
		// uses it.
		WebtribeLicenseInfo.initialize(wedgeLog);

	}

	/**
	 * 本クラスの終了処理です。<br>
	 */
	public void Terminate() {

		// With ansPro null, a later respnseExecute fails at clear, so the object cannot answer
		// commands after this.
		ansPro = null;

	}

	/**
	 * 外部から送られたコマンドを順に実行し、応答プロパティを返します。<br>
	 * 
	 * @param aPro 外部から送られるプロパティ（プロパティ形式）
	 * @throws Throwable コマンドが外部から送られていない場合
	 * @see #addtAnserProperties
	 */
	public Properties respnseExecute(Properties aPro) throws Throwable {
		int SequensNo = 0;
		// コマンドキー名
		String commandKey = null;
		// クラス初期化
		ansPro.clear();

		// 一番最初のコマンドラインをチェック
		commandKey = aPro.getProperty("Command." + Integer.toString(SequensNo));
		// Command.0 is required; a request with no commands, or one that starts at Command.1,
		// throws instead of returning an empty answer.
		if (commandKey == null) {
			throw new Throwable(WedgeMessage.getLicenseMessage("CSE0014") + commandKey);
		}
		while (commandKey != null) {

			// The version is looked up by command name, e.g. Command.0=Alive reads Alive.Version;
			// none of the handlers in this class read it.
			String commandVer = aPro.getProperty(commandKey + ".Version");

			if (commandKey.equals("DevelopLicenseInfo")) {
				ansDevelopLicense(commandVer);
			} else if (commandKey.equals("RuntimeLicenseInfo")) {
				ansRuntimeLicense(commandVer);
			} else if (commandKey.equals("EvaluationEditionInfo")) {
				ansEvaluationEditionInfo(commandVer, aPro);
			} else if (commandKey.equals("LoginStatus")) {
				ansToolLoginStatus(commandVer, aPro);
			} else if (commandKey.equals("UserLoginStatus")) {
				ansToolUserLoginStatus(commandVer, aPro);
			} else if (commandKey.equals("Login")) {
				ansToolLogin(commandVer, aPro);
			} else if (commandKey.equals("Logout")) {
				ansToolLogout(commandVer, aPro);
			} else if (commandKey.equals("FourceLogout")) {
				ansToolForceLogout(commandVer, aPro);
			} else if (commandKey.equals("zippedXML")) {
				ansZippedXML(commandVer, aPro);
			} else if (commandKey.equals("Alive")) {
				ansAlive(commandVer, aPro);
			} else if (commandKey.equals("Stop")) {
				ansStop(commandVer, aPro);
			} else {
				// An unknown name ends the loop through the re-tested condition and keeps answers
				// already added; e.g. Command.0=Alive, Command.1=Foo, Command.2=Stop returns only
				// Alive=true.
				commandKey = null;
				continue;

			}

			// Numbering must be contiguous: with Command.0 and Command.2 but no Command.1, only
			// Command.0 is processed.
			SequensNo++;
			commandKey = aPro.getProperty("Command." + Integer.toString(SequensNo));

		}

		// The instance's own ansPro is returned, so the next call's clear empties the object the
		// caller holds.
		return ansPro;
	}

	/**
	 * ライセンス情報を応答プロパティに追加します。<br>
	 * 
	 * @param aCommandName コマンドのバージョン
	 * @see #addtAnserProperties
	 */
	protected void ansRuntimeLicense(String aCommandName) {
		// The runtime and develop commands both answer with the same WebtribeLicenseInfo
		// properties.
		addtAnserProperties(WebtribeLicenseInfo.getProLicense());
	}

	/**
	 * ライセンス情報を応答プロパティに追加します。<br>
	 * 
	 * @param aCommandName コマンドのバージョン
	 * @see #addtAnserProperties
	 */
	protected void ansDevelopLicense(String aCommandName) {
		addtAnserProperties(WebtribeLicenseInfo.getProLicense());
	}

	protected void ansToolLogin(String aCommandName, Properties aPro) throws Throwable {
		// 仮想メソッド
	}

	protected void ansToolLogout(String aCommandName, Properties aPro) throws Throwable {
		// 仮想メソッド
	}

	protected void ansToolForceLogout(String aCommandName, Properties aPro) throws Throwable {
		// 仮想メソッド
	}

	protected void ansToolLoginStatus(String aCommandName, Properties aPro) throws Throwable {
		// 仮想メソッド
	}

	protected void ansToolUserLoginStatus(String aCommandName, Properties aPro) throws Throwable {
		// 仮想メソッド
	}

	/**
	 * Status is always "true"; Message is "false" when either license is enabled and "true" only
	 * when neither is.
	 */
	private void ansEvaluationEditionInfo(String aCommandName, Properties aPro) throws Throwable {
		Properties work = null;

		try {
			work = new Properties();
			work.setProperty("EvaluationEditionInfo.Status", "true");
			if (RuntimeLicenseInfo.isEnable() || DevelopLicenseInfo.isEnable()) {
				work.setProperty("EvaluationEditionInfo.Message", "false");
			} else {
				work.setProperty("EvaluationEditionInfo.Message", "true");
			}
		} catch (Throwable e) {
			// On any failure the finally block still adds whatever keys were set before it.
			work.setProperty("EvaluationEditionInfo.Status", "true");
			return;
		} finally {
			addtAnserProperties(work);
			work = null;
		}
	}

	private void ansZippedXML(String aCommandName, Properties aPro) throws Throwable {
		Properties work = null;

		try {
			work = new Properties();
			work.setProperty("zippedXML.Status", "true");
			// Enable follows only the runtime license; the develop license does not affect it.
			if (RuntimeLicenseInfo.isEnable()) {
				work.setProperty("zippedXML.Enable", "true");
			} else {
				work.setProperty("zippedXML.Enable", "false");
			}
		} catch (Throwable e) {
			work.setProperty("zippedXML.Status", "true");
			return;
		} finally {
			addtAnserProperties(work);
			work = null;
		}
	}

	private void ansAlive(String aCommandName, Properties aPro) throws Throwable {
		Properties work = null;

		try {
			work = new Properties();
			work.setProperty("Alive", "true");

		} finally {
			addtAnserProperties(work);
			work = null;
		}
	}

	private void ansStop(String aCommandName, Properties aPro) throws Throwable {
		Properties work = null;

		try {
			work = new Properties();

			work.setProperty("Stop", "true");

		} finally {
			addtAnserProperties(work);

			work = null;
		}
	}

	/**
	 * ライセンス情報を取得します。<br>
	 * ライセンスの状態を初期化した後、デベロップライセンスとランタイムライセンスを読み込みます。<br>
	 * いずれかのロード中にエラーが発生すると例外を発生させます。<br>
	 * 
	 * @see WebtribeLicenseInfo
	 */
	public void getLicense() throws IOException, Throwable {
		// ライセンスの状態を初期化
		WebtribeLicenseInfo.getProLicense().clear();
		// デベロプライセンスのロード
		getDevelopLicense();
		// ランタイムライセンス
		getRuntimeLicense();
	}

	/**
	 * ランタイムライセンスの取得。<br>
	 * VisualFrame の場合はライセンスファイルを読まず、ライセンスなしとして扱います。
	 */
	protected void getRuntimeLicense() throws FileNotFoundException, IOException, Throwable {
		try {
			// 変数宣言
			Properties aPro = null;

			// VisualFrame skips the file and feeds a License=none record, which _getRuntimeLicense
			// treats as having no license.
			if (WebtribeLicenseInfo.isVisualFrame()) {
				aPro = new Properties();
				aPro.setProperty("License", "none");
			} else {
				// ライセンスファイルへアクセス
				aPro = licenseFile.getLicenseFile(getRuntimeLicenseFileName(), getRuntimeLicenseSignName(),
						"RUNTIME");
			}

			// ライセンス情報の取得ステータス
			_getRuntimeLicense(aPro);
		} catch (IOException e) {
			// IOExceptions from IP or product mismatches pass through without a status change; any
			// other Throwable first records RuntimeLicenseInfo.Status=false in
			// WebtribeLicenseInfo's properties.
			throw e;

		} catch (Throwable e) {
			WebtribeLicenseInfo.getProLicense().put("RuntimeLicenseInfo.Status", "false");
			throw e;
		}
	}

	/**
	 * ランタイムライセンスチェック
	 */
	protected void _getRuntimeLicense(Properties aPro) throws Throwable {
		try {
			// 製品チェック
			if (!WedgeVersion.isProduct()) {
				// A non-product build fails before any runtime license state is written.
				throw new Throwable(WedgeMessage.getLicenseMessage("CSE0041"));
			}

			// 呼び出し先が正しくない場合
			if (aPro == null) {
				throw new Throwable(WedgeMessage.getLicenseMessage("CSE0016"));
			}

			// A real license is one whose License key is absent or has any value other than
			// "none".
			if (aPro.getProperty("License") == null
					|| !aPro.getProperty("License").equals("none")) {

				// ライセンスのＩＰのチェック
				RuntimeLicenseInfo.setProperties(aPro);
				// Enable is set to false before the IP failure is thrown. Because it becomes true
				// right after the IP check, a later product-ID or term failure leaves Enable=true
				// while the exception propagates.
				if (!checkIPAddress(RuntimeLicenseInfo.getLicenseIP())) {
					RuntimeLicenseInfo.getProLicense().put("RuntimeLicenseInfo.Enable", "false");
					throw new IOException(WedgeMessage.getLicenseMessage("CSE0020"));
				}

				RuntimeLicenseInfo.getProLicense().put("RuntimeLicenseInfo.Enable", "true");

				// プロダクトパージョンのチェック
				if (!checkProductID(RuntimeLicenseInfo.getLicenseVersion(), RuntimeLicenseInfo.getLicenseProductID())) {
					throw new IOException(WedgeMessage.getLicenseMessage("CSE0038"));
				}

				// A use-term failure uses message CSE0040 for the visualframe product and CSE0039
				// otherwise, with the term passed as the argument.
				if (!checkUseTerm(aPro.getProperty("UseTerm"))) {
					String msgKey = "CSE0039";
					String[] args = { aPro.getProperty("UseTerm") };
					if (WebtribeLicenseInfo.getProductID().equals("visualframe")) {
						msgKey = "CSE0040";
					}
					throw new Throwable(WedgeMessage.getLicenseMessage(msgKey, args));
				}
			} else {
				RuntimeLicenseInfo.getProLicense().put("RuntimeLicenseInfo.Enable", "false");
			}

			// The engine version and Status=true are recorded only after every check passes, or
			// when License is none.
			RuntimeLicenseInfo.getProLicense().put("RuntimeLicenseInforunVersion", WedgeVersion.getEngineVersion());
			RuntimeLicenseInfo.getProLicense().put("RuntimeLicenseInfo.Status", "true");

			// ライセンスファイルバージョンの出力
			if (aPro.getProperty("License") == null
					|| !aPro.getProperty("License").equals("none")) {
				// The license-file message is printed only for a real license, not for a none
				// record.
				System.out.println(WedgeMessage.getLicenseMessage("CSI0008"));
			}
		} catch (IOException e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Protected hook; this class returns empty file and signature names.
	 */
	protected String getRuntimeLicenseFileName() {
		return "";
	}

	protected String getRuntimeLicenseSignName() {
		return "";
	}

	/**
	 * デベロップライセンスをファイルから取得。<br>
	 * ライセンスファイルが正しく読み出しできない場合は、例外が発生しその後の処理を中断します。<br>
	 * 例外処理内でライセンスのステータスを、無効とします。 <br>
	 * 
	 * @throws Throwable ライセンスファイルが取得できない場合、またはライセンス情報が不正な場合
	 */
	protected void getDevelopLicense() throws FileNotFoundException, IOException, Throwable {

		// Follows the runtime load but has no VisualFrame branch and no use-term check.
		try {
			// 変数宣言
			Properties aPro = null;

			// ライセンスファイルへアクセス
			aPro = licenseFile.getLicenseFile(getDevelopLicenseFileName(), getDevelopLicenseSignName(), "DEVELOP");

			// 呼び出し先が正しくない場合
			if (aPro == null) {
				throw new Throwable(WedgeMessage.getLicenseMessage("CSE0017"));
			}

			if (aPro.getProperty("License") == null
					|| !aPro.getProperty("License").equals("none")) {
				// ライセンスのＩＰのチェック
				DevelopLicenseInfo.setProperties(aPro);
				if (!checkIPAddress(DevelopLicenseInfo.getLicenseIP())) {
					DevelopLicenseInfo.getProLicense().put("DevelopLicenseInfo.Enable", "false");
					throw new IOException(WedgeMessage.getLicenseMessage("CSE0020"));
				}

				DevelopLicenseInfo.getProLicense().put("DevelopLicenseInfo.Enable", "true");

				// プロダクトパージョンのチェック
				if (!checkProductID(DevelopLicenseInfo.getLicenseVersion(),
						DevelopLicenseInfo.getLicenseProductID())) {
					throw new IOException(WedgeMessage.getLicenseMessage("CSE0038"));
				}

			} else {
				DevelopLicenseInfo.getProLicense().put("DevelopLicenseInfo.Enable", "false");
			}
			// The tool version is stored in RuntimeLicenseInfo's properties, while Status goes
			// into DevelopLicenseInfo's.
			RuntimeLicenseInfo.getProLicense().put("DevelopLicenseInfotoolVersion", WedgeVersion.getToolVersion());
			DevelopLicenseInfo.getProLicense().put("DevelopLicenseInfo.Status", "true");

			// ライセンスファイルバージョンの出力
			if (aPro.getProperty("License") == null
					|| !aPro.getProperty("License").equals("none")) {
				System.out.println(WedgeMessage.getLicenseMessage("CSI0007"));
			}

		} catch (IOException e) {
			throw e;

		} catch (Throwable e) {
			// Only non-IO failures, such as a null license record, mark the develop Status false
			// before rethrowing.
			DevelopLicenseInfo.getProLicense().put("DevelopLicenseInfo.Status", "false");
			throw e;
		}
	}

	protected String getDevelopLicenseFileName() {
		return "";
	}

	protected String getDevelopLicenseSignName() {
		return "";
	}

	/**
	 * IPアドレスのチェックを行います。<br>
	 * 本クラスでは常に true を返します。<br>
	 * 
	 * @param aLicienseIP ライセンスのIPアドレス
	 * @return true IPアドレスのチェック値 <BR>
	 */
	protected boolean checkIPAddress(String aLicienseIP) throws IOException, Throwable {
		// Every address passes here, so the CSE0020 branches are reached only through an override.
		boolean ret = true; // 戻り値

		return ret;
	}

	/**
	 * プロダクトIDのチェックを行います。<br>
	 * ライセンスのバージョンがない場合、プロダクトIDは webtribe とみなします。<br>
	 * 
	 * @param version ライセンスのバージョン
	 * @param productID ライセンスのプロダクトID
	 * @return 実行環境のプロダクトIDと一致する場合 true
	 */
	private boolean checkProductID(String version, String productID) {
		// ライセンスファイルのバージョンがない場合はWebtribeのプロダクトのＩＤをあてる
		String tmpProductID = productID;
		// Without a version the stated productID is ignored; e.g. version null with productID
		// "visualframe" passes whenever the running product ID is "webtribe".
		if (version == null) {
			tmpProductID = "webtribe";
		}

		return WebtribeLicenseInfo.getProductID().equals(tmpProductID);
	}

	/**
	 * ライセンスの有効期限をチェックします。<br>
	 * 有効期限が指定されていない場合は有効とします。<br>
	 * 
	 * @param aUseTermFile 有効期限（yyyy/MM/dd）
	 * @return 有効期限内の場合 true
	 */
	private boolean checkUseTerm(String aUseTermFile) throws Throwable {
		boolean isUseTermFile = false;
		// A missing or empty term counts as unlimited.
		if (aUseTermFile == null || aUseTermFile.length() == 0) {
			isUseTermFile = true;
		} else {
			// time = yyyy/MM/dd hh:mm:ss
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

			// The default lenient SimpleDateFormat rolls hour 24 to 00:00:00 of the next day, so
			// the last listed day stays usable in full. A malformed term makes parse throw, which
			// propagates out of _getRuntimeLicense.
			aUseTermFile = aUseTermFile + " 24:00:00";
			Date checkDate = simpleDate.parse(aUseTermFile);
			Date nowDate = new Date();
			// Valid only strictly before the cutoff instant.
			if (nowDate.before(checkDate)) {
				isUseTermFile = true;
			}
		}
		return isUseTermFile;
	}

	/**
	 * 指定されたプロパティの全ての値をインスタンス変数 ansPro へコピーします。<br>
	 * 
	 * @param aPro レスポンスプロパティ
	 */
	protected void addtAnserProperties(Properties aPro) {
		// Keys and values are read from two parallel enumerations, which assumes they enumerate in
		// matching order while aPro is unchanged. Keys already in ansPro are overwritten.
		Enumeration valueE = aPro.elements();
		Enumeration keyE = aPro.keys();
		while (keyE.hasMoreElements()) {
			ansPro.put(keyE.nextElement(), valueE.nextElement());
		}
	}
}
