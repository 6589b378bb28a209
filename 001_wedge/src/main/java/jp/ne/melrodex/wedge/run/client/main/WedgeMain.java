/*
 * Starts the client as an applet, a standalone application or a Java Web Start program, and
 * records which one in a shared static mode that the isApplet, isApplication and isJWS queries and
 * showDocument read. Each entry point (main through the argument constructor, or the applet's
 * init) works out the codebase and the configuration file location, then calls initialize.
 * initialize checks the Java version, loads the configuration, sets fonts and look and feel, runs
 * the license check and a reflectively loaded attestation class, and finally builds and shows the
 * desktop through a frame runner. Configuration, codebase, the license object and platform flags
 * are kept in static fields, so other code can reach them through the static getters once
 * initialize has run. On failure, application and Java Web Start launches exit the JVM, while an
 * applet simply returns.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.applet.Applet;
import java.awt.Font;
import java.io.FileNotFoundException;
import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.security.SecurityPermission;
import java.util.Enumeration;
import java.util.Properties;
import java.util.PropertyPermission;
import java.util.logging.Level;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.swing.JApplet;
import javax.swing.UIManager;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.library.CheckLibraryCommonFactory;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.runclient.RequestLicenseForRunClient;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat0.DesktopRunner;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.WriteLog;
import jp.ne.melrodex.wedge.run.client.control.exception.ErrorCodeException;
import jp.ne.melrodex.wedge.run.client.engine.FrameCreater;
import jp.ne.melrodex.wedge.run.client.event.ClientMainInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.CheckAttestation;
import jp.ne.melrodex.wedge.run.interfaces.StandardDialog;

/**
 * ミドルクライアントを起動するメインクラス
 */
public class WedgeMain extends JApplet implements ClientMainInterface {

    /** JSSEプロバイダクラス */
    private static final String SSL_PROVIDER_CLASS = "com.sun.net.ssl.internal.ssl.Provider";

    /** 実行モード */
    public static final int STARTUP_MODE_NONE = 0;
    /**
     * Launch modes stored in startupMode, which stays STARTUP_MODE_NONE until the argument
     * constructor or init assigns one. Before then isApplet, isApplication and isJWS all return
     * false.
     */
    public static final int APPLET = 1;
    public static final int APPLICATION = 2;
    public static final int JWS = 3;
    private static int startupMode = STARTUP_MODE_NONE;

    /** 設定ファイルのオプションマクロの既定値 */
    private Properties configDefaultMacroProperty = null;
    /** クライアントが導入されているサーバのコードベース格納変数 */
    private static URL codeBase = null;
    /** 認証用クラス */
    private CheckAttestation check = null;
    /** デスクトップ名格納変数 **/
    protected static String desktopPhysicalName = null;
    /** xmlが圧縮されているか */
    private static boolean isZippedXML = false;
    /** ライセンス管理インターフェース */
    private static RequestLicenseForRunClient license = null;

    /** conf引数 **/
    private static final String CONFIG_OPTION = "conf";

    /** クライアントの設定ファイルを表すクラス */
    private static RunClientConf config = null;

    /** コマンドラインまたはアプレットのパラメータ */
    private ArgList argList = null;

    /** ダイアログクラス */
    private StandardDialog dlg = null;

    /**
     * Platform flags set only by initialize, and only when the Java version passes its 1.4 to 1.5
     * check; otherwise they stay false.
     */
    private static boolean isMac = false;
    private static boolean isJDK14 = false;
    private static boolean isJDK15 = false;

    /**
     * Javaアプリケーションが起動された場合のメインメソッド
     * @param args コマンドライン引数
     */
    public static void main(String args[]) {
        // The constructor does all of the startup work, and the created instance is not kept.
        new WedgeMain(args);
    }

    /**
     * デフォルトコンストラクタ
     */
    public WedgeMain() {
    }
    
