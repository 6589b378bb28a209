/*
 * Starts the client as an applet, a standalone application or a Java Web Start program, and brings
 * up its desktop. Each entry point works out a configuration URL and passes it to initialize.
 * initialize loads the configuration, gets a license, asks an attestation class for desktop XML,
 * then either hands control to a configured frame runner or builds a Desktop window whose menu and
 * toolbar come from that XML. The configuration, code base, license and physical desktop name are
 * static, so the static getters only return useful values after initialize has reached the step
 * that sets each one.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.Cursor;
import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.security.SecurityPermission;
import java.util.PropertyPermission;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.runclient.RequestLicenseForRunClient;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.engine.FrameCreater;
import jp.ne.melrodex.wedge.run.client.event.ClientMainInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.interfaces.CheckAttestation;

/**
 * Managers and any frame runner receive this instance, so they reach the startup mode,
 * configuration and showDocument through it.
 */
public class WedgeMain extends JApplet implements ClientMainInterface{
	/**
	 * Loaded by name in initJsse, so a runtime without this class only logs a message and runs
	 * without JSSE.
	 */
	private static final String SSL_PROVIDER_CLASS = "com.sun.net.ssl.internal.ssl.Provider";

	//Program Startup Mode public area
	public static final int STARTUP_MODE_NONE = 0;
	/**
	 * startupMode takes one of these values: init sets APPLET, and the array constructor sets JWS
	 * or APPLICATION; the no-argument constructor leaves it NONE until init runs.
	 */
	public static final int APPLET = 1;
	public static final int APPLICATION = 2;
	public static final int JWS = 3;
	private int startupMode = STARTUP_MODE_NONE;//Current Startup Mode

	//Class public area
	protected Desktop desktop = null;
	/**
	 * Comes from getCodeBase for applets, from the JNLP BasicService under Web Start, and from the
	 * loaded configuration in application mode.
	 */
	private static URL codeBase = null;
	protected static String desktopPhysicalName=null;
	protected static String systemAttestationClass=null;

	//Class private area
	private boolean isZippedXML = false;
	/**
	 * Stays null until licenseCheck runs; the static license getters at the end of the class read
	 * it.
	 */
	private static RequestLicenseForRunClient license = null;

	/** コマンドラインの引数(アプリケーション、JWS で起動した時) */
	private ArgList argList = null;

	/**
	 * 起動発動
	 * @param args
	 */
	public static void main(String args[]){
		// The constructor does all the startup work, so the instance does not need to be kept.
		WedgeMain wedge = new WedgeMain(args);
	}

	/**
	 * 構造方法
	 */
	public WedgeMain(){
	}

	/**
	 * 構造方法
	 */
	public WedgeMain(String args[]){
		if(checkJWS()){
			startupMode = JWS;
			codeBase = getJWSCodeBase();

		}else{
			startupMode = APPLICATION;
		}

		//コマンド・ラインオプションの読み込み
		String wedgeConfig = null;
		argList = new ArgList();
		argList.getArgs(args);
		// With no conf option or an empty one, Web Start appends conf/RunClient.wdg to the JNLP
		// code base, while a plain application leaves wedgeConfig null.
		if (argList.getProperty(CONFIG_OPTION) == null || argList.getProperty(CONFIG_OPTION).length() <= 0){
			if(isJWS()){	
				wedgeConfig = new StringBuffer(
				).append(codeBase.toExternalForm(
				)).append(defaultConfigPath
				).toString();
			}
		}else{
			wedgeConfig = argList.getProperty(CONFIG_OPTION);
		}

		//初期化処理
		initialize(wedgeConfig);
	}

