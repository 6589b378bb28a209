/*
 * Holds the repository client GUI's display and behaviour settings. They live in one shared
 * instance plus several class-wide static values. newInstance builds the instance, and its
 * constructor fills in colours, borders, tool-bar and tab placement and the file chooser only
 * while the static GUI flag is set. parse then reads a configuration file once through
 * ToolClientConf12 and overwrites the defaults from the elements it finds. Callers read the
 * results through the getters. Static helpers check reference and name-master attributes against
 * the element's child lists, and others delegate view strings and column names. Call setGui before
 * newInstance, and call parse and setAppUser before getLoginInfo or getDesktopTitle.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.policy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.Auth;
import jp.ne.melrodex.wedge.tool12.client.gui.ConsoleRunnerImpl;
import jp.ne.melrodex.wedge.tool12.common.element.AbstractExecutable;
import jp.ne.melrodex.wedge.tool12.common.element.Component;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.Item;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AbstractExecutableRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ComponentRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.library.ToolClientConf12;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * RepositoryクライアントGUIツールのための静的状態(画面表示ポリシー他)
 */
public class StaticPolicy {

	/**
	 * Public, mutable class-wide display modes; besides direct field access, they change only
	 * through setVIEW_STRING_MODE and setVIEW_STRING_MODE_SUB.
	 */
	public static String VIEW_STRING_MODE="LOGICAL_NAME";
	public static String VIEW_STRING_MODE_SUB="PHYSICAL_NAME";
	// セキュリティレベル
	public static int SECURITY_LEVEL1 = 1;
	public static int SECURITY_LEVEL2 = 2;
	/**
	 * Initialised from SECURITY_LEVEL1 when the class loads and never reassigned here, so
	 * getSecurityLevel returns 1.
	 */
	private static int SECURITY_LEVEL = SECURITY_LEVEL1;

	/**
	 * The default runner class; parse replaces it only when the configured runner class name is
	 * non-empty and loads successfully.
	 */
	private static Class consoleClass =ConsoleRunnerImpl.class;

	// 本番稼動のデバッグはここで設定する
	private static boolean isProductDebug = false;
	// 数少ないリソースのためのパス
	private static final String RESOURCE_PATH = "/jp/ne/melrodex/wedge/tool12/client/resource/";

	/** コンソールファイルパス */
	private static String consolePath = RESOURCE_PATH + "consoles/Webtribe";

	/** ビューポリシーのディレクトリパス */
	private static String viewPolicyDirPath = RESOURCE_PATH + "viewpolicy/";

	/** StaticPolicy のインスタンス */
	private static StaticPolicy view;

	/** テキストビューのメニューを普段のテーブルと/テキストビューで処理するかどうか */
	private boolean 	isTextViewForTableMenu 		= true;
	/** VisualFrame を使用するかどうか */
	private boolean 	isVisualFrame 				= false;

	/**
	 * Tree selection timings, same units as the table timings below; parse overwrites both from
	 * the selectiontime/tree element.
	 */
	private long 		treeDelayTime 				= 30;
	private long 		treePeriodTime 				= 200;

	/** 詳細テーブルのセルフォーカス後の実際の編集モードに入る時間  */
	private long		tableDelayTime				= 30;
	/** 詳細テーブルのセルフォーカス後編集モードに移行した後の更新間隔  */
	private long		tablePeriodTime				= 200;

	/** ツールバーの色の設定 */
	private Color 		colorToolBar;

	/** ツールボタンの色の設定 */
	private Color 		colorToolButton;

	/** テーブルのラベルの背景色 */
	private Color 		colorTableLabelBackColor;

	/** テーブルのラベルの文字色 */
	private Color 		colorTableLabelForeColor;

	/** メタルルックアンドフィールの際に使用するテーマ */
	private MetalTheme 	metalTheme 					= null;

	/** ツールバーの配置場所 */
	private String		toolBarPosition;

	/** ネストしたテーブルの左列名 */
	private String detailTableLineTitleName = "列";



	/** メインウインドウ幅 */
	private int 		frameWidth = 1000;
	/** メインウインドウ高さ */
	private int 		frameHeight= 800;
	/** デスクトップのタイトル */
	private String 		desktopTitle = "Repository tool";

	/** コンソールタブのタブの配置場所 */
	private int 		tabPlacemenet;

	/** テーブルのIME対応を自動的にするかどうか */
	private boolean		isAutoStartEditForIME  = true;

//	コンソールとフレームのボーダーの色
	private Border 	borderFocus;
	/**
	 * Like borderFocus, these stay null when the instance is built with the GUI flag off.
	 */
	private Border 	borderOldFocus;
	private Border	borderNoFocus;

