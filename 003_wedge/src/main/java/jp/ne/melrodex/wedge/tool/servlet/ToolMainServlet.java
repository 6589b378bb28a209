/*
 * A servlet that unzips a request body, passes its text to a ToolApServer remote object found over
 * RMI, and returns the zipped reply. init loads ToolServletConf into a static field and points
 * WedgeLog2 at the configured log files. A non-empty conf init parameter can replace the default
 * file. service runs a login check first. A missing LoginID header, a failed status check or the
 * info "false" gets only a LoginCheck header and an empty body. Any other request goes to
 * _service, which reads the body through requestOfService, looks up the configured URL, calls
 * executeToolApServerMain and writes the zipped UTF-8 result.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.rmi.Naming;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForToolApServer;
import jp.ne.melrodex.wedge.tool.apserver.main.IToolApServer;

/**
 * ToolMainサーブレット
 */
public class ToolMainServlet extends HttpServlet {
	//-------------------------------------------------------------
	// 定数定義
	//-------------------------------------------------------------
	//* ログファイル（コンソール）
	private static final String defaultLogFileName =
		"logs/ToolServlet.log";

	//* 環境定義ファイル
	public static ToolServletConf toolServletConf = null;

	//* ログ
	public WedgeLog2 WedgeLog = null;

	/**
	* Initialize global variables
	*/
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		// The log is created before the try so that the catch can still report a configuration
		// failure through it.
		WedgeLog = new WedgeLog2();