	/**
	 * アプレットの初期処理
	 */
	public void init(){
		startupMode = APPLET;
		codeBase = getCodeBase();//コードベースの取得
		// startupMode is set just above, so the overridden getParameter reads the applet parameter
		// rather than argList.
		String wedgeConfig = getParameter(CONFIG_OPTION);

		//コンフィグネームが未指定の場合
		if(wedgeConfig == null){
			wedgeConfig = new StringBuffer(
			).append(codeBase.toExternalForm(
			)).append(defaultConfigPath
			).toString();
		}else{
			// An applet's conf parameter is always taken as relative to the code base; in
			// application mode the argument is used exactly as given.
			wedgeConfig = new StringBuffer(
			).append(codeBase.toExternalForm(
			)).append(wedgeConfig
			).toString();
		}
		initialize(new String(wedgeConfig));
	}

	/**
	 * アプレット、アプリケーション、java webstart起動時の初期化
	 * @param wedgeConfig コンフィグファイルの絶対URL
	 */
	public void initialize(
		String wedgeConfig
	){
		try{
			// isApplet is false for both application and Web Start, so WedgeLibrary only learns
			// whether this is an applet.
			WedgeLibrary.setIsApplet(isApplet());//起動モードのセッテング
			//JAVA仕様バージョンが1.4未満の場合はJsseを初期化する。
			if(isApplication() || isJWS()){
				initJsse();
			}
			// Rejects every JDK whose version string starts with "1.4", e.g. "1.4.2_05". "1.3.1"
			// passes. This check runs after initJsse, which returns early on 1.4 and later anyway.
			if (System.getProperty("java.version").startsWith("1.4")){
				StandardDialog.showErrorDialog(
					null
					,"JDK Version is " + System.getProperty("java.version") + "\n"
					+ "JDK1.4 では動作できません。JDK1.3 にて起動してください。"
				);
				// An applet is not allowed to end its VM, so it just returns and no desktop is
				// built.
				if(isApplication() || isJWS()){
					System.exit(1);
				}
				return;
			}

			//コンフィグクラスの呼び出し（コンフィグ情報の保管は、このタイミングでコンフィグクラスにて行います。）
			executeWedgeConfig(wedgeConfig);

			//コード・ベースの設定
			if(isApplication()){
				// A plain application has neither an applet nor a JNLP code base, so it takes the
				// one declared in the configuration; Web Start keeps the JNLP one.
				codeBase = config.getCodeBase();
			}

			// デフォルトのダイアログを取得
			DefaultStandardDialog.setClassName(config.getStandardDialogClass());

			// The window factory is only replaced when a non-empty class name is configured.
			if(config.getWindowFactoryClass() != null && config.getWindowFactoryClass().length() != 0){
				FrameCreater.setWindowFactory(config.getWindowFactoryClass());
			}

			//ライセンスチェックメソッドの呼び出し
			licenseCheck(wedgeConfig);

			//コンフィギュレーションから姿情報クラス名を保持
			systemAttestationClass=config.getAttestation(); 

			//コンフィギュレーションから物理デスクトップ名を保持
			desktopPhysicalName=config.getDesktopName();

			//準備処理の呼び出し
			Managers managers=new Managers(this);

			//LooK and Feelの設定
			ComponentConstant.setLoolAndFeel(this,managers.lookAndFeel);

			//クライアント・サイドの姿情報の取得
			//姿情報クラスの呼び出し
			String desktopXml=checkAttestation(
				systemAttestationClass
				,managers
			);
			// An empty string means no attestation class was configured, the check failed, or an
			// error was already reported by a dialog, so application and Web Start end with status
			// 0.
			if(desktopXml.length() == 0){
				if(isApplication() || isJWS()){
					System.exit(0);
				}
				return;
			}

			//評価版警告画面の表示
			license.showEvaluationDialog();

			executeWedgeMainDisktop(//デスクトップの生成と画面設計書の読み込み
				managers
				,desktopXml
			);

			if(config.isNewAfterTiming()){
				System.out.println("[Information]:After Mode is [2]");
			}else{
				System.out.println("[Information]:After Mode is [1]");
			}
		}catch(Throwable e){
			System.out.println("\t\tWedgeMain Exception");
			System.out.println("*** WedgeMain abnormal end  ***");
			e.printStackTrace();
			if(isApplication() || isJWS()){
				JOptionPane.showMessageDialog(null,"エラーが発生したため、終了します。");
				System.exit(1);
			}
		}
	}

