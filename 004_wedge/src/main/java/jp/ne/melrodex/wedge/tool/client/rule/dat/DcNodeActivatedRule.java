package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTreeNodeRule;

/**
 * <p> 選択されたDCノードのタイプにより、表示するカードを設定するルールクラス
 *  　 AbstractTreeNodeRuleのexecute()をOVERRIDEしてルールを作成する
 *                                                                     </p>
 */
public class DcNodeActivatedRule extends 
	AbstractTreeNodeRule {

    /**
     * ルールの実行メソッド。
     */
    public void execute() throws Exception {
    	
        // DCのノード 
        Element dc = pm.treeDefinition.getElement("node", "name","DC");
        
        

        // DCのタイプにより、変更させる
        if (self.getDataRecord().getObject("TYPE").getValue().equals("1")){
            // INSERT
            dc.setProperty("card", "dlcp_insert");
        }else if (self.getDataRecord().getObject("TYPE").getValue().equals("2")){
            // UPDATE
            dc.setProperty("card", "dlcp_update");
        }else if (self.getDataRecord().getObject("TYPE").getValue().equals("3")){
            // DELETE
            dc.setProperty("card", "dlcp_delete");
        }else if (self.getDataRecord().getObject("TYPE").getValue().equals("4")){
            // SELECT
            dc.setProperty("card", "dlcp_select");
        }

    }


}