	/** ファイルチューザーのインスタンス */
	private JFileChooser		chooser;


	/**
	 * Each call replaces the shared instance, so objects handed out earlier keep their old state;
	 * getInstance returns null until this has run once.
	 */
	public static StaticPolicy newInstance(){
		view = new StaticPolicy();
		return view;
	}

	public static StaticPolicy getInstance(){
		return view;
	}

    /**
     * Reads the static isGui flag, so setGui(false) must come before newInstance. Without the GUI
     * flag, the chooser, colours, borders and tool-bar position stay null and the tab placement
     * stays 0.
     */
    private StaticPolicy(){


    	if(isGui){
    		// いろいろな設定の初期値
    		chooser = new JFileChooser();
    		//ツールバー端の色
    		colorToolBar = new Color(208,224,208);
    		//ツールボタンの色
    		colorToolButton = new Color(208,224,208);
    		//テーブルのラベルの背景色
    		colorTableLabelBackColor = new Color(0x4682b4);
    		//テーブルのラベルの文字色
    		colorTableLabelForeColor = new Color(0xffffff);
    		//ツールバーの配置
    		toolBarPosition	= BorderLayout.NORTH;
    		//タブの配置
    		tabPlacemenet	= JTabbedPane.TOP;

    		//コンソールとフレームのボーダーの設定
    		borderFocus 	= new EtchedBorder(Color.cyan,Color.blue);
    		borderOldFocus 	= new EtchedBorder(Color.yellow,Color.yellow);
    		borderNoFocus 	= new EtchedBorder(EtchedBorder.LOWERED,Color.white,Color.white);
    	}
    }

    /**
     * Created by parse from the loaded configuration; null until parse gets that far.
     */
    private Auth auth = null;
    public Auth getAuth() {
			return auth;
		}

    /**
     * Loaded configuration; getLoginInfo and getConfig11 depend on it, so it is null before parse.
     */
    private ToolClientConf12 conf = null;

	/** 設定がすでに読み込まれているかどうか */
	private boolean parsed = false;
	/**
	 * Static initialisers run before any constructor, so the constructor sees true unless
	 * setGui(false) was called first.
	 */
	private static boolean isGui = true;


