/*
 * String constants shared by the rule and SQL-building code: names of DLCP record kinds and
 * fields, codes for SQL and key types, and card names. SqlGenerator implements this interface so
 * it can use the names without qualification. All values are Strings, so matching them takes
 * equals rather than ==.
 */
package jp.ne.melrodex.wedge.tool.common.library;

/**
 * SQL生成のための定数群
 * 
 *
 */
public interface DatRuleConstant {
	/**
	 * These are record-kind names for the parts of a DLCP file; the trailing comments name each
	 * part.
	 */
	public final static String DLCP_XML="DAT_DLCP_HD"; // dlcpファイルの先頭レコード
	public final static String DLCP_XML_H = "DAT_DLCP"; // 0:ヘッダー部，1:ボディー部
	public final static String DLCP_RECORD_H ="DAT_DLCP_H"; // テーブル部
	public final static String DLCP_RECORD_H_IO="DAT_DLCP_H_IO"; // 出力部
	public final static String DLCP_RECORD_D ="DAT_DLCP_D"; // 定義部
	public final static String DLCP_RECORD_DATA_D ="DAT_DLCP_DATA_D"; // データ部
	public final static String DLCP_RECORD_SELECT ="DAT_DLCP_D_SELECT"; // 返り値部
	public final static String DLCP_RECORD_WHERE ="DAT_DLCP_D_WHERE"; // where部
	public final static String DLCP_RECORD_ORDER ="DAT_DLCP_D_ORDER"; // order部
	public final static String DLCP_RECORD_FREE_SQL="DAT_DLCP_FREE_SQL";// SQL文
	public final static String DLCP_RECORD_INPUT="DAT_DLCP_INPUT_RECORD";// 入力レコード(ホスト→ＰＣ）
	public final static String DLCP_RECORD_OUTPUT="DAT_DLCP_OUTPUT_RECORD";// 出力レコード（ＰＣ→ホスト）
	public final static String DLCP_RECORD_TRAN_ID="TRAN_ID";// トランザクションＩＤ
	
	/**
	 * Key-kind codes; they share the values "1" to "3" with the DLCP_TABLE codes below, so a code
	 * only has meaning together with the field it came from.
	 */
	public final static String TABLE_PKEY = "1";
	public final static String TABLE_FKEY = "2";
	public final static String TABLE_IKEY = "3";
	
	public final static String DLCP_TABLE_SELECT="1"; // 返り値部
	public final static String DLCP_TABLE_WHERE="2"; // where部
	public final static String DLCP_TABLE_ORDER="3"; // ORDER部
	
	/**
	 * Field names and value strings; the two Japanese values must match stored text exactly, since
	 * they are compared as plain Strings.
	 */
	public final static String DLCP_SQL_TYPE = "SQL_TYPE";
	public final static String DLCP_DEFINE_INPUT = "定義入力";
	public final static String DLCP_FREE_INPUT = "フリー入力";
	public final static String DLCP_SQL = "SQL";
	public final static String DLCP_FREE_SQL="FREE_SQL";
	public final static String DLCP_RUNTIME_SQL="RUNTIME_SQL";
	/**
	 * SQL kind codes; SQL_OTHER is "10", so the codes are not a contiguous range.
	 */
	public final static String SQL_INSERT="1";
	public final static String SQL_UPDATE="2";
	public final static String SQL_DELETE="3";
	public final static String SQL_SELECT="4";
	public final static String SQL_OTHER="10";
	/**
	 * The COMM_ID codes and the COMM_ID_PNAME words below pair up by suffix: INSERT with "256",
	 * UPDATE with "255", DELETE with "257", and SELECT with "258" and "QUERY". Their numeric order
	 * does not follow the SQL_ codes above.
	 */
	public final static String SQL_COMM_ID="COMM_ID";
	public final static String SQL_COMM_ID_INSERT="256";
	public final static String SQL_COMM_ID_UPDATE="255";
	public final static String SQL_COMM_ID_DELETE="257";
	public final static String SQL_COMM_ID_SELECT="258";
	public final static String SQL_COMM_ID_PNAME="COMM_ID_PNAME";
	public final static String SQL_COMM_ID_PNAME_INSERT="INSERT";
	public final static String SQL_COMM_ID_PNAME_UPDATE="UPDATE";
	public final static String SQL_COMM_ID_PNAME_DELETE="DELETE";
	public final static String SQL_COMM_ID_PNAME_SELECT="QUERY";

