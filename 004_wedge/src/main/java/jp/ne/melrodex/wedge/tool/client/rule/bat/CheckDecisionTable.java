/*
 * Checks each BAT_DECISION_TABLE row against the BAT_DECISION_TYPE rows whose BATCH_DTABLE_ID
 * equals its ID, by counting the execute types among them. The first table that breaks a rule gets
 * its message set, and the decision-table card is opened with that row selected. The status is set
 * to error first and is cleared only when every table passes.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 決定タイプの重複チェックを行う
 *
 */
public class CheckDecisionTable extends AbstractClientRule {

    /**
     * 重複チェックのメイン処理
     *
     * @exception Exception 例外
     */
    public void execute() throws Exception {

        WedgeRecord tableRecords = pm.data.getObject("BAT", "BAT_DECISION_TABLE");
        WedgeDataRecord tableRecord = null;

        String result = null;

        action.setStatus(Action.STATUS_ERROR);       // デフォルトでエラーにしておく

        try {
            for(int i=0, size=tableRecords.getSize(); i<size; i++) {
                // Rows are read by index here, not through the firstObject/nextObject cursor.
                tableRecord = tableRecords.getObject(i);

                result = check1(tableRecord);   // 決定タイプの件数チェック
                if(result != null) {
                    // エラーの場合
                    action.setMessage(result);
                    break;
                }

                tableRecord = null;
                result = null;
            }

            // tableRecord is cleared after each passing row, so a non-null value means the loop
            // stopped on an error.
            if(tableRecord != null) {
                // 対応するカードに移動
                BaseCard card = (BaseCard)pm.component.get("card_DECISION_TABLE_MANAGER");
                card.activate();
                // カードに対しあらかじめ条件を設定しておく
                card.getFirstTable().setSelectedRow(tableRecord);

                card = null;
                return;
            }

            // Also reached when there are no table rows at all.
            action.setStatus(Action.STATUS_NOERROR);      // 正常　デフォルトでエラーにしたので反転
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
        String items[], values[];

        int executeN = 0;
        int executeR = 0;
        int executeC = 0;
        int executeV = 0;

        WedgeObjectIterator list;
        WedgeDataRecord sub;

        items = new String[] {"BATCH_DTABLE_ID"};
        values = new String[] {tableRecord.getObject("ID").getValue()};
        list = null;
        sub = null;
        executeN=executeR=executeC=executeV=0;

        // 合致する決定タイプデータの取得
        list = pm.data.getObject("BAT", "BAT_DECISION_TYPE").getObject(items, values);

        // DECISION_EXECUTE_TYPE "0" to "3" are counted separately, and any other value is ignored.
        for(int i=0, j=list.size(); i<j; i++) {
            sub = (i == 0 ? (WedgeDataRecord)list.firstObject() :
                         (WedgeDataRecord)list.nextObject());

            String value = sub.getObject("DECISION_EXECUTE_TYPE").getValue();
            if(value.equals("0")) {
                executeN++;     // DLCPの回数
            } else if(value.equals("1")) {
                executeR++;     // Dataの回数
            } else if(value.equals("2")) {
                executeC++;     // 呼出しの回数
            } else if(value.equals("3")) {
                executeV++;// レコードコレクタの回数
            }
            sub = null;
        }

        // The first rule that applies wins. More than one type 0, more than one type 1, or more
        // than one type 3 is an error. If there are no type 0 or type 1 rows, then any type 3 row,
        // or more than one type 2 row, is an error. For example, N=0, R=0, V=0, C=2 gives TCE0070,
        // while N=1 with C=3 passes.
        if(executeN > 1) {
            result = WedgeMessage.getToolClientMessage("TCE0066");
        } else if(executeR > 1) {
            result = WedgeMessage.getToolClientMessage("TCE0067");
        } else if(executeV > 1) {
            result = WedgeMessage.getToolClientMessage("TCE0068");
        } else if(executeN == 0 && executeR == 0) {
            // This check is reached only when V is 0 or 1, so V > 0 here means exactly one type 3
            // row with no type 0 or type 1 row.
            if(executeV > 0) {
                result = WedgeMessage.getToolClientMessage("TCE0069");
            } else if(executeC > 1) {
                result = WedgeMessage.getToolClientMessage("TCE0070");
            }
        }

        list = null;
        sub = null;

        values[0] = null;
        values = null;
        items[0] = null;
        items = null;

        return result;
    }

    public void setObject(Object[] args) {
    }

    public Object[] getObject() {
        return null;
    }
}
