/*
 * Defines package-level string codes for rule execution timings, item types and execution decision
 * types. Each code is paired with a _PNAME constant giving its program name, such as "1" with
 * "Before" and "9" with "Error".
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

public class RuleConstants {

	/* execution timing */
	static final String RULE_TIMING_BEFORE = "1";
	/**
	 * Timing codes run "1" to "8"; the OnClose and OnOpen codes are "6" and "7", so their order
	 * differs from the names around them.
	 */
	static final String RULE_TIMING_BEFORE_PNAME = "Before";
	static final String RULE_TIMING_AFTER = "2";
	static final String RULE_TIMING_AFTER_PNAME = "After";
	static final String RULE_TIMING_CLICK = "3";
	static final String RULE_TIMING_CLICK_PNAME = "TableClick";
	static final String RULE_TIMING_DBLCLICK = "4";
	static final String RULE_TIMING_DBLCLICK_PNAME = "TableDoubleClick";
	static final String RULE_TIMING_ONLOAD = "5";
	static final String RULE_TIMING_ONLOAD_PNAME = "OnLoad";
	static final String RULE_TIMING_ONCLOSE = "6";
	static final String RULE_TIMING_ONCLOSE_PNAME = "OnClose";
	static final String RULE_TIMING_ONOPEN = "7";
	static final String RULE_TIMING_ONOPEN_PNAME = "OnOpen";
	static final String RULE_TIMING_ONUNLOAD = "8";
	static final String RULE_TIMING_ONUNLOAD_PNAME = "OnDispose";

	// 項目のタイプ
	static final String ITEM_TYPE__SINGLE_ID = "1";
	/**
	 * Item type IDs are not consecutive: "1", "11", "16" and "17".
	 */
	static final String ITEM_TYPE__SINGLE_PNAME = "TEXT";
	static final String ITEM_TYPE__MULTI_ID = "11";
	static final String ITEM_TYPE__MULTI_PNAME = "COLTEXT";
	static final String ITEM_TYPE__KEYLIST_ID = "16";
	static final String ITEM_TYPE__KEYLIST_PNAME = "BOXKEY";
	static final String ITEM_TYPE__NAMELIST_ID = "17";
	static final String ITEM_TYPE__NAMELIST_PNAME = "BOXDATA";

	// 実行決定タイプ
	static final String DECISION_TYPE__GETDATA_ID = "0";
	/**
	 * Decision type codes run "0" to "3", with "9" for the error case.
	 */
	static final String DECISION_TYPE__SETCASE_ID = "1";
	static final String DECISION_TYPE__EXECUTE_ID = "2";
	static final String DECISION_TYPE__FINALLY_ID = "3";
	static final String DECISION_TYPE__ERROR_ID = "9";
	// 実行決定タイプ「プログラム識別名」
	static final String DECISION_TYPE__GETDATA_PNAME = "GetData";
	/**
	 * These names pair with the decision codes above by the same suffix.
	 */
	static final String DECISION_TYPE__SETCASE_PNAME = "SetCase";
	static final String DECISION_TYPE__EXECUTE_PNAME = "Execute";
	static final String DECISION_TYPE__FINALLY_PNAME = "Finally";
	static final String DECISION_TYPE__ERROR_PNAME = "Error";

}
