/*
 * Holds package-private string constants that pair a numeric code with a name. They cover three
 * groups: event timings, item types and decision types. Each code is stored as a String, not a
 * number, so it is compared as text.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

public class RuleConstants {

  /** **イベントタイミング*** */
  // イベントタイミング
  static final String RULE_TIMING_BEFORE       = "1";
  static final String RULE_TIMING_BEFORE_PNAME = "Before";

  static final String RULE_TIMING_AFTER        = "2";
  static final String RULE_TIMING_AFTER_PNAME  = "After";

  // イベントタイミング
  static final String RULE_TIMING_CLICK        = "3";
  static final String RULE_TIMING_CLICK_PNAME  = "TableClick";

  // イベントタイミング
  static final String RULE_TIMING_DBLCLICK       = "4";
  static final String RULE_TIMING_DBLCLICK_PNAME = "TableDoubleClick";

  // イベントタイミング
  static final String RULE_TIMING_ONLOAD        = "5";
  static final String RULE_TIMING_ONLOAD_PNAME  = "OnLoad";

  // イベントタイミング
  static final String RULE_TIMING_ONUNLOAD        = "6";
  static final String RULE_TIMING_ONUNLOAD_PNAME  = "OnUnload";

  // アイテム・タイプ・テキスト単一行アイテム
  static final String ITEM_TYPE__SINGLE_ID = "1";
  static final String ITEM_TYPE__SINGLE_PNAME = "TEXT";

  // アイテム・タイプ・テキスト編集可能
  static final String ITEM_TYPE__MULTI_ID = "11";
  static final String ITEM_TYPE__MULTI_PNAME = "COLTEXT";

  // アイテム・タイプ・リストボックス・キーリスト
  static final String ITEM_TYPE__KEYLIST_ID = "16";
  static final String ITEM_TYPE__KEYLIST_PNAME = "BOXKEY";

  // アイテム・タイプ・リストボックス・名称リスト
  static final String ITEM_TYPE__NAMELIST_ID = "17";
  static final String ITEM_TYPE__NAMELIST_PNAME = "BOXDATA";

  // 意思決定タイプ
  static final String DECISION_TYPE__GETDATA_ID = "0";
  static final String DECISION_TYPE__SETCASE_ID = "1";
  static final String DECISION_TYPE__EXECUTE_ID = "2";
  static final String DECISION_TYPE__FINALLY_ID = "3";
  static final String DECISION_TYPE__ERROR_ID   = "9";

  // 意思決定タイプ
  static final String DECISION_TYPE__GETDATA_PNAME = "GetData";
  static final String DECISION_TYPE__SETCASE_PNAME = "SetCase";
  static final String DECISION_TYPE__EXECUTE_PNAME = "Execute";
  static final String DECISION_TYPE__FINALLY_PNAME = "Finally";
  static final String DECISION_TYPE__ERROR_PNAME   = "Error";
}
