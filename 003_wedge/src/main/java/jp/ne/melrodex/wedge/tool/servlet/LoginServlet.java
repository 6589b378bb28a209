/*
 * Handles tool login and logout over HTTP, reading the request from headers and answering in
 * response headers. init reads the settings file, whose default name comes from LoginServletConf
 * and is replaced by the conf init parameter when set. It then points the shared log at the
 * configured files and parses the menu and user files into static trees that every request reads.
 * service sends a request whose Command header is Logout to logout and every other request to
 * login. login checks the user ID and password against the user tree, builds that user's desktop
 * tree from the menu tree and asks the license service to allow the login. When both pass it
 * writes the desktop as UTF-8; logout asks the license service to end the given login ID.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ListIterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.ElementMacro;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForLoginServlet;

/**
 * <p>Title: LoginServlet</p>
 * <p>Description: Toolのログイン・ログアウトを処理するサーブレット</p>
 */
public class LoginServlet extends HttpServlet {

	/** デフォルトのログファイル名 */
	private static final String defaultLogFileName = "logs/LoginServlet.log";

	/** デフォルトのメニューファイル名 */
	private static String defaultMenuFileName = "conf/menu.wdg";
	/**
	 * Root of the parsed menu file, shared by all requests; set in init and read by login and the
	 * desktop builder.
	 */
	private static Element menuDef = null;

	/** デフォルトのユーザ情報ファイル名 */
	private static String defaultUserFileName = "conf/user.wdg";
	/**
	 * Root of the parsed user file; login looks users up in it.
	 */
	private static Element userDef = null;

	/** 設定情報オブジェクト */
	public static LoginServletConf loginServletConf = null;

	/** エラーログ */
	public static WedgeLog2 WedgeLog = new WedgeLog2();

	/** 開始処理 <br> */
	public void init(ServletConfig config) throws ServletException {
		String configFileName = null;

		// Must run first: it stores the config, which this.log below needs.
		super.init(config);

		try {
			// 設定情報オブジェクトの生成
			loginServletConf = new LoginServletConf();
			configFileName = loginServletConf.getConfigFileName();

			// サーブレット構成時の情報があれば、上書きする
			if (config.getInitParameter("conf") != null && config.getInitParameter("conf").length() > 0) {
				// A non-empty conf init parameter replaces the default name; an empty one is
				// ignored.
				configFileName = config.getInitParameter("conf");
			}

			// コンソール出力
			this.log("Configuration file=" + configFileName);

			// 設定情報のロード
			loginServletConf.setConfigFileName(configFileName);
			// The getters used below are read only after this load.
			loginServletConf.load();

			// エラーログファイル名
			WedgeLog.setLogFileName(loginServletConf.getErrorLogFileName());
			// Both the general log file and the error log file get the error log name.
			WedgeLog.setErrorLogFileName(loginServletConf.getErrorLogFileName());
			WedgeLog.setWarningLogFileName(loginServletConf.getWarningLogFileName());
			WedgeLog.setInformationLogFileName(loginServletConf.getInformationLogFileName());

			// システムデフォルトのメニュー情報ファイルの取得
			getMenu(loginServletConf.getMenuFileName());

			// システムデフォルトのユーザ情報ファイルの取得
			getUser(loginServletConf.getUserFileName());

		} catch (Throwable ex) {
			// Any failure is logged and init still returns normally, so the servlet stays in
			// service. A tree that did not load keeps its previous value, which is null on first
			// start, and requests that use it fail inside service.
			WedgeLog.errorLog("Unknown error", ex);
			ex.printStackTrace();
		}
	}

	/** メニューファイルのロード<br> */
	private void getMenu(String menuFileName) throws Exception {
		Parser parser = null;

		// メニューファイル名
		this.log("ToolLoginServlet: menu file=" + menuFileName);

		parser = new Parser();

		try {
			// メニュー情報のロード
			menuDef = parser.parseFromFile(menuFileName);

			// @macro を解決する
			ElementMacro macro = new ElementMacro();
			macro.resolveElementProperty(menuDef, "tool/macro-area/macro", "name", "value");

		} catch (Throwable ex) {
			// Passed up to init; because getUser runs after getMenu, a menu failure also leaves
			// the user file unloaded.
			throw ex;
		}

		parser = null;
	}

	/** ユーザファイルのロード<br> */
	private void getUser(String userFileName) throws Exception {
		Parser parser = null;

		// ユーザファイル名
		this.log("ToolLoginServlet: user file=" + userFileName);

		parser = new Parser();

		try {
			// ユーザ情報のロード
			userDef = parser.parseFromFile(userFileName);

		} catch (Throwable ex) {
			throw ex;
		}

		parser = null;
	}

	/** フラッシュ <br> */
	public void destroy() {
		super.destroy();
	}

