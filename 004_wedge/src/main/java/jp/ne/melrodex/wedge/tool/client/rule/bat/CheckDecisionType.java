/*
 * Checks that every BAT_DECISION_TYPE row has at least one BAT_DECISION_DLCP row whose
 * DECISION_TYPE_ID equals its ID. The first type without one gets the TCE0032 message, and the
 * decision-type card is opened with that type selected. Status starts at 1 and is set to 0 only
 * when every type passes.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 決定タイプに対する決定入力（DLCP）の存在チェックを行う
 *
 */
public class CheckDecisionType extends AbstractClientRule {

    /**
     * 存在チェックのメイン処理
     *
     * @exception Exception 例外
     */
    public void execute() throws Exception {

        WedgeRecord tableRecords = pm.data.getObject("BAT", "BAT_DECISION_TYPE");
        WedgeDataRecord tableRecord = null;
        String result = null;

        // Status 1 is the error default, so an exception thrown out of execute leaves the rule
        // failed.
        action.setStatus(1);       // デフォルトでエラーにしておく

        try {
            for(int i=0, size=tableRecords.getSize(); i<size; i++) {
                tableRecord = tableRecords.getObject(i);

                result = check1(tableRecord);   // DLCPの存在チェック
                if(result != null) {
                    // エラーの場合
                    action.setMessage(result);
                    break;
                }

                tableRecord = null;
                result = null;
            }

            // tableRecord stays non-null only when the loop broke on a failing type. The method
            // returns with status 1.
            if(tableRecord != null) {
                // 対応するカードに移動
                BaseCard card = (BaseCard)pm.component.get("card_DECISION_TYPE_MANAGER");
                card.activate();
                // カードに対しあらかじめ条件を設定しておく
                card.getFirstTable().setSelectedRow(tableRecord);

                card = null;
                return;
            }

            // Also reached with an empty BAT_DECISION_TYPE record.
            action.setStatus(0);      // 正常　デフォルトでエラーにしたので反転
        } finally {
            tableRecords = null;
            tableRecord = null;
            result = null;
        }
    }

    /**
     * １つのレコードのデータ数チェックを行う
     *
     * @param tableRecord レコードオブジェクト
     * @return エラーの場合エラーメッセージ
     */
    private String check1(WedgeDataRecord tableRecord) {

        String result = null;
        String objectIDs[] = null;
        String values[] = null;

        objectIDs = new String[] {"DECISION_TYPE_ID"};
        values = new String[] {tableRecord.getObject("ID").getValue()};

        try {
            // This is a filtered lookup: only DLCP rows with DECISION_TYPE_ID equal to this type's
            // ID are returned.
            WedgeObjectIterator dlcpObject =
                pm.data.getObject("BAT", "BAT_DECISION_DLCP").
                    getObject(objectIDs, values);

            // Zero matches is the only case that produces a message.
            if (dlcpObject.size() == 0){
                result = WedgeMessage.getToolClientMessage("TCE0032");
            }

            dlcpObject = null;
        } catch (Throwable e) {
            // 取得できない場合はそれまでの結果を返す
        }

        values = null;
        objectIDs = null;

        // If the lookup throws anything, the Throwable is swallowed and null is returned, so that
        // type counts as passing.
        return result;
    }

    public void setObject(Object[] args) {
    }

    public Object[] getObject() {
        return null;
    }
}
