/*
 * Holds the shared constant vocabulary used across the run library. It covers separator strings,
 * positions of fields in a control record, and integer codes for rule types, check results, data
 * types, frames and component properties. It also holds server status strings and the names of
 * report sections and text markers. Every field is public static final and the class keeps no
 * mutable state. Two static lookup methods turn a control-record position or a server status
 * string into a readable label, for example for trace or log text.
 */
package jp.ne.melrodex.wedge.run.library;

/**
 * Only static members are declared, so callers read the constants directly and never need an
 * instance. No constructor is declared, so Java supplies a default public one.
 */
public class XM_Constant
{
	/**
	 * ESCAPE_ITEM and ESCAPE_COLUMN are the ASCII unit separator (0x1F) and record separator
	 * (0x1E) control characters rather than printable characters, unlike the tab and comma tokens
	 * next to them.
	 */
	public final static String ESCAPE_TAB = "\t";
	public final static String ESCAPE_NEWLINE = "\n";
	public final static String ESCAPE_ITEM = "\u001f";		//アイテム区切り文字
	public final static String ESCAPE_COLUMN = "\u001e";
	public final static String ESCAPE_COMMA = ",";
	/**
	 * ESCAPE_CRLF is two characters long, while ESCAPE_NEWLINE is the single LF character. Any
	 * code that splits or measures text by one of them will not match text written with the other.
	 */
	public final static String ESCAPE_CRLF = "\r\n";			//  windowsのメモ帳などで表示可能な改行コード
	public final static String ESCAPE_MEMOLINE = "[]";

	// Control record indexes
	public final static int XCLIENTID_INDEX = 0;
	/**
	 * Zero-based positions of the fields in a control record. Each position is unique except for
	 * the alias pair at 27, and getControlRecordName maps these positions back to labels.
	 */
	public final static int XCLIENTIPADDRESS_P_INDEX			= 1;
	public final static int XCLIENTIPADDRESS_G_INDEX			= 2;
	public final static int XWEBSERVERIPADDRESS_INDEX			= 3;
	public final static int XPROJECTID_INDEX					= 4;
	public final static int XCONNECTIONPOOLID_INDEX				= 5;
	public final static int XCONNECTIONID_INDEX					= 6;
	public final static int XCONNECTIONVALUES_INDEX				= 7;
	public final static int XCONNECTIONIDS_INDEX 				= 8;
	public final static int XSERVERSUBNAME_INDEX				= 9;
	public final static int XSERVERSUBREVISION_INDEX 			= 10;
	public final static int XSERVERTRAN_INDEX					= 11;
	public final static int XBASE_SERVERSUBNAME_INDEX			= 12;
	public final static int XBASE_SERVERTRAN_INDEX				= 13;
	public final static int XTRACEMODE_INDEX					= 14;
	public final static int XSERVERSTATUS_INDEX					= 15;
	public final static int XSERVERMESSAGE_INDEX				= 16;
	public final static int XDETAILMESSAGE_INDEX				= 17;
	public final static int XEXCEPTIONMESSAGE_INDEX				= 18;
	public final static int XDBERRORCODE_INDEX					= 19;
	public final static int XDBSTATUS_INDEX						= 20;
	public final static int XDBERRORMESSAGE_INDEX				= 21;
	public final static int XUPDATETARGETCOUNT_INDEX			= 22;
	public final static int XDBACCESSCOUNT_INDEX				= 23;
	public final static int XDBUPDATED_COUNT_INDEX				= 24;
	public final static int XUPDATEERRORLINE_INDEX				= 25;
	public final static int XDCCLASS_INDEX						= 26;
	public final static int XDBTRANSFERCLASS_IN_INDEX			= 27;
	/**
	 * This alias has the same value as XDBTRANSFERCLASS_IN_INDEX. getControlRecordName lists only
	 * the IN name because Java rejects two case labels with the same constant value.
	 */
	public final static int XDBTRANSFERCLASS_INDEX				= 27;  // same as XDBTRANSFERCLASS_IN_INDEX
	public final static int XDBTRANSFERCLASS_OUT_INDEX			= 28;
	public final static int XPHYSICALERRORNAME_INDEX			= 29;
	public final static int XLOGICALERRORNAME_INDEX				= 30;
	public final static int XCLASSERRORNAME_INDEX				= 31;
	public final static int XAPPACCOUNT_INDEX					= 32;
	public final static int XAPPPASSWORD_INDEX     				= 33;
	public final static int XAPPMENU_INDEX						= 34;
	public final static int XAPPAUTHORITY_INDEX					= 35;
	public final static int XQUERYSTARTLINE_INDEX				= 36;
	public final static int XQUERYENDLINE_INDEX					= 37;
	public final static int XQUERYPAGECOUNT_INDEX    			= 38;
	public final static int XQUERYMAXCOUNT_INDEX				= 39;
	public final static int XCLIENTPARAMETER_INDEX 				= 40;
	public final static int XSERVERPARAMETER_INDEX              = 41;
	public final static int XOUTPUTHTML_INDEX                   = 42;
	/**
	 * 43 is the highest control index (42) plus one, so it is the number of control fields. A new
	 * index placed after 42 means this count has to rise with it.
	 */
	public final static int XDATA_CONTROL_COUNT					= 43;
	/**
	 * This evaluates to 44, one past XDATA_CONTROL_COUNT. It is written as a literal sum rather
	 * than derived from the count, so it does not move when the count changes.
	 */
	public static final int XDATA_START_COUNT_TRAN = 39+ 5;