	/** スレッドの実行処理<br>
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			// Any Throwable from login or logout is only logged, and no response headers are set
			// here in that case.
			_service(request, response);

		} catch (Throwable ex) {
			WedgeLog.errorLog("Unknown error", ex);
		}
	}

	/** スレッドの実行処理<br>
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void _service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Throwable {
		String command = null;

		try {
			String commandHeader = request.getHeader("Command");
			// URLDecoder.decode(String) uses the platform default encoding; a missing header gives
			// a null command, which leads to login.
			command = commandHeader != null ? URLDecoder.decode(commandHeader) : null;

			// Compared ignoring case, so logout and LOGOUT both log out.
			if (command != null && command.equalsIgnoreCase("Logout")) {
				// ログアウト
				logout(request, response);

			} else {
				// ログイン
				login(request, response);
			}

		} catch (Throwable ex) {
			throw ex;
		}
	}

	/** ログイン<br>
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void login(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Throwable {
		String userId = null;
		String password = null;
		String projectId = null;
		String inetAddress = null;
		String xpath = null;

		String desktopName = null;
		boolean result = false;

		Element menuDesktop = null;
		boolean commonError = true;
		String loginId = null;
		String loginResult = null;
		String loginMessage = null;

		byte[] result_byte = null;

		try {

			// All three headers must be present; decoding a missing one throws, and the request
			// ends in the catch in service.
			userId = URLDecoder.decode(request.getHeader("UserID"));
			password = URLDecoder.decode(request.getHeader("Password"));
			projectId = URLDecoder.decode(request.getHeader("ProjectID"));

			inetAddress = request.getRemoteAddr();

			//------------------------------------------------
			// 妥当性チェック
			//------------------------------------------------
			xpath = new StringBuffer().append("/tool/users/user[@id=\"").append(userId).append("\"]").toString();
			// 引用符を含むユーザIDはXPathを書き換えられるため照合しない
			Element item = userId.indexOf('"') < 0 ? userDef.match(xpath).first() : null;

			// Example: UserID alice gives /tool/users/user[@id="alice"]. Login goes on only if
			// that entry exists and its pwd property equals the Password header exactly, case
			// included.
			if (item != null && password.equals(item.getProperty("pwd"))) {
				desktopName = item.getProperty("desktop");
				xpath = new StringBuffer().append("/tool/desktops/desktop[@name=\"").append(desktopName).append("\"]").toString();
				// The user's desktop property names the desktop entry in the menu tree whose
				// children form the returned tree.
				menuDesktop = createDesktop(menuDef.match(xpath).first());
				// commonError starts true and is cleared only here, so the license step runs only
				// after the user and password match.
				commonError = false;
			}

			//------------------------------------------------
			// Tool用ライセンスをチェックする
			//------------------------------------------------
			if (!commonError) {
				RequestLicenseForLoginServlet license = new RequestLicenseForLoginServlet(loginServletConf, WedgeLog);
				license.startUp();

				// The license service decides whether this user may log in from the caller's
				// address for the given project.
				result = license.enablingLogin(userId, inetAddress, projectId);

				// ライセンスチェックが正常なら
				if (result) {
					loginResult = license.getLoginResult();
				}

				// Success needs enablingLogin to return true and the result text to be exactly
				// Successful; any other text counts as a failure and the license message is sent.
				if (result && loginResult != null && loginResult.equals("Successful")) {
					// ログイン成功
					commonError = false;
					loginId = license.getLoginID();
				} else {
					// ログイン失敗
					commonError = true;
					loginMessage = license.getLoginMessage();
				}
			}

			//------------------------------------------------
			// ログイン結果処理
			//------------------------------------------------
			if (commonError == true) {
				// エラーの場合は、メッセージを設定する
				response.setHeader("Login", "NOK");
				// These carry what the license step produced; both are null when the user or
				// password check failed before it ran.
				response.setHeader("LoginResult", loginResult);
				response.setHeader("LoginMessage", loginMessage);
				response.setContentLength(0);
				response.getOutputStream().flush();
				response.getOutputStream().close();

			} else {
				// エラーではない場合は、情報を設定する。
				response.setHeader("Login", "OK");
				response.setHeader("LoginID", loginId);

				// ツリーの設定
				result_byte = menuDesktop.export().getBytes("UTF8");
				response.setContentLength(result_byte.length);
				response.getOutputStream().write(result_byte);
				response.getOutputStream().flush();
				response.getOutputStream().close();
			}

		} catch (Throwable ex) {
			throw ex;
		}
	}

	/** ログアウト<br>
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void logout(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, Throwable {
		String loginId = null;

		String logoutResult = null;
		String logoutMessage = null;
		boolean commonError = false;

		try {
			// Expects the LoginID that a successful login returned in its response header; the
			// header must be present.
			loginId = URLDecoder.decode(request.getHeader("LoginID"));

			//------------------------------------------------
			// Tool用ライセンスをチェックする
			//------------------------------------------------
			RequestLicenseForLoginServlet license = new RequestLicenseForLoginServlet(loginServletConf, WedgeLog);
			license.startUp();

			// ログアウト実行
			if (license.logout(loginId)) {
				logoutResult = license.getLogoutResult();
			}

			// Success needs logout(loginId) to return true on this call as well, and the result
			// read above to be exactly Successful; otherwise the license service's logout message
			// is returned.
			if (license.logout(loginId) && logoutResult != null && logoutResult.equals("Successful")) {
				// ログアウト成功
				commonError = false;
			} else {
				// ログアウト失敗
				commonError = true;
				logoutMessage = license.getLogoutMessage();
			}

			//------------------------------------------------
			// ログアウト結果処理
			//------------------------------------------------
			if (commonError == true) {
				// エラーの場合は、メッセージを設定する
				response.setHeader("Logout", "NOK");
				// Null unless the first logout call returned true.
				response.setHeader("LogoutResult", logoutResult);
				response.setHeader("LogoutMessage", logoutMessage);
				response.setContentLength(0);
				response.getOutputStream().flush();
				response.getOutputStream().close();

			} else {
				// エラーではない場合は、情報を設定する。
				response.setHeader("Logout", "OK");
				response.setContentLength(0);
				response.getOutputStream().flush();
				response.getOutputStream().close();
			}

		} catch (Throwable ex) {
			throw ex;
		}
	}

	/** デスクトップの作成<br> */
	private Element createDesktop(Element target) {
		Element desktop;

		// デスクトップ要素の生成
		desktop = new Element("desktop");

		// Only the children of the desktop entry are copied; its own attributes are not carried
		// over to the new desktop element.
		Element[] childs = target.getChilds();
		for (Element child : childs) {
			_createDesktop(desktop, child);
		}

		return desktop;
	}