	/**
	 * WedgeLicense起動メソッド</br>
	 * 管理サーバーからライセンス情報を取得する。</br>
	 * @param wedgeConfig コンフィグファイル
	 */
	public void licenseCheck(
		String wedgeConfig
	)throws Throwable{
		WedgeLog2 log = new WedgeLog2();

		//** ライセンス・インスタンスの取得
		license = new RequestLicenseForRunClient(config,log);
		// When startUp returns false, the user sees a dialog and the thrown Throwable aborts
		// initialize.
		if(!license.startUp()){//ライセンスの取得処理
			StandardDialog.showInformationDialog(null,"管理サーバにてエラーが発生");
			throw new Throwable("License acquisition error");
		}
		// Cached so isZippedXML can answer without the license object.
		isZippedXML=license.isZippedXML();
		if(isZippedXML()){
			System.out.println("[Information]:ZippedXml can be used. ");
		}else{
			System.out.println("[Information]:ZippedXml cannot be used. ");
		}
	}

	/**
	 * ビジュアルフレームのハードロックチェックを行う。</br>
	 * [ビジュアルフレーム限定処理]</br>
	 * @param wedgeCode コード
	 */
	public void visualFrameCheck(
		String wedgeCode
	)throws Throwable{
	}

	/**
	 * コンフィグクラスの呼び出し</br>
	 * コンフィグ情報の保管は、このタイミングでコンフィグクラスにて行う。</br>
	 */
	public void executeWedgeConfig(
		String wedgeConfig
	)throws Exception{
		//コンフィグ情報の保存および各設定状況の取得</br>
		config = new RunClientConf();
		// A null name means the application was started without a conf option, so the file name
		// keeps whatever RunClientConf sets by itself.
		if(wedgeConfig != null){
			config.setConfigFileName(wedgeConfig);
		}
		config.load();
	}

	/**
	 * Desktopクラスのインスタンス化
	 * 画面設計書の読み込み、およびメニューオブジェクトの生成
	 */
	public void executeWedgeMainDisktop(
		Managers managers
		,String desktopXml
	)throws Exception{
		try{
			// With a frame runner configured, no Desktop is built and desktopXml is not parsed;
			// the runner is registered, initialized, created, frames are preloaded, and only then
			// shown.
			String runnerClass = config.getFrameRunnerClassName();
			// 設定 setting/show/framerunner@class のフレームランナーがデスクトップの代わりに画面を開く
			if(runnerClass != null && runnerClass.length() != 0){
				FrameRunnerInterface runner = (FrameRunnerInterface) Class.forName(runnerClass).newInstance();
				managers.setFrameRunner(runner);
				runner.initialize(this);
				runner.create(desktopPhysicalName);
				managers.preLoadFrame();
				runner.show(config.getDesktopState());
				return;
			}
			desktop = new Desktop(managers);
			// Swing then uses the desktop as the owner for option dialogs that are given no
			// parent.
			JOptionPane.setRootFrame(desktop);

			//Menu File Read&Parse
			//Create Object and Create Menu Post.
			readMenuFile(
				managers
				,desktopXml
			);

			//デスクトップ・インスタンスのセット
			managers.setDeskTop(desktop);

			//デスクトップ画面表示サイズのセット。
			desktop.setState(config.getDesktopState());
			desktop.show();

			// Frame insets are only reliable once the frame is shown, so the height grows by the
			// bottom inset here; a height of 600 with a bottom inset of 4 becomes 604.
			desktop.setBounds(
				desktop.getX()
				,desktop.getY()
				,desktop.getWidth()
				,desktop.getHeight() + desktop.getInsets().bottom
			);
			desktop.validate();

			//マウス・カーソル変更
			desktop.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			//Preload All Frame
			managers.preLoadFrame();

		}catch(Exception e){
			throw e;
		}finally{
			// desktop stays null on the frame runner path or when the Desktop constructor failed.
			if(desktop != null){
				desktop.setCursor(null);
			}
		}
	}