	/**
	 * String forms of on and off. The integer forms ON and OFF further down are a separate pair,
	 * and the two cannot be compared with each other directly.
	 */
	public final static String XMODE_ON = "ON";
	public final static String XMODE_OFF = "OFF";

	//プログラム制御用定数
	public final static int XRULE_TYPE_BEFORE = 1;
	public final static int XRULE_TYPE_AFTER = 2;
	public final static int XRULE_TYPE_CLICK = 3;
	public final static int XRULE_TYPE_WCLICK = 4;
	public final static int XRULE_TYPE_ON_LOAD = 5;
	public final static int XRULE_TYPE_ON_CLOSE = 6;
	public final static int XRULE_TYPE_ON_OPEN = 7;
	public final static int XRULE_TYPE_ON_DISPOSE = 8;

	/**
	 * ON and TRUE are both 1, and OFF and FALSE are both 0. Integer flags built from either pair
	 * compare equal.
	 */
	public final static int ON   = 1;
	public final static int OFF  = 0;
	public final static int TRUE = 1;
	public final static int FALSE= 0;
	/**
	 * Rule locations run from 1 to 5 with no gaps.
	 */
	public final static int RULE_CLIENT		= 1;
	public final static int RULE_SERVER		= 2;
	public final static int RULE_BOTH		= 3;
	public final static int RULE_SERVERDC	= 4;  //サーバ　Dynamic & Cache
	public final static int RULE_HTMLGATEWAY = 5; //ブラウザ

	//チェック結果
	public final static int XCHECK_OK   			= 1;
	public final static int XCHECK_ERROR			= 2;
	public final static int XCHECK_SKIP 			= 3;
	public final static int XCHECK_CANCEL			= 4;
	public final static int XCHECK_CLOSE_FRAME		= 5;
	public final static int XCHECK_USERERROR        = 6;
	public final static int XCHECK_SYSTEM_EXIT		= 7;
	public final static int XCHECK_SKIP_ALL 		= 8;
	public final static int XCHECK_SYSTEM_QUIT		= 9;
	public final static int XCHECK_FRAME_QUIT = 10;
	public final static int XCHECK_STOP = 11;
	public final static int XCHECK_STOP_SELECT_ALL = 12; 	// STOP & SELECT ALL

