/*
 * Holds the runtime's fixed codes as public static final fields, plus two lookups that turn a code
 * back into a readable label. The int index constants give positions in a control record: 0–14 are
 * common to client and server, and 15–38 are filled on the server side. getControlRecordName maps
 * such a position to a display name, and getServerStatusName maps a string server status code to a
 * short word. Every field is a compile-time constant, so Java copies its value into each class
 * that uses it, and a changed value takes effect there only after those classes are recompiled.
 * Nothing here holds state, and neither method depends on call order.
 */
package jp.ne.melrodex.wedge.run.library;

//*****************************************************************************
//  Springs 定数定義クラス
//*****************************************************************************
//*****************************************************************************
//  エスケープ文字
//*****************************************************************************
 public class XM_Constant
{
  /**
   * The escapes are String constants, not char, so they can go straight into String methods such
   * as indexOf, split or concatenation.
   */
  public static final String ESCAPE_TAB     = "\t";      //タブ文字
  public static final String ESCAPE_NEWLINE = "\n";      //改行文字
  /**
   * ESCAPE_ITEM and ESCAPE_COLUMN are each a single control character written as a Unicode escape,
   * so each String has length 1.
   */
  public static final String ESCAPE_ITEM    = "\u001f" ;      //項目エスケープ
  public static final String ESCAPE_COLUMN  = "\u001e" ;      //列エスケープ
  public static final String ESCAPE_COMMA   = "," ;      //カンマエスケープ
  /**
   * ESCAPE_CRLF is two characters, carriage return then line feed, so text split on ESCAPE_NEWLINE
   * alone keeps a trailing "\r" on every piece but the last.
   */
  public static final String ESCAPE_CRLF    = "\r\n" ;      //CRLFエスケープ
  /**
   * ESCAPE_MEMOLINE is an opening and a closing square bracket, both regular-expression
   * metacharacters, so quote it (for example with Pattern.quote) before passing it to split or
   * replaceAll.
   */
  public static final String ESCAPE_MEMOLINE= "[]" ;      //メモ行エスケープ
//*****************************************************************************
//  ランタイム変数定義コンスタント
//*****************************************************************************
//----------------------------------------------------------------------------
// CLIENTとSERVERでの共通の固定部
//----------------------------------------------------------------------------
  public static final int XCLIENTID_INDEX           = 0;
  /**
   * Slots 0 through 14 are the fixed part shared by client and server, each a zero-based position.
   * getControlRecordName has one case per slot, so a new slot needs both a constant here and a
   * matching case there to get a label.
   */
  public static final int XCLIENTIPADDRESS_P_INDEX  = 1;
  public static final int XCLIENTIPADDRESS_G_INDEX  = 2;
  public static final int XWEBSERVERIPADDRESS_INDEX = 3;
  public static final int XPROJECTID_INDEX          = 4;
  public static final int XCONNECTIONPOOLID_INDEX   = 5;
  public static final int XCONNECTIONID_INDEX       = 6;
  public static final int XCONNECTIONVALUES_INDEX   = 7;
  public static final int XCONNECTIONIDS_INDEX      = 8;
  public static final int XSERVERSUBNAME_INDEX      = 9;
  public static final int XSERVERSUBREVISION_INDEX  = 10;
  public static final int XSERVERTRAN_INDEX         = 11;
  public static final int XBASE_SERVERSUBNAME_INDEX = 12;
  public static final int XBASE_SERVERTRAN_INDEX    = 13;
  /**
   * XTRACEMODE_INDEX at 14 closes the common block, and the server return area starts directly
   * after it at 15 with no gap.
   */
  public static final int XTRACEMODE_INDEX          = 14;
//----------------------------------------------------------------------------
// SERVER側でのJAVAからの戻り値向け領域
//----------------------------------------------------------------------------
  public static final int XSERVERSTATUS_INDEX       = 15;
  /**
   * Slots 15 through 38 form the area the server fills with values returned from Java; their
   * labels come from the same switch in getControlRecordName.
   */
  public static final int XSERVERMESSAGE_INDEX      = 16;
  public static final int XDETAILMESSAGE_INDEX      = 17;
  public static final int XEXCEPTIONMESSAGE_INDEX   = 18;
  /**
   * Database results take consecutive slots: error code 19, status 20 and message 21, then the
   * update target, access and updated counts at 22, 23 and 24.
   */
  public static final int XDBERRORCODE_INDEX        = 19;
  public static final int XDBSTATUS_INDEX           = 20;
  public static final int XDBERRORMESSAGE_INDEX     = 21;
  public static final int XUPDATETARGETCOUNT_INDEX  = 22;
  public static final int XDBACCESSCOUNT_INDEX      = 23;
  public static final int XDBUPDATED_COUNT_INDEX    = 24;
  public static final int XUPDATEERRORLINE_INDEX    = 25;
  public static final int XPHYSICALERRORNAME_INDEX  = 26;
  public static final int XLOGICALERRORNAME_INDEX   = 27;
  public static final int XCLASSERRORNAME_INDEX     = 28;
  public static final int XAPPACCOUNT_INDEX         = 29;
  public static final int XAPPPASSWORD_INDEX        = 30;
  public static final int XDBTRANSFERCLASS_INDEX    = 30;
  public static final int XAPPMENU_INDEX            = 31;
  public static final int XAPPAUTHORITY_INDEX       = 32;
  public static final int XQUERYSTARTLINE_INDEX     = 33;
  public static final int XQUERYENDLINE_INDEX       = 34;
  public static final int XQUERYPAGECOUNT_INDEX     = 35;
  public static final int XQUERYMAXCOUNT_INDEX      = 36;
  /**
   * XCLIENTPARAMETER_INDEX (37) and XSERVERPARAMETER_INDEX (38) are the last two slots and the
   * highest values getControlRecordName labels.
   */
  public static final int XCLIENTPARAMETER_INDEX    = 37;
  public static final int XSERVERPARAMETER_INDEX    = 38;
  /**
   * XDATA_CONTROL_COUNT is 39, one past the top index 38, which equals the number of slots 0
   * through 38. XDATA_START_COUNT_TRAN is 40, one further on, whereas the other XDATA_START_COUNT_
   * values later in the class are all 0.
   */
  public static final int XDATA_CONTROL_COUNT        = 39;
  public static final int XDATA_START_COUNT_TRAN     = 40;


//----------------------------------------------------------------------------
// Switch flag
//----------------------------------------------------------------------------
  public static final String XMODE_ON = "ON";
  /**
   * XMODE_ON and XMODE_OFF are String switch values, separate from the int ON and OFF further
   * down. Compare them with equals, because two Strings with the same text need not be the same
   * object.
   */
  public static final String XMODE_OFF= "OFF";
//*****************************************************************************
//  スクリプトルール属性
//*****************************************************************************
  public static final int XRULE_TYPE_BEFORE     =  1;    //BEFOREルール
  /**
   * Rule types run from 1 to 6 with the same values and order as the TIMING_ constants; for
   * example, XRULE_TYPE_CLICK and TIMING_CLICK both equal 3.
   */
  public static final int XRULE_TYPE_AFTER      =  2;    //Afterルール
  public static final int XRULE_TYPE_CLICK      =  3;    //クリックルール
  public static final int XRULE_TYPE_WCLICK     =  4;    //ｗクリックルール
  public static final int XRULE_TYPE_ON_LOAD    =  5;    //LOADEDルール
  public static final int XRULE_TYPE_ON_UNLOAD  =  6;    //UNLOADEDルール
//*****************************************************************************
//  ステータス
//*****************************************************************************
  public static final int ON                 =  1 ;   //チェックブール値の真
  public static final int OFF                =  0 ;   //チェックブール値の偽
  public static final int TRUE               =  1 ;   //チェックブール値の真
  public static final int FALSE              =  0 ;   //チェックブール値の偽
  /**
   * The RULE_ values say where a rule runs: 1 client, 2 server, 3 both, 4 server-only data input,
   * 5 HTML gateway.
   */
  public static final int RULE_CLIENT        =  1 ;   //CLIENT で実行
  public static final int RULE_SERVER        =  2 ;   //SERVER で実行
  public static final int RULE_BOTH          =  3 ;   //両側で実行
  public static final int RULE_SERVERDC      =  4 ;   //SERVERでのみデータ入力
  public static final int RULE_HTMLGATEWAY   =  5 ;   //HTMLGATEWAYでの実行
//*****************************************************************************
//  リターンステータス
//*****************************************************************************
  public static final int XCHECK_OK               =  1 ;   //チェックＯＫ
  /**
   * Check results are ints from 1 to 12 with no gaps. They are separate from the String XSERVER_
   * codes below, and one number need not mean the same in both sets; for example, 8 is
   * XCHECK_SKIP_ALL here but "8" is XSERVER_CANCEL there.
   */
  public static final int XCHECK_ERROR            =  2 ;   //チェックＮＧ
  public static final int XCHECK_SKIP             =  3 ;   //チェックスキップ
  public static final int XCHECK_CANCEL           =  4 ;   //チェックキャンセル
  public static final int XCHECK_CLOSE_FRAME      =  5 ;   //子ウィンドウクローズ指示
  public static final int XCHECK_USERERROR        =  6 ;   //ＵＳＥＲエラー
  /**
   * XCHECK_SYSTEM_EXIT (7) and XCHECK_SYSTEM_QUIT (9) carry the same Japanese label but are
   * distinct values, so a test for one never matches the other.
   */
  public static final int XCHECK_SYSTEM_EXIT      =  7 ;   //システム終了
  public static final int XCHECK_SKIP_ALL         =  8 ;   //全チェックスキップ
  public static final int XCHECK_SYSTEM_QUIT      =  9 ;   //システム終了
  public static final int XCHECK_FRAME_QUIT       = 10 ;   //ウィンドウクローズ
  public static final int XCHECK_STOP             = 11 ;   //ルールＳＴＯＰ
  public static final int XCHECK_STOP_SELECT_ALL  = 12 ;   //ルールＳＴＯＰ→ＳＥＬＥＣＴＡＬＬ
//*****************************************************************************
//  checkerrorステータス
//*****************************************************************************
  public static final int XCHECK_ERRORCODE_NONE   =  0 ;   //エラー理由コード 正常
  /**
   * Error reason codes start at 0 for no error. Codes 1 to 7 name the check that failed: type,
   * enumeration, length, scale, upper bound, lower bound and required value.
   */
  public static final int XCHECK_ERRORCODE_TYPE   =  1 ;   //エラー理由コード TYPE異常
  public static final int XCHECK_ERRORCODE_ENUM   =  2 ;   //エラー理由コード 定数チェック
  public static final int XCHECK_ERRORCODE_LENGTH =  3 ;   //エラー理由コード 桁数チェック
  public static final int XCHECK_ERRORCODE_SCALE  =  4 ;   //エラー理由コード SCALE異常
  public static final int XCHECK_ERRORCODE_MAX    =  5 ;   //エラー理由コード 上限チェック
  public static final int XCHECK_ERRORCODE_MIN    =  6 ;   //エラー理由コード 下限チェック
  public static final int XCHECK_ERRORCODE_OMIT   =  7 ;   //エラー理由コード 省略不可
//*****************************************************************************
//  アイテムタイプ
//*****************************************************************************
  public static final int XITEM_TYPE_TEXT         =  1 ;   //ITEM TYPE TEXT
  /**
   * Item type values are sparse (1, 11, 16 and 17), so they cannot be treated as a dense range.
   */
  public static final int XITEM_TYPE_COLTEXT      = 11 ;   //ITEM TYPE コラムテキスト
  public static final int XITEM_TYPE_BOXKEY       = 16 ;   //ITEM TYPE BOX(明細)キー
  public static final int XITEM_TYPE_BOXDATA      = 17 ;   //ITEM TYPE BOX(明細)データ
//*****************************************************************************
//  データタイプ
//*****************************************************************************
  public static final int XDATA_TYPE_JAPANESE     =  1 ;   //DATA TYPE 全角文字
  /**
   * Data type codes 1 to 13 are declared out of numeric order; for example, ALPHABET_NUMBER,
   * declared near the end, takes 2. Scan the whole list before choosing a value for a new type so
   * it does not clash.
   */
  public static final int XDATA_TYPE_CODE         =  9 ;   //DATA TYPE コード
  public static final int XDATA_TYPE_NUMBER       =  3 ;   //DATA TYPE 数字
  public static final int XDATA_TYPE_ALPHABET     =  4 ;   //DATA TYPE アルファベット
  public static final int XDATA_TYPE_DATETIME     =  5 ;   //DATA TYPE  日付時刻
  public static final int XDATA_TYPE_DATE         =  6 ;   //DATA TYPE  日付
  public static final int XDATA_TYPE_TIME         =  7 ;   //DATA TYPE  時間
  public static final int XDATA_TYPE_BINARY       =  8 ;   //DATA TYPE  バイナリ
  public static final int XDATA_TYPE_ALPHABET_NUMBER    =  2 ;   //DATA TYPE 英数字
  public static final int XDATA_TYPE_POSITIVE_NUMBER    = 10 ;   //DATA TYPE 符号無し数字
  public static final int XDATA_TYPE_HALF_KANA    = 12 ;   //DATA TYPE 半角カナ
  public static final int XDATA_TYPE_FULL_ALPHABET_NUMBER    = 13 ;   //DATA TYPE 全角英数字
//*****************************************************************************
//  OMIT IS ENABLE OR DISABLE
//*****************************************************************************
  public static final String OMIT_TRUE            =  "true" ;   // OMIT ENABLE
  /**
   * OMIT_TRUE and OMIT_FALSE are the lowercase texts "true" and "false", which
   * Boolean.parseBoolean reads as true and false.
   */
  public static final String OMIT_FALSE           =  "false";   // OMIT DISABLE
//*****************************************************************************
//  PRIMARY FOREIGN INDEX
//*****************************************************************************
  public static final int TABLE_KEY_PRIMARY       =  1 ;   //TABLE KEY PRIMARY
  /**
   * Key kinds are numbered from 1, so an int left at its default of 0 matches none of them.
   */
  public static final int TABLE_KEY_FOREGIN       =  2 ;   //TABLE KEY FOREIGN
  public static final int TABLE_KEY_INDEX         =  3 ;   //TABLE KEY INDEX

//*****************************************************************************
//  タイミング
//*****************************************************************************
  public static final int TIMING_BEFORE           =  1 ;   //BEFOREタイミング
  /**
   * The timing values match the XRULE_TYPE_ codes one for one, from 1 BEFORE to 6 UNLOAD, so a
   * value tests the same against either set.
   */
  public static final int TIMING_AFTER            =  2  ;   //Afterタイミング
  public static final int TIMING_CLICK            =  3  ;   //クリックタイミング
  public static final int TIMING_WCLICK           =  4  ;   //ｗクリックタイミング
  public static final int TIMING_ON_LOAD          =  5  ;   //LOADEDタイミング
  public static final int TIMING_ON_UNLOAD        =  6  ;   //UNLOADEDタイミング
//*****************************************************************************
//  Frame属性
//*****************************************************************************
  public static final int FRAME_APPLICATION                =  1  ;
  /**
   * Frame kinds 5 to 7 are the quit-on-close forms of 1 to 3, each 4 higher: APPLICATION 1 becomes
   * 5, DIALOG_MODAL 2 becomes 6 and DIALOG 3 becomes 7. FRAME_USER_FRAME (4) has no such form.
   */
  public static final int FRAME_DIALOG_MODAL               =  2  ;
  public static final int FRAME_DIALOG                     =  3  ;
  public static final int FRAME_USER_FRAME                 =  4  ;
  public static final int FRAME_APPLICATION_QUIT_ON_CLOSE  =  5  ;
  public static final int FRAME_DIALOG_MODAL_QUIT_ON_CLOSE=  6  ;
  public static final int FRAME_DIALOG_QUIT_ON_CLOSE      =  7  ;

//*****************************************************************************
//  読み込みタイミング backcolor
//*****************************************************************************
  public static final int BACKCOLORTIMING_NOITHING     = 0 ;
  /**
   * BACKCOLORTIMING_NOITHING is 0, so an int field left at its Java default of 0 selects it.
   */
  public static final int BACKCOLORTIMING_FORM_LOADED  = 1 ;
  public static final int BACKCOLORTIMING_FOCUS_IN     = 2 ;
  // ステータスバー位置
  public static final int STATUSBAR_NOTHING            = 0 ;
  /**
   * The status bar position also uses 0 for STATUSBAR_NOTHING, so an unset int field defaults to
   * it.
   */
  public static final int STATUSBAR_TOP                = 1 ;
  public static final int STATUSBAR_BOTTOM             = 2 ;

//*****************************************************************************
//  【フレームクローズ動作】
//*****************************************************************************
  public static final int FRAME_HIDE_ON_CLOSE      = 1 ;
  /**
   * The close actions are declared out of numeric order: DISPOSE is 0, HIDE 1 and DO_NOTHING 2, so
   * an unset int selects FRAME_DISPOSE_ON_CLOSE.
   */
  public static final int FRAME_DISPOSE_ON_CLOSE   = 0 ;
  public static final int FRAME_DO_NOTHING_ON_CLOSE= 2 ;
//*****************************************************************************
//  【部品属性】
//*****************************************************************************
  public static final int COMPONENT_FONT          = 0 ;
  /**
   * Component attribute ids 0 to 3 are general (font, size, image URL, display position). From 10
   * up, each attribute family takes its own block of ten.
   */
  public static final int COMPONENT_SIZE          = 1 ;
  public static final int COMPONENT_URL           = 2 ; //画像参照URL
  public static final int COMPONENT_SHOW_POSITION = 3 ; //表示位置
  // 色属性
  public static final int COMPONENT_FORE_COLOR    = 10 ;
  public static final int COMPONENT_BACK_COLOR    = 20 ;
  public static final int COMPONENT_SELECT_FORE_COLOR  = 11 ;
  public static final int COMPONENT_SELECT_BACK_COLOR  = 21 ;
  // 境界線属性
  public static final int COMPONENT_BORDER        = 30 ;
  // ENABLEとEDITABLE属性
  public static final int COMPONENT_ENABLED       = 40 ;
  /**
   * EDITABLED is 41, one above ENABLED at 40, which keeps both in the forties block.
   */
  public static final int COMPONENT_EDITABLED     = 41 ;
  // VISIBLE属性
  public static final int COMPONENT_VISIBLE     = 50 ;
  // OPAQUE属性
  public static final int COMPONENT_OPAQUE      = 60 ;
  /**
   * MNEMONIC takes 70 on its own, the next block after OPAQUE at 60.
   */
  public static final int COMPONENT_MNEMONIC    = 70 ;