	/**
	 * menuファイルの読み込みとメニューと画面インスタンス作成
	 */
	public void readMenuFile(
		Managers managers
		,String menuData
	){
		Element header = null;
		try{
			// The root's first child holds the window bounds, title and icon; its own first child
			// holds the menu and toolbar flags and the item tree.
			header = new Parser().parse(menuData);
			Element bodyArray[] = header.getChilds();
			//==> コンテナのサイズをセット。コンテナ名のセット。

			//画面をロケーションにセット
			desktop.setBounds(
				Integer.parseInt(bodyArray[0].getProperty("x"))
				,Integer.parseInt(bodyArray[0].getProperty("y"))
				,Integer.parseInt(bodyArray[0].getProperty("width"))
				,Integer.parseInt(bodyArray[0].getProperty("height"))
			);

			//タイトルバーにタイトルをセット
			desktop.setTitle(bodyArray[0].getProperty("title"));

			//タイトルバーにアイコンをセット
			ImageIcon imageIcon = ComponentConstant.getImageIcon(bodyArray[0].getProperty("icon"),getImagePath());
			if(imageIcon != null){//イメージが取得できればセット
				desktop.setIconImage(imageIcon.getImage());
			}

			Element bodyArray2[] = bodyArray[0].getChilds();
			//==> 親コンテナの下にぶら下がるポストの取得
			boolean isMenu = false;
			boolean isToolbar = false;
			// The flags are compared with "true" without regard to case; any other value turns
			// that output off.
			if(bodyArray2[0].getProperty("menu").toLowerCase().equals("true")){
				isMenu = true;
			}
			if(bodyArray2[0].getProperty("toolbar").toLowerCase().equals("true")){
				isToolbar = true;
			}
			// The top level gets no JMenu or JToolBar, so separators placed directly under it add
			// nothing.
			createMenuItem(
				bodyArray2[0]
				,null
				,null
				,isMenu
				,isToolbar
				,managers
			);
		}catch(Exception e){
			// A bad definition is only logged; the caller still shows the desktop and preloads
			// frames.
			System.out.println(
				"デスクトップメニューの定義が間違っています。再確認してください。"
				+ "menuData=" + menuData
			);
			e.printStackTrace();
		}finally{
			// The parsed tree is released on success and on failure.
			if(header != null){
				header.terminate();
				header = null;
			}
			System.gc();
		}
	}