    /**
     * Javaアプリケーションから起動された場合に呼び出されるコンストラクタ。
     * 
     * @param args コマンドライン引数が格納された配列
     */
    public WedgeMain(String args[]) {
        // startupMode must be assigned before getJWSCodeBase runs, because that method queries the
        // service only when isJWS already reports true.
        if(checkJWS()) {
            // JWSからの起動
            startupMode = JWS;
            codeBase = getJWSCodeBase();
            // Only launches that have a codebase (JWS here, applets in init) get codebase macros.
            // A plain application leaves configDefaultMacroProperty null and takes its codebase
            // from the configuration later.
            setUrlOfDefaultMacro(codeBase);
        }
        else {
            // アプリケーションからの起動
            startupMode = APPLICATION;
            // コードベースは設定ファイルから設定する
        }
        // Without a non-empty conf argument, an application leaves conf null so initialize keeps
        // the configuration's own default file name, while JWS falls back to conf/RunClient.wdg
        // under the codebase.
        String conf = null;
        argList = new ArgList();
        argList.getArgs(args);
        if(argList.getProperty(CONFIG_OPTION)!=null && 
            argList.getProperty(CONFIG_OPTION).length()>0) {
            conf = argList.getProperty(CONFIG_OPTION);
        }
        else {
            if(isJWS()) {
                conf = new StringBuffer(codeBase.toExternalForm()).append("conf/RunClient.wdg").toString();
            }
        }
        initialize(conf);
    }
    
    /**
     * 各種オプションマクロ文字列に置換する文字列（Webサーバの情報。）
     * を設定する。
     * それぞれキーワードは以下のとおり
     * <table border=1>
     * <tr><td>@codebase</td><td>URLそのもの</td></tr>
     * <tr><td>@codebaseprotocol</td><td>プロトコル</td></tr>
     * <tr><td>@codebasehost</td><td>ホスト</td></tr>
     * <tr><td>@codebaseportofurl</td><td>:ポート番号</td></tr>
     * <tr><td>@codebaseport</td><td>ポート番号</td></tr>
     * </table>
     * <p>
     * ポート指定なし（ポート番号が-1）の場合、@codebaseport と
     * @codebaseportofurl には空文字列が設定される。
     * @param url コードベース
     */
    private void setUrlOfDefaultMacro(URL url) {
        configDefaultMacroProperty = new Properties();
        configDefaultMacroProperty.put("@codebase" ,url.toExternalForm() );
        configDefaultMacroProperty.put("@codebasehost" ,url.getHost() );
        configDefaultMacroProperty.put("@codebaseprotocol" ,url.getProtocol() );
        // Example: a codebase with explicit port 8080 yields @codebaseport "8080" and
        // @codebaseportofurl ":8080". Without a port, getPort returns -1 and both macros become
        // empty strings, so text built as host plus @codebaseportofurl stays well formed either
        // way.
        int portInt = url.getPort();
        String portno = Integer.toString(portInt);
        if(portInt==-1) {
            configDefaultMacroProperty.put("@codebaseport" ,"" );
            configDefaultMacroProperty.put("@codebaseportofurl" ,"" );
        }
        else {
            configDefaultMacroProperty.put("@codebaseport" ,portno );
            configDefaultMacroProperty.put("@codebaseportofurl" ,new StringBuffer().append(':').append(portno).toString() );
        }
    }
    /**
     * アプレットから起動された場合に呼び出されるメソッド。
     */
    public final void init() {
        // The mode is set first because getParameter on the next lines uses isApplet to choose
        // between applet parameters and the argument list.
        startupMode = APPLET;
        codeBase = getCodeBase();
        String conf = getParameter(CONFIG_OPTION);
        // A conf parameter is appended directly to the codebase text, so a codebase ending in app/
        // with conf set to x.wdg gives app/x.wdg. Without the parameter, conf/RunClient.wdg under
        // the codebase is used.
        if(conf==null) {
            conf = new StringBuffer(codeBase.toExternalForm()).append("conf/RunClient.wdg").toString();
        }
        else {
            conf = new StringBuffer(codeBase.toExternalForm()).append(conf).toString();
        }
        conf = new String(conf);
        setUrlOfDefaultMacro(codeBase);
        initialize(conf);
    }

    /**
     * このアプレットに対する指定されたパラメータの値を返します
     * (オーバーライド)。
     * Wedgeの起動方式（アプレット/アプリケーション/JWS）
     * を問わずに使用できる。
     * @param name パラメータ名称
     */
    public String getParameter(String name) {
        // In application and JWS modes the value comes from the parsed command-line arguments, so
        // callers can use the same parameter names in every launch mode. argList is set only by
        // the argument constructor.
        if(isApplet())
            return super.getParameter(name);
        return argList.getProperty(name);
    }

