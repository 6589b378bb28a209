/*
 * Rebuilds the PARENT_MENU record set of PMC_DESKTOP_MENUBAR from the rows in
 * PMC_DESKTOP_MENUBAR_D. Only rows whose TYPE is "1" (the value of RuleConstants.MENU_TYPE_MENU)
 * are added, each copied into a newly appended row by recordCopy. The list is then a set of rows
 * that can serve as parent menus.
 */
package jp.ne.melrodex.wedge.tool.client.rule.pmc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * 機能メニュー帳票用の親メニュー(次元構成表)を作成する
 */
public class MakeParentDesktopMenuList extends AbstractClientRule {

    /**
     * 実行します。
     *
     * @exception Exception 実行時例外
     */
    public void execute() throws Exception {

        WedgeDataRecord menubarRecord = null;
        WedgeRecord menubar = pm.data.getObject(
            "PMC_DESKTOP_MENUBAR", "PMC_DESKTOP_MENUBAR_D");
        WedgeRecord table = pm.data.getObject(
            "PMC_DESKTOP_MENUBAR", "PARENT_MENU");

        try {
            // Clearing first makes the rebuild repeatable: running it twice yields the same list
            // instead of duplicates.
            table.clear();

            for (int i = 0, count = menubar.getSize(); i < count; i++) {
                menubarRecord = (i == 0) ? menubar.firstObject() : menubar.nextObject();
                // TYPE must be non-null for this comparison; rows of type "2" or "3" are skipped,
                // e.g. three rows typed 1, 2, 1 produce two PARENT_MENU rows.
                if (menubarRecord.getObject("TYPE").getValue().equals("1")) {
                    recordCopy(menubarRecord, table.append());
                }
            }

        } finally {
            menubarRecord = null;
            menubar = null;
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
            // Fields are matched by name, and a source field with no same-named target field is
            // skipped. For example, source ID, TYPE, TEXT into target ID, TEXT copies two values
            // and leaves the target's other fields as append created them.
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