  // テーブル・分割制御
  public static final int COMPONENT_TABLE_ROWHEADER              = 80 ;
  /**
   * Table switches use 80 to 85 and divider settings use 90 and 91, continuing the
   * one-block-per-ten scheme.
   */
  public static final int COMPONENT_TABLE_CHANGECOLUMNSIZE       = 81 ;
  public static final int COMPONENT_TABLE_MOVECOLUMN             = 82 ;
  public static final int COMPONENT_TABLE_FOCUSEDITABLE          = 83 ;
  public static final int COMPONENT_TABLE_NEXTFOCUSEDITABLE      = 84 ;
  public static final int COMPONENT_TABLE_SELECTIONFOCUSONLY     = 85 ;
  public static final int COMPONENT_DIVIDER_LOCATION             = 90 ;
  public static final int COMPONENT_DIVIDER_SIZE                 = 91 ;

//*****************************************************************************
//  【メニュー】
//*****************************************************************************
  public static final int MENU_MENU                = 1 ;    //【メニュー】
  public static final int MENU_ITEM                = 2;     //【メニューItem】
  public static final int MENU_SEPARATOR           = 3;     //【メニュー区切】

//*****************************************************************************
//  【画像属性】
//*****************************************************************************
  public static final int POSITION_TOP                      = 1 ;    // 上
  /**
   * Image positions run 1 top, 2 bottom, 3 right and 4 left; there is no 0, so an unset int
   * matches no position.
   */
  public static final int POSITION_BOTTOM                   = 2;     // 下
  public static final int POSITION_RIGHT                    = 3 ;    // 右
  public static final int POSITION_LEFT                     = 4;     // 左
//*****************************************************************************
//  【クライアントルールフロー】
//*****************************************************************************
  public static final int CRULE_NORMAL                = 1 ;    //通常 ﾌﾛｰ
  /**
   * Client rule flow codes are declared out of order, with FRAME_QUIT taking 6 after SYSTEM_EXIT 4
   * and SYSTEM_QUIT 5, so go by the names and not by declaration order.
   */
  public static final int CRULE_FRAME_SHOW            = 2;     //ﾌﾚｰﾑ表示
  public static final int CRULE_FRAME_CLOSE           = 3 ;    //ﾌﾚｰﾑｸﾛｰｽﾞ
  public static final int CRULE_FRAME_QUIT            = 6;     //ﾌﾚｰﾑquit
  public static final int CRULE_SYSTEM_EXIT           = 4 ;    //System.exit
  public static final int CRULE_SYSTEM_QUIT           = 5;     //System quit
//*****************************************************************************
//  【判定タイプ】
//*****************************************************************************
  public static final int XDECISION_TYPE_GETDATA         =  0 ;
  /**
   * Decision types 0 to 3 are consecutive and ERROR stands apart at 9, so a test such as type <= 3
   * covers every named type except ERROR.
   */
  public static final int XDECISION_TYPE_SETCASE         =  1 ;
  public static final int XDECISION_TYPE_EXECUTE         =  2 ;
  public static final int XDECISION_TYPE_FAINALLY        =  3 ;
  public static final int XDECISION_TYPE_ERROR           =  9 ;
//*****************************************************************************
//  【データ開始位置】
//*****************************************************************************
  public static final int XDATA_START_COUNT_NOTTRAN      =   0 ;
  /**
   * All four start counts here are 0, unlike XDATA_START_COUNT_TRAN, which is 40, one past
   * XDATA_CONTROL_COUNT.
   */
  public static final int XDATA_START_COUNT_TEXT         =   0 ;
  public static final int XDATA_START_COUNT_GRID         =   0 ;
  public static final int XDATA_START_COUNT_PRINT        =   0 ;

//*****************************************************************************
// ◆ REMARK 【Server返り値】
//*****************************************************************************
   public static final String XSERVER_OK                 = "1";
   /**
    * Server status codes are Strings, not ints, so they are compared with equals, as
    * getServerStatusName does. They are declared out of numeric order and include the negative
    * "-2" for a fatal error.
    */
   public static final String XSERVER_ERROR              = "2";
   public static final String XSERVER_USERERROR          = "6";
   public static final String XSERVER_EXECSKIP           = "3";
   public static final String XSERVER_DTBREAK            = "4";
   public static final String XSERVER_DTTYPEBREAK        = "5";
   public static final String XSERVER_CANCEL             = "8";
   public static final String XSERVER_EXIT               = "9";
   public static final String XSERVER_FATAL_ERROR        = "-2";
//*****************************************************************************
// ◆ REMARK 【サーブレットパラメータ】
//*****************************************************************************
   public static final int SERVLET_PARAM_GLOBAL_IP_ADDRESS  = 0 ;
   /**
    * Servlet parameter positions are 0 for the global IP address and 1 for the web server IP
    * address.
    */
   public static final int SERVLET_PARAM_WEBSERVER_IP_ADDRESS  = 1 ;
//*****************************************************************************
// ◆ REMARK 【DB ACCESS】
//*****************************************************************************
  public static final int XSQL_EXECUTE            =  1 ;
  public static final int XSQL_PASS               =  2 ;
//*****************************************************************************
//  【Springsﾓｰﾄﾞ設定】
//*****************************************************************************
  public static final String XMODE_APP             = "app";
  /**
   * The mode strings are lowercase, and String.equals is case-sensitive, so "APP" does not match
   * XMODE_APP, though equalsIgnoreCase would.
   */
  public static final String XMODE_WEB             = "web";
  public static final String XMODE_RUN             = "run";
  public static final String XMODE_TEST            = "test";
  /**
   * XCACHE_TRUE and XCACHE_FALSE hold the same text as OMIT_TRUE and OMIT_FALSE, so equals treats
   * each pair alike.
   */
  public static final String XCACHE_TRUE           = "true";
  public static final String XCACHE_FALSE          = "false";
  public static final String XLOADER_DYNAMIC       = "dynamic";
  public static final String XLOADER_STATIC        = "static";
  /**
   * The input-file and data-found flags are uppercase words, unlike the lowercase mode texts above
   * them.
   */
  public static final String XINPUTFILE_EOF        = "EOF";
  public static final String XINPUTFILE_NOTEOF     = "NOTEOF";
  public static final String XDATA_FOUND           = "FOUND";
  public static final String XDATA_NOTFOUND        = "NOTFOUND";
//*****************************************************************************
//  【バッチトラン】
//*****************************************************************************
  public static final String XBATCH_TRAN_NAME0     = "XM_BatchTran0";
  /**
   * Names 0 to 8 are "XM_BatchTran" plus the digit, but name 9 is "XM_BatchDBSel", so building a
   * name by appending a digit gives the first nine entries and not the tenth.
   */
  public static final String XBATCH_TRAN_NAME1     = "XM_BatchTran1";
  public static final String XBATCH_TRAN_NAME2     = "XM_BatchTran2";
  public static final String XBATCH_TRAN_NAME3     = "XM_BatchTran3";
  public static final String XBATCH_TRAN_NAME4     = "XM_BatchTran4";
  public static final String XBATCH_TRAN_NAME5     = "XM_BatchTran5";
  public static final String XBATCH_TRAN_NAME6     = "XM_BatchTran6";
  public static final String XBATCH_TRAN_NAME7     = "XM_BatchTran7";
  public static final String XBATCH_TRAN_NAME8     = "XM_BatchTran8";
  public static final String XBATCH_TRAN_NAME9     = "XM_BatchDBSel";
  /**
   * The type constants are the digit strings "0" to "9", each equal to the digit at the end of its
   * own field name.
   */
  public static final String XBATCH_TRAN_TYPE0     = "0";
  public static final String XBATCH_TRAN_TYPE1     = "1";
  public static final String XBATCH_TRAN_TYPE2     = "2";
  public static final String XBATCH_TRAN_TYPE3     = "3";
  public static final String XBATCH_TRAN_TYPE4     = "4";
  public static final String XBATCH_TRAN_TYPE5     = "5";
  public static final String XBATCH_TRAN_TYPE6     = "6";
  public static final String XBATCH_TRAN_TYPE7     = "7";
  public static final String XBATCH_TRAN_TYPE8     = "8";
  public static final String XBATCH_TRAN_TYPE9     = "9";
//*****************************************************************************
//  【帳票】
//*****************************************************************************
  public static final String  XPAPER_DOC                  = "Doc";
  /**
   * The form keys are case-sensitive strings such as "PageHeading", with the paper markers "Doc"
   * and "EndDoc" beside them.
   */
  public static final String  XPAPER_ENDDOC               = "EndDoc";
  public static final String  XFORM_PAPER                 = "Paper";
  public static final String  XFORM_PRINTER               = "Printer";
  public static final String  XFORM_FORMHEADING           = "FormHeading";
  public static final String  XFORM_FORMFOOTING           = "FormFooting";
  public static final String  XFORM_PAGEHEADING           = "PageHeading";
  public static final String  XFORM_PAGEFOOTING           = "PageFooting";
  public static final String  XFORM_DETAILHEADING         = "DetailHeading";
  public static final String  XFORM_DETAIL                = "Detail";
  public static final String  XFORM_DETAILFOOTING         = "DetailFooting";
  public static final String  XFORM_DETAILMAXLINE         = "DetailMaxLine";
  public static final String  XFORM_DETAILLINEOVER        = "DetailLineOver";
  /**
   * XFORM_ISDETAILEMPTYLINE begins with a lowercase "is" while the other keys begin in uppercase,
   * so its text must be matched exactly as written.
   */
  public static final String  XFORM_ISDETAILEMPTYLINE     = "isDetailEmptyLine";
  public static final String  XFORM_DETAILEMPTYLINE       = "DetailEmptyLine";
  public static final String  XFORM_OUTPUTORDER           = "OutputOrder";
  public static final String  XFORM_LINEUPCLASS           = "LineUpClass";
  /**
   * Section class codes are two letters plus "0": FH and FF for form heading and footing, PH and
   * PF for page, and DH and DF for detail.
   */
  public static final String  XFORM_HEADING_CLASS0        = "FH0";                //ﾌｫｰﾑﾍｯﾀﾞｸﾗｽ
  public static final String  XFORM_FOOTING_CLASS0        = "FF0";                //ﾌｫｰﾑﾌｯﾀﾞｸﾗｽ
  public static final String  XPAGE_HEADING_CLASS0        = "PH0";                //頁ﾍｯﾀﾞｸﾗｽ
  public static final String  XPAGE_FOOTING_CLASS0        = "PF0";                //頁ﾌｯﾀﾞｸﾗｽ
  public static final String  XDETAIL_HEADING_CLASS0      = "DH0";                //明細ﾍｯﾀﾞｸﾗｽ
  public static final String  XDETAIL_FOOTING_CLASS0      = "DF0";                //明細ﾌｯﾀﾞｸﾗｽ

//*****************************************************************************
//  【印字】
//*****************************************************************************
   public static final String XTEX_NONDATA               = "NonData";
   /**
    * There are four marker families (plain, ZW, Z9 and ZZ), plus NonData, which has no angle
    * brackets. Each family has a leading form that starts with "<", a trailing form that ends with
    * ">", and a form with both, such as "<Z9Data", "Z9Data>" and "<Z9Data>".
    */
   public static final String XTEX_BEFORE                = "<Data";
   public static final String XTEX_AFTER                 = "Data>";
   /**
    * "<Data>" starts with XTEX_BEFORE and ends with XTEX_AFTER, so startsWith or endsWith tests
    * for the one-sided markers also match it; test for the both-sides form first when telling them
    * apart.
    */
   public static final String XTEX_BOTH                  = "<Data>";
   public static final String XTEX_BEFOREZW              = "<ZWData";
   /**
    * "ZWData>" also ends with "Data>", so an endsWith test on XTEX_AFTER matches the ZW, Z9 and ZZ
    * trailing markers as well.
    */
   public static final String XTEX_AFTERZW               = "ZWData>";
   public static final String XTEX_BOTHZW                = "<ZWData>";
   public static final String XTEX_BEFOREZ9              = "<Z9Data";
   public static final String XTEX_AFTERZ9               = "Z9Data>";
   public static final String XTEX_BOTHZ9                = "<Z9Data>";
   public static final String XTEX_BEFOREZZ              = "<ZZData";
   public static final String XTEX_AFTERZZ               = "ZZData>";
   public static final String XTEX_BOTHZZ                = "<ZZData>";