		//** 環境定義XMLをロードする
		try {
			// toolServletConf is static, so every instance shares it and each init replaces it.
			// Any failure from here on is caught below and only logged, so init completes and the
			// servlet keeps serving with whatever the conf holds.
			toolServletConf = new ToolServletConf();
			String configFileName =
				toolServletConf.getConfigFileName();
			// Only a non-empty conf parameter replaces the default conf/ToolServlet.wdg; an empty
			// string keeps the default.
			if (config.getInitParameter("conf") != null
				&& config.getInitParameter("conf").length() > 0) {
				// 設定ファイル名を差し替え
				configFileName = config.getInitParameter("conf");
			}
			log("Configuration file=" + configFileName);

			// 設定ファイル名を設定
			toolServletConf.setConfigFileName(configFileName);
			// 設定ファイルの読み込み
			toolServletConf.load();

			// ログファイル名を設定
			WedgeLog.setLogFileName(
				toolServletConf.getErrorLogFileName());
			// Both the general log file and the error log take the error log file name.
			WedgeLog.setErrorLogFileName(
				toolServletConf.getErrorLogFileName());
			WedgeLog.setWarningLogFileName(
				toolServletConf.getWarningLogFileName());
			WedgeLog.setInformationLogFileName(
				toolServletConf.getInformationLogFileName());

		} catch (Throwable ex) {
			// ログを出力する
			log(ex.getMessage());
			// ログを出力する
			WedgeLog.errorLog(
				"[Error] Configuration file load error",ex);
			// コンソールにもコピーする
			ex.printStackTrace();
		}
	}

	/**
	 * サーブレット終了処理
	 */
	public void destroy() {
		super.destroy();
	}

	/**
	* リクエスト処理
	* @param req HTTPリクエストオブジェクト
	* @param res HTTPレスポンスオブジェクト
	*/
	public void service(
		HttpServletRequest req,
		HttpServletResponse res)
		throws javax.servlet.ServletException, java.io.IOException {

		try {
			// ユーザログイン情報を取得する
			String loginInfo = loginCheck(req, res);
			// ユーザログインチェックが失敗の場合
			if (loginInfo == null || loginInfo.equals("false")) {
				// Reached both for a missing LoginID header, where loginInfo is null, and for a
				// failed check.
				loginCheckError(res, loginInfo);
			} else {
				// リクエストを処理し、RMIでサーバオブジェクトをコールする。
				_service(req, res);
			}
		} catch (Throwable ex) {
			//* 想定していないエラー発生
			ex.printStackTrace();
			// Any failure becomes a 500, including those from the license check, RMI, zip or
			// unzip. The 500 is sent only if the response is not yet committed; after partial
			// output the client gets the response as far as it went.
			WedgeLog.errorLog("Unknown error",ex);
			if (!res.isCommitted()) {
				res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			return;
		}
	}

	/**
	 * ユーザログイン情報を返す
	 * @param req HTTPリクエストオブジェクト
	 * @param res HTTPレスポンスオブジェクト
	 * @return ユーザログインチェック情報
	 * @throws Throwable　失敗した場合の例外
	 */
	private String loginCheck(
		HttpServletRequest req,
		HttpServletResponse res)
		throws Throwable {

		// Stays null when no LoginID header is sent or loginUserStatus reports false. Otherwise it
		// is whatever getUserLoginInfo returns, which service then compares with "false".
		String answer = null;
		// ログインIDの取得
		String loginId = req.getHeader("LoginID");
		// nullの場合はログインチェックは行わない
		if (loginId == null) {
			return answer;
		}
		// A new license request is built and started on every call, using the shared configuration
		// and this servlet's log.
		RequestLicenseForToolApServer licenseRequest =
			new RequestLicenseForToolApServer(toolServletConf,WedgeLog);
		// サーバとの通信を開始する
		licenseRequest.startUp();
		// ログイン継続チェックを実行する
		if (licenseRequest.loginUserStatus(loginId) == true) {
			// ログイン情報を返す
			answer = licenseRequest.getUserLoginInfo();
		}
		return answer;
	}

	/**
	 * ログインチェックエラーの場合
	 * @param res HTTPレスポンスオブジェクト
	 * @param loginInfo ログインチェック情報
	 * @throws Throwable　失敗した場合の例外
	 */
	private void loginCheckError(
		HttpServletResponse res,
		String loginInfo)
		throws Throwable {

		//* ログインチェックエラー情報をレスポンスヘッダに書き込む
		res.setHeader("LoginCheck", loginInfo);
		// A zero length followed by an immediate close ends the response with the LoginCheck
		// header as its only payload.
		res.setContentLength(0);
		res.getOutputStream().flush();
		res.getOutputStream().close();
	}

	/**
	 * ToolAPサーバリクエスト処理
	 * @param req HTTPリクエストオブジェクト
	 * @param res HTTPレスポンスオブジェクト
	 * @throws Throwable　失敗した場合の例外
	 */
	private void _service(
		HttpServletRequest req,
		HttpServletResponse res)
		throws Throwable {

		//* クライアントからのリクエストを読み込む
		String senddata = requestOfService(req);
		//* サーバ側で処理し、その戻り値を返す
		if (senddata == null) {
			new Exception("NO DATA FOUND");
		}
		//* ToolAPサーバのリモートオブジェクトを取得する。
		IToolApServer toolApServerMain =
			getToolApServerMain(toolServletConf.getToolApServerUrl());
		if (toolApServerMain == null) {
			new Exception("ToolApServerMain Not found.");
		}
		//* サーバ側で処理を実行し、その結果を取得する。
		String resultData =
			toolApServerMain.executeToolApServerMain(
				senddata,
				req.getRemoteAddr(),
				req.getServerName());
		//* 応答結果を圧縮形式に変換する。
		byte[] sendresult =
			jp.ne.melrodex.wedge.common.library.ZipLibrary.zip(
				resultData.getBytes("UTF8"));
		res.setContentType("application/octed-stream");
		// The content length is the size of the compressed bytes, not the UTF-8 length of
		// resultData.
		res.setContentLength(sendresult.length);
		DataOutputStream outData =
			new DataOutputStream(res.getOutputStream());
		res.getOutputStream().write(sendresult);
		res.getOutputStream().flush();
		res.getOutputStream().close();
	}

	/**
	* Requestからデータを取得する
	* @param req HTTPリクエストオブジェクト
	* @return 展開したリクエストデータ
	*/
	public String requestOfService(HttpServletRequest req)
		throws ServletException, java.io.IOException, NullPointerException {

		String answer = "";
		// 受信バッファを確保
		int contentLength = req.getContentLength();
		// If getContentLength is -1 (unknown) or 0, the loop below never runs, so unzip receives
		// an empty array.
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		// クライアントよりのRequest
		DataInputStream inData = new DataInputStream(req.getInputStream());
		int nCount = 0;
		int dwReceived = 0;
		// Each read asks for at most 8192 bytes and never more than remain. For example, a body of
		// 20000 bytes is read as 8192, 8192 and 3616.
		while (dwReceived < contentLength) {
			nCount =
				inData.read(
					chunk,
					0,
					Math.min(chunk.length, contentLength - dwReceived));
			// ストリーム終端に達したら読み込みを終える
			if (nCount == -1)
				break;
			// If the stream ends early, the loop stops with fewer bytes than declared, and those
			// bytes are still unzipped.
			received.write(chunk, 0, nCount);
			dwReceived += nCount;
		}
		// 最後に閉じる
		inData.close();
		// 次に展開する
		answer =
			jp.ne.melrodex.wedge.common.library.ZipLibrary.unzip(
				received.toByteArray());
		return answer;
	}

	/**
	 * ToolApServerの実処理オブジェクトを返す
	 * @param rmiURL リモートオブジェクトのURL
	 * @return ToolApServerの実処理オブジェクト
	 */
	public static IToolApServer getToolApServerMain(String rmiURL)
		throws Exception {

		//* 実装オブジェクトを取得する
		IToolApServer answer =
			(IToolApServer) Naming.lookup(rmiURL);
		// Naming.lookup asks the RMI registry named in rmiURL on every call, because no stub is
		// cached. A failed lookup raises an exception that reaches the catch in service.
		return answer;
	}
}