	/**
	 * メニュー作成
	 * @param desktopMenu
	 * @param menu
	 * @param toolbar
	 * @param isMenu
	 * @param isToolbar
	 * @param managers
	 */
	private void createMenuItem(
		Element desktopMenu
		,JMenu menu
		,JToolBar toolbar
		,boolean isMenu
		,boolean isToolbar
		,Managers managers
	){
		// Walks the children recursively: ITEM adds an entry, MENU opens a nested level, SEPARATOR
		// adds a divider, and any other element name is ignored.
		Element bodyArray2[] = desktopMenu.getChilds();
		for(int j=0;j < bodyArray2.length;j++){
			boolean isCommand = false;
			if(bodyArray2[j].getName().equals("ITEM")){//メニュー・アイテムの取得
				String name=bodyArray2[j].getProperty("name");
				String command=bodyArray2[j].getProperty("command");
				String icon=bodyArray2[j].getProperty("icon");
				String preload=bodyArray2[j].getProperty("preload");
				String start=bodyArray2[j].getProperty("start");
				String tooltip=bodyArray2[j].getProperty("tooltip");
				String text_position = bodyArray2[j].getProperty("text_position");
				if(isMenu){
					desktop.addMenuItem(
						menu
						,name
						,command
						,icon
						,tooltip
	         	// Webtribeラベル位置指定対応
	         	,text_position
					);
				}
				if(isToolbar){
					desktop.addToolBottun(
						toolbar
						,name
						,command
						,icon
						,tooltip
	         	// Webtribeラベル位置指定対応
	         	,text_position
					);
				}
				// Preloading is turned on by the value "1", while start below expects "true"; each
				// preloaded command is queued for managers.preLoadFrame.
				if(preload.toLowerCase().equals(String.valueOf(1))
				){
					managers.preLoadFrame.add(
						command
					);
					isCommand = true;
				}
				// Every item marked start overwrites startFrame, so when several are marked, the
				// last one in document order wins.
				if(start.toLowerCase().equals("true")){
					managers.startFrame=command;
					isCommand = true;
				}
			}else if(bodyArray2[j].getName().equals("MENU")){//サブメニューの取得
				// Each MENU adds a submenu when menus are on and a new toolbar from
				// desktop.addToolBar when toolbars are on, and its children are placed there.
				JMenu sub = null;
				JToolBar toolSub = null;
				String icon=bodyArray2[j].getProperty("icon");
				if(isMenu){
					sub = desktop.addMenu(
						menu
						,bodyArray2[j].getProperty("name")
					);
					ComponentConstant.setIcon(
						sub
						,icon
						,getImagePath()
					);
				}
				if(isToolbar){
					toolSub = desktop.addToolBar();
				}
				createMenuItem(
					bodyArray2[j]
					,sub
					,toolSub
					,isMenu
					,isToolbar
					,managers
				);
			}else if(bodyArray2[j].getName().equals("SEPARATOR")){
				// Separators only go into containers that exist at this level.
				if(menu != null){
					menu.addSeparator();
				}
				if(toolbar != null){
					toolbar.addSeparator();
				}
			}
		}
	}

	/**
	 * ユーザーの姿情報の取得
	 * @param systemAttestationClassName
	 * @param managers
	 * @return デスクトップXML（取得できない場合は空文字）
	 */
	public static String checkAttestation(
		String systemAttestationClassName
		,Managers managers
	){
		CheckAttestation attestation = null;
		String attestationResult="";
		try{
			//姿情報取得クラスが無ければ生成しない。
			if(systemAttestationClassName.equals("")){
				attestationResult="";
			}else{
				// The class is created reflectively, so it needs an accessible no-argument
				// constructor; it gets the managers and desktop name before check, and
				// getDesktopXml is only called when check returns true.
				attestation= 
					(CheckAttestation)Class.forName(
						systemAttestationClassName
					).newInstance();
				//Managers Instanceのセット。
				attestation.setManagers(
					managers
				);
				//物理デスクトップのセット

				attestation.setDesktopPhysicalName(
					desktopPhysicalName
				);
				
				//姿情報チェックの実行
				if(attestation.check()){
					//姿の実行による、デスクトップXMLの取得。
					attestationResult=attestation.getDesktopXml();
				}
			}
		}catch(ClassNotFoundException e){//インスタンスの取得
			// A missing class gets a dialog that names it; any other failure, caught below, gets
			// only the general message.
			StandardDialog.showErrorDialog(
				null
				,WedgeMessage.getErrorMessage("ACE0006") + "\n"
				+ WedgeMessage.getErrorMessage("CLE0001") + "\n"
				+ "class:" + systemAttestationClassName
			);
			attestationResult="";
		}catch(Throwable e){
			e.printStackTrace();
			StandardDialog.showErrorDialog(
				null
				,WedgeMessage.getErrorMessage("ACE0006")
			);
			attestationResult="";
		}finally{
			if(attestation != null){
				// terminate runs whenever an instance was created, whether check succeeded or
				// threw.
				attestation.terminate();
				attestation = null;
			}
		}
		return attestationResult;
	}

	/**
	 * Evaluated once when the class loads; String.valueOf turns an absent property into "null", so
	 * startsWith cannot fail.
	 */
	private static boolean isJDK15 = String.valueOf(System.getProperty("java.vm.version")).startsWith("1.5");

