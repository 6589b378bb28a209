/*
 * Loads the ToolClient settings from the module's configuration into fields and exposes them
 * through getters. setProperties reads the HTTP Content-Length flag, builds the default font and
 * hands it to FontManager, and decides the table row height. It then reads the run mode and log
 * path, resolves five named servers to protocol and URL pairs, and reads the login ID file name.
 * Font, table and Content-Length lookups fall back to defaults on any failure, while the run mode,
 * log path, server and login ID lookups are not caught and end setProperties with an exception.
 * The console, dialog, rule and alias getters query the configuration on every call instead of
 * reading stored fields.
 */
package jp.ne.melrodex.wedge.tool.client.application;

import java.awt.Font;
import java.awt.Toolkit;
import java.net.URL;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.tool.client.FontManager;

/** ToolClient の設定 */
public class ToolClientConf extends AbstractWedgeConf {

    /** Repository サーバの参照名 */
    protected static final String REF_REPOSITORY_SERVER_NAME = "Repository";
    
    /** DCTest サーバの参照名 */
    protected static final String REF_DC_TEST_NAME = "DCTest";
    
    /** Login サーブレットの参照名 */
    protected static final String REF_LOGIN_SERVLET_NAME = "Login";
    
    /** RepExp サーブレットの参照名 */
    protected static final String REF_REPEXP_SERVLET_NAME = "RepExp";
    
    /** Application サーブレットの参照名 */
    protected static final String REF_APP_SERVLET_NAME = "Application";
    

    /** 実行モード */
    protected String execMode = null;
    
    
    /** ログパス */
    protected String logPath = null;
    
    /** ログインID ファイル名 */
    protected String loginIdFileName = null;
    

    //== Tool Servlet ========================================
    
    /** ToolServlet protocol */
    protected String toolServletProtocol = null;
    
    /** ToolServlet URL */
    protected String toolServletUrl = null;
    

    //== DCTest ========================================
    
    /** DCTest protocol */
    protected String dcTestProtocol = null;
    
    /** DCTest URL */
    protected String dcTestUrl = null;
    

    //== RepExp Servlet ========================================
    
    /** RepExp protocol */
    protected String repExpServletProtocol = null;
    
    /** RepExp URL */
    protected String repExpServletUrl = null;
    

    //== Login Servlet ========================================
    
    /** Login protocol */
    protected String loginServletProtocol = null;
    
    /** Login URL */
    protected String loginServletUrl = null;
    

    //== App Servlet ========================================
    
    /** App protocol */
    protected String appServletProtocol = null;
    
    /** App URL */
    protected String appServletUrl = null;
    

    //== フォント関係
    protected String fontName = null;
    /**
     * Default point size, kept when the layout/font size is absent or not an integer.
     */
    protected int fontSize = 12;
    /**
     * Holds exactly one of Font.PLAIN, Font.BOLD or Font.ITALIC; setProperties never combines
     * them.
     */
    protected int fontStyle = Font.PLAIN;
    /**
     * Built by setProperties and also passed to FontManager; it is null until setProperties has
     * run.
     */
    protected Font defaultFont = null;
    
    /** テーブルの行高さの設定 */
    protected int tableRowHeight = 20;

    /** 登録サーバとの交換プロトコル (network/regist@exchanger) */
    protected String registryServerProtocol = null;

    /** 項目データのリストクラス名 (wedgedef/resource/idata@list) */
    protected String idataListClassName = null;
    
    
    
    //== プロパティ ========================================
    public boolean getAddContentLenghForAuth(){
    	// True only when http/add-contentlength in the configuration reads "true" in any letter
    	// case; otherwise false.
    	return addContentLengthForAuth;
    }
    
