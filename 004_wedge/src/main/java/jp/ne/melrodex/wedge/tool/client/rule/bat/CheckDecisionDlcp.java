/*
 * Checks that every BAT_DECISION_DLCP row has exactly one of DC_ID, SRULE_ID and CALL_STRAN_ID
 * set. On the first row that fails, execute sets the error message and opens the decision-type
 * card. There it selects the parent decision type and the failing DLCP row. Status is set to 1 up
 * front and is reset to 0 only by reaching the end of the try block.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 決定入力（DLCP）の妥当性チェック
 * １つのデータのみが設定できる。
 * 呼び出し先のIDを設定しているフィールドのうち、ちょうど１つに値がセットされて
 * いないかぎりエラーとする。
 *
 */
public class CheckDecisionDlcp extends AbstractClientRule {

    /**
     * 妥当性チェックを行う
     *
     * @exception Exception 例外
     */
    public void execute() throws Exception {

        WedgeRecord dlcpRecords = pm.data.getObject("BAT", "BAT_DECISION_DLCP");
        WedgeDataRecord record = null;
        String result = null;

        // If an exception leaves the method early, status 1 stays set.
        action.setStatus(1);       // デフォルトでエラーにしておく

        try {
            for(int i=0, size=dlcpRecords.getSize(); i<size; i++) {
                // The record is read as a cursor: the first pass calls firstObject, and later
                // passes call nextObject.
                record = (i == 0 ? dlcpRecords.firstObject() : dlcpRecords.nextObject());

                result = check1(record);

                if(result != null) {
                    action.setMessage(result);
                    break;                 // 1つでもエラーがあればエラーとする
                }

                record = null;
                result = null;
            }

            // record is cleared at the end of every passing iteration, so it is non-null here only
            // when the loop broke on an error.
            if(record != null) {
                // エラーのレコードがある場合は、該当する決定タイプのカードに遷移させる
                BaseCard card = (BaseCard)pm.component.get("card_DECISION_TYPE_MANAGER");
                card.activate();
                // カードに対しあらかじめ条件を設定しておく
                String decisionTypeId = record.getObject("DECISION_TYPE_ID").getValue();
                WedgeRecord decisionTypeRecords = pm.data.getObject("BAT", "BAT_DECISION_TYPE");
                WedgeDataRecord decisionTypeRecord = null;
                boolean isError = true;
                // The parent type is found by comparing each BAT_DECISION_TYPE ID with the failing
                // row's DECISION_TYPE_ID. The first match ends the search.
                for(int i=0, size=decisionTypeRecords.getSize(); i<size; i++) {
                    decisionTypeRecord = (i==0 ? decisionTypeRecords.firstObject() : decisionTypeRecords.nextObject());
                    if(decisionTypeRecord.getObject("ID").getValue().equals(decisionTypeId)) {
                        // 指定IDのデータが見つかった
                        isError = false;
                        break;
                    }
                    decisionTypeRecord = null;
                }
                decisionTypeRecords = null;
                decisionTypeId = null;

                // With no matching parent, the TCD0003 message is printed together with the row ID
                // and the parent ID, and no rows are selected on the card.
                if(isError) {
                    System.out.println(WedgeMessage.getToolClientMessage("TCD0003") + " ID=" + record.getObject("ID").getValue() + " parentID=" + record.getObject("DECISION_TYPE_ID").getValue());
                } else {
                    // 決定タイプのカードへアクティベート
                    card.getFirstTable().setSelectedRow(decisionTypeRecord);
                    // Table 1 of the card is expected to list the DLCP rows of the selected type.
                    // The method returns here with status still 1.
                    card.getTable(1).setSelectedRow(record);
                    return;
                }
                card = null;
                decisionTypeRecord = null;
            }

            action.setStatus(0);      // 正常　デフォルトでエラーにしたので反転
        } finally {
            dlcpRecords = null;
            record = null;
            result = null;
        }
    }

    /**
     * データ数のチェックを行う
     *
     * @param dlRecord レコードオブジェクト
     * @return エラーの場合エラーメッセージ
     */
    private String check1(WedgeDataRecord dlRecord) {

        String result = null;
        // チェック対象コンボボックス
        String items[] = new String[] {"DC_ID", "SRULE_ID", "CALL_STRAN_ID"};
        String value = null;
        int nonNullCount = 0;

        // A field counts only if its value is non-null and non-empty. For example, DC_ID "5" with
        // the other two fields empty gives a count of 1, which passes.
        for(int i=0, j=items.length; i<j; i++) {
            value = dlRecord.getObject(items[i]).getValue();
            if(value != null && value.length() > 0) {
                nonNullCount++;
            }
            items[i] = null;
        }

        // A count of 2 or 3 returns TCE0033, and a count of 0 returns TCE0034.
        if(nonNullCount != 1) {
            result = (nonNullCount > 1 ? WedgeMessage.getToolClientMessage("TCE0033")
                                        : WedgeMessage.getToolClientMessage("TCE0034"));
        }

        items = null;
        value = null;

        return result;
    }

    // 引数のセットは行わない
    public void setObject(Object[] args) {
    }

    // 戻り値はない
    public Object[] getObject() {
        return null;
    }
}
