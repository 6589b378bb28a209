/*
 * Holds package-private string constants that pair codes with names for three lookups: rule
 * timings, item types and decision types. Only classes in this package can read them, and the
 * empty constructor holds no state.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

public class RuleConstants
{
    /**
     * Timing codes run from "1" to "6" in order, and each is followed by its _PNAME name.
     */
    static final String RULE_TIMING_BEFORE            = "1";
    static final String RULE_TIMING_BEFORE_PNAME      = "Before";
    static final String RULE_TIMING_AFTER             = "2";
    static final String RULE_TIMING_AFTER_PNAME       = "After";
    static final String RULE_TIMING_CLICK             = "3";
    static final String RULE_TIMING_CLICK_PNAME       = "TableClick";
    static final String RULE_TIMING_DBLCLICK          = "4";
    static final String RULE_TIMING_DBLCLICK_PNAME    = "TableDoubleClick";
    static final String RULE_TIMING_ONLOAD            = "5";
    static final String RULE_TIMING_ONLOAD_PNAME      = "OnLoad";
    static final String RULE_TIMING_ONUNLOAD          = "6";
    static final String RULE_TIMING_ONUNLOAD_PNAME    = "OnUnload";

    /**
     * Item type codes are not contiguous ("1", "11", "16", "17"). Because they are strings,
     * matching has to be by equals and not by a numeric range.
     */
    static final String ITEM_TYPE__SINGLE_ID          = "1";
    static final String ITEM_TYPE__SINGLE_PNAME       = "TEXT";
    static final String ITEM_TYPE__MULTI_ID           = "11";
    static final String ITEM_TYPE__MULTI_PNAME        = "COLTEXT";
    static final String ITEM_TYPE__KEYLIST_ID         = "16";
    static final String ITEM_TYPE__KEYLIST_PNAME      = "BOXKEY";
    static final String ITEM_TYPE__NAMELIST_ID        = "17";
    static final String ITEM_TYPE__NAMELIST_PNAME     = "BOXDATA";

    /**
     * Decision codes "0" to "3" follow one another while the error code jumps to "9". In this
     * block all ids come before their names, unlike the two blocks above.
     */
    static final String DECISION_TYPE__GETDATA_ID     = "0";
    static final String DECISION_TYPE__SETCASE_ID     = "1";
    static final String DECISION_TYPE__EXECUTE_ID     = "2";
    static final String DECISION_TYPE__FINALLY_ID     = "3";
    static final String DECISION_TYPE__ERROR_ID       = "9";
    static final String DECISION_TYPE__GETDATA_PNAME  = "GetData";
    static final String DECISION_TYPE__SETCASE_PNAME  = "SetCase";
    static final String DECISION_TYPE__EXECUTE_PNAME  = "Execute";
    static final String DECISION_TYPE__FINALLY_PNAME  = "Finally";
    static final String DECISION_TYPE__ERROR_PNAME    = "Error";

    public RuleConstants()
    {}
}
