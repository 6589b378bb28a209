/*
 * Finds the first row in BAT_SUB_TREE with a negative ID, a temporary insert, and fills in its
 * default logical name, physical name and revision 0. It then appends a BAT_SUB row with the same
 * ID and the same defaults. Last, it refreshes and activates the sub manager card.
 */
package jp.ne.melrodex.wedge.tool.client.rule.bat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 処理ボタンが押されたときの共通処理
 * サブツリーから一時挿入（IDが負）のレコードを探して初期値をセットし、同じIDの
 * レコードをサブデータに追加する。
 * そのあとサブ管理カードを再表示してアクティブにする。
 *
 */
public class CreateAfter extends AbstractClientRule {

    public void execute() throws Exception {

        WedgeDataRecord sub;
        WedgeRecord record1 = pm.data.getObject("BAT_TREE", "BAT_SUB_TREE");
        sub = null;
        WedgeRecord record2 = pm.data.getObject("BAT", "BAT_SUB");
        sub = null;
        String lastId = "";
        try {
            // The rows are scanned in index order, and lastId keeps the ID of each row visited. If
            // no ID is negative, lastId ends as the last row's ID, or "" when the tree is empty,
            // and the BAT_SUB row is still appended with it.
            for(int i=0; i<record1.getSize(); i++) {
                sub = record1.getObject(i);

                lastId = sub.getObject("ID").getValue();

                // Every ID is parsed before the negative test, so a non-numeric ID throws
                // NumberFormatException and nothing is appended.
                long id = Long.parseLong(lastId);

                // 一時挿入（負のID）のレコードに初期値をセットする
                if(id < 0) {
                    sub.getObject("LOGICAL_NAME").setValue(
                    WedgeMessage.getToolClientMessage("TCV0012"));

                    sub.getObject("PHYSICAL_NAME").setValue(
                    WedgeMessage.getToolClientMessage("TCV0013"));

                    sub.getObject("REVISION").setValue("0");

                    // Only the first negative ID is used; for example, with IDs 3, -1 and -2, the
                    // row with -1 is chosen.
                    break;
                }

                sub = null;
            }

            // The BAT_SUB row receives the same default texts as the tree row, so both show the
            // same names.
            WedgeDataRecord sub2 = record2.append();

            sub2.getObject("ID").setValue(lastId);

            sub2.getObject("LOGICAL_NAME").setValue(
            WedgeMessage.getToolClientMessage("TCV0012"));

            sub2.getObject("PHYSICAL_NAME").setValue(
            WedgeMessage.getToolClientMessage("TCV0013"));

            sub2.getObject("REVISION").setValue("0");

            // サブ管理カードを再表示する
            BaseCard card =
                (BaseCard)pm.component.get("card_SUB_MANAGER");
            // The card is refreshed with null before it is activated, so it is shown with the
            // newly appended row.
            card.refreshData(null);

            card = null;

            // サブ管理カードをアクティブにする
            card = (BaseCard)pm.component.get("card_SUB_MANAGER");
            card.activate();

        } finally {
            record1 = pm.data.getObject("BAT_TREE", "BAT_SUB_TREE");

            sub = null;

            record2 = pm.data.getObject("BAT", "BAT_SUB");

            sub = null;
        }
    }

    public Object[] getObject() {
        return null;
    }

    public void setObject(Object[] exec) {
    }
}
