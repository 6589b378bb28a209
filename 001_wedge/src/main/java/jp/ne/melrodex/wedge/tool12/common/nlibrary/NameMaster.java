/*
 * Caches, per kind string, parallel arrays of names, values and HTML comments used to translate
 * between code values and display names, behind one eagerly created shared instance. The getters
 * look up a kind and, on a miss, call reload, which fills the tables either from fixed arrays
 * built in code (kinds starting with DLCP_D_, and SQL_TYPE) or by sending a request through
 * Transaction11 and parsing its line-oriented response. getNameByValue and getValueByName rely on
 * the name and value arrays of a kind lining up index by index. Nested classes hold the kind
 * strings passed to these methods and the code values stored for some kinds.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Pattern;

public class NameMaster {

	/**
	 * Single shared instance, created once when the class initializes; the constructor is private,
	 * so getInstance is the only way to reach it.
	 */
	private static NameMaster instance;

	static {
		instance = new NameMaster();
	}

	/** 名前リスト **/
	private Hashtable<String, String[]> nameList = null;
	/** 値リスト **/
	private Hashtable<String, String[]> valueList = null;
	/** コメントリスト **/
	private Hashtable<String, String[]> commentList = null;
	/** loadコメント復元用LineFeed置き換え用に持っておく Patternオブジェクト **/
	private Pattern lfPattern;

	/**
	 * Component property codes are grouped rather than contiguous, e.g. colours use 10 and 20 with
	 * 11 and 21 for their selection variants, and further codes sit at 61, 62, 75, 76 and 87, so
	 * check existing numbers before adding a code.
	 */
	public static final int COMPONENT_FONT = 0;
	public static final int COMPONENT_SIZE = 1;
	public static final int COMPONENT_URL = 2;
	public static final int COMPONENT_SHOW_POSITION = 3;
	public static final int COMPONENT_FORE_COLOR = 10;
	public static final int COMPONENT_BACK_COLOR = 20;
	public static final int COMPONENT_SELECT_FORE_COLOR = 11;
	public static final int COMPONENT_SELECT_BACK_COLOR = 21;
	public static final int COMPONENT_BORDER = 30;
	public static final int COMPONENT_ENABLED = 40;
	public static final int COMPONENT_EDITABLED = 41;
	public static final int COMPONENT_VISIBLE = 50;
	public static final int COMPONENT_OPAQUE = 60;
	public static final int COMPONENT_DISABLED_FORE_COLOR = 61;
	public static final int COMPONENT_CARET_COLOR = 62;
	public static final int COMPONENT_MNEMONIC = 70;
	public static final int COMPONENT_PRESSED_ICON = 71;
	public static final int COMPONENT_SELECTED_ICON = 72;
	public static final int COMPONENT_COMBO_EDITOR_FORE_COLOR = 75;
	public static final int COMPONENT_COMBO_EDITOR_BACK_COLOR = 76;
	/**
	 * Table-related codes occupy 80 through 89.
	 */
	public static final int COMPONENT_TABLE_ROWHEADER = 80;
	public static final int COMPONENT_TABLE_CHANGECOLUMNSIZE = 81;
	public static final int COMPONENT_TABLE_MOVECOLUMN = 82;
	public static final int COMPONENT_TABLE_FOCUSEDITABLE = 83;
	public static final int COMPONENT_TABLE_NEXTFOCUSEDITABLE = 84;
	public static final int COMPONENT_TABLE_SELECTIONFOCUSONLY = 85;
	public static final int COMPONENT_TABLE_ENTERLIKEDCLICK = 86;
	public static final int COMPONENT_TABLE_GRID_COLOR = 87;
	public static final int COMPONENT_TABLE_ROW_RESIZEABLE = 88;
	public static final int COMPONENT_TABLE_CLICK_EVENT_TYPE = 89;


	/**
	 * Split-pane divider codes are 90 and 91; no constant here uses 92 to 95.
	 */
	public static final int COMPONENT_DIVIDER_LOCATION = 90;
	public static final int COMPONENT_DIVIDER_SIZE = 91;

	public static final int COMPONENT_LIST_FIX_HEIGHT = 96;
	public static final int COMPONENT_SELECTION_MODE = 97;
	public static final int COMPONENT_TAB_SCROLL = 98;
	public static final int COMPONENT_REALTIMECHECK = 100;

	//フォーマットテキストフィールド
	public static final int COMPONENT_FORMATTEXT_MASK = 110;
	/**
	 * Format text field codes start at 110, after COMPONENT_REALTIMECHECK at 100.
	 */
	public static final int COMPONENT_FORMATTEXT_PlaceholderChar = 111;


	//フレーム関連
	public static final int FRAME_APPLICATION=			1;
	/**
	 * Frame type codes 1 to 4 cover the basic frame kinds.
	 */
	public static final int FRAME_DIALOG_MODAL=			2;
	public static final int FRAME_DIALOG=				3;
	public static final int FRAME_USER_FRAME=			4;

	/**
	 * Each QUIT_ON_CLOSE variant equals its base frame code plus 4: FRAME_APPLICATION 1 becomes 5,
	 * FRAME_DIALOG_MODAL 2 becomes 6 and FRAME_DIALOG 3 becomes 7; FRAME_USER_FRAME has no such
	 * variant.
	 */
	public static final int FRAME_APPLICATION_QUIT_ON_CLOSE=	5;
	public static final int FRAME_DIALOG_MODAL_QUIT_ON_CLOSE=	6;
	public static final int FRAME_DIALOG_QUIT_ON_CLOSE=			7;

	/**
	 * Kind strings used as keys for reload and the getters. Field names don't always match their
	 * values: SAVE_CONTENTS holds CLOSE_OPERATION, SERVER_USER_ERROR holds USER_ERROR and
	 * BATCH_TRAN_TYPE holds BATCH_PATTERN_TYPE, while USER_ERROR and CLIENT_USER_ERROR, and
	 * UA_CONDITION and CONDITION, share a value and therefore share one cache entry.
	 */
	public class SearchString {
		/* 画面-画面 */ 		public static final String FRAME_TYPE						= "FRAME_TYPE";	//画面-画面	
		/* ON OFF */ 			public static final String ONOFF				    		= "ONOFF";	//ON/OFF
		/* TRUE FALSE */ 			public static final String TRUE_OR_FALSE				    = "TRUE_OR_FALSE";	//TRUE/FALSE
		/* 動作タイミング */ 		public static final String EXECUTE_TIMING					= "EXECUTE_TIMING";	//動作タイミング
		/* 部品-部品種類 */ 		public static final String ITEM_TYPE				    		= "ITEM_TYPE";	//部品-部品種類
		/* ＣＲＵＬＥ-部品種類 */ 		public static final String CRULE_TYPE				    		= "CRULE_TYPE";	//ＣＲＵＬＥ-部品種類
		/* 画面-プロパティ変更値 */ 		public static final String COMPONENT_PROPERTY				= "COMPONENT_PROPERTY";	//画面-プロパティ変更値
		/* Client-ユーザーエラー */ 		public static final String CLIENT_USER_ERROR				= "CLIENT_USER_ERROR";		//Client-ユーザーエラー
		/* 画面-ダイアログ表示前 */ 		public static final String BEFORE_DIALOG_MESSAGE			= "BEFORE_DIALOG_MESSAGE";	//画面-ダイアログ表示前
		/* 画面-ダイアログ表示後 */ 		public static final String AFTER_DIALOG_MESSAGE				= "AFTER_DIALOG_MESSAGE";	//画面-ダイアログ表示後
		/* 画面-ダイアログ表示 */ 		public static final String ERROR_DIALOG_MESSAGE				= "ERROR_DIALOG_MESSAGE";	//画面-ダイアログ表示


		/* 画面-位置 */ 		public static final String STATUSBAR_POSITION				= "STATUSBAR_POSITION";	//画面-位置
		/* 画面-CLOSE OPERATION */ 	public static final String SAVE_CONTENTS					= "CLOSE_OPERATION";			//画面-CLOSE OPERATION
		/* 画面-LAYOUT */ 	public static final String COLUMN_RESIZEMODE				= "COLUMN_RESIZEMODE";		//画面-LAYOUT
		/* 部品-部品種類(server) */ 		public static final String ITEM_TYPE_SERVER				= "ITEM_TYPE_SERVER";	//部品-部品種類
		/* Client-ユーザーエラー */ 		public static final String USER_ERROR					= "CLIENT_USER_ERROR";		//Client-ユーザーエラー
		/* フレームプロパティ */ 		public static final String FRAME_PROPERTY				= "FRAME_PROPERTY";		//フレーム-フレームプロパティ
		/* アイテムプロパティ */ 		public static final String ITEM_PROPERTY				= "ITEM_PROPERTY";		//フレーム-アイテムプロパティ
		/* テーブルプロパティ */ 		public static final String TABLE_PROPERTY				= "TABLE_PROPERTY";		//フレーム-テーブルプロパティ
		/* 固定値ＤＢ-データ型.色 */ 		public static final String COLOR						= "COLOR";				//固定値ＤＢ-データ型.色
		/* コネクション - コネクションタイプ(DB) */ 		public static final String CONNECTION_DB				= "CONNECTION_DB";			//コネクション - コネクションタイプ(DB)
		/* コネクション-決定時の動作(DB) */ 		public static final String DECISION_EXECUTE_TYPE			= "DECISION_EXECUTE_TYPE";	//コネクション-決定時の動作(DB)
		/* サーバー-User Exception */ 		public static final String SERVER_USER_ERROR				= "USER_ERROR";				//サーバー-User Exception
		/* バッチ-パターン種類 */ 		public static final String BATCH_TRAN_TYPE				= "BATCH_PATTERN_TYPE";		//バッチ-パターン種類

		/* 固定値ＤＢ-データ型.コントロールブレーク 0 */ 		public static final String CONTROL_BREAK_0				= "CONTROL_BREAK_0";			//固定値ＤＢ-データ型.コントロールブレーク0
		/* 固定値ＤＢ-データ型.コントロールブレーク 1 */ 		public static final String CONTROL_BREAK_1				= "CONTROL_BREAK_1";			//固定値ＤＢ-データ型.コントロールブレーク1
		/* 固定値ＤＢ-データ型.コントロールブレーク 2 */ 		public static final String CONTROL_BREAK_2				= "CONTROL_BREAK_2";			//固定値ＤＢ-データ型.コントロールブレーク2
		/* 固定値ＤＢ-データ型.コントロールブレーク 3 */ 		public static final String CONTROL_BREAK_3				= "CONTROL_BREAK_3";			//固定値ＤＢ-データ型.コントロールブレーク3
		/* 固定値ＤＢ-データ型.コントロールブレーク 4 */ 		public static final String CONTROL_BREAK_4				= "CONTROL_BREAK_4";			//固定値ＤＢ-データ型.コントロールブレーク4
		/* 固定値ＤＢ-データ型.コントロールブレーク 5 */ 		public static final String CONTROL_BREAK_5				= "CONTROL_BREAK_5";			//固定値ＤＢ-データ型.コントロールブレーク5
		/* 固定値ＤＢ-データ型.コントロールブレーク 6 */ 		public static final String CONTROL_BREAK_6				= "CONTROL_BREAK_6";			//固定値ＤＢ-データ型.コントロールブレーク6
		/* 固定値ＤＢ-データ型.コントロールブレーク 7 */ 		public static final String CONTROL_BREAK_7				= "CONTROL_BREAK_7";			//固定値ＤＢ-データ型.コントロールブレーク7
		/* 固定値ＤＢ-データ型.コントロールブレーク 8 */ 		public static final String CONTROL_BREAK_8				= "CONTROL_BREAK_8";			//固定値ＤＢ-データ型.コントロールブレーク8
		/* 固定値ＤＢ-データ型.コントロールブレーク 9 */ 		public static final String CONTROL_BREAK_9				= "CONTROL_BREAK_9";			//固定値ＤＢ-データ型.コントロールブレーク9
		/* 固定値ＤＢ-データ型.コントロールブレーク10 */ 		public static final String CONTROL_BREAK_10				= "CONTROL_BREAK_10";		//固定値ＤＢ-データ型.コントロールブレーク10
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 0 */ 		public static final String CONTROL_BREAK_0_NATURAL		= "CONTROL_BREAK_0_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)0 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 1 */ 		public static final String CONTROL_BREAK_1_NATURAL		= "CONTROL_BREAK_1_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)1 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 2 */ 		public static final String CONTROL_BREAK_2_NATURAL		= "CONTROL_BREAK_2_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)2 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 3 */ 		public static final String CONTROL_BREAK_3_NATURAL		= "CONTROL_BREAK_3_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)3 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 4 */ 		public static final String CONTROL_BREAK_4_NATURAL		= "CONTROL_BREAK_4_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)4 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 5 */ 		public static final String CONTROL_BREAK_5_NATURAL		= "CONTROL_BREAK_5_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)5 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 6 */ 		public static final String CONTROL_BREAK_6_NATURAL		= "CONTROL_BREAK_6_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)6 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 7 */ 		public static final String CONTROL_BREAK_7_NATURAL		= "CONTROL_BREAK_7_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)7 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 8 */ 		public static final String CONTROL_BREAK_8_NATURAL		= "CONTROL_BREAK_8_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)8 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 9 */ 		public static final String CONTROL_BREAK_9_NATURAL		= "CONTROL_BREAK_9_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)9 
		/* 固定値ＤＢ-データ型.コントロールブレーク(自然名) 10 */ 		public static final String CONTROL_BREAK_10_NATURAL		= "CONTROL_BREAK_10_NATURAL";	//固定値ＤＢ-データ型.コントロールブレーク(自然名)10

		/**
		 * Like every kind not matched by the fixed branches in reload, MERGE and DATA_TYPE are
		 * fetched through the request path.
		 */
		public static final String MERGE						= "MERGE";
		public static final String DATA_TYPE					= "DATA_TYPE";
		/* 固定値ＤＢ-部品-選択OR変更時の動作種類.条件 */ 		public static final String CONDITION					= "CONDITION"; 		//固定値ＤＢ-部品-選択OR変更時の動作種類.条件
		/* 固定値ＤＢ-コネクション.接続設定詳細 */ 		public static final String DBSELECT						= "DBSELECT";		//固定値ＤＢ-コネクション.接続設定詳細

		/* 固定値ＤＢ-ゲートウェイサーバー-User Gateway Exception */ 		public static final String GATEWAY_USER_ERROR				= "GATEWAY_USER_ERROR";				//ゲートウェイサーバー-User Gateway Exception
		/* 固定値ＤＢ-メニュー-メニュータイプ */ 		public static final String MENU_TYPE						= "MENU_TYPE";				//メニュー-メニュータイプ
		/* 固定値ＤＢ-メニュー-メニュータイプ(toolbar) */ 		public static final String MENU_TYPE_TOOLBAR			= "MENU_TYPE_TOOLBAR";				//メニュー-メニュータイプ
		/* 固定値ＤＢ-ＤＢ処理-SQL種類.省略時 */ 		public static final String OMIT								= "OMIT";			//ＤＢ処理-SQL種類.省略時
		/**
		 * Kind for the title display position, also loaded through the request path of reload.
		 */
		public static final String TEXT_POSITION					= "TEXT_POSITION";			//タイトルの表示位置




		/* 固定値ＤＢ-条件種類 */ 		public static final String DLCP_D_CONDITION = 		"DLCP_D_CONDITION"; 	//条件種類
		/* 固定値ＤＢ-（括弧 */ 		public static final String DLCP_D_BEFORE_BRACKET =  "DLCP_D_BEFORE_BRACKET"; //（括弧
		/* 固定値ＤＢ-）括弧 */ 		public static final String DLCP_D_AFTER_BRACKET =   "DLCP_D_AFTER_BRACKET"; 	//）括弧
		/* 固定値ＤＢ-接続子 */ 		public static final String DLCP_D_CONJUNCTION = 	"DLCP_D_CONJUNCTION"; 	//接続子
		/* 固定値ＤＢ-比較演算子 */ 		public static final String DLCP_D_COMPARE = 		"DLCP_D_COMPARE"; 		//比較演算子
		/* 固定値ＤＢ-ソート値 */ 		public static final String DLCP_D_ORDER_VALUE = 	"DLCP_D_ORDER_VALUE"; 	//ソート値
		/* 固定値ＤＢ-ＤＢ処理-SQL種類 */ 		public static final String SQL_TYPE = 					"SQL_TYPE"; 			//SQL種類


		/* 固定値ＤＢ-MIMEタイプ */ 		public static final String MIME_TYPE =  				"MIME_TYPE";   		//MIMEタイプ
		/* 固定値ＤＢ-文字コード */ 		public static final String CHARSET = 					"CHARSET";      	//文字コード

		/* 固定値ＤＢ-部品-UserAffect設定-条件 */ 		public static final String UA_CONDITION	=               "CONDITION"; 		//部品-UserAffect設定-条件
		
		/* 画面用コンボボックステーブル用 */ 		public static final String CLIENT_TABLE_VISIBLE	=               "CLIENT_TABLE_VISIBLE"; 	//表示非表示
		
	}

    /**
     * コンストラクタ
     */
	private NameMaster() {
		// All three tables start empty; each kind is filled lazily by the first getter call that
		// misses it.
		nameList = new Hashtable<String, String[]>();
		valueList = new Hashtable<String, String[]>();
		commentList = new Hashtable<String, String[]>();
	}


	/**
	 * インスタンス取得
	 * @return NameMaster
	 */
	public static NameMaster getInstance() {
		// Returns the same instance on every call, so kinds cached by one caller are seen by all
		// others until reload replaces them.
		return instance;
	}

	/**
	 * 指定種類のリロード
	 * @param kind 種類
	 */
	public void reload(String kind) {
		//削除
		if (nameList.get(kind) != null) {
			// Drops the cached name and value arrays only when a name array exists; the comment
			// array stays in place and is replaced only if the request path below stores a new
			// one.
			nameList.remove(kind);
			valueList.remove(kind);
		}

		// DLCP_D_で始まる種類は固定値とする
		if (kind.startsWith("DLCP_D_")) {
			// Fixed kinds store one array as both the name and the value list, so getNameByValue
			// and getValueByName return their input unchanged, and no comment array is stored for
			// them. A DLCP_D_ kind not listed below stores nothing, so the getters return null for
			// it.
			String[] name = null;
			if(kind.equals(NameMaster.SearchString.DLCP_D_CONDITION)) {
				// For example getValueByName with DLCP_D_CONDITION and "INPUT_RECORD" finds index
				// 0 in this array and returns "INPUT_RECORD".
				name = new String[] {"INPUT_RECORD", "固定値", "計算式"};
				nameList.put(kind, name);
				valueList.put(kind, name);
			}else if(kind.equals(NameMaster.SearchString.DLCP_D_BEFORE_BRACKET)) {
				name = new String[] {" ", "(" };
				nameList.put(kind, name);
				valueList.put(kind, name);
			}else if(kind.equals(NameMaster.SearchString.DLCP_D_AFTER_BRACKET)) {
				name = new String[] {" ", ")" };
				nameList.put(kind, name);
				valueList.put(kind, name);
			}else if(kind.equals(NameMaster.SearchString.DLCP_D_CONJUNCTION)) {
				name = new String[] {"AND", "OR" };
				nameList.put(kind, name);
				valueList.put(kind, name);
			}else if(kind.equals(NameMaster.SearchString.DLCP_D_COMPARE)) {
				// Lookups use equals on whole entries, so "<=" is never matched by "<" despite the
				// shared prefix.
				name = new String[] {"=", "<>", ">=", "<=", ">", "<","LIKE", "IS", "IS NOT" };
				nameList.put(kind, name);
				valueList.put(kind, name);
			}else if(kind.equals(NameMaster.SearchString.DLCP_D_ORDER_VALUE)) {
				name = new String[] {"Ascending", "Descending" };
				nameList.put(kind, name);
				valueList.put(kind, name);
			}
			// Returns without using the request path even when no branch matched, leaving such a
			// kind uncached so every later getter call repeats this reload.
			return;
			
		// データベース接続設定で使う値は固定とする
		}else if(kind.equals(NameMaster.SearchString.SQL_TYPE)) {
				// SQL_TYPE is fixed in code like the DLCP_D_ kinds, with identical name and value
				// arrays and no comment array.
				String[] name = null;
				name = new String[] {"定義入力", "フリー入力"};
				nameList.put(kind, name);
				valueList.put(kind, name);
				return;
		}
		

		// toString on a String returns that same string, so kindString equals kind.
		String kindString = kind.toString();

		Transaction11 ts = null;
		StringBuffer sb = null;
		BufferedReader reader = null;


		try {
			// Builds a request whose body is one record carrying the kind as its STRING field; the
			// kind text is placed into the attribute as is.
			ts = new Transaction11("NAME", "TRAN_CREATE_NAME");
			sb = new StringBuffer();
			sb.append("<record name=\"NAME_STRING\" type=\"text\">\n");
			sb.append("<field name=\"STRING\" value=\"").append(kindString).append("\"/>\n");
			sb.append("</record>\n");
			// request must run before getResponse, which supplies the reader parsed below.
			ts.request(sb);

			reader = ts.getResponse();

			String line = null;

			// The three lists fill independently in the order their fields arrive; the arrays
			// built from them are matched to each other by index only.
			Vector<String> pnames = new Vector<String>();
			Vector<String> pvalues = new Vector<String>();
			Vector<String> plongnames = new Vector<String>();
			// Logical name of the current record, used as the heading of its comment; reset at
			// each record start, so a LOGICAL_NAME field must come before COMMENT within the same
			// record to appear.
			String lname = "";

			// load時の改行を再現するため
			if (lfPattern == null) {
				// Compiled on the first remote reload and reused afterwards; replaceAll turns each
				// "&#xA;" line-feed reference in a comment into an HTML line break.
				lfPattern = Pattern.compile("&#xA;");
			}

			while ((line = reader.readLine() ) != null) {
				// Only lines starting exactly with these prefixes are recognised; indented or
				// other lines are skipped.
				if (line.startsWith("<record ")) {
					lname = "";
				// fieldの後、属性間スペースは1つのみとする
				}else if ( line.startsWith("<field name=") ) {
					// Parsing assumes name is the first attribute and one space separates it from
					// value. Example: for <field name="VALUE" value="1"/>, sep is 19; the name
					// runs from 13, the length of the <field name=" prefix, to sep - 1 = 18,
					// dropping its closing quote, giving VALUE; the value starts at sep + 8 = 27,
					// 8 being the length of space plus value=", and ends at the next quote, giving
					// 1.
					int sep = line.indexOf(" value=\"");
					int end = line.indexOf("\"", sep + 8);
					String name = line.substring(13, sep - 1);
					String value = line.substring(sep + 8, end);
					if(name.equals("PHYSICAL_NAME")) {
						pnames.add(value);
					}else if(name.equals("VALUE")) {
						pvalues.add(value);
					}else if(name.equals("COMMENT")) {
						// Wraps the comment as HTML: the record's logical name in a blue
						// paragraph, then the comment text in an indented paragraph with its line
						// breaks restored.
						StringBuffer comment = new StringBuffer();
						comment.append("<html>").append("<body><p style=\"color:blue\">");
						comment.append(lname).append("</p><p style=\"margin-left:10\">");
						comment.append(lfPattern.matcher(value).replaceAll("<br>"));
						comment.append("</p></body>").append("</html>");
						plongnames.add(comment.toString());
					}else if(name.equals("LOGICAL_NAME")) {
						lname = value;
					}
				}
			}


			// Every array is sized by the count of PHYSICAL_NAME fields; if fewer VALUE or COMMENT
			// fields arrived, the trailing slots stay null.
			String[] name = new String[pnames.size()];
			ListIterator i = pnames.listIterator();
			int pos = 0;
			while (i.hasNext()) {
				name[pos++] = (String)i.next();
			}

			String[] value = new String[pnames.size()];
			i = pvalues.listIterator();
			pos = 0;
			while (i.hasNext()) {
				value[pos++] = (String)i.next();
			}

			String[] comment = new String[pnames.size()];
			i = plongnames.listIterator();
			pos = 0;
			while (i.hasNext()) {
				comment[pos++] = (String)i.next();
			}

			// All three arrays are stored only after the whole response is read; an empty response
			// stores zero-length arrays, which the lookups treat like a missing kind but which
			// stop further reloads of it.
			nameList.put(kind, name);
			valueList.put(kind, value);
			commentList.put(kind, comment);


		}catch (IOException ex) {
			// On an IOException nothing is stored for the kind, so the getters return null and the
			// next getter call retries the request.
			ex.printStackTrace();
		}finally {
			reader = null;
		}
		
	}

	public static final void main(String[] args) {
		// Loads the ITEM_TYPE kind once and prints any exception; the loaded arrays are not shown.
		try{
		NameMaster.getInstance().reload(NameMaster.SearchString.ITEM_TYPE);
	  }catch(Exception e){
	  	e.printStackTrace();
	  }
	}

	/**
	 * 値から名前への検索
	 * @param kind 種類
	 * @param value 値
	 * @return 名前
	 */
	public String getNameByValue(String kind, String value) {
		// Returns an empty string, not null, for an empty value, an unknown kind or no match; when
		// values repeat, the first matching index wins. Example: for DLCP_D_CONJUNCTION and "OR",
		// index 1 matches and "OR" is returned.
		String result = "";
		if (value == null || value.length() == 0) {
			return result;
		}
		// The getters may trigger reload, so the first lookup of a kind can issue a request.
		String[] nlist = this.getNameList(kind);
		if (nlist == null || nlist.length == 0) {
			return result;
		}

		String[] vlist = this.getValueList(kind);
		if (vlist == null || vlist.length == 0) {
			return result;
		}

		// Name and value arrays stored by reload have equal length, since both are sized by the
		// name count, so indexing vlist by the name length stays in range for them.
		int len = nlist.length;

		for (int i = 0; i < len; ++i) {
			if (value.equals(vlist[i])) {
				result = nlist[i];
				break;
			}
		}

		return result;

	}

	/**
	 * 名前から値の検索
	 * @param kind 種類
	 * @param name 名前
	 * @return 値
	 */
	public String getValueByName(String kind, String name) {
		// Mirror of getNameByValue: matches the name and returns the value at the same index, or
		// an empty string. Example: for DLCP_D_ORDER_VALUE and "Descending", index 1 matches and
		// "Descending" is returned.
		String result = "";
		if (name == null || name.length() == 0) {
			return result;
		}
		String[] nlist = this.getNameList(kind);
		if (nlist == null || nlist.length == 0) {
			return result;
		}
		String[] vlist = this.getValueList(kind);
		if (vlist == null || vlist.length == 0) {
			return result;
		}

		int len = nlist.length;

		for (int i = 0; i < len; ++i) {
			if (name.equals(nlist[i])) {
				result = vlist[i];
				break;
			}
		}
		return result;
	}
	
	/**
	 * 名前リストの取得
	 * @param kind 種類
	 * @return リスト
	 */
	public String[] getNameList(String kind) {
		// A missing entry triggers reload and one retry of the lookup; the result is still null if
		// reload stored nothing, as for an unlisted DLCP_D_ kind or a failed request.
		String[] result = nameList.get(kind);
		if (result == null) {
			this.reload(kind);
			result = nameList.get(kind);
		}
		return result;
	}

	/**
	 * 値リストの取得
	 * @param kind 種類
	 * @return リスト
	 */
	public String[] getValueList(String kind) {
		// Same lazy load as getNameList, keyed by the same kind string.
		String[] result = valueList.get(kind);
		if (result == null) {
			this.reload(kind);
			result = valueList.get(kind);
		}
		return result;
	}

	/**
	 * コメントリストの取得
	 * @param kind 種類
	 * @return リスト
	 */
	public String[] getCommentList(String kind) {
		// Fixed kinds never get a comment array, so for them this reloads on every call and
		// returns null; a remote kind can also return an earlier comment array, since reload
		// clears only names and values before fetching.
		String[] result = commentList.get(kind);
		if (result == null) {
			this.reload(kind);
			result = commentList.get(kind);
		}
		return result;
	}

	/** 部品-部品種類クラス **/
	public static class ItemType {
		/* テキストボックス*/
		public static final String TEXT = "1";
		/* 色付き文字テキストボックス*/
		public static final String COLTEXT = "11";
		/* BOX(Data有)*/
		public static final String BOXKEY = "16";
		/* BOX(Data無)*/
		public static final String BOXDATA = "17";

		/**
		 * Item type codes are strings; 99 stands apart from the 1, 11, 16 and 17 codes above.
		 */
		public static final String PROCESSBLOCK = "99";	//処理ブロック強制定義

	}

	/** 部品-動作タイミングクラス **/
	public static class ExecuteTiming {
		/* 前*/
		public static final String BEFORE		= "1";
		/* 後*/
		public static final String AFTER		= "2";

		/* シングルクリック*/
		public static final String CLICK		= "3";
		/* ダブルクリック*/
		public static final String DCLICK		= "4";
		/* ロード*/
		public static final String LOAD			= "5";
		/* クローズ後*/
		public static final String CLOSE		= "6";
		/* オープン後*/
		public static final String OPEN			= "7";
		/* disposed後*/
		public static final String DISPOSE		= "8";
	}

	/** フレーム-位置クラス **/
	public static class StatusBarPosition {
		/* なし*/
		public static final String NOTHING	= "0";
		/* 上*/   
		public static final String TOP = "1";
		/* 下*/
		public static final String BOTTOM = "2";

	}

	/** コネクション-決定時の動作クラス **/
	public static class DecisionExecuteType {
		
		/* データ取得*/
		public static final String GetData	= "0";
		/* キャプション設定*/   
		public static final String SetCase = "1";
		/** Action **/
		public static final String Execute = "2";
		/** Action(Finally用) **/
		public static final String Finally = "3";
		/** display error **/
		public static final String Error = "9";

	}


	/** ON/OFF クラス **/
	public static class OnOff {

		/* ON*/
		public static final String ON = "1";
		/* OFF*/   
		public static final String OFF = "0";

	}


	/**
	 * SQL statement kind codes 1 to 4, kept as strings like the other code classes.
	 */
	public static class SqlType {
		/* INSERT*/
		public static final String INSERT = "1";
		/* UPDATE*/   
		public static final String UPDATE = "2";
		/* DELETE*/
		public static final String DELETE = "3";
		/* QUERY*/   
		public static final String QUERY = "4";
	}

	/** メニュータイプクラス **/
	public static class MenuType {
		
		/* MENU*/
		public static final String MENU = "1";
		/* MENU_ITEM*/   
		public static final String MENUITEM = "2";
		/* SEPARATOR*/   
		public static final String SEPARATOR = "3";
	}

	/**
	 * Holds the same strings as the CONTROL_BREAK kinds in SearchString under CONTROL_BERAK names,
	 * so either class can supply the key for reload.
	 */
	public static class BatchPatternTypeName {
		
		/* CONTROL_BERAK_0 */
		public static final String CONTROL_BERAK_0 = "CONTROL_BREAK_0";
		/* CONTROL_BERAK_1 */
		public static final String CONTROL_BERAK_1 = "CONTROL_BREAK_1";
		/* CONTROL_BERAK_2 */
		public static final String CONTROL_BERAK_2 = "CONTROL_BREAK_2";
		/* CONTROL_BERAK_3 */
		public static final String CONTROL_BERAK_3 = "CONTROL_BREAK_3";
		/* CONTROL_BERAK_4 */
		public static final String CONTROL_BERAK_4 = "CONTROL_BREAK_4";
		/* CONTROL_BERAK_5 */
		public static final String CONTROL_BERAK_5 = "CONTROL_BREAK_5";
		/* CONTROL_BERAK_6 */
		public static final String CONTROL_BERAK_6 = "CONTROL_BREAK_6";
		/* CONTROL_BERAK_7 */
		public static final String CONTROL_BERAK_7 = "CONTROL_BREAK_7";
		/* CONTROL_BERAK_8 */
		public static final String CONTROL_BERAK_8 = "CONTROL_BREAK_8";
		/* CONTROL_BERAK_9 */
		public static final String CONTROL_BERAK_9 = "CONTROL_BREAK_9";		
		/* CONTROL_BERAK_10 */
		public static final String CONTROL_BERAK_10 = "CONTROL_BREAK_10";
		
		/* CONTROL_BERAK_0_NATURAL */
		public static final String CONTROL_BERAK_0_NATURAL = "CONTROL_BREAK_0_NATURAL";
		/* CONTROL_BERAK_1_NATURAL */
		public static final String CONTROL_BERAK_1_NATURAL = "CONTROL_BREAK_1_NATURAL";
		/* CONTROL_BERAK_2_NATURAL */
		public static final String CONTROL_BERAK_2_NATURAL = "CONTROL_BREAK_2_NATURAL";
		/* CONTROL_BERAK_3_NATURAL */
		public static final String CONTROL_BERAK_3_NATURAL = "CONTROL_BREAK_3_NATURAL";
		/* CONTROL_BERAK_4_NATURAL */
		public static final String CONTROL_BERAK_4_NATURAL = "CONTROL_BREAK_4_NATURAL";
		/* CONTROL_BERAK_5_NATURAL */
		public static final String CONTROL_BERAK_5_NATURAL = "CONTROL_BREAK_5_NATURAL";
		/* CONTROL_BERAK_6_NATURAL */
		public static final String CONTROL_BERAK_6_NATURAL = "CONTROL_BREAK_6_NATURAL";
		/* CONTROL_BERAK_7_NATURAL */
		public static final String CONTROL_BERAK_7_NATURAL = "CONTROL_BREAK_7_NATURAL";
		/* CONTROL_BERAK_8_NATURAL */
		public static final String CONTROL_BERAK_8_NATURAL = "CONTROL_BREAK_8_NATURAL";
		/* CONTROL_BERAK_9_NATURAL */
		public static final String CONTROL_BERAK_9_NATURAL = "CONTROL_BREAK_9_NATURAL";		
		/* CONTROL_BERAK_10_NATURAL */
		public static final String CONTROL_BERAK_10_NATURAL = "CONTROL_BREAK_10_NATURAL";
		
		/**
		 * Same values as SearchString.DBSELECT and SearchString.MERGE, so keys from either class
		 * reach one cache entry.
		 */
		public static final String DBSELECT = "DBSELECT";
		public static final String MERGE = "MERGE";
	}

}