    //== HTTPリクエストにContent-Lengthを付加する ======
    protected boolean addContentLengthForAuth = false;
    
    
    /** コンストラクタ */
    public ToolClientConf() throws Exception {
        super();
        // These select conf/ToolClient.wdg and the ToolClient module for the inherited
        // configuration fields; because they are assigned after super() returns, they are not yet
        // set while the base constructor runs.
        configFileName = "conf/ToolClient.wdg";
        moduleName = "ToolClient";
    }
    
    
    /*************************************
     * プロパティの設定
     *************************************/
    protected void setProperties() throws WedgeConfigModuleNotDefException, 
                                          WedgeConfigDefNotFoundException { 
        // Reused for each raw string read from the configuration, so each group below must reset
        // it before relying on it.
        String val;
            
        try {
            // A missing value, or any value other than "true", leaves the flag false; if val comes
            // back null, calling equalsIgnoreCase on it throws, and the catch below absorbs that
            // as well.
            val = configModule.moduleMatchProperty("http/add-contentlength", "value", false);
            if ( val.equalsIgnoreCase("true") ) {
                addContentLengthForAuth = true;
            }
        } catch (Throwable ex) {
            // 設定なしは無視
        }
        
        //== フォント設定のロード
        try {
            fontName = configModule.moduleMatchProperty("layout/font", "name", false);
        } catch (Throwable ex) {
            // 設定なしは無視
        }
        // Dialog is the fallback family when no layout/font name could be read.
        if (fontName == null) fontName = "Dialog";
        try {
            val = configModule.moduleMatchProperty("layout/font", "size", false);
        } catch (Throwable ex) {
            // Clearing val matters: without it the Content-Length text read above would reach
            // parseInt below, and null makes parseInt throw so the size drops to 12.
            val = null;
            // 設定なしは無視
        }
        try {
            // Example: a size of "14" gives 14, while an absent size (null) or "large" makes
            // parseInt throw, so 12 is used.
            fontSize = Integer.parseInt(val);
        } catch (Throwable ex) {
            fontSize = 12;   // デフォルトサイズ
        }
        try {
            val = configModule.moduleMatchProperty("layout/font", "type", false);
        } catch (Throwable ex) {
            val = null;
            // 設定なしは無視
        }
        if (val == null) {
            fontStyle = Font.PLAIN;       // デフォルト
        } else {
            // Matching is case-sensitive: "BOLD" gives bold and "ITALIC" gives italic, while
            // "bold", "Bold" or any other text gives plain.
            if (val.equals("BOLD")) {
                fontStyle = Font.BOLD;
            } else if (val.equals("ITALIC")) {
                fontStyle = Font.ITALIC;
            } else {
                fontStyle = Font.PLAIN;       // デフォルト
            }
        }
        
        // With no font settings at all, this builds Dialog, plain, 12.
        defaultFont = new Font(fontName, fontStyle, fontSize);
        if (defaultFont == null) {
            defaultFont = new Font("Dialog", Font.PLAIN, 12); 
        }
        
        // Registers the font with FontManager as its default; getFont returns this same object.
        FontManager.setDefaultFont(defaultFont);
        
        //== テーブルの行の高さの設定
        val = null;
        String autoFlag = null;
        try {
            // Both reads share one try, so if the rowheigt read fails, the auto flag is never read
            // and stays null; if only the auto read fails, val keeps the rowheigt text.
            val = configModule.moduleMatchProperty("layout/table", "rowheigt", false);
            autoFlag = configModule.moduleMatchProperty("layout/table", "auto", false);
        } catch (Throwable ex) {
            // 設定なしは無視
        }
        if (autoFlag == null) {
            autoFlag = "false";        // デフォルト
        }
        // "true" in any case selects automatic height, marked by -1; any other value, or no value,
        // uses the fixed height.
        if (autoFlag.toLowerCase().equals("true")) {
            // 自動設定を利用
            tableRowHeight = -1;
        } else {
            // 固定サイズを利用
            try {
                // Example: a rowheigt of "24" with no auto flag gives 24, while a missing or
                // non-numeric rowheigt gives -1, so automatic height is also the fallback.
                tableRowHeight = Integer.parseInt(val);
            } catch (Throwable ex) {
                tableRowHeight = -1;
            }
        }

        //== 実行モード
        execMode = configModule.moduleMatchProperty("execute", "mode", true);
        
        //== ログパス
        logPath = configModule.matchProperty("config/log", "path", true);
        
        //== ToolServlet ========================================
        String name = configModule.moduleMatchProperty("network/server", 
                "name", REF_REPOSITORY_SERVER_NAME, "refer", true);
        // Each server is found in two steps: the value read from this module's network/server
        // entry named by the reference constant (its refer attribute) selects the shared
        // config/network/server element, which supplies protocol and url.
        Element element = configModule.matchElement("config/network/server[@name=\"" +
                                                         name + "\"]", true);
        // The attribute values are stored as read; nothing here checks that protocol or url is
        // present.
        toolServletProtocol = element.getProperty("protocol");
        toolServletUrl = element.getProperty("url");
        
        //== DCTest ========================================
        name = configModule.moduleMatchProperty("network/server", 
                           "name", REF_DC_TEST_NAME, "refer", true);
        element = configModule.matchElement("config/network/server[@name=\"" +
                                                 name + "\"]", true);
        // Same two-step resolution, keyed by the DCTest reference name.
        dcTestProtocol = element.getProperty("protocol");
        dcTestUrl = element.getProperty("url");
        
        //== Login ========================================
        name = configModule.moduleMatchProperty("network/server", 
                           "name", REF_LOGIN_SERVLET_NAME, "refer", true);
        element = configModule.matchElement("config/network/server[@name=\"" +
                                                 name + "\"]", true);
        // Same two-step resolution, keyed by the Login reference name.
        loginServletProtocol = element.getProperty("protocol");
        loginServletUrl = element.getProperty("url");
        
        //== RepExp Servlet ========================================
        name = configModule.moduleMatchProperty("network/server", 
                           "name", REF_REPEXP_SERVLET_NAME, "refer", true);
        element = configModule.matchElement("config/network/server[@name=\"" +
                                                 name + "\"]", true);
        // Same two-step resolution, keyed by the RepExp reference name.
        repExpServletProtocol = element.getProperty("protocol");
        repExpServletUrl = element.getProperty("url");
        
        //== App Servlet ========================================
        name = configModule.moduleMatchProperty("network/server", 
                           "name", REF_APP_SERVLET_NAME, "refer", true);
        element = configModule.matchElement("config/network/server[@name=\"" +
                                                 name + "\"]", true);
        // Same two-step resolution, keyed by the Application reference name.
        appServletProtocol = element.getProperty("protocol");
        appServletUrl = element.getProperty("url");
        
        //== ログインID ファイル ========================================
        loginIdFileName = configModule.moduleMatchProperty("login-id", "file", true);
        
    }
    
    
    /*************************************
     * 実行モード
     *************************************/
    public String getExecuteMode() { return execMode; }
    