	/**
	 * ＪDK1.5かどうか判定するメソッド
	 *
	 * @return jdk1.5ならtrue
	 */
	public static boolean isJDK15() {
		return isJDK15;
	}

	/**
	 * バージョンチェック
	 * @return boolean Webtribeライセンス
	 */
	public static boolean isWebtribe(){
		// The product ID must match exactly, including case; the two checks below work the same
		// way.
		if(WebtribeLicenseInfo.getProductID().equals("webtribe")){
			return true;
		}
		return false;
	}

	/**
	 * バージョンチェック
	 * @return boolean ビジュアルフレームライセンス
	 */
	public static boolean isVisualFrame(){
		if(WebtribeLicenseInfo.getProductID().equals("visualframe")){
			return true;
		}
		return false;
	}

	/**
	 * バージョンチェック
	 * @return boolean Xupperライセンス
	 */
	public static boolean isXUpper(){
		if(WebtribeLicenseInfo.getProductID().equals("xupper")){
			return true;
		}
		return false;
	}

	/**
	 * JNLPサービスが利用できるか否かによる
	 * java webstart起動有無の判定。
	 * @return boolean java webstart起動フラグ
	 */
	public static boolean checkJWS(){
		try{
			// Outside Web Start the JNLP classes are usually absent, which raises
			// NoClassDefFoundError; a null list of service names also means no JNLP service
			// manager.
			if(ServiceManager.getServiceNames() == null){
				return false;
			}
			return true;
		}catch(NoClassDefFoundError err){
			return false;
		}
	}

