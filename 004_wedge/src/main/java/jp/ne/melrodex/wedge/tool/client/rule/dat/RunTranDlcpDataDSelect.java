/*
 * Runs the TRAN_RULE_DLCP_DATA_D_SELECT transaction through a temporary action list created from
 * pm.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.tool.client.ActionList;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class RunTranDlcpDataDSelect 
                extends AbstractClientRule 
                implements DatRuleConstant {
 
    private final static String TRAN_NAME = "TRAN_RULE_DLCP_DATA_D_SELECT";
    
    public RunTranDlcpDataDSelect() {
        super();
    }
    
    /**
     * <p>
     * データ　ＤＣＰからレコードプロパティボックスへ参照
     * </p>
     * 
     * @see jp.ne.melrodex.wedge.tool.client.Rule#execute()
     */
    public void execute() throws Exception {
        // The list is cleared before its single action is added, then executed and removed from
        // pm, so each execute call works with a list of its own.
        ActionList actionList = pm.createActionList();
        actionList.clear();
        // 2: トランザクション実行アクション
        actionList.addAction(2, TRAN_NAME, null);
        actionList.execute();
        pm.removeActionList(actionList);
        actionList = null;
    }
    
    /**
     * @see jp.ne.melrodex.wedge.tool.client.Rule#setObject(Object[])
     */
    public void setObject(Object obj[]) {
    }
    
    /**
     * @see jp.ne.melrodex.wedge.tool.client.Rule#getObject()
     */
    public Object[] getObject() {
        // No result is handed back, and setObject likewise ignores its input.
        return null;
    }
}