    /*************************************
     * ログパス
     *************************************/
    public String getLogPath() { return logPath; }
    
    /*************************************
     * ログインID ファイル名
     *
     * @return ログインID ファイル名
     *************************************/
    public String getLoginIdFileName() { return loginIdFileName; }
    
    
    /*************************************
     * ToolServlet protocol
     *************************************/
    public String getToolServletProtocol() { return toolServletProtocol; }

    /*************************************
     * ToolServlet URL
     *************************************/
    public String getToolServletUrl() { return toolServletUrl; }

    /*************************************
     * repository URL
     *************************************/
    public String getRepositoryServletPath() { return getToolServletUrl(); }

    /*************************************
     * DCTest protocol
     *************************************/
    public String getDcTestProtocol() { return dcTestProtocol; }
    
    /*************************************
     * DCTest URL
     *************************************/
    public String getDcTestUrl() { return dcTestUrl; }
    
    /*************************************
     * RepExp protocol
     *************************************/
    public String getRepExpProtocol() { return repExpServletProtocol; }
    
    /*************************************
     * RepExp URL
     *************************************/
    public String getRepExpUrl() { return repExpServletUrl; }

    /*************************************
     * Login protocol
     *************************************/
    public String getLoginProtocol() { return loginServletProtocol; }
    
    /*************************************
     * Login URL
     *************************************/
    public String getLoginUrl() { return loginServletUrl; }

    /*************************************
     * App protocol
     *************************************/
    public String getAppProtocol() { return appServletProtocol; }
    
    /*************************************
     * App URL
     *************************************/
    public String getAppUrl() { return appServletUrl; }
    public String getRegistryServerProtocol() { return registryServerProtocol; }
    public String getIdataListClassName() { return idataListClassName; }
    
    
    /**
     * Returns the font built by setProperties, or null if it has not run.
     */
    public Font getFont() {
        return defaultFont;
    }
    
    /** テーブルの行の高さを取得する。
     * @return -1で自動調整、それ以外はピクセルで指定
     */
    public int getTableRowHeight() { return tableRowHeight; }
    
    // == 終了要求
    public void terminate() {
        // Delegates to releaseObject, so terminating and releasing clear the same fields.
        releaseObject();
    }
    
    /**
     * Runs terminate when the object is garbage collected; the finally block lets the superclass
     * finalize run even if the release throws.
     */
    protected void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    /*************************************
     * オブジェクトの解放
     *************************************/
    public void releaseObject() {

        // Clears the run mode and the ToolServlet and DCTest settings, then lets the superclass
        // release its own state; the getters for these fields return null afterwards.
        execMode = null;
        toolServletProtocol = null;
        toolServletUrl = null;
        dcTestProtocol = null;
        dcTestUrl = null;

        super.releaseObject();
    }

    /*******************************
     * コンソールの幅を取得
     *
     * @return コンソールの幅
     *******************************/
    public int getConsoleWidth() {
        // The width comes from the width attribute of the console element under
        // /config/module/layout; a missing attribute or non-integer text falls back to the 800
        // default in the catch.
        int result = 800;
        try {
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/console/@width", true).getText()); 
        } catch (Exception ex) {
            result = 800;
        }
        return result;
    }
    
    /*******************************
     * コンソールの高さを取得
     *
     * @return コンソールの高さ
     *******************************/
    public int getConsoleHeight() {
        // Same pattern, using the height attribute and a default of 600.
        int result = 600;
        try {
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/console/@height", true).getText()); 
        } catch (Exception ex) {
            result = 600;
        }
        return result;
    }
    