	//入力チェックエラータイプ
	public final static int XCHECK_ERRORCODE_NONE = 0;
	public final static int XCHECK_ERRORCODE_TYPE = 1;
	public final static int XCHECK_ERRORCODE_ENUM   = 2;
	public final static int XCHECK_ERRORCODE_LENGTH = 3;
	public final static int XCHECK_ERRORCODE_SCALE= 4;
	public final static int XCHECK_ERRORCODE_MAX = 5;
	public final static int XCHECK_ERRORCODE_MIN = 6;
	public final static int XCHECK_ERRORCODE_OMIT = 7;

	/**
	 * Item type codes are not contiguous (1, 11, 16, 17), so they cannot be used as array indexes
	 * or range-checked as one block.
	 */
	public final static int XITEM_TYPE_TEXT	= 1;
	public final static int XITEM_TYPE_COLTEXT = 11;
	public final static int XITEM_TYPE_BOXKEY = 16;
	public final static int XITEM_TYPE_BOXDATA	= 17;

	// データタイプ
	public final static int XDATA_TYPE_JAPANESE = 1;
	public final static int XDATA_TYPE_CODE = 9;
	public final static int XDATA_TYPE_NUMBER = 3;
	public final static int XDATA_TYPE_ALPHABET = 4;
	public final static int XDATA_TYPE_DATETIME = 5;
	public final static int XDATA_TYPE_DATE = 6;
	public final static int XDATA_TYPE_TIME = 7;
	public final static int XDATA_TYPE_BINARY = 8;
	public final static int XDATA_TYPE_ALPHABET_NUMBER = 2;
	public final static int XDATA_TYPE_POSITIVE_NUMBER = 10;  // 負以外の数
	public final static int XDATA_TYPE_HALF_KANA = 12;			// 全角カナを半角カナにする
	public final static int XDATA_TYPE_FULL_ALPHABET_NUMBER = 13;  // 半角英数を全角にする
	public final static int XDATA_TYPE_OBJECT = 14;

	/**
	 * The lowercase "true" and "false" match Boolean.toString output and are accepted by
	 * Boolean.parseBoolean.
	 */
	public final static String OMIT_TRUE = "true";     // 充填ゼロカット
	public final static String OMIT_FALSE = "false";   // 充填ゼロ出力

	// for Table key
	public final static int TABLE_KEY_PRIMARY = 1;
	public final static int TABLE_KEY_FOREGIN = 2;
	public final static int TABLE_KEY_INDEX = 3;

	// タイミング定数
	public final static int TIMING_BEFORE		=      1;
	public final static int TIMING_AFTER		=      2;
	public final static int TIMING_CLICK		=      3;
	public final static int TIMING_WCLICK		=      4;
	public final static int TIMING_ON_LOAD		=      5;

	public final static int TIMING_ON_UNLOAD        = 6;

	/**
	 * Each QUIT_ON_CLOSE variant is its base type plus 4. For example, FRAME_APPLICATION (1) gives
	 * 5, FRAME_DIALOG_MODAL (2) gives 6 and FRAME_DIALOG (3) gives 7.
	 */
	public final static int FRAME_APPLICATION = 1;
	public final static int FRAME_DIALOG_MODAL = 2;
	public final static int FRAME_DIALOG = 3;
	public final static int FRAME_USER_FRAME = 4;
	public final static int FRAME_APPLICATION_QUIT_ON_CLOSE = 5;
	public final static int FRAME_DIALOG_MODAL_QUIT_ON_CLOSE = 6;
	public final static int FRAME_DIALOG_QUIT_ON_CLOSE = 7;


	/**
	 * When the background colour is applied: 0 means never, 1 means when the form has loaded, and
	 * 2 means when focus comes in.
	 */
	public final static int BACKCOLORTIMING_NOITHING	= 0;
	public final static int BACKCOLORTIMING_FORM_LOADED	= 1;
	public final static int BACKCOLORTIMING_FOCUS_IN   	= 2;

	public final static int STATUSBAR_NOTHING		= 0;
	public final static int STATUSBAR_TOP   		= 1;
	public final static int STATUSBAR_BOTTOM	    = 2;

