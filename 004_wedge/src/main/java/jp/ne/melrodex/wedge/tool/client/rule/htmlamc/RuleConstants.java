package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

/**
 * ＨＴＭＬ共通テーブルのＩＤやタイプ定義するクラス<br>
 */
public class RuleConstants {
	/** データ項目タイプ：トランザクション開始時タイプ */
	static final String NAME_D__CTRAN_TRANSACTION_TYPE_START = "163";
	/** データ項目タイプ：トランザクション開始時タイプ */
	static final String NAME_D__CTRAN_TRANSACTION_TYPE_START_PNAME = "StartUp";

	/** ルール対象タイプ：項目タイプ */
	static final String NAME_D__CRULE_TARGET_TYPE__ITEM_ID = "66";
	/** ルール対象タイプ：項目タイプ */
	static final String NAME_D__CRULE_TARGET_TYPE__ITEM_PNAME = "ITEM";
	/** ルール対象タイプ：CTRAN　タイプ */
	static final String NAME_D__CRULE_TARGET_TYPE__CTRAN_ID = "67";
	/** ルール対象タイプ：CTRAN タイプ */
	static final String NAME_D__CRULE_TARGET_TYPE__CTRAN_PNAME = "TRANSACTION";
	/** ルール対象タイプ：テーブルタイプ */
	static final String NAME_D__CRULE_TARGET_TYPE__TABLE_ID = "204";
	/** ルール対象タイプ：テーブルタイプ */
	static final String NAME_D__CRULE_TARGET_TYPE__TABLE_PNAME = "TABLE";

	/** ルールタイプ：ノーマルタイプ */
	static final String NAME_D__CRULE_TYPE__NORMAL_PNAME = "Normal";
	/** ルールタイプ：サーバータイプ */
	static final String NAME_D__CRULE_TYPE__SERVER_PNAME = "Server";
	/** ルールタイプ：アダプタータイプ */
	static final String NAME_D__CRULE_TYPE__ADAPTER_PNAME = "Adapter";

	/** ルールタイミング：前 */
	static final String RULE_TIMING_BEFORE = "64";
	/** ルールタイミング：前 */
	static final String RULE_TIMING_BEFORE_PNAME = "Before";
	/** ルールタイミング：後 */
	static final String RULE_TIMING_AFTER = "65";
	/** ルールタイミング：後 */
	static final String RULE_TIMING_AFTER_PNAME = "After";
	/** ルールタイミング：テーブルクリック後 */
	static final String RULE_TIMING_CLICK = "152";
	/** ルールタイミング：テーブルクリック後 */
	static final String RULE_TIMING_CLICK_PNAME = "TableClick";

	/** ルールタイミング：テーブルダブルクリック後 */
	static final String RULE_TIMING_DBLCLICK = "203";
	/** ルールタイミング：テーブルダブルクリック後 */
	static final String RULE_TIMING_DBLCLICK_PNAME = "TableDoubleClick";

	/** トランザクションタイミング：前 */
	static final String TRAN_TIMING_BEFORE = "64";
	/** トランザクションタイミング：前 */
	static final String TRAN_TIMING_BEFORE_PNAME = "Before";
	/** トランザクションタイミング：後 */
	static final String TRAN_TIMING_AFTER = "65";
	/** トランザクションタイミング：後 */
	static final String TRAN_TIMING_AFTER_PNAME = "After";

	/** 項目タイプ：単一値 */
	static final String ITEM_TYPE__SINGLE_ID = "34";
	/** 項目タイプ：単一値 */
	static final String ITEM_TYPE__SINGLE_PNAME = "TEXT";
	/** 項目タイプ：複数値 */
	static final String ITEM_TYPE__MULTI_ID = "51";
	/** 項目タイプ：複数値 */
	static final String ITEM_TYPE__MULTI_PNAME = "COLTEXT";
	/** 項目タイプ：キーボックス */
	static final String ITEM_TYPE__KEYLIST_ID = "52";
	/** 項目タイプ：キーボックス */
	static final String ITEM_TYPE__KEYLIST_PNAME = "BOXKEY";
	/** 項目タイプ：名前ボックス */
	static final String ITEM_TYPE__NAMELIST_ID = "53";
	/** 項目タイプ：名前ボックス */
	static final String ITEM_TYPE__NAMELIST_PNAME = "BOXDATA";

	
	/** 判定タイミングタイプ：データの取り出し */
	static final String DECISION_TYPE__GETDATA_ID = "158";
	/** 判定タイミングタイプ：ケースの設定 */
	static final String DECISION_TYPE__SETCASE_ID = "159";
	/** 判定タイミングタイプ：文の実行 */
	static final String DECISION_TYPE__EXECUTE_ID = "160";
	/** 判定タイミングタイプ：構造の終了 */
	static final String DECISION_TYPE__FINALLY_ID = "183";

	/** 判定タイミングタイプ：データの取り出し */
	static final String DECISION_TYPE__GETDATA_PNAME = "GetData";
	/** 判定タイミングタイプ：ケースの設定 */
	static final String DECISION_TYPE__SETCASE_PNAME = "SetCase";
	/** 判定タイミングタイプ：文の実行 */
	static final String DECISION_TYPE__EXECUTE_PNAME = "Execute";
	/** 判定タイミングタイプ：構造の終了 */
	static final String DECISION_TYPE__FINALLY_PNAME = "Finally";
}