   // 制御レコードのインデックスに対応する表示名を返す（該当なしは空文字）
   public static String getControlRecordName(int controlIndex){
     // cname starts as the empty string, so an index with no case, such as a negative number or 39
     // and above, falls through the switch and is returned as "".
     String cname="";
     // Each label is a compile-time constant from above, and Java requires the labels in one
     // switch to be distinct values, so a new case must use a value no other case here uses. Every
     // case ends in break, so one assignment runs; for example, 16 matches XSERVERMESSAGE_INDEX
     // and gives "SERVER MESSAGE".
     switch (controlIndex){
       case XCLIENTID_INDEX           :cname  = "CLIENT ID";                  break;
       case XCLIENTIPADDRESS_P_INDEX  :cname  = "CLIENT IP(Pri)";             break;
       case XCLIENTIPADDRESS_G_INDEX  :cname  = "CLIENT IP(Grol)";            break;
       case XWEBSERVERIPADDRESS_INDEX :cname  = "WEB IP";                     break;
       case XPROJECTID_INDEX          :cname  = "PROJECT ID";                 break;
       case XCONNECTIONPOOLID_INDEX   :cname  = "CONNECTION POOL ID";         break;
       case XCONNECTIONID_INDEX       :cname  = "CONNECTION ID";              break;
       case XCONNECTIONVALUES_INDEX   :cname  = "CONNECTION VALUE(S)";        break;
       case XCONNECTIONIDS_INDEX      :cname  = "CONNECTION ID(S)";           break;
       case XSERVERSUBNAME_INDEX      :cname  = "SERVER SUB";                 break;
       case XSERVERSUBREVISION_INDEX  :cname  = "SERVER SUB REVISION";        break;
       case XSERVERTRAN_INDEX         :cname  = "SERVER TRAN";                break;
       case XBASE_SERVERSUBNAME_INDEX :cname  = "BASE SERVER SUB";            break;
       case XBASE_SERVERTRAN_INDEX    :cname  = "BASE SERVER TRAN";           break;
       case XTRACEMODE_INDEX          :cname  = "TRACE MODE";                 break;
       case XSERVERSTATUS_INDEX       :cname  = "SERVER STATUS";              break;
       case XSERVERMESSAGE_INDEX      :cname  = "SERVER MESSAGE";             break;
       case XDETAILMESSAGE_INDEX      :cname  = "DETAIL MESSAGE";             break;
       case XEXCEPTIONMESSAGE_INDEX   :cname  = "EXCEPTION MESSAGE";          break;
       case XDBERRORCODE_INDEX        :cname  = "DB ERROR CODE";              break;
       case XDBSTATUS_INDEX           :cname  = "DB STATUS";                  break;
       case XDBERRORMESSAGE_INDEX     :cname  = "DB ERROR MESSAGE";           break;
       case XUPDATETARGETCOUNT_INDEX  :cname  = "UPDATE TARGET COUNT";        break;
       case XDBACCESSCOUNT_INDEX      :cname  = "DB ACCESS COUNT";            break;
       case XUPDATEERRORLINE_INDEX    :cname  = "UPDATE ERROR LINE";          break;
       case XPHYSICALERRORNAME_INDEX  :cname  = "PHYSICAL ERROR NAME";        break;
       case XLOGICALERRORNAME_INDEX   :cname  = "LOGICAL ERROR NAME";         break;
       case XCLASSERRORNAME_INDEX     :cname  = "CLASS ERROR NAME";           break;
       case XAPPACCOUNT_INDEX         :cname  = "APP ACCOUNT";                break;
       case XAPPPASSWORD_INDEX        :cname  = "APP PASSWORD";               break;
       case XAPPMENU_INDEX            :cname  = "APP MENU";                   break;
       case XAPPAUTHORITY_INDEX       :cname  = "APP AUTHORITY";              break;
       case XQUERYSTARTLINE_INDEX     :cname  = "QUERY START LINE";           break;
       case XQUERYENDLINE_INDEX       :cname  = "QUERY END LINE";             break;
       case XQUERYPAGECOUNT_INDEX     :cname  = "QUERY PAGE COUNT";           break;
       case XQUERYMAXCOUNT_INDEX      :cname  = "QUERY MAXE COUNT";           break;
       case XCLIENTPARAMETER_INDEX    :cname  = "CLIENT PARAMETER";           break;
       case XSERVERPARAMETER_INDEX    :cname  = "SERVER PARAMETER";           break;
     }
     // The result is never null: callers get either a label or the empty string.
     return cname;
   }




	  /** サーバステータスの名前。知らないコードは "" */
	  public static String getServerStatusName(String status)
	  {
		// status must not be null, because each test calls status.equals on it, and a null status
		// throws NullPointerException before any match. The tests run in sequence and return at
		// the first exact match: "-2" fails the first three and returns "FATAL_ERROR" at the
		// fourth, while "01", " 1" or "7" match none and return "".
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
