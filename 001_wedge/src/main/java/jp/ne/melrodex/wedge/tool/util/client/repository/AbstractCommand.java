/*
 * Drives a command-line export of the client repository. initialize parses the arguments and loads
 * EngineRepositoryConf. It fills in user, password, consoles, directory, jar or zip output and
 * stop-on-error, creates the XmlCreater task with a shared HashVector for results, and records
 * whether login succeeded. A subclass then queues work in addTask through addTask(user, type,
 * frame) or addAllTask and calls exportStart, which runs the task only after a successful login.
 * The progress and result getters delegate to the task, so they need initialize to have created it
 * first.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool.client.application.Auth;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

/**
 * <p>クライアントリポジトリのXML書き出しを行うときのユーティリティーです。</p>
 *
 */
public abstract class AbstractCommand {

	/** 共通コンソール定数 */
	public static final String COMMON_CONSOLE = "COMMON";
	/** SAMCコンソール定数 */
	public static final String SAMC_CONSOLE = "SAMC";
	/** HAMCコンソール定数 */
	public static final String HAMC_CONSOLE = "HAMC";
	/** HREGコンソール定数 */
	public static final String HREG_CONSOLE = "HREG";
	/** ユーザーコンソール定数 */
	public static final String USER_CONSOLE = "PMC_USER";
	/** SMCコンソール定数 */
	public static final String SMC_CONSOLE = "SMC";
	/** CAMCコンソール定数 */
	public static final String CAMC_CONSOLE = "CAMC";
	/** デスクトップコンソール定数 */
	public static final String DESKTOP_CONSOLE = "PMC_DESKTOP";

	/** デフォルトのコンソールリスト */
	static final String[] DEFAULT_CONSOLE = {
		COMMON_CONSOLE,
		SAMC_CONSOLE,
		HAMC_CONSOLE,
		HREG_CONSOLE,
		USER_CONSOLE,
		SMC_CONSOLE,
		CAMC_CONSOLE,
		DESKTOP_CONSOLE };
	/** デフォルトのバイナリタイプ */
	static final boolean DEFAULT_ISJAR = false;

	/** デフォルトのコンソールリスト(VisualFrame用) */
	static final String[] DEFAULT_CONSOLE_VF = {
		CAMC_CONSOLE,
		DESKTOP_CONSOLE };
	/** デフォルトのバイナリタイプ（VisualFrame用） */
	static final boolean DEFAULT_ISJAR_VF = true;

	/** 引数Map */
	private ArgList argList = null;
	/** 認証チェックフラグ */
	private boolean isAuth = false;
	/** 認証ユーザ */
	private String user = "";
	/** 認証パスワード */
	private String password = "";
	/** 出力タイプフラグ */
	private boolean isJar = false;
	/** エラー発生時に処理を中断するか否かのフラグ */
	private boolean isErrorStop = true;
	/** クライアントマネージャ設定情報 */
	private EngineRepositoryConf config = null;
	/** 書き出すディレクトリ */
	private String dirPath = null;
	/** コンソールリスト */
	private String[] consoles;

	/** タスク実行クラス */
	private XmlCreater task = null;
	/** タスク実行結果 */
	private HashVector result = null;

	/** 結果出力用ストリーム */
	private OutputStream os = System.out;

	/**
	 * <p>タスクをセットするメソッド。</p>
	 * 
	 * <p>初期化（initialize）メソッドを呼び出した後に使用可能となります。</p>
	 * 
	 * @throws Exception 実行時エラー
	 */
	public abstract void addTask() throws Exception;

	/**
	 * <p>クライアントリポジトリのエクスポートを開始します。</p>
	 * <p>このメソッドを呼び出す前にタスクをセットしてください。</p>
	 * 
	 * @throws Exception 実行時エラー
	 */
	protected final void exportStart() throws Exception{
		// Only initialize sets isAuth, so calling exportStart without a successful initialize
		// prints this error instead of exporting.
		if (isAuth) {
			task.export(isJar, dirPath, isErrorStop);
		}else{
			print("[ERROR]It is not possible to execute it because it doesn't log it in.");
		}
	}

	/**
	 * <p>処理終了フラグを返します。</p>
	 * @return 処理終了フラグ
	 */
	public boolean isTaskDone(){
		// Delegates to the XmlCreater built in initialize; before that call task is null, and the
		// same holds for the three getters below.
		return task.isDone();
	}