	/**
	  * ユーザ環境設定情報ファイルから情報を取得する
	  * @param configFileName 設定ファイル名
	  * @return 読み込みに成功したかどうか
	  */
	public boolean parse(String configFileName){
	  	// After one successful parse, later calls return true without rereading any file. A failed
	  	// parse leaves parsed false so it can be retried, but conf, auth and any settings already
	  	// applied stay replaced.
	  	if(parsed) return parsed;
	  	Object stream = null;

	  	try{
	  		conf = new ToolClientConf12();
	  		conf.setConfigFileName(configFileName);
	  		// Passes the inverse of the GUI flag to the loader.
	  		conf.load(!isGui);

	  		// Auth is built right after loading, so it exists even if a later step throws.
	  		auth = new Auth(conf);

	  		Element e;
	  		// The debug flag is only ever switched on here; a value other than "true" leaves its
	  		// current setting.
	  		if((e =conf.getConfigModule().matchElement("./module/execute",false))!=null){
  		 		if("true".equals(e.getProperty("detail_debug")))
  		 			isProductDebug = true;
	 		}

	 		//テキストビューのメニューを普段のテーブルと/テキストビューで処理するかどうか
	  		if((e =conf.getConfigModule().matchElement("./module/policies/policy[@name=\"TextViewForTableMenu\"]",true))!=null){
  		 		isTextViewForTableMenu =  Boolean.getBoolean(e.getProperty("boolean"));
  		 		// Case-insensitive comparison decides the value. If the boolean property is
  		 		// missing, this throws NullPointerException, which the RuntimeException handler
  		 		// catches, and parse returns false.
  		 		isTextViewForTableMenu = e.getProperty("boolean").equalsIgnoreCase("true") ;
  		 		Log.log(Level.CONFIG, "isTextViewForTableMenu=" + isTextViewForTableMenu + "(" + e.getProperty("boolean") + ")", null);
	 		}

  		  	//コンソールファイルの変更
  		  	if((e =conf.getConfigModule().matchElement("./module/policies/policy[@name=\"consoles\"]",false))!=null){
  		  		// consolePath is static, so this change affects every instance, and the title
  		  		// comes from the same element.
  		  		consolePath = e.getProperty("file");
  		  		desktopTitle = e.getProperty("title");
  		  		Log.log(Level.CONFIG, "consolePath=" + consolePath, null);
  		  	}



	 		//コンソールRunner
	 		if((e =conf.getConfigModule().matchElement("./module/layout/console/runner",false))!=null){
	 			// A missing or empty class name keeps the current runner class; a class that
	 			// cannot be loaded is logged, and the previous one stays.
	 			String sClass = e.getProperty("class");
	 			if(sClass==null || sClass.length()==0){
	 				;
	 			}else{
			 		try {
						consoleClass = Class.forName(sClass);
					} catch (ClassNotFoundException e3) {
						Log.log(Level.SEVERE, e3);
					}
	 			}
	 		}
	 		// コンソールのサイズの取得
	 		if((e =conf.getConfigModule().matchElement("./module/layout/console",false))!=null){
	 			String s;
	  		 	if((s = e.getProperty("width"))!=null){
	  		 		try {
	  		 			// Non-numeric values are ignored, so "1280" sets 1280 while "wide" keeps
	  		 			// the default 1000; height below works the same way.
	  		 			frameWidth = Integer.parseInt(s);
	  				} catch (NumberFormatException e2) {
	  				}
	  		 	}
	  		 	if((s = e.getProperty("height"))!=null){
	  		 		try {
	  		 			frameHeight = Integer.parseInt(s);
	  				} catch (NumberFormatException e2) {
	  				}
	  		 	}
	 		}
	  		// コンソールのタブの配置場所の取得
	  		if((e =conf.getConfigModule().matchElement("./module/layout/console/tab",false))!=null){
	  			// Matched case-insensitively; an unrecognised value leaves the placement the
	  			// constructor set.
	  			String s = e.getProperty("position");
	  		 	if(s.equalsIgnoreCase("TOP")){
	  		 		tabPlacemenet = JTabbedPane.TOP;
	  		 	}else if(s.equalsIgnoreCase("BOTTOM")){
	  		 		tabPlacemenet = JTabbedPane.BOTTOM;
	  		 	}else if(s.equalsIgnoreCase("LEFT")){
	  		 		tabPlacemenet = JTabbedPane.LEFT;
	  		 	}else if(s.equalsIgnoreCase("RIGHT")){
	  		 		tabPlacemenet = JTabbedPane.RIGHT;
	  		 	}
	  		}



	  		// ツールバーの配置場所の取得
	  		Element toolBarElement;
	  		if((toolBarElement =conf.getConfigModule().matchElement("./module/layout/table",false))!=null){
	  			//ツールバー
	  			if((e = toolBarElement.getElement("toolBar"))!=null){
	  				// NORTH is not tested because it is already the constructor's default; any
	  				// other unrecognised value keeps the current position.
	  				String s = e.getProperty("position");
	  		 		if(s.equalsIgnoreCase("SOUTH")){
	  		 			toolBarPosition = BorderLayout.SOUTH;
	  		 		}else if(s.equalsIgnoreCase("WEST")){
	  		 			toolBarPosition = BorderLayout.WEST;
	  		 		}else if(s.equalsIgnoreCase("EAST")){
	  		 			toolBarPosition = BorderLayout.EAST;
	  		 		}
	  		 	}
		 		//IMEで編集モードにするかどうか
	  		 	if((e = toolBarElement.getElement("auto-start-edit-ime"))!=null){
	  		 		// Any value other than "true" in any case turns automatic IME editing off.
	  		 		if(e.getProperty("boolean").equalsIgnoreCase("true"))
	  		 			this.isAutoStartEditForIME  = true;
	  		 		else
	  		 			this.isAutoStartEditForIME  = false;
	  		 	}

	  		}

	   		// 選択後の実際の編集モードに入る時間の取得
	  		Element selectionTimeElement;
		  		if((selectionTimeElement =conf.getConfigModule().matchElement("./module/layout/selectiontime",false))!=null){
		  			if((e = selectionTimeElement.getElement("tree"))!=null){
		  				String s0 = e.getProperty("delay");
		  				String s1 = e.getProperty("period");
		  				// Parsing is unguarded, so a missing or non-numeric delay or period throws
		  				// NumberFormatException. parse then returns false and skips every later
		  				// step. Tree values are stored before the table element is read.
		  				this.treeDelayTime = Long.parseLong(s0);
		  				this.treePeriodTime = Long.parseLong(s1);
		  			}
		  			if((e = selectionTimeElement.getElement("table"))!=null){
		  				String s0 = e.getProperty("delay");
		  				String s1 = e.getProperty("period");
		  				this.tableDelayTime = Long.parseLong(s0);
		  				this.tablePeriodTime = Long.parseLong(s1);
		  			}
		  		}

	  		// ログパスとログインIDファイルのパスの展開
				conf.setLogPath(generate(conf.getLogPath()));
				System.out.println("[Information]:LogPath is "+conf.getLogPath());
				conf.setLoginIdFileName(generate(conf.getLoginIdFileName()));
				System.out.println("[Information]:LoginIdFile is "+conf.getLoginIdFileName());

//			 メタルテーマ
	  		 if((e =conf.getConfigModule().matchElement("./module/layout/metaltheme",false))!=null){
	  		 	String s;
	  		 	if((s = e.getProperty("value"))!=null
	  		 		&& s.length()>0
	  		 	){
	  		 		try {
	  		 			// The theme class is created reflectively through its no-argument
	  		 			// constructor; any failure is printed, and parsing continues. The
	  		 			// metalTheme field is not set here.
	  		 			MetalLookAndFeel.setCurrentTheme((MetalTheme)Class.forName(s).newInstance());
					    UIManager.setLookAndFeel(new MetalLookAndFeel());
						System.out.println("[Information]:MetalTheme is "+s);
					} catch (Exception e4) {
						e4.printStackTrace();
					}

	  		 	}
	  		 }

				// Reached only when every step above finished without an escaping exception.
				parsed = true;
				return true;
	  	}catch(FileNotFoundException e){
				// A missing configuration file is logged as a warning with the message key and the
				// file name.
				Log.log(java.util.logging.Level.WARNING,"TCE0012",new Object[]{conf.getConfigFileName()},e);
	  	}
	  	catch(RuntimeException e){
				// Runtime failures, such as a null property or bad number, are logged the same way
				// and also printed.
				Log.log(java.util.logging.Level.WARNING,"TCE0012",new Object[]{conf.getConfigFileName()},e);
				e.printStackTrace();
	  	}catch (Exception e){
	  		// Any other checked exception is logged at SEVERE with the resolved message text.
	  		Log.log(Level.SEVERE, WedgeMessage.getToolClientMessage("TCE0012"),e);
	  	}finally{
	  		stream = null;
	  	}
	  	// Reached only after one of the handlers above, so a false result always means an
	  	// exception occurred.
	  	return false;
	}