    /**
     * 設定ファイルの読み込み&待ち受け開始メソッド。
     * @param confFileName 設定ファイル名称
     */
    private void initialize(String confFileName) {
        try {
            String javaVersion = System.getProperty("java.version");
            // Only the first three characters are parsed, so "1.5.0_22" becomes 1.5 and passes,
            // while "1.6.0" becomes 1.6 and takes the error branch below. A version string that is
            // not numeric throws and ends in the outer catch.
            double jVersion = Double.parseDouble(javaVersion.substring(0, Math.min(3, javaVersion.length())));
            //Javaのバージョンチェック
            if (jVersion >= 1.4 && jVersion <= 1.5) {
                // A failure while reading these system properties is ignored and just leaves the
                // flags false.
                try {
                    String osName = System.getProperty("os.name");
                    if (osName.startsWith("Mac")) {
                        isMac = true;
                    }
                } catch (Exception e) {
                }
                try {
                    String vmVersion = System.getProperty("java.vm.version");
                    // substring(0, 3) throws on a version string shorter than three characters,
                    // and the empty catch then leaves both JDK flags false.
                    if (vmVersion.substring(0, 3).equals("1.4")) {
                        isJDK14 = true;
                    } else if (vmVersion.substring(0, 3).equals("1.5")) {
                        isJDK15 = true;
                    }
                } catch (Exception e) {
                }

                WriteLog log = WriteLog.getInstance();
                WedgeLibrary.setIsApplet(isApplet());

                // initJsse is skipped for applets and runs only for application and JWS launches.
                if (isApplication() || isJWS()) {
                    this.initJsse();
                }

                // 設定情報の取得
                try {
                    config = RunClientConf.getInstance();
                    // The file name and macro defaults must be handed over before load, because
                    // load is what reads the file.
                    if (confFileName != null)
                        config.setConfigFileName(confFileName);
                    if (configDefaultMacroProperty != null)
                        config.setDefaultOptionalMacro(configDefaultMacroProperty);
                    config.load();
                } catch (FileNotFoundException e) {
                    // A missing configuration file becomes error CFE0008 carrying the file name,
                    // which the outer catch logs before exiting non-applet launches.
                    throw new ErrorCodeException("CFE0008", new String[] { config.getConfigFileName() });
                }
                // クライアントのログの初期化
                log.addLogHandler(config.getLogHandler());
                log.write(Level.INFO, WedgeMessage.getRunClientMessage("JAVA_VERSION", new Object[] { System
                        .getProperty("java.version") }));

                // デフォルトのダイアログを取得
                DefaultStandardDialog.setClassName(config.getStandardDialogClass());

                // Applications have no applet or JWS codebase, so the configured one replaces the
                // null left by the constructor.
                if (isApplication())
                    codeBase = config.getCodeBase();

                Object titledBorder = null;
                try {
                    // フォントの設定
                    if (config.getFontName() != null) {
                        // Every UIManager default whose key ends in .font, such as Button.font, is
                        // replaced with the configured font. This runs before the desktop is
                        // built, so components created there use it.
                        Font font = new Font(config.getFontName(), config.getFontStyle(), config.getFontSize());
                        Enumeration keys = UIManager.getDefaults().keys();
                        while (keys.hasMoreElements()) {
                            String key = keys.nextElement().toString();
                            if (key.endsWith(".font")) {
                                UIManager.put(key, font);
                            }

                        }
                    }

                } finally {
                    titledBorder = null;
                }
                // ライセンス認証の実行
                licenseCheck(confFileName);
                // 認証用のクラス名称を取得
                String attestation = config.getAttestation();
                // Read here so checkAttestation can pass it to the attestation object, which then
                // supplies the desktop name that showDesktop uses.
                desktopPhysicalName = config.getDesktopName();

                Managers managers = Managers.getInstance();
                // Managers is initialized before attestation and desktop creation, and both of
                // those steps receive it.
                managers.initialize(this);
                // メタルテーマの設定
                ComponentConstant.setMetalTheme(this,config.getMetalTheme());
		// UIManager.setLookAndFeelの実行
		ComponentConstant.setLoolAndFeel(this,config.getLookAndFeel());
                //クライアント認証実行
                if (!this.checkAttestation(attestation, managers)) {
                    // A rejected or unloadable attestation ends an application or JWS launch with
                    // exit status 0, while an applet just stops initializing.
                    if (isApplication() || isJWS())
                        System.exit(0);
                    else
                        return;
                }
                // ライセンスの識別文字列を表示
                license.showEvaluationDialog();

                // The list class, check library and optional window factory are registered before
                // showDesktop. An empty window factory class name leaves the factory untouched.
                Idata.setListClass(this.getConfig().getListClassName());
                CheckLibraryCommonFactory.initializeCheckLibrary(this.getConfig()
                        .getCheckLibraryClassName(),this.getConfig().getCheckMessageResource(),this.getConfig().getByteLengthCheckCharset(),log);
                
                String windowClass = this.getConfig().getWindowFactoryClass();
                if(windowClass!=null && windowClass.length()!=0) {
                    FrameCreater.setWindowFactory(windowClass);
                }               
                
                // デスクトップの表示
                showDesktop(managers, config.getFrameRunnerClassName(), check.getDesktopPhysicalName(), config.getDesktopState());
                // 認証用のクラスを使い終わったら、廃棄する
                if (check != null) {
                    // The attestation object is released only after showDesktop has been given the
                    // desktop name taken from it rather than straight from the configuration.
                    check.terminate();
                    check = null;
                }
            }
            else {
                // Outside the accepted 1.4 to 1.5 range the built-in dialog class is forced, since
                // the configured one has not been read yet, and non-applet launches exit with
                // status 1.
                DefaultStandardDialog.setClassName(DefaultStandardDialog.class.getName());
                DefaultStandardDialog.getDialog().showErrorDialog(
                        null,
                        WedgeMessage.getErrorMessage("EXE0009", new Object[] { System.getProperty("java.version") }),
                        "[EXE0009]" + WedgeMessage.getRunClientMessage("DIALOG_ERROR"));
                if(isApplication() || isJWS())
                    System.exit(1);
                else
                    return;
            }
        } // エラー処理
        catch (Throwable e) {
            // Any failure during startup lands here. If logging itself fails, the original stack
            // trace goes to standard error instead, and application and JWS launches then exit
            // with status 1.
            try {
                // ログ出力処理
                Managers.getLog().writeThrowableError(e, new Object[] { e.getClass().getName()});
            }
            catch (Throwable e2) {
                e.printStackTrace();
            }
            if(isApplication() || isJWS())
                System.exit(1);
        }
    }