	//フレームのデフォルトクローズ動作 (値はJFrameの定数とは異なる)
	public final static int FRAME_HIDE_ON_CLOSE			= 1;
	public final static int FRAME_DISPOSE_ON_CLOSE		= 0;
	public final static int FRAME_DO_NOTHING_ON_CLOSE	= 2;

	// for Component define
	public final static int COMPONENT_FONT                 = 0;
	public final static int COMPONENT_SIZE		          = 1;
	public final static int COMPONENT_URL		          = 2;
	public final static int COMPONENT_SHOW_POSITION       = 3;
	public final static int COMPONENT_FORE_COLOR         = 10;
	public final static int COMPONENT_BACK_COLOR         = 20;
	public final static int COMPONENT_SELECT_FORE_COLOR  = 11;
	public final static int COMPONENT_SELECT_BACK_COLOR  = 21;
	public final static int COMPONENT_BORDER              = 30;
	public final static int COMPONENT_ENABLED            = 40;
	public final static int COMPONENT_EDITABLED          = 41;
	public final static int COMPONENT_VISIBLE            = 50;
	public final static int COMPONENT_OPAQUE             = 60;
	public final static int COMPONENT_MNEMONIC           = 70;
	public final static int COMPONENT_TABLE_ROWHEADER    = 80;
	public final static int COMPONENT_TABLE_CHANGECOLUMNSIZE = 81;
	public final static int COMPONENT_TABLE_MOVECOLUMN = 82;
	public final static int COMPONENT_TABLE_FOCUSEDITABLE       = 83;
	public final static int COMPONENT_TABLE_NEXTFOCUSEDITABLE   = 84;
	public final static int COMPONENT_TABLE_SELECTIONFOCUSONLY  = 85;
	public final static int COMPONENT_TABLE_ENTERLIKEDCLICK     = 86;
	public final static int COMPONENT_DIVIDER_LOCATION     = 90;
	public final static int COMPONENT_DIVIDER_SIZE     = 91;
	public final static int COMPONENT_LIST_FIX_HEIGHT    = 96;
 	public final static int COMPONENT_REALTIMECHECK      = 100;


	/**
	 * Kinds of menu entry: a submenu is 1, an item is 2 and a separator is 3.
	 */
	public final static int MENU_MENU       = 1;
	public final static int MENU_ITEM       = 2;
	public final static int MENU_SEPARATOR  = 3;


	// 位置
	public final static int POSITION_TOP = 1;
	public final static int POSITION_BOTTOM = 2;
	public final static int POSITION_RIGHT = 3;
	public final static int POSITION_LEFT = 4;

	// caller rule
	public final static int CRULE_NORMAL = 1;
	public final static int CRULE_FRAME_SHOW = 2;
	public final static int CRULE_FRAME_CLOSE = 3;
	public final static int CRULE_FRAME_QUIT = 6;
	public final static int CRULE_SYSTEM_EXIT = 4;
	public final static int CRULE_SYSTEM_QUIT = 5;

	/**
	 * Decision steps 0 to 3, with 9 kept apart for the error case.
	 */
	public final static int XDECISION_TYPE_GETDATA = 0;
	public final static int XDECISION_TYPE_SETCASE = 1;
	public final static int XDECISION_TYPE_EXECUTE = 2;
	public final static int XDECISION_TYPE_FAINALLY = 3;
	public final static int XDECISION_TYPE_ERROR = 9;

	/**
	 * Zero offset for non-transaction data, in contrast to XDATA_START_COUNT_TRAN (44).
	 */
	public final static int XDATA_START_COUNT_NOTTRAN = 0;

	// Data START count with Data transfer routine
	public final static int XDATA_START_COUNT_TEXT = 0;
	public final static int XDATA_START_COUNT_GRID = 0;
	public final static int XDATA_START_COUNT_PRINT = 0;

	// Server Status Values
	public final static String XSERVER_OK = "1";
	public final static String XSERVER_ERROR = "2";
	public final static String XSERVER_USERERROR = "6";
	public final static String XSERVER_FATAL_ERROR = "-2";
	public final static String XSERVER_EXECSKIP = "3";
	public final static String XSERVER_DTBREAK = "4";
	public final static String XSERVER_DTTYPEBREAK = "5";
	public final static String XSERVER_CANCEL = "8";
	public final static String XSERVER_EXIT = "9";