  /**
   * パス文字列を展開する。'/' で区切り、%t は一時ディレクトリ、
   * %h はユーザのホームディレクトリ、%% は '%' に置き換える。
   */
  private String generate(String s){
    // Builds the path one segment at a time. '/' closes the pending segment onto result, and %t or
    // %h resets result to a base directory. For example, "%h/logs/app.log" becomes the home
    // directory, then home/logs, then home/logs/app.log. An empty string leaves result null, so
    // the final call throws NullPointerException.
    File result = null;
    String str = "";
    for (int i = 0; i < s.length(); i++) {
      char ch1 = s.charAt(i);
      // The lookahead is lowercased, so %T and %H also match. A '%' in the last position sees '\0'
      // and is kept literally.
      char ch2 = '\0';
      if (i + 1 < s.length()) {
        ch2 = Character.toLowerCase(s.charAt(i + 1));
      }
      // The first segment starts result; later ones are appended beneath it.
      if (ch1 == '/') {
        if (result == null) {
          result = new File(str);
        }
        else {
          result = new File(result, str);
        }
        str = "";
      }
      else if (ch1 == 37) {
        if (ch2 == 't') {
            String tmp = System.getProperty("java.io.tmpdir");
            if(tmp == null){
              tmp = System.getProperty("user.home");
            }
            // %t discards any path built so far, so "a/%t/x" yields tmpdir/x; user.home is used if
            // tmpdir is not set.
            result = new File(tmp);
            i++;
            str = "";
        }
        else if (ch2 == 'h') {
          result = new File(System.getProperty("user.home"));
          i++;
          str = "";
        }
        else if (ch2 == 37) {
          // "%%" adds one literal '%' and skips the second character.
          str = str + '%';
          i++;
        }
        else {
          // '%' followed by any other character is kept as is, and the next character is handled
          // normally.
          str = str + ch1;
        }
      }
      else {
        str = str + ch1;
      }
    }
    // Appends the trailing segment that has no closing '/'.
    if (str.length() > 0) {
      if (result == null)
        result = new File(str);
      else {
        result = new File(result, str);
      }
    }
    // Relative results resolve against the working directory.
    return result.getAbsolutePath();
  }