    /*******************************
     * コンソールの X 座標を取得（未設定時は画面中央）
     *
     * @return コンソールの X 座標
     *******************************/
    public int getConsoleX() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Centring offset is half the screen space left beside the console width. Example: a 1920
        // screen and the default 800 width give (1920 - 800) / 2 = 560.
        double cantW = (tk.getScreenSize().getWidth() 
        							- getConsoleWidth()) / 2.0;
        // intValue drops the fraction, so an odd difference such as 1121 / 2 = 560.5 gives 560.
        int result = new Double(cantW).intValue();
        
        try {
            // A configured x overrides the centred value; on any failure the centred value is used
            // again.
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/console/@x", true).getText()); 
        } catch (Exception ex) {
            result = new Double(cantW).intValue();
        }
        return result;
    }
    
    /*******************************
     * コンソールの Y 座標を取得（未設定時は画面中央）
     *
     * @return コンソールの Y 座標
     *******************************/
    public int getConsoleY() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Vertical counterpart of the X offset: a 1080 screen and the default 600 height give
        // (1080 - 600) / 2 = 240, and a configured y overrides it.
        double cantW = (tk.getScreenSize().getHeight() 
        							- getConsoleHeight()) / 2.0;
        int result = new Double(cantW).intValue();
        
        try {
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/console/@y", true).getText()); 
        } catch (Exception ex) {
            result = new Double(cantW).intValue();
        }
        return result;
    }
    
    
    /*******************************
     * ダイアログの幅を取得
     *
     * @return ダイアログの幅
     *******************************/
    public int getDialogWidth() {
        // Dialog defaults are 600 by 400 at 32, 32; each getter reads its own attribute of
        // /config/module/layout/dialog and falls back to its default when that read or the parse
        // fails.
        int result = 600;
        try {
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/dialog/@width", true).getText()); 
        } catch (Exception ex) {
            result = 600;
        }
        return result;
    }
    
    /*******************************
     * ダイアログの高さを取得
     *
     * @return ダイアログの高さ
     *******************************/
    public int getDialogHeight() {
        // Reads the height attribute of the same dialog element; 400 when it is absent or not an
        // integer.
        int result = 400;
        try {
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/dialog/@height", true).getText()); 
        } catch (Exception ex) {
            result = 400;
        }
        return result;
    }
    
    /*******************************
     * ダイアログの X 座標を取得
     *
     * @return ダイアログの X 座標
     *******************************/
    public int getDialogX() {
        // Unlike the console position, the dialog position is not centred on screen; it defaults
        // to a fixed 32 pixels.
        int result = 32;
        try {
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/dialog/@x", true).getText()); 
        } catch (Exception ex) {
            result = 32;
        }
        return result;
    }
    
    /*******************************
     * ダイアログの Y 座標を取得
     *
     * @return ダイアログの Y 座標
     *******************************/
    public int getDialogY() {
        // Same fixed 32-pixel default for the vertical position.
        int result = 32;
        try {
            result = Integer.parseInt(configModule.matchElement(
                                    "/config/module/layout/dialog/@y", true).getText()); 
        } catch (Exception ex) {
            result = 32;
        }
        return result;
    }
    
    /*******************************
     * ルール設定を取得
     * @param name ルール設定名
     * @param atrName 属性名
     *
     * @return Client Rule 設定値（取得できない場合は null）
     *******************************/
    public String getRuleSetting(String name, String atrName) {
        
        String result = null;
        Element element = null;
        try {
            // Finds the rule-setting element whose name attribute equals name and reads atrName
            // from it; a failed match or read is absorbed and gives null.
            element = configModule.matchElement("/config/module" +
                                  "/rule-settings" +
                                  "/rule-setting[@name=\"" + name + "\"]", true);
            result = element.getProperty(atrName); 
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }
    
    
    
    /*******************************
     * サーブレットのエイリアスパスを取得
     * 
     * @return サーブレットのエイリアスパス
     *******************************/
    public String getToolServletAlias() {
    	String result = null;
        try {
            // Unlike setProperties, this reads the server element named ToolServlet directly
            // rather than through a refer entry.
            String url = configModule.matchProperty(
                    "config/network/server", "name", "ToolServlet", "url", true);
            
            // パッケージ名より前の部分をエイリアスとする
            URL u = new URL(url);
            String file = u.getPath();
            // The alias is the path before the package directory; for example
            // "/ctx/jp.ne.melrodex.wedge/X" gives "/ctx". With no match it stays null.
            int pos = file.indexOf("/jp.ne.melrodex.wedge");
            if (pos != -1) result = file.substring(0, pos);
        } catch (Exception ex) {
            // Any failure, such as a malformed url, is printed and null is returned.
            ex.printStackTrace();
        }
        return result;
    }
}