	/**
	 * JavaWebStartCodeBaseの取得
	 * @return コードベース
	 */
	public URL getJWSCodeBase(){
		URL codebase=null;
		try{
			// The array constructor sets startupMode to JWS before calling this; in other modes
			// the result is null, and lookup failures are printed and also give null.
			if(isJWS()){
				BasicService bs = (BasicService)
					ServiceManager.lookup(
						"javax.jnlp.BasicService"
					);
				if(bs != null){
					codebase=bs.getCodeBase();
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return codebase;
	}

	/**
	 * 画像フォルダの絶対パスの取得
	 * @return String 画像フォルダの絶対パス
	 */
	public String getImagePath(){
		// Needs the configuration to be loaded first.
		return config.getImagePath();
	}

	/**
	 * デフォルトのコードベースの取得
	 * @return URL デフォルトのコードベース
	 */
	public static URL getWedgeCodeBase(){
		return codeBase;
	}

	/**
	 * 起動モードの判定
	 * @return int 起動モード
	 */
	public int getStartupMode(){
		return startupMode;
	}

	/**
	 * アプレット判定
	 * @return boolean アプレット判定
	 */
	public boolean isApplet(){
		if(startupMode == APPLET){
			return true;
		}
		return false;
	}

	/**
	 * アプリケーション判定
	 * @return boolean アプリケーション判定
	 */
	public boolean isApplication(){
		if(startupMode == APPLICATION){
			return true;
		}
		return false;
	}

	/**
	 * ＪＷＳ判定
	 * @return boolean ＪＷＳ判定
	 */
	public boolean isJWS(){
		if(startupMode == JWS){
			return true;
		}
		return false;
	}

	/**
	 * ZIPファイル使用可否
	 * @return boolean ZIPファイル可否
	 */
	public boolean isZippedXML(){
		return isZippedXML;
	}

	/**
	 * showDocument
	 */
	public void showDocument(
		URL url
	)throws Exception{
		// Applets open the URL in the top frame, Web Start asks BasicService, and a plain
		// application throws; with STARTUP_MODE_NONE nothing happens.
		switch(startupMode){
		case APPLET:
			getAppletContext().showDocument(
				url
				,"top"
			);
			break;
		case APPLICATION:
			throw new Exception("Sorry showDocument only applet or jws enable(" + url.toExternalForm() + ")");
		case JWS:
			BasicService bs = (BasicService)
				ServiceManager.lookup(
					"javax.jnlp.BasicService"
				);
			bs.showDocument(url);
			break;
		}
	}

	/**
	 * JAVA仕様バージョンが1.4未満の場合はJsseを初期化する。
	 */
	private void initJsse(){
		Class cls = null;
		Provider p = null;

		// A specification version of 1.4 or later returns at once, so only older runtimes, such as
		// 1.3, install the provider.
		if(WedgeLibrary.getJavaSpecificationVersion() >= 1.4){
			return;
		}

		// Both permissions are checked first, so a denied one disables JSSE with a message instead
		// of failing after the provider was already added.
		SecurityManager sec = System.getSecurityManager();
		if(sec != null){
			try{
				sec.checkPermission(
					new SecurityPermission(
						"insertProvider.SunJSSE"
					)
				);
			}catch(SecurityException e){
				System.out.println(
					"[Information]:[java.security.SecurityPermission insertProvider.SunJSSE] is not permitted. JSSE disable."
				);
				return;
			}
			try{
				sec.checkPermission(
					new PropertyPermission(
						"java.protocol.handler.pkgs"
						,"write"
					)
				);
			}catch(SecurityException e){
				System.out.println(
					"[Information]:[java.util.PropertyPermission java.protocol.handler.pkgs write] is not permitted. JSSE disable."
				);
				return;
			}
		}
		try{
			cls = Class.forName(SSL_PROVIDER_CLASS);
		}catch(ClassNotFoundException e){
			System.out.println(
				"[Information]:Class " + SSL_PROVIDER_CLASS + " is not found. JSSE disable."
			);
			return;
		}
		try{
			p = (Provider)cls.newInstance();
			// The provider is added before the handler package property is set, which directs
			// https URLs to the JSSE protocol handler.
			Security.addProvider(p);
			System.setProperty(
				"java.protocol.handler.pkgs"
				,"com.sun.net.ssl.internal.www.protocol"
			);
			System.out.println("[Information]:JSSE initialize complete.");
		}catch(InstantiationException e){

			System.out.println(
				e.getMessage() + ":JSSE disable."
			);
		}catch(IllegalAccessException e){
			System.out.println(
				e.getMessage() + ":JSSE disable."
			);
		}
	}

	/**
	 * Returns the static configuration, which is null until executeWedgeConfig has run.
	 */
	public RunClientConf getConfig(){
		return config;
	}

	//コンフィグ情報
	private static final String CONFIG_OPTION = "conf";
	/**
	 * Resolved against the code base in applet and Web Start modes.
	 */
	private static final String defaultConfigPath = "conf/RunClient.wdg";
	private static final String defaultLogFileName = "logs/RunClient.log";
	/**
	 * Shared by every instance and by the static accessors such as getImagePath callers.
	 */
	private static RunClientConf config = null;
	/**
	 * このアプレットに対する指定されたパラメータの値を返します
	 * (オーバーライド)。
	 * Wedgeの起動方式（アプレット/アプリケーション/JWS）
	 * を問わずに使用できる。
	 * @param name パラメータ名称
	 */
	public String getParameter(String name) {
		// Lets the same parameter lookup work in every mode: applets read applet parameters, and
		// application and Web Start read the parsed command-line options.
		if(isApplet())
			return super.getParameter(name);
		return argList.getProperty(name);
	}

	/**
	 * ライセンスの最終アクセス時刻を取得する
	 */
	public static long getLastAccessTime() {
		// This getter and the three below only work after licenseCheck has set license.
		return license.getLastAccessTime();
	}
	/**
	 * ライセンスのアクセス期限時刻を取得する
	 */
	public static long getAccessLimitTime() {
		return license.getAccessLimitTime();
	}
	/**
	 * ライセンスレベルを取得する
	 */
	public static int getLicenseLevel() {
		return license.getLicenseLevel();
	}
	/**
	 * ライセンスの制限数を取得する
	 */
	public static int getLimitCount() {
		return license.getLimitCount();
	}
}