	/**
	 * Returns null before parse has run.
	 */
	public ToolClientConf12 getConfig11(){
		return conf;
	}

	/**
	   * @return テキストビューのメニューを普段のテーブルと/テキストビューで処理するかどうか
	   */
	public boolean isTextViewForTableMenu() {
		return isTextViewForTableMenu;
	}

	/**
	 * @return VisualFrame を使用するかどうか
	 */
	public boolean isVisualFrame() {
		return isVisualFrame;
	}

	/**
	 * @param isTextViewForTableMenu テキストビューのメニューを普段のテーブルと/テキストビューで処理するかどうか
	 */
	public void setTextViewForTableMenu(boolean isTextViewForTableMenu) {
		this.isTextViewForTableMenu = isTextViewForTableMenu;
	}

	/**
	 * @return ツールバーの色
	 */
	public Color getColorToolBar() {
		return colorToolBar;
	}

	/**
	 * @param colorToolBar ツールバーの色をセットします。
	 */
	public void setColorToolBar(Color colorToolBar) {
		this.colorToolBar = colorToolBar;
	}
	/**
	 * @return メタルルックアンドフィールの際に使用するテーマ
	 */
	public MetalTheme getMetalTheme() {
		return metalTheme;
	}

	/**
	 * @param metalTheme メタルルックアンドフィールの際に使用するテーマをセットします。
	 */
	public void setMetalTheme(MetalTheme metalTheme) {
		this.metalTheme = metalTheme;
	}
	/**
	 * @return ツールバーの配置場所
	 */
	public String getToolBarPosition() {
		return toolBarPosition;
	}

	/**
	 * @param toolBarPosition ツールバーの配置場所をセットします。
	 */
	public void setToolBarPosition(String toolBarPosition) {
		this.toolBarPosition = toolBarPosition;
	}

	/**
	  * オブジェクトの画面表示用文字列を取得する。
	  *
	  * @param obj オブジェクト
	  * @return 画面表示用文字列
	 */
	public static String getViewString(Object obj) {
		// Delegates entirely to ViewString.
		return  ViewString.getViewString(obj);
	}

	/**
	 * 属性参照の整合性をチェックする。
	 * @param object	テーブルに対応するモデルとなっているエレメント
	 * @param attribute チェック対象の属性。
	 * @param tableName テーブル論理名
	 * @return	Attribute が指し示す実体が object配下に存在しない、または削除済なら 1、
	 * 			テーブル論理名が空の場合は 2、
	 * 			そうでない場合は 0
	 */
	public static int isReferenceAttributeCheck(IElement object,IAttribute attribute,String tableName){
		// Each reference kind is searched by identity (==) in its own child lists: components in
		// COMPONENTS, items in ITEMS then PROCESSBLOCK, executables in RULES then TRANS. A missing
		// list or absent target gives 1. For example, an ItemRef whose item sits only in
		// PROCESSBLOCK, is not terminated and has an empty tableName returns 2.
		if(attribute instanceof ComponentRef){
			Component comp = (Component)((ComponentRef)attribute).getValue();
			if(comp!=null){
				ListElement components = ((ListElement)object.getChildAt("COMPONENTS"));
				if(components == null)
					return 1;
				int s = components.getChildCount();
				boolean isExist = false;
				for(int i=0;i<s;i++){
					if(components.get(i) == comp){
						isExist = true;
						break;
					}
				}
				if(!isExist)
					return 1;
			}
		}else if(attribute instanceof ItemRef){
			Item item = (Item)((ItemRef)attribute).getValue();
			if(item!=null){
				ListElement items = ((ListElement)object.getChildAt("ITEMS"));
				if(items == null)
					return 1;
				int s = items.getChildCount();
				boolean isExist = false;
				for(int i=0;i<s;i++){
					if(items.get(i) == item){
						isExist = true;
						break;
					}
				}
				if(!isExist){
					// An item absent from ITEMS also returns 1 when the element has no
					// PROCESSBLOCK list, even though ITEMS exists.
					items = ((ListElement)object.getChildAt("PROCESSBLOCK"));
					if(items == null)
						return 1;
					s = items.getChildCount();
					for(int i=0;i<s;i++){
						if(items.get(i) == item){
							isExist = true;
							break;
						}
					}
					if(!isExist)
						return 1;
				}
			}
		}else if(attribute instanceof AbstractExecutableRef){
			AbstractExecutable exec = (AbstractExecutable)((AbstractExecutableRef)attribute).getValue();
			if(exec!=null){
				boolean isExist = false;
				ListElement items = ((ListElement)object.getChildAt("RULES"));
				if(items == null)
					return 1;
				int s = items.getChildCount();
				for(int i=0;i<s;i++){
					if(items.get(i) == exec){
						isExist = true;
						break;
					}
				}
				if(!isExist){
					// An executable absent from RULES also returns 1 when the element has no TRANS
					// list.
					items = ((ListElement)object.getChildAt("TRANS"));
					if(items == null)
						return 1;
					s = items.getChildCount();
					for(int i=0;i<s;i++){
						if(items.get(i) == exec){
							isExist = true;
							break;
						}
					}
					if(!isExist)
						return 1;
				}
			}
		}
		// Runs for every attribute kind. A null or non-element value returns 0 even when tableName
		// is empty, and termination of the target takes priority over the empty-name check.
		Object f = attribute.getValue();
		if(f!=null
			&& (f instanceof IElement)
		){
			if(((IElement)f).isTerminated())
				return 1;
			else if(tableName==null || tableName.length()==0)
				return 2;
			else
				return 0;
		}else{
			return 0;
		}
	}

