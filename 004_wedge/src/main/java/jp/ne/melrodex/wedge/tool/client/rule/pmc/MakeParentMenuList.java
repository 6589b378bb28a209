/*
 * Rebuilds the PARENT_MENU record set of PMC_MENU from PMC_MENU_D, keeping only rows whose TYPE
 * equals "1", the RuleConstants.MENU_TYPE_MENU value. Each kept row is appended to the list and
 * filled by recordCopy, which copies values into same-named target fields.
 */
package jp.ne.melrodex.wedge.tool.client.rule.pmc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 共通ＰＭＣメニュー帳票用の親メニュー(次元構成表)を作成する
 */
public class MakeParentMenuList extends AbstractClientRule {

    /**
     * 実行します。
     *
     * @exception Exception 実行時例外
     */
    public void execute() throws Exception {

        WedgeDataRecord menuRecord = null;
        WedgeRecord menu = pm.data.getObject(
            "PMC_MENU", "PMC_MENU_D");
        WedgeRecord table = pm.data.getObject(
            "PMC_MENU", "PARENT_MENU");

        try {
            // Emptied before filling, so each run reflects the current PMC_MENU_D rows and
            // repeated runs add no duplicates.
            table.clear();

            for (int i = 0, count = menu.getSize(); i < count; i++) {
                menuRecord = (i == 0) ? menu.firstObject() : menu.nextObject();
                // TYPE must be non-null; e.g. rows typed 1, 3, 1, 2 give two PARENT_MENU rows, in
                // their original order.
                if (menuRecord.getObject("TYPE").getValue().equals("1")) {
                    recordCopy(menuRecord, table.append());
                }
            }

        } finally {
            menuRecord = null;
            menu = null;
            table = null;
        }
    }

    /**
     * レコードのデータをレコードにコピーします。
     * 但しターゲット側にないデータはコピーしません。
     * @param source コピー元レコード
     * @param target コピー先レコード
     */
    private void recordCopy(WedgeDataRecord source, WedgeDataRecord target) {

        WedgeData element = null;

        for (int i = 0, count = source.getSize(); i < count; i++) {
            element = (i == 0) ? source.firstObject() : source.nextObject();
            // Only names present in the target receive values. If the source has ID, TYPE and TEXT
            // and the target has only ID and TEXT, TYPE is dropped, and any target field with no
            // source match keeps its appended value.
            if (target.getObject(element.getName()) != null) {
                target.getObject(element.getName()).setValue(element.getValue());
            }
            element = null;
        }
    }

    /**
     * パラメータを渡します。
     * このクラスのインスタンスを生成された後に実行されます。
     *
     * @param para パラメータ
     */
    public void setObject(Object[] para) {
    }

    /**
     * 実行判定を返します.
     *
     * @return 実行判定
     */
    public Object[] getObject() {
        Object[] object = new Object[1];
        if (action.getStatus() == 0) {
            object[0] = Boolean.TRUE;
        } else {
            object[0] = Boolean.FALSE;
        }
        return object;
    }

}