	// Servlet parameter indexes
	public final static int SERVLET_PARAM_GLOBAL_IP_ADDRESS = 0;
	public final static int SERVLET_PARAM_WEBSERVER_IP_ADDRESS = 1;

	// XSQL rule
	public final static int XSQL_EXECUTE=1;
	public final static int XSQL_PASS=2;

	// リポジトリの'MODE'属性文字列
	public final static String XMODE_APP = "app";
	public final static String XMODE_WEB = "web";
	public final static String XMODE_RUN = "run";
	public final static String XMODE_TEST = "test";

	// RunTimeRepository's CACHE ATTRIBUTE
	public final static String XCACHE_TRUE = "true";
	public final static String XCACHE_FALSE = "false";

	// RunTimeRepository's loader ATTRIBUTE
	public final static String XLOADER_DYNAMIC = "dynamic";
	public final static String XLOADER_STATIC = "static";

	// RunTimeRepository's TraceLevel STRINGS
	public final static String TRACELEVEL_FULL = "full";
	public final static String TRACELEVEL_NONE = "none";
	public final static String TRACELEVEL_OPTION = "option";

	// for to Data Table
	public final static String XINPUTFILE_EOF = "EOF";
	public final static String XINPUTFILE_NOTEOF = "NOTEOF";

	// for to Data Table
	public final static String XDATA_FOUND = "FOUND";
	public final static String XDATA_NOTFOUND = "NOTFOUND";

	/**
	 * Names 0 to 8 follow the pattern "XM_BatchTran" plus a digit. XBATCH_TRAN_NAME9 breaks that
	 * pattern, so the name for 9 cannot be built by appending a digit.
	 */
	public final static String XBATCH_TRAN_NAME0 = "XM_BatchTran0";
	public final static String XBATCH_TRAN_NAME1 = "XM_BatchTran1";
	public final static String XBATCH_TRAN_NAME2 = "XM_BatchTran2";
	public final static String XBATCH_TRAN_NAME3 = "XM_BatchTran3";
	public final static String XBATCH_TRAN_NAME4 = "XM_BatchTran4";
	public final static String XBATCH_TRAN_NAME5 = "XM_BatchTran5";
	public final static String XBATCH_TRAN_NAME6 = "XM_BatchTran6";
	public final static String XBATCH_TRAN_NAME7 = "XM_BatchTran7";
	public final static String XBATCH_TRAN_NAME8 = "XM_BatchTran8";

	public final static String XBATCH_TRAN_NAME9 = "XM_BatchDBSel";

	/**
	 * The digit strings "0" to "9" match the numeric suffixes of XBATCH_TRAN_NAME0 through
	 * XBATCH_TRAN_NAME9.
	 */
	public final static String XBATCH_TRAN_TYPE0 = "0";
	public final static String XBATCH_TRAN_TYPE1 = "1";
	public final static String XBATCH_TRAN_TYPE2 = "2";
	public final static String XBATCH_TRAN_TYPE3 = "3";
	public final static String XBATCH_TRAN_TYPE4 = "4";
	public final static String XBATCH_TRAN_TYPE5 = "5";
	public final static String XBATCH_TRAN_TYPE6 = "6";
	public final static String XBATCH_TRAN_TYPE7 = "7";
	public final static String XBATCH_TRAN_TYPE8 = "8";
	public final static String XBATCH_TRAN_TYPE9 = "9";



	/**
	 * Boundary names for a document and a paper.
	 */
	public final static String XPAPER_DOC = "Doc";
	public final static String XPAPER_ENDDOC = "EndDoc";
	public final static String XFORM_PAPER = "Paper";

