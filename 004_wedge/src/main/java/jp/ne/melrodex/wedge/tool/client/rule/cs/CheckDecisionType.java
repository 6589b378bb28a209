/*
 * Checks that every CS_DECISION_TYPE row has at least one CS_DECISION_DLCP row pointing at it
 * through DECISION_TYPE_ID. execute runs check1 on each type row and stops at the first message.
 * It records that message on the action and selects the row on its manager card. getObject turns
 * the final status into a Boolean.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * テーブル編集の<decision_type>テーブルをチェックします．<br>
 */
public class CheckDecisionType extends AbstractClientRule {

    //----------------------------------------------------------------------
    /**
     * 処理<br>
     */
    public void execute() throws Exception {
        WedgeRecord record = pm.data.getObject("CS",
                "CS_DECISION_TYPE");
        WedgeDataRecord r = null;
        BaseCard card = null;
        String msg = null;
        // 初期処理
        action.setStatus(1);
        // 処理
        try {
            // The raw status 1 set above stays in place on failure. Only a full pass sets 0, the
            // value getObject compares against.
            int sum = record.getSize();
            for(int i=0; i<sum; i++) {
                r = record.getObject(i);
                msg = check1(r);
                if (msg != null) {
                    action.setMessage(msg);
                    break;
                } else {
                    // r is cleared on each pass, so a non-null r after the loop marks the failing
                    // row.
                    r = null;
                }
            }
            if (r != null) {
                card = (BaseCard)pm.component.get("card_DECISION_TYPE_MANAGER");
                card.activate();
                card.getFirstTable().setSelectedRow(r);
                r = null;
                card = null;
                msg = null;
                return;
            }
            // チェック正常終了
            action.setStatus(0);
        } finally {
            // 後始末
            r = null;
            card = null;
            msg = null;
        }
    }

    /**
     * CheckDecisionType#check1<br>
     * 対応するCS_DECISION_DLCPのレコードが存在するかチェックします．<br>
     */
    private String check1(WedgeDataRecord argRecord) {
        WedgeObjectIterator r = null;
        String res = null;
        String[] where = { "DECISION_TYPE_ID" };
        // The row's ID is read before the try, so a failure there still propagates to execute.
        String[] param = { argRecord.getObject("ID").getValue() };

        try {
            // If the lookup or the size call throws, res is still null, and the row counts as
            // having DLCP rows.
            r = pm.data.getObject("CS", "CS_DECISION_DLCP").getObject(where, param);
            if (r.size() == 0) {
                res = WedgeMessage.getToolClientMessage("TCE0032");
            }
        } catch (Throwable e) {
            // 取得時の例外は無視し、その時点の結果を返す
        } finally {
            r = null;
            where = null;
            param = null;
        }
        return res;
    }

    //----------------------------------------------------------------------
    /**
     * エージェント機能 パラメータ設定<br>
     * このクラスでは何もしません．<br>
     */
    public void setObject(Object[] param) {
    }

    /**
     * エージェント機能 パラメータ取得<br>
     * チェックが正常に終了した場合はTRUEを返します．<br>
     */
    public Object[] getObject() {
        Object[] res = new Object[1];
        // Compares with 0, the same raw value execute sets on success.
        if (action.getStatus() == 0) {
            res[0] = Boolean.TRUE;
        } else {
            res[0] = Boolean.FALSE;
        }
        return res;
    }
}