	 /**
	 * ネーミングマスターとしての属性の整合性をチェックする。
	 * @param object	テーブルに対応するモデルとなっているエレメント
	 * @param attribute チェック対象の属性。
	 * @return	属性が削除済なら 1、
	 * 			値が選択肢の一覧に存在しない場合は 2、
	 * 			そうでない場合は 0
	 */
	public static int isNameMasterAttributeCheck(IElement object,NameMasterAttribute attribute){
		// Order of checks: a null attribute gives 0, a terminated one gives 1, and an empty value
		// gives 0. Only then is the value matched, exactly and case-sensitively, against
		// getValueList. With choices {"A","B"}, the value "a" returns 2.
		if(attribute == null)
			return 0;
		if(attribute.isTerminated() )
			return 1;

		if(attribute.getValue() != null){
			String isChk = attribute.getValue();
			if(isChk == null || isChk.length()==0)
				return 0;
			String[] kinds = attribute.getValueList();
			int i = 0;
			boolean isFound  = false;
			for(i=0;i<kinds.length;i++){
				if(kinds[i].equals(isChk) ){
					isFound  = true;
					break;
				}
			}
			if( !isFound  )
				return 2;
		}
		return 0;
	}

	/**
	 * Any exception is logged at FINEST and turned into "", so callers cannot tell a failure from
	 * an empty column name.
	 */
	public static String getAttributeColumnName(IElement object,String attrID){
		try{
			return (ViewPolicyCollecter.getAttributeColumnName(object,attrID));
		}catch(Exception e){
			Log.log(Level.FINEST, "StaticPolycy#getAttributeColumnName", e);
		}
		return "";
	}

	/**
	 * Always 1 here, because SECURITY_LEVEL is never reassigned.
	 */
	public static int getSecurityLevel() {
		return SECURITY_LEVEL;
	}

	/**
	 * @return ネストしたテーブルの左列名
	 */
	public String getDetailTableLineTitleName() {
		return detailTableLineTitleName;
	}

	/**
	 * @param string ネストしたテーブルの左列名
	 */
	public void setDetailTableLineTitleName(String string) {
		detailTableLineTitleName = string;
	}

	/**
	 * @return ツールボタンの色
	 */
	public Color getColorToolButton() {
		return colorToolButton;
	}

	/**
	 * @param colorToolButton ツールボタンの色をセットします。
	 */
	public void setColorToolButton(Color colorToolButton) {
		this.colorToolButton = colorToolButton;
	}

	/**
	 * @return テーブルのラベルの背景色
	 */
	public Color getColorTableLabelBackColor() {
		return colorTableLabelBackColor;
	}

	/**
	 * @param colorTableLabelBackColor テーブルのラベルの背景色をセットします。
	 */
	public void setColorTableLabelBackColor(Color colorTableLabelBackColor) {
		this.colorTableLabelBackColor = colorTableLabelBackColor;
	}

	/**
	 * @return テーブルのラベルの文字色
	 */
	public Color getColorTableLabelForeColor() {
		return colorTableLabelForeColor;
	}

