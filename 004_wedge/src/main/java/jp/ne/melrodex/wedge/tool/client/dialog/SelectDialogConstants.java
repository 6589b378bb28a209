package jp.ne.melrodex.wedge.tool.client.dialog;

/**
 * Selectダイアログで共通に使用していると思われる定数等を定義する。
 */
public class SelectDialogConstants {
    /** XMLファイルの拡張子 */
    public static final String XML_EXT = ".WDG";
    /** ウェッジデータ(ダイアログ用)のXMLファイル名 */
    public static final String DIALOG_WEDGEDATA_XLM = "dialog_data";
    /** プログラムツリー情報のXMLファイル名 */
    public static final String DIALOG_TREETRAN_XLM = "DIALOG_TREE";
    /** 初期プログラムツリー（データ）情報のXMLファイル名 */
    public static final String DIALOG_TREE_INITDATA_XLM = "DIALOG_INITIAL_TREE_DATA";
    /** 初期プログラムツリー情報のXMLファイル名 */
    public static final String DIALOG_TREE_INIT_XLM = "DIALOG_INITIAL_TREE";
    /** レコード情報のXMLファイル名 */
    public static final String DIALOG_RECORD_NAME = "detail_record";
    /** 検索キー名 */
    public static final String DIALOG_FINDKEY = "DIALOG_FINDKEY";
    /** トランザクションのXMLファイル名 */
    public static final String DIALOG_TRAN_NAME = "dialog_tran";
    /** トランザクション(入力用)のXMLファイル名 */
    public static final String DIALOG_TRANINPUT_NAME = "search_input";
    /** トランザクション(出力用)名 */
    public static final String DIALOG_TRANOUTPUT_NAME = "search_output";
    /** 検索キーのレコード名 */
    public static final String DIALOG_FINDKEY_RECORD = "findkey_record";
    //  Selectダイアログ呼び出し時のMODE(プロパティ値にて設定)
    /** 複数形作成指定 */
    public static final String DIALOG_CARD_MULTI = "DIALOG_CARD_MULTI";

    /** 初期検索ダイアログサイズ（縦方向） */
    public static final int FINDDIALOG_INITIAL_HEIGHT   =  150;
    /** 初期検索ダイアログサイズ（縦方向結果繰り返し部分展開後） */
    public static final int FINDDIALOG_EXPAND_HEIGHT    =  580;
    //  以下処理MODE
    /** MAIN */
    public static final int DIALOG_MODE_MAIN            =   0;
    /** 検索初期のMODE */
    public static final int DIALOG_MODE_FIND_INITIAL    =   6;
    /** 検索継続のMODE */
    public static final int DIALOG_MODE_FIND_CONTINUE   =   7;
    
    //  以下カード名称
    /** MAIN部カード名 */
    public static final String DIALOG_MAIN              = "main";
    /** 選択一覧画面用 */
    public static final String DIALOG_CARD_NAME         = "dialog_card";
    /** 検索画面用 */
    public static final String DIALOG_FINDHEAD_NAME     = "find_head";
    /** 選択ファイル検索画面用 */
    public static final String DIALOG_SELFILE_NAME      = "Select_File";
    
    //  以下タイトル文字列
    /** 選択画面用 */
    public static final String DIALOG_TITLE_SELECT      = "-選択";
    /** 検索画面用 */
    public static final String DIALOG_TITLE_FIND        = "-検索";
    /** 一覧画面用 */
    public static final String DIALOG_TITLE_LIST        = "-選択一覧";
    
    //  以下ダイアログの種類をプロパティ値から判定する為
    /** 選択 */
    public static final String DIALOG_TYPE_SELECT = "SELECT";
    /** 検索 */
    public static final String DIALOG_TYPE_FIND = "FIND";
    /** 一覧 */
    public static final String DIALOG_TYPE_LIST = "LIST";
    /** ファイル */
    public static final String DIALOG_TYPE_FILE = "FILE";
    
    /** シングルキーパターン */
    public static final String PATERN_TYPE_SINGLE = "SINGLE";
    /** マルチキーパターン */
    public static final String PATERN_TYPE_MULTI = "MULTIPLE";
    
    //  以下＿ダイアログ選択の方法
    /** 同じ項目のみ */
    public static final String SELECTING_TYPE_THIS = "THIS";
    /** DB全体 */
    public static final String SELECTING_TYPE_DB = "DB";
    /** 選択なし */
    public static final String SELECTING_TYPE_NONE = "NONE";
    //  以下＿フィルタ元データ区分
    /** 比較値はINT値 */
    public static final String FILTER_DATATYPE_INT = "INT";
    /** 比較値は文字 */
    public static final String FILTER_DATATYPE_CHAR = "CHAR";
    /** 比較値は文字_WHERE句による */
    public static final String FILTER_DATATYPE_WHERE = "WHERE";

    //  以下＿メニューキー
    /** 再検索（リセット）メニューキー */
    public static final int DIALOG_MENU_RESET = 100;
}