    /**
     * デスクトップを構築、実行する
     * 
     * @param managers
     * @param className
     * @param desktopName
     * @param state デスクトップの表示状態
     * @throws Exception
     */
    private void showDesktop(Managers managers, String className, String desktopName, int state) throws Exception {
        // A configured class that cannot be found or instantiated throws out to initialize's
        // catch. One that loads but does not implement FrameRunnerInterface is silently replaced
        // by DesktopRunner.
        FrameRunnerInterface runner = null;
        if (className != null && className.length() != 0) {
            Object frameRunnerObject = Class.forName(className).newInstance();
            if (frameRunnerObject instanceof FrameRunnerInterface) {
                runner = (FrameRunnerInterface) frameRunnerObject;
            }
        }
        if (runner == null) {
            runner = new DesktopRunner();
        }
        if (runner != null) {
            // The order matters: the runner is registered with managers before initialize and
            // create, and frames are preloaded after the desktop exists but before it is shown
            // with the given state.
            managers.setFrameRunner(runner);
            runner.initialize(this);
            runner.create(desktopName);
            managers.preLoadFrame();
            runner.show(state);
        }
        // A non-empty start frame name held by managers is opened once the desktop has been shown.
        if(Managers.getInstance().getStartFrameName()!=null && !Managers.getInstance().getStartFrameName().equals("")){
        	FrameExecuter.execute(runner,Managers.getInstance().getStartFrameName(),null,null,null);
        }
    }

    /**
     * ライセンスチェックを行うメソッド。
     * 
     * @param confFileName 設定ファイル
     * @throws Throwable ライセンスチェックで致命的なエラーが発生した場合
     */
    private void licenseCheck(String confFileName) throws Throwable {
        license = new RequestLicenseForRunClient(config,WriteLog.getInstance());
        // A false result from startUp is reported and then raised as a Throwable, so initialize's
        // catch logs it and stops the launch.
        if (!license.startUp()) {
            // 認証エラーをダイアログで表示
            dlg.showInformationDialog(null, WedgeMessage.getErrorMessage("ACE0011"));
            throw new Throwable("License acquisition error");
        }
        // The compression flag comes from the license, so isZippedXML reports it only after this
        // call.
        isZippedXML = license.isZippedXML();
        license.writeLicenseMessage(WriteLog.getInstance());
    }