	/** デスクトップの作成（再帰呼び出し）<BR> */
	private void _createDesktop(Element parent, Element target) {
		String name;
		Element attribute;
		Element element;
		String itemName;

		// 名前の取得
		name = target.getName();
		element = null;

		// Elementの生成
		element = new Element(name);

		// 項目名の取得
		itemName = target.getProperty("name");

		// Names are matched ignoring case, but the new element keeps the source spelling. Elements
		// other than menuitem, toolbar and menu are built but never attached, so they and their
		// children are dropped.
		if (name.equalsIgnoreCase("menuitem")) {
			// メニュー項目
			Element menuItem = menuDef.match(new StringBuffer().append("/tool/menus/menu[@name=\"").append(itemName).append("\"]").toString()).first();

			// A menuitem takes the attributes of the matching menu definition, not its own, and
			// its children are not visited. Example: <menuitem name="open"/> copies the attributes
			// of /tool/menus/menu[@name="open"].
			if (menuItem != null) {
				// menu定義の属性（caption等）を設定する
				ListIterator iterator = menuItem.getAttributes().listIterator();
				while (iterator.hasNext()) {
					attribute = (Element) iterator.next();
					element.setProperty(attribute.getName(), attribute.getText());
				}

				// 新しい子供の作成
				parent.addChild(element);
			} else {
				// A missing definition is skipped with a warning, so the rest of the desktop is
				// still built.
				WedgeLog.warningLog(new StringBuffer().append("/tool/menus/menu[@name=\"").append(itemName).append("\"] is not found.").toString());
			}

		} else if (name.equalsIgnoreCase("toolbar")) {
			// ツールバー項目
			Element toolBar = menuDef.match(new StringBuffer().append("/tool/toolbars/toolbar[@name=\"").append(itemName).append("\"]").toString()).first();

			// Handled like a menuitem, with the definition looked up under /tool/toolbars.
			if (toolBar != null) {
				// toolbar定義の属性（caption等）を設定する
				ListIterator iterator = toolBar.getAttributes().listIterator();
				while (iterator.hasNext()) {
					attribute = (Element) iterator.next();
					element.setProperty(attribute.getName(), attribute.getText());
				}

				// 新しい子供の作成
				parent.addChild(element);
			} else {
				WedgeLog.warningLog(new StringBuffer().append("/tool/toolbars/toolbar[@name=\"").append(itemName).append("\"] is not found.").toString());
			}

		} else if (name.equalsIgnoreCase("menu")) {
			// メニューの場合は、再帰呼び出し階層型なのでそのまま作成する
			// 新しい子供の作成
			parent.addChild(element);

			// 属性の作成
			ListIterator iterator = target.getAttributes().listIterator();
			// A menu keeps its own attributes and recurses, so nested menus are copied to any
			// depth.
			while (iterator.hasNext()) {
				attribute = (Element) iterator.next();
				element.setProperty(attribute.getName(), attribute.getText());
			}

			// 子供の作成
			Element[] childs = target.getChilds();
			for (Element child : childs) {
				_createDesktop(element, child);
			}
		}
	}
}