	public final static String DLCP_TABLE_PNAME="TABLE_H_PNAME";
	
	/**
	 * Field names read by SqlGenerator: DATA_D_PNAME is the column name written into the SQL text.
	 * COMPARE, VALUE, CONJUNCTION and the bracket fields feed the WHERE and SET fragments.
	 */
	public final static String DLCP_DATA_PNAME="DATA_D_PNAME";
	public final static String DLCP_DATA_LNAME="DATA_D_LNAME";
	public final static String DLCP_DATA_MEMO="DATA_D_MEMO";
	public final static String DLCP_DATA_TYPE="DATA_H_TYPE";
	public final static String DLCP_DATA_ID="DATA_D_ID";
	public final static String DLCP_COMPARE="COMPARE";
	public final static String DLCP_VALUE="VALUE";
	public final static String DLCP_CONJUNCTION="CONJUNCTION";
	public final static String DLCP_FREE="STRING";
	
	/**
	 * CONDITION decides how SqlGenerator.getValue renders a value; ORDER_VALUE is compared with
	 * "Descending" in getOrderByString.
	 */
	public final static String DLCP_CONDITION="CONDITION";
	public final static String DLCP_ORDER_BY="ORDER_VALUE";
	public final static String DLCP_TYPE="TYPE";
	public final static String DLCP_BEFORE_BRACKET="BEFORE_BRACKET";
	public final static String DLCP_AFTER_BRACKET="AFTER_BRACKET";
	/**
	 * Condition values: this fixed-value text makes getValue quote the value, and INPUT_RECORD or
	 * OUTPUT_RECORD make it emit a "?" placeholder.
	 */
	public final static String DLCP_CONDITION_VALUE="固定値";
	public final static String DLCP_CONDITION_IN_REC="INPUT_RECORD";
	public final static String DLCP_CONDITION_OUT_REC="OUTPUT_RECORD";
	
	/**
	 * Card names, one per SQL action for each way of writing a statement; each group has an extra
	 * _io variant for select.
	 */
	public final static String DLCP_CARD_INSERT = "card_dlcp_d_insert";
	public final static String DLCP_CARD_UPDATE = "card_dlcp_d_update";
	public final static String DLCP_CARD_DELETE = "card_dlcp_d_delete";
	public final static String DLCP_CARD_SELECT = "card_dlcp_d_select";
	public final static String DLCP_CARD_SELECT_IO = "card_dlcp_d_select_io";
	public final static String DLCP_CARD_FREE_INSERT = "card_free_sql_insert";
	public final static String DLCP_CARD_FREE_UPDATE = "card_free_sql_update";
	public final static String DLCP_CARD_FREE_DELETE = "card_free_sql_delete";
	public final static String DLCP_CARD_FREE_SELECT = "card_free_sql_select";
	public final static String DLCP_CARD_FREE_SELECT_IO = "card_free_sql_select_io";
	
	public final static String DLCP_CARD_DEFINE_INSERT = "card_insert_define";
	public final static String DLCP_CARD_DEFINE_UPDATE = "card_update_define";
	public final static String DLCP_CARD_DEFINE_DELETE = "card_delete_define";
	public final static String DLCP_CARD_DEFINE_SELECT = "card_select_define";
	public final static String DLCP_CARD_DEFINE_SELECT_IO = "card_select_define_io";
	
	public final static String DLCP_CARD_IO_RECORD_INSERT = "card_io_record_insert";
	public final static String DLCP_CARD_IO_RECORD_UPDATE = "card_io_record_update";
	public final static String DLCP_CARD_IO_RECORD_DELETE = "card_io_record_delete";
	public final static String DLCP_CARD_IO_RECORD_SELECT = "card_io_record_select";
	public final static String DLCP_CARD_IO_RECORD_SELECT_IO = "card_io_record_select_io";
	
	/**
	 * Numeric data type codes held as Strings; there is no constant for "40".
	 */
	public final static String Data_Number="37";
	public final static String Data_Quantity="38";
	public final static String Data_Currency="39";
	public final static String Data_Percent="41";
}