	// server用 1Paper内データレコード構成
	public final static String XFORM_PRINTER = "Printer";
	public final static String XFORM_FORMHEADING = "FormHeading";
	public final static String XFORM_FORMFOOTING = "FormFooting";
	public final static String XFORM_PAGEHEADING = "PageHeading";
	public final static String XFORM_PAGEFOOTING = "PageFooting";
	public final static String XFORM_DETAILHEADING = "DetailHeading";
	public final static String XFORM_DETAIL = "Detail";
	public final static String XFORM_DETAILFOOTING = "DetailFooting";
	public final static String XFORM_DETAILMAXLINE = "DetailMaxLine";
	public final static String XFORM_DETAILLINEOVER = "DetailLineOver";
	public final static String XFORM_ISDETAILEMPTYLINE = "isDetailEmptyLine";
	public final static String XFORM_DETAILEMPTYLINE = "DetailEmptyLine";

	public final static String XFORM_OUTPUTORDER = "OutputOrder";
	public final static String XFORM_LINEUPCLASS = "LineUpClass";

	// リスト用
	public final static String XFORM_HEADING_CLASS0 = "FH0";
	public final static String XFORM_FOOTING_CLASS0 = "FF0";
	public final static String XPAGE_HEADING_CLASS0 = "PH0";
	public final static String XPAGE_FOOTING_CLASS0 = "PF0";
	public final static String XDETAIL_HEADING_CLASS0 = "DH0";
	public final static String XDETAIL_FOOTING_CLASS0 = "DF0";

	// 固定標記文字
	public final static String XTEX_NONDATA = "NonData";    // 標記のないものの標準名
	public final static String XTEX_BEFORE = "<Data";
	public final static String XTEX_AFTER = "Data>";
	public final static String XTEX_BOTH = "<Data>";
	public final static String XTEX_BEFOREZW = "<ZWData";
	public final static String XTEX_AFTERZW = "ZWData>";
	public final static String XTEX_BOTHZW = "<ZWData>";
	public final static String XTEX_BEFOREZ9 = "<Z9Data"; // 半角数値型
	public final static String XTEX_AFTERZ9 = "Z9Data>";
	public final static String XTEX_BOTHZ9 = "<Z9Data>";
	public final static String XTEX_BEFOREZZ = "<ZZData"; // 全角 or 半角可能性あり英数カナ
	public final static String XTEX_AFTERZZ = "ZZData>";
	public final static String XTEX_BOTHZZ = "<ZZData>";

