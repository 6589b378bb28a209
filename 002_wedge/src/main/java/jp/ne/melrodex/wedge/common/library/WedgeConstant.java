/*
 * Shared constants: console identifiers, separators used when escaping data, repository format
 * keys, rounding mode numbers and result codes. ESCAPE_ITEM and ESCAPE_COLUMN are the ASCII
 * control characters U+001F and U+001E, the unit and record separators. The int XCHECK_ codes and
 * the string XRULE_ and XSERVER_ codes use the same digit for the same outcome: 1 success, 2
 * error, 5 next pass, 7 dialog and 9 exit in each set, with 8 as cancel in the XCHECK_ and
 * XSERVER_ sets. Codes 3 and 4 exist only as ints, and "0" only as a server code; no set uses 6.
 * The rounding modes are numbered 0 to 3 with no gaps.
 */
package jp.ne.melrodex.wedge.common.library;

/**
 * WEDgeで使用される定数を定義します。
 *
*/
public class WedgeConstant {

	/**
	 * Fixed key name string, used as it stands wherever version information is looked up.
	 */
	public static final String VERSION_ZIP = "VERSION";

	/**
	 * Console identifiers are short upper-case strings, and COMMON names the shared console rather
	 * than a specific one.
	 */
	public static final String COMMON_CONSOLE = "COMMON"		;
	public static final String SAMC_CONSOLE 	= "SAMC"					;
	public static final String CAMC_CONSOLE 	= "CAMC"					;
	public static final String HAMC_CONSOLE 	= "HAMC"					;
	public static final String SMC_CONSOLE 		= "SMC"						;
	public static final String HREG_CONSOLE 	= "HREG" 					;	
	public static final String FOMA_CONSOLE 	= "FOMA" 					;	
	public static final String WOMC_CONSOLE = "WOMC" 					;	                                                           
	public static final String OMC_CONSOLE = "OMC" 					;	                                                           
	public static final String PMC_CONSOLE = "PMC" 					;	                                                           
	public static final String DMC_CONSOLE = "DMC" 					;	                                                           


	// エスケープ処理
	//     タブ
	public static final String ESCAPE_TAB         = "\t";
	//     改行
	public static final String ESCAPE_NEWLINE        = "\n";
	//     アイテムセパレータ
	public static final String ESCAPE_ITEM        = "\u001f";
	//     項目セパレータ
	public static final String ESCAPE_COLUMN      = "\u001e";
	//     各項目
	public static final String ESCAPE_COMMA        = ",";
	//     復帰・改行
	public static final String ESCAPE_CRLF		   = "\r\n";
	
	//     メモ改行子
	public static final String ESCAPE_MEMOLINE	   = "[]";

	// 変換形式
	public static final String REPOSITORY_FORMAT = "repository-format";
	// テキスト形式
	public static final String REPOSITORY_FORMAT_TEXT = "text";
	// XML形式
	public static final String REPOSITORY_FORMAT_XML = "xml";


	// 実行終了コード
	/** WEDge正常終了*/
	public static final int XCHECK_OK 				= 1;
	/** WEDge異常終了 通常のエラー*/
	public static final int XCHECK_ERROR 			= 2;
	/** WEDgeサーバーサイドで成功*/	
	public static final int XCHECK_SERVEROK 		= 3;
	/** WEDge異常だが、利用された*/	
	public static final int XCHECK_DIALOGOK 	= 4;
	/** WEDge正常に終わり、次のパスへ*/	
	public static final int XCHECK_NEXTPASS 	= 5;
	/** WEDge警告だが、ダイアログを出します*/	
	public static final int XCHECK_DIALOG 		= 7;
	/** WEDgeダイアログにおいてキャンセルされました*/	
	public static final int XCHECK_CANCEL 		= 8;
	
	/** WEDgee強制終了 終了することを期待する*/	
	public static final int XCHECK_EXIT 			= 9;
	
	// 小数点以下丸め方
	/** FormulaProcで小数点以下を切り捨て*/
	public static final int XROUND_MODE_DOWN 			= 0;
	/** FormulaProcで小数点以下を四捨五入*/
	public static final int XROUND_MODE_UP 				= 1;	
	/** FormulaProcで小数点以下を切り上げ*/		
	public static final int XROUND_MODE_ROUND 		= 2;
	/** FormulaProcで小数点以下五を切り上げ、それ以後を切り捨て*/		
	public static final int XROUND_MODE_HALF 			= 3;	
	
	

	// 実行終了コード(RuleManagerCode)
	/** WEDge正常終了*/
	public static final String XRULE_OK 		= "1";

	/** WEDge異常終了 通常のエラー*/
	public static final String XRULE_ERROR 		= "2";

	/** WEDge正常に終わり、次のパスへ*/
	public static final String XRULE_NEXTPASS  	= "5";
	
	/** WEDge警告だが、ダイアログを出します*/	
	public static final String XRULE_DIALOG 	= "7";

	/** WEDge強制終了 終了することを期待する*/	
	public static final String XRULE_EXIT 		= "9";

	//　ユーザーチェック（ServerRuleCode）
	/**　WEDgeサーバーサイド実行時認識できないステータス*/
	public static final String XSERVER_CLIENTERROR 	= "0";	

	/**　WEDgeサーバーサイドで正常終了*/
	public static final String XSERVER_OK 			= "1";	

	/**　WEDgeサーバーサイドで不正に結果を検出*/
	public static final String XSERVER_ERROR 		= "2";

	/**　WEDgeサーバーサイドで警告で続行可能*/
	public static final String XSERVER_NEXTPASS  	= "5";

	/**　WEDgeサーバーサイドでユーザダイアログが必要*/
	public static final String XSERVER_DIALOG  	= "7";

	/**　WEDgeキャンセルを選択*/
	public static final String XSERVER_CANCEL  	= "8";

	/**　WEDgee強制終了 終了することを期待する*/	
	public static final String XSERVER_EXIT  	= "9";


	
	
	/**
	 * Package-private constructor; the class is used only through its static fields.
	 */
	WedgeConstant(){}
}