    /**
     * クライアントを認証させるメソッド。 ユーザーが作成した認証クラスを呼び出して
     * 認証結果を取得すると共に、承認されたクライアントが開くデスクトップも
     * ユーザー定義のクラスより取得する。
     * 
     * @param className 認証クラス名称
     * @param managers マネージャ
     * @return 認証の成否
     */
    public boolean checkAttestation(String className, Managers managers) {
        Object titledBorder = null;
        Object paintBorder = null;
        try {
            // An empty class name fails attestation without loading anything. A null name throws
            // inside the try and is also turned into false by the Throwable catch.
            if (className.equals("")) {
                return false;
            }
            // The instance is kept in check so initialize can read its desktop name and terminate
            // it later. It needs a public no-argument constructor and must implement
            // CheckAttestation; otherwise the Throwable catch returns false.
            check = (CheckAttestation) Class.forName(className).newInstance();
            check.setManagers(managers);
            check.setDesktopPhysicalName(desktopPhysicalName);
            return check.check();
        }
        catch (ClassNotFoundException e) {
            // Lookup, instantiation and access failures are all logged as CLE0006 with the class
            // name.
            Managers.getLog().writeError("CLE0006", new Object[] { className },
                    14, e);
            return false;
        }
        catch (InstantiationException e) {
            Managers.getLog().writeError("CLE0006", new Object[] { className },
                    14, e);
            return false;
        }
        catch (IllegalAccessException e) {
            Managers.getLog().writeError("CLE0006", new Object[] { className },
                    14, e);
            return false;
        }
        catch (Throwable e) {
            Managers.getLog().writeThrowableError(e, new Object[] { className });
            return false;
        }
        finally {
            titledBorder = null;
            paintBorder = null;
        }
    }

    /**
     * 動作している製品がWebtribeか判断するメソッド
     * 
     * @return true:Webtribe製品、false:それ以外
     */
    public static boolean isWebtribe() {
        // These product checks compare the license product ID exactly, so any difference in case
        // counts as a mismatch.
        if (WebtribeLicenseInfo.getProductID().equals("webtribe")) {
            return true;
        }
        return false;
    }

    /**
     * 動作している製品がVisualFrameか判断するメソッド
     * 
     * @return true：VisualFrame、false：それ以外
     */
    public static boolean isVisualFrame() {
        if (WebtribeLicenseInfo.getProductID().equals("visualframe")) {
            return true;
        }
        return false;
    }
    
    
    /**
     * 動作している製品がXupperか判断するメソッド
     * 
     * @return true：Xupper、false：それ以外
     */
    public static boolean isXUpper() {
        if (WebtribeLicenseInfo.getProductID().equals("xupper")) {
            return true;
        }
        return false;
    }
    

    /**
     * JWSで起動されたかチェックするメソッド。
     * 
     * @return JWSで起動されていればtrue
     */
    public static boolean checkJWS() {
        try
        {
             // The class test comes first because, without the JNLP classes on the class path,
             // touching ServiceManager below would fail to link.
             Class.forName("javax.jnlp.ServiceManager");
        }
        catch(ClassNotFoundException e)
        {
            return false;
        }
        try
        {
            // The classes being present is not enough: a null list of service names, or a linkage
            // error, is taken to mean the program was not launched through Java Web Start.
            if(ServiceManager.getServiceNames()!=null)
                return true;
            else
                return false;
        }
        catch(java.lang.NoClassDefFoundError e)
        {
            return false;
        }
        
    }
    
