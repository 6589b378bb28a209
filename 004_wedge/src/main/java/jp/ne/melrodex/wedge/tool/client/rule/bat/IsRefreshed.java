/*
 * Checks that BAT_DLCP data exists and is current. It sets status 1 with a message when it is
 * missing or stale, and status 0 otherwise.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * DLCPデータが最新かどうかのチェックを行う
 *
 */
public class IsRefreshed extends AbstractClientRule {

    /**
     * DLCPデータの有無と更新状態のチェックを行う。
     *
     * @exception Exception 例外
     */
    public void execute() throws Exception {

        // DLCPデータの有無確認
        if(pm.data.getObject("BAT", "BAT_DLCP").
            firstObject() == null) {
            // DLCPデータが存在しない場合
            action.setStatus(1);
            action.setMessage(
                WedgeMessage.getToolClientMessage("TCE0017")
                );

            return;
        }

        //DLCPを実行し直しているか否かの判定
        long dlcField;
        long subField;

        // Only the first row of each record is compared, after both IDs are parsed as long values.
        subField = Long.parseLong(pm.data.getObject("BAT", "BAT_SUB").
                        firstObject().getObject("ID").getValue());

        dlcField = Long.parseLong(pm.data.getObject("BAT", "BAT_DLCP").
            firstObject().getObject("ID").getValue());

        // A DLCP ID lower than the sub ID counts as stale; for example, sub 120 and DLCP 100 gives
        // TCE0071. Equal or higher IDs pass.
        if(dlcField < subField){

            action.setStatus(1);
            action.setMessage(WedgeMessage.getToolClientMessage("TCE0071"));

        } else {
            action.setStatus(0);
        }
    }

    public void setObject(Object[] args) {
    }

    public Object[] getObject() {
        return null;
    }
}