    /**
     * Looks the index up in a switch over the control-record constants and returns a fixed display
     * label. For example, 15 returns "SERVER STATUS" and 27 returns "DB TRANSFERCLASS IN".
     */
    public static String getControlRecordName(int idx)
    {
    	switch(idx)
    	{
    		case XCLIENTID_INDEX :
					 return "CLIENT ID";
    		case XCLIENTIPADDRESS_P_INDEX :
						return "CLIENT IP(Pri)";
    		case XCLIENTIPADDRESS_G_INDEX :
						return "CLIENT IP(Grol)";
    		case XWEBSERVERIPADDRESS_INDEX :
						return "WEB IP";
                   	case XPROJECTID_INDEX :
                   		return "PROJECT ID";
                   	case XCONNECTIONPOOLID_INDEX :
                   		return "CONNECTION POOL ID";
                   	case XCONNECTIONID_INDEX :
                   		return "CONNECTION ID";
                   	case XCONNECTIONVALUES_INDEX :
                   		return "CONNECTION VALUE(S)";
                   	case XCONNECTIONIDS_INDEX :
                   		return "CONNECTION ID(S)";
                   	case XSERVERSUBNAME_INDEX :
                   		return "SERVER SUB";
                   	case XSERVERSUBREVISION_INDEX :
                   		return "SERVER SUB REVISION";
                   	case XSERVERTRAN_INDEX :
                   		return "SERVER TRAN";
                   	case XBASE_SERVERSUBNAME_INDEX :
                   		return "BASE SERVER SUB";
                   	case XBASE_SERVERTRAN_INDEX :
                   		return "BASE SERVER TRAN";
                   	case XTRACEMODE_INDEX :
                   		return "TRACE MODE";
                   	case XSERVERSTATUS_INDEX :
                   		return "SERVER STATUS";
                   	case XSERVERMESSAGE_INDEX :
                   		return "SERVER MESSAGE";
                   	case XDETAILMESSAGE_INDEX :
                   		return "DETAIL MESSAGE";
                   	case XEXCEPTIONMESSAGE_INDEX :
                   		return "EXCEPTION MESSAGE";
                   	case XDBERRORCODE_INDEX :
                   		return "DB ERROR CODE";
                   	case XDBSTATUS_INDEX :
                   		return "DB STATUS";
                   	case XDBERRORMESSAGE_INDEX :
                   		return "DB ERROR MESSAGE";
                   	case XUPDATETARGETCOUNT_INDEX :
                   		return "UPDATE TARGET COUNT";
                   	case XDBACCESSCOUNT_INDEX :
                   		return "DB ACCESS COUNT";
                   	case XDBUPDATED_COUNT_INDEX :
                   		return "DB_UPDATE COUNT";
                   	case XUPDATEERRORLINE_INDEX :
                   		return "UPDATE ERROR LINE";
                   	case XDCCLASS_INDEX :
                   		return "DC CLASS";
                   	case XDBTRANSFERCLASS_IN_INDEX :
                   		return "DB TRANSFERCLASS IN";
                   	case XDBTRANSFERCLASS_OUT_INDEX :
                   		return "DB TRANSFERCLASS OUT";
                   	case XPHYSICALERRORNAME_INDEX :
                   		return "PHYSICAL ERROR NAME";
                   	case XLOGICALERRORNAME_INDEX :
                   		return "LOGICAL ERROR NAME";
                   	case XCLASSERRORNAME_INDEX :
                   		return "CLASS ERROR NAME";
                   	case XAPPACCOUNT_INDEX :
                   		return "APP ACCOUNT";
                   	case XAPPPASSWORD_INDEX :
                   		return "APP PASSWORD";
                	case XAPPMENU_INDEX :
                		return "APP MENU";
                	case XAPPAUTHORITY_INDEX :
                		return "APP AUTHORITY";
                	case XQUERYSTARTLINE_INDEX :
                		return "QUERY START LINE";
                	case XQUERYENDLINE_INDEX :
                		return "QUERY END LINE";
                	case XQUERYPAGECOUNT_INDEX :
                		return "QUERY PAGE COUNT";
                	case XQUERYMAXCOUNT_INDEX :
                		return "QUERY MAXE COUNT";
                	case XCLIENTPARAMETER_INDEX :
                		return "CLIENT PARAMETER";
                	case XSERVERPARAMETER_INDEX :
                		return "SERVER PARAMETER";
                }
 		// Reached for any index that has no case, such as -1 or 42 and above. An empty string
 		// comes back instead of an exception.
 		return "";
	}

	  /**
	   * Compares the status against each XSERVER_ string in turn and returns the first matching
	   * label. For example, "-2" returns "FATAL_ERROR". An unknown code returns an empty string.
	   */
	  public static String getServerStatusName(String status)
	  {
		// status.equals is called on the argument itself, so a null status throws
		// NullPointerException. The constants are all distinct, so the order of the tests does not
		// change the result.
		if( status.equals(XSERVER_OK))
			return "OK";
		else if( status.equals(XSERVER_ERROR))
			return "ERROR";
		else if( status.equals(XSERVER_USERERROR))
			return "USERERROR";
		else if( status.equals(XSERVER_FATAL_ERROR))
			return "FATAL_ERROR";
		else if( status.equals(XSERVER_EXECSKIP))
			return "SKIP";
		else if( status.equals(XSERVER_DTBREAK))
			return "DTBREAK";
		else if( status.equals(XSERVER_DTTYPEBREAK))
				return "DTTYPEBREAK";
		else if( status.equals(XSERVER_CANCEL))
			return "CANCEL";
		else if( status.equals(XSERVER_EXIT))
			return "CANCEL";
	    else
			return "";
	}

}