    /**
     * JWSのBasicServiceを使ってコードベースを取得する
     * @return コードベース（取得できない場合はnull）
     */
    public static URL getJWSCodeBase() {
        URL url = null;
        try {
            // Returns null unless the mode is already JWS, and also when the lookup or getCodeBase
            // throws; in that case the stack trace is printed first.
            if(isJWS()) {
                BasicService basicService = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
                if(basicService!=null) {
                    url = basicService.getCodeBase();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }
    
    /**
     * 画像配置パスを取得する
     * 
     * @return 画像配置パス
     */
    public static String getImagePath() {
        // config is null until initialize runs, so this and getConfig give useful results only
        // after startup.
        return config.getImagePath();
    }

    /**
     * ミドルクライアントが導入されているサーバのコードベースを
     * 引き渡すメソッド。
     * 
     * @return ミドルクライアントが導入されているサーバのコードベース
     * @see java.net.URL
     */
    public static URL getWedgeCodeBase() {
        // Null until an entry point, or for applications the loaded configuration, supplies it.
        return codeBase;
    }

    /**
     * 現在の起動モードを取得するメソッド
     * 
     * @return 現在の起動モード
     */
    public static int getStartupMode() {
        return startupMode;
    }

    /**
     * Wedgeがアプレットとして起動されている場合にtrueを返す。
     */
    public static boolean isApplet() {
        return startupMode == APPLET;
    }

    /**
     * Wedgeがアプリケーションとして起動されている場合にtrueを返す。
     */
    public static boolean isApplication() {
        return startupMode == APPLICATION;
    }

    /**
     *　Wedgeが JavaWebStart として起動されている場合にtrueを返す。
     * @return JWSで起動されていればtrue
     */
    public static boolean isJWS() {
        return startupMode == JWS;
    }    
    
    /**
     * xml圧縮を行うかの判定を返す。
     * @return 圧縮判断
     */
    public static final boolean isZippedXML() {
        return isZippedXML;
    }

    /**
     * URLを実際に表示
     * 
     * @param webPageAddress URL
     */
    public void showDocument(URL webPageAddress) throws Exception {
        // Applets open the page in the browser's top target and JWS delegates to BasicService.
        // Applications cannot show pages and throw EXE0010, and an unset mode does nothing.
        switch(startupMode) {
        case APPLET:
            getAppletContext().showDocument(webPageAddress, "top");
            break;
        case APPLICATION:
            throw new ErrorCodeException("EXE0010", new String[] { webPageAddress.toExternalForm() });
        case JWS:
            String protocol = "javax.jnlp.BasicService";
            BasicService service = (BasicService) ServiceManager.lookup(protocol);
            service.showDocument(webPageAddress);
            break;
        }
    }

    private void initJsse() {
        Provider p = null;
        // Returns at once when the platform reports specification version 1.4 or later. Otherwise
        // each missing permission, or a missing provider class, only prints a message and returns
        // without configuring SSL.
        if (WedgeLibrary.getJavaSpecificationVersion() >= 1.4)
            return;

        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            try {
                sm.checkPermission(new SecurityPermission("insertProvider.SunJSSE"));
            }
            catch (SecurityException e) {
                System.out.println(WedgeMessage.getRunClientMessage("INSERT_PROVIDER"));
                return;
            }
            try {
                sm.checkPermission(new PropertyPermission("java.protocol.handler.pkgs", "write"));
            }
            catch (SecurityException e) {
                System.out.println(WedgeMessage.getRunClientMessage("PROTOCOL_HANDER"));
                return;
            }
        }

        final Class providerClass;
        try {
            providerClass = Class.forName(SSL_PROVIDER_CLASS);
        }
        catch (ClassNotFoundException e) {
            // セキュアではない
            System.out.println(WedgeMessage.getRunClientMessage("NO_PROVIDER_CLASS"));
            return;
        }
        try {
            // The protocol handler property is set only after the provider has been added without
            // an exception.
            Security.addProvider((Provider) providerClass.newInstance());
            // 例外が発生しなければセキュアなSocket通信なプロトコルを利用できます
            System.setProperty("java.protocol.handler.pkgs",
                    "com.sun.net.ssl.internal.www.protocol");
            System.out.println(WedgeMessage.getRunClientMessage("JSSE_COMPLETE"));
        }
        catch (InstantiationException e) {
            System.out.println(WedgeMessage.getRunClientMessage("JSSE_DISABLE",new Object[]{e.getMessage()}));
        }
        catch (IllegalAccessException e) {
            System.out.println(WedgeMessage.getRunClientMessage("JSSE_DISABLE",new Object[]{e.getMessage()}));
        }
    }

    /**
     * ミドルクライアントの各種設定を取得する
     * 
     * @return Wedgeの各種設定
     */
    public static RunClientConf getConfig() {
        return config;
    }

    /**
     * OSはMACか判定するメソッド
     * 
     * @return MACならtrue
     */
    public static boolean isMac() {
        return isMac;
    }

    /**
     * ＪDK1.4かどうか判定するメソッド
     * 
     * @return jdk1.4ならtrue
     */
    public static boolean isJDK14() {
        return isJDK14;
    }
    
    /**
     * ＪDK1.5かどうか判定するメソッド
     * 
     * @return jdk1.5ならtrue
     */
    public static boolean isJDK15() {
        return isJDK15;
    }

    /**
     * @see jp.ne.melrodex.wedge.run.client.event.ClientMainInterface#getApplet()
     */
    public Applet getApplet() {
        return this;
    }

    /**
     * ライセンスの最終アクセス時刻を取得する
     */
    public static long getLastAccessTime() {
        // license is assigned in licenseCheck, so these license getters need startup to have
        // reached the license check.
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