	/**
	 * <p>エラー発生フラグを返します。</p>
	 * @return <tt>true</tt>エラーを検出した場合
	 */
	public boolean isTaskErrorOccured() {
		return task.isError();
	}

	/**
	 * <p>ステップのサイズを返します。</p>
	 * @return ステップのサイズ
	 */
	public int getTaskMaxSize(){
		return task.getMaxSize();
	}

	/** <p>現在のステップのサイズを返します。</p>
	 * @return ステップのサイズ
	 */
	public int getTaskNowSize(){
		return task.getNowSize();
	}

	/**
	 * <p>初期化を行います</p>
	 * 
	 * @param args 引数
	 * 
	 * @return 成否
	 */
	public final boolean initialize(String[] args) {
		// Stays false unless login succeeds; an exception at any step also yields false.
		boolean result = false;

		Auth auth = null;
		try {
			// システムの設定
			argList = new ArgList();
			argList.getArgs(args);

			// 設定ファイル読み込み
			EngineRepositoryConf conf = new EngineRepositoryConf();

			// Without a conf argument the configuration file name stays at whatever
			// EngineRepositoryConf uses by default.
			String confPath = argList.getProperty("conf");
			if (confPath != null) {
				conf.setConfigFileName(confPath);
			}
			conf.load();
			config = conf;

			// ユーザー
			user = argList.getProperty("user");
			if (user == null) {
				user = "";
			}
			// パスワード
			password = argList.getProperty("password");
			if (password == null) {
				password = "";
			}
			// コンソール
			String tmpConsole = argList.getProperty("console");
			// An absent or empty console argument selects a default list: the two-entry
			// VisualFrame list or the eight-entry general one. Otherwise the comma-separated value
			// is split into console names.
			if (tmpConsole == null || tmpConsole.length() == 0) {
				if (isVisualFrame()) {
					consoles = DEFAULT_CONSOLE_VF;
				} else {
					consoles = DEFAULT_CONSOLE;
				}
			} else {
				consoles = WedgeLibrary.strToken(tmpConsole, ',');
			}
			// 書き出しディレクトリ
			dirPath = argList.getProperty("path");
			if (dirPath == null) {
				dirPath = "";
			}
		    // An absent path becomes "", which File resolves to the current working directory.
		    dirPath = new File(dirPath).getAbsolutePath();
			// タイプ
			String tmpType = argList.getProperty("type");
			// type defaults to jar under VisualFrame and to zip otherwise; "jar" or "zip" in any
			// case overrides that, and any other value leaves isJar as it was (false unless setJar
			// was called).
			if (tmpType == null || tmpType.length() == 0) {
				if (isVisualFrame()) {
					isJar = true;
				} else {
					isJar = false;
				}
			} else {
				if (tmpType.toLowerCase().equals("jar")) {
					isJar = true;
				} else if (tmpType.toLowerCase().equals("zip")) {
					isJar = false;
				}
			}
			// エラー時に中止するか
			String isStop = argList.getProperty("stop");
			// Only the word "false", in any case, turns off stopping on errors; any other value,
			// or none, keeps the default true.
			if (isStop != null && isStop.toLowerCase().equals("false")) {
				isErrorStop = false;
			}

			// 書き出しクラス
			task = new XmlCreater(conf);
			this.result = new HashVector();
			// The same HashVector is held here and by the task, so getTaskResult sees whatever the
			// task adds to it.
			task.initialize(this.result);

			// 認証
			auth = new Auth(conf);
			isAuth = auth.login(user, password);
			// The login ID from Auth is stored in the configuration that the task was built with.
			conf.setLoginId(auth.getLoginId());

			// A failed login prints Auth's last error message and leaves result false.
			if (!isAuth) {
				System.out.println("*** Error Login!! please,try again...");
				String message = auth.getLastErrorMessage();
				System.out.println("message:" + message);
			} else {
				result = true;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		} finally {
			// The Auth is logged out whenever it was created, after a failed login or an exception
			// as well; errors while logging out are only printed.
			if(auth != null){
				try {
					auth.logout();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				auth = null;
			}
		}

		return result;
	}

	/**
	 * <p>VisualFrameであるかを知るためのメソッド。</p>
	 * <p>VisualFrameの場合は<tt>true</tt>が返ってきます。</p>
	 * @return VisualFrameの場合は<tt>true</tt>
	 */
	public static boolean isVisualFrame(){
		// True only when the license product ID equals "visualframe" exactly; it picks the
		// VisualFrame console list and jar output when the arguments leave them open.
		if(WebtribeLicenseInfo.getProductID().equals("visualframe"))
			return true;
		else
			return false;
	}

	/**
	 * <p>指定フレームの書き出しタスクを追加します。</p>
	 * @param user ユーザ名
	 * @param target 書き出し対象
	 * @throws Exception
	 */
	protected void addAllTask(String user, String target) throws Exception {
		task.addAllTask(user, target);
	}

	/**
	 * <p>書き出しタスクを追加します。</p> 
	 * @param user ユーザ名
	 * @param type 書き出し対象
	 * @param frame フレーム名
	 * @throws Exception
	 */
	protected void addTask(String user, String type, String frame) throws Exception {
		task.addTask(user, type, frame);
	}

	/**
	 * <p>処理結果をコンソールに出力するためのメソッドです。</p>
	 * @param message 出力メッセージ
	 * @throws IOException ストリームへの出力時のエラー
	 */
	protected void print(String message) throws IOException {
		// os starts as System.out, and after setOutputStream(null) output falls back to
		// System.out; getBytes uses the platform default charset.
		if (os == null) {
			System.out.print(message);
		} else {
			os.write(message.getBytes());
		}
	}

	/**
	 * <p>コンソールの一覧を取得します。</p>
	 * @return コンソールの一覧
	 */
	public String[] getConsoles() {
		return consoles;
	}
	/**
	 * <p>コンソールの一覧を設定します。</p>
	 * @param consoles コンソールの一覧
	 */
	public void setConsoles(String[] consoles) {
		this.consoles = consoles;
	}
	/**
	 * <p>エラー発生時に処理を止めるかを返します。</p>
	 * @return <tt>true</tt>処理を止める
	 */
	public boolean isErrorStop() {
		return isErrorStop;
	}
	/**
	 * <p>エラー発生時に処理を止めるかを設定します。</p>
	 * @param isErrorStop <tt>true</tt>処理を止める
	 */
	public void setErrorStop(boolean isErrorStop) {
		this.isErrorStop = isErrorStop;
	}
	/**
	 * <p>jarとして書き出しを行うかを返します。</p>
	 * @return <tt>true</tt>jar
	 */
	public boolean isJar() {
		return isJar;
	}
	/**
	 * <p>jarとして書き出しを行うかを設定します。</p>
	 * @param isJar <tt>true</tt>jar
	 */
	public void setJar(boolean isJar) {
		this.isJar = isJar;
	}
	/**
	 * <p>結果の出力先のストリームを返します。</p>
	 * @return 出力先のストリーム
	 */
	public OutputStream getOutputStream() {
		return os;
	}
	/**
	 * <p>結果の出力先のストリームを設定します。</p>
	 * @param os 出力先のストリーム
	 */
	public void setOutputStream(OutputStream os) {
		this.os = os;
	}
	/**
	 * <p>パスワードを返します。</p>
	 * @return パスワード
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * <p>パスワードを設定します。</p>
	 * @param password パスワード
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * <p>書き出し先のディレクトリを返します。</p>
	 * @return 書き出し先のディレクトリ
	 */
	public String getDirectoryPath() {
		return dirPath;
	}
	/**
	 * <p>書き出し先のディレクトリを設定します。</p>
	 * @param dirPath 書き出し先のディレクトリ
	 */
	public void setDirectoryPath(String dirPath) {
		// Unlike initialize, this setter keeps the path as given and does not make it absolute.
		this.dirPath = dirPath;
	}
	/**
	 * <p>ユーザ情報を返します。</p>
	 * @return ユーザ情報
	 */
	public String getUser() {
		return user;
	}
	/**
	 * <p>ユーザ情報を設定します。</p>
	 * @param user ユーザ情報
	 */
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * <p>設定情報を取得します。</p>
	 * <p>設定情報は初期化処理の実行後にのみ取得可能です。</p>
	 * @return 設定情報
	 */
	public EngineRepositoryConf getConfig() {
		return config;
	}
	/**
	 * <p>引数で設定された情報を返します。</p>
	 * @return 引数で設定された情報
	 */
	public ArgList getArgList() {
		return argList;
	}
	/**
	 * <p>タスク実行結果を取得します。</p>
	 * @return タスク実行結果
	 */
	public HashVector getTaskResult() {
		return result;
	}

}