	/**
	 * @param colorTableLabelForeColor テーブルのラベルの文字色をセットします。
	 */
	public void setColorTableLabelForeColor(Color colorTableLabelForeColor) {
		this.colorTableLabelForeColor = colorTableLabelForeColor;
	}

	public static boolean isProductDebug() {
		return isProductDebug;
	}

	/**
	 * @return 詳細テーブルのセルフォーカス後の実際の編集モードに入る時間
	 */
	public long getTableDelayTime() {
		return tableDelayTime;
	}
	/**
	 * @param tableDelayTime 詳細テーブルのセルフォーカス後の実際の編集モードに入る時間
	 */
	public void setTableDelayTime(long tableDelayTime) {
		this.tableDelayTime = tableDelayTime;
	}
	/**
	 * @return 詳細テーブルのセルフォーカス後編集モードに移行した後の更新間隔
	 */
	public long getTablePeriodTime() {
		return tablePeriodTime;
	}

	/**
	 * @param tablePeriodTime 詳細テーブルのセルフォーカス後編集モードに移行した後の更新間隔
	 */
	public void setTablePeriodTime(long tablePeriodTime) {
		this.tablePeriodTime = tablePeriodTime;
	}


	/**
	 * @return ツリーの選択が遅れる時間
	 */
	public long getTreeDelayTime() {
		return treeDelayTime;
	}
	/**
	 *
	 * @param treeDelayTime ツリーの選択が遅れる時間
	 */
	public void setTreeDelayTime(long treeDelayTime) {
		this.treeDelayTime = treeDelayTime;
	}
	/**
	 * @return ツリーの選択が有効になるまでの時間
	 */
	public long getTreePeriodTime() {
		return treePeriodTime;
	}

	/**
	 * @param treePeriodTime ツリーの選択が有効になるまでの時間
	 */
	public void setTreePeriodTime(long treePeriodTime) {
		this.treePeriodTime = treePeriodTime;
	}
	/**
	 * @return	コンソールタブのタブの配置場所
	 */
	public int getTabPlacemenet() {
		return tabPlacemenet;
	}

	/**
	 * @param i コンソールタブのタブの配置場所
	 */
	public void setTabPlacemenet(int i) {
		tabPlacemenet = i;
	}

	public int getFrameHeight() {
		return frameHeight;
	}

	public void setFrameHeight(int frameHeight) {
		this.frameHeight = frameHeight;
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}


	/**
	 * @return 数少ないリソースのためのパス
	 */
	public static String getRESOURCE_PATH() {
		return RESOURCE_PATH;
	}

	public static String getConsolePath() {
		return consolePath;
	}

	public static void setConsolePath(String consolePath) {
		StaticPolicy.consolePath = consolePath;
	}



	/**
	 * @return　コンソールとフレームののフォーカスの色
	 */
	public Border getBorderFocus() {
		return borderFocus;
	}
	/**
	 * @param　コンソールとフレームののフォーカスの色
	 */
	public void setBorderFocus(Border borderFocus) {
		this.borderFocus = borderFocus;
	}

	/**
	 * @return　コンソールとフレームののフォーカスが無い時の色
	 */
	public Border getBorderNoFocus() {
		return borderNoFocus;
	}
	/**
	 * @param　コンソールとフレームののフォーカスが無い時の色
	 */
	public void setBorderNoFocus(Border borderNoFocus) {
		this.borderNoFocus = borderNoFocus;
	}

	/**
	 * @return　コンソールとフレームののフォーカス直前の時の色
	 */
	public Border getBorderOldFocus() {
		return borderOldFocus;
	}
	/**
	 * @param　コンソールとフレームののフォーカス直前の時の色
	 */
	public void setBorderOldFocus(Border borderOldFocus) {
		this.borderOldFocus = borderOldFocus;
	}

	/**
	 * @return デスクトップのタイトル
	 */
	public String getDesktopTitle() {
		// Calls getLoginInfo, which reads conf, so parse must have run. A title "T", user "u" and
		// login URL X followed by the servlet class name give "T [u@X]".
		return desktopTitle+" ["+this.getLoginInfo()+"]";
	}
	/** ログイン情報 */
	private String loginInfo;
	/**
	 * @return ログイン情報(ユーザ@ログインURL)
	 */
	public String getLoginInfo(){
		// Computed once and cached, so setAppUser calls or a new configuration after the first
		// call do not change the result.
		if(loginInfo==null){
			// replaceFirst treats the servlet name as a regular expression, in which each '.'
			// matches any character.
			loginInfo = conf.getLoginUrl().replaceFirst("jp.ne.melrodex.wedge.tool.servlet.LoginServlet","");
			loginInfo = StaticPolicy.appUser + "@" + loginInfo;
		}
		return loginInfo;
	}
	/**
	 * @param デスクトップのタイトル
	 */
	public void setDesktopTitle(String desktopTitle) {
		this.desktopTitle = desktopTitle;
	}
	/**
	 * @return テーブルのIME対応を自動的にするかどうか
	 */
	public boolean isAutoStartEditForIME() {
		return isAutoStartEditForIME;
	}
	/**
	 * @param isAutoStartEditForIME テーブルのIME対応を自動的にするかどうか
	 */
	public void setAutoStartEditForIME(boolean isAutoStartEditForIME) {
		this.isAutoStartEditForIME = isAutoStartEditForIME;
	}
	/**
	 * @return ビューポリシーのディレクトリパス
	 */
	public static String getViewPolicyDirPath() {
		return viewPolicyDirPath;
	}
	/**
	 * @param viewPolicyDirPath ビューポリシーのディレクトリパス
	 */
	public static void setViewPolicyDirPath(String viewPolicyDirPath) {
		StaticPolicy.viewPolicyDirPath = viewPolicyDirPath;
	}
	/**
	 * @return 表示モード
	 */
	public static String getVIEW_STRING_MODE() {
		return VIEW_STRING_MODE;
	}
	/**
	 *
	 * @param mode 表示モード
	 */
	public static void setVIEW_STRING_MODE(String mode) {
		VIEW_STRING_MODE=mode;
	}
	/**
	 * @return 第２表示モード
	 */
	public static String getVIEW_STRING_MODE_SUB() {
		return VIEW_STRING_MODE_SUB;
	}
	/**
	 *
	 * @param mode 第２表示モード
	 */
	public static void setVIEW_STRING_MODE_SUB(String mode) {
		VIEW_STRING_MODE_SUB=mode;
	}

	/**
	 * @param productDebug の設定
	 */
	public static void setProductDebug(boolean productDebug) {
		isProductDebug = productDebug;
	}

	public static Class getConsoleClass() {
		return consoleClass;
	}

	public static void setConsoleClass(Class consoleClass) {
		StaticPolicy.consoleClass = consoleClass;
	}
	/**
	 * @return ファイルチューザー
	 * 例えば
	 *  staticPolicy.getChooser().addChoosableFileFilter(new FileNameExtensionFilter("ZIP", "zip", "jar"));
	 * とチューザーのフィルターを追加してダイアログを表示しておくと
	 * 二回目に開いたときもフィルタリングされている。
	 *
	 */
	public JFileChooser getChooser() {
		return chooser;
	}

	/**
	 * Walks the filter array from the end and removes each entry from the chooser.
	 */
	public void removeFileChooserFilters() {
		Object[] fs = null;
		int s = 0;
		if((fs = chooser.getChoosableFileFilters())!=null){
			s = fs.length;
			for(int i=s-1;i>=0;i--)
				chooser.removeChoosableFileFilter((FileFilter)fs[i]);
		}
	}

	/**
	 * Directories are always accepted so the dialog can still navigate. File names are lowercased
	 * but extensions are used as given, so extensions should be lowercase. With {"zip","jar"},
	 * "Lib.JAR" becomes "lib.jar" and is shown. Matching is a plain suffix test with no dot
	 * required.
	 */
	public void addFileChooserFilter(String[] extentions,String desc) {
		FileFilter filter = new FileFilter(){
			public boolean accept(File pathname) {
				if(pathname.isDirectory())
					return true;
				String s = pathname.getName().toLowerCase();
				for(int i=0;i<extentions.length;i++){
					if(s.endsWith(extentions[i]))
						return true;
				}
				return false;
			}
			public String getDescription() {
				return desc;
			}
		};
		// Filters accumulate on the shared chooser until removeFileChooserFilters is called, so
		// they persist across dialog openings.
		this.chooser.addChoosableFileFilter(filter);
	}

	public static boolean isGui() {
		return isGui;
	}
	/**
	 * Affects only instances created after the call, plus later parse calls through the loader
	 * flag.
	 */
	public static void setGui(boolean isGui) {
		StaticPolicy.isGui = isGui;
	}

	/**
	 * Used by getLoginInfo; it must be set before that method's first call, because the result is
	 * cached.
	 */
	private static String appUser ;
    public static String getAppUser() {
		return appUser;
	}
    public static void setAppUser(String appUser) {
		StaticPolicy.appUser = appUser;
	}
}
