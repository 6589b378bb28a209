/*
 * Holds icon rules read from definition elements in parallel arrays and picks an icon for a table
 * row. getIcon checks the rules in order, and the first rule that decides wins: a "first_row" rule
 * settles the result at once, an "option" rule gives its icon only when the record's named field
 * equals the given value, and any other rule gives its icon unconditionally.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import javax.swing.Icon;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.IconManager;

/**
 * <p>
 *
 * Title:テーブルのカラムに表示するアイコンの情報を管理するクラスです。
 * </p>
 * <p>
 *
 * Description プログラムのユーザGUI画面上のコンポーネントです。
 *  Java/Swing データテーブル
 * </p>
 */
public final class TableColumnIcon {

    /** アイコンマネージャを設定 */
    protected IconManager iconManager = new IconManager();

    /** アイコン情報を保持 */
    public String[] iconName;
    public String[] rule;
    public String[] fieldName;
    public String[] value;

    /**
     * コンストラクタ
     * @param icons - アイコン情報をツリーとして保持
     */
    public TableColumnIcon(Element[] icons) {

        // The four arrays are indexed together, so entry i of each comes from icons[i].
        iconName = new String[icons.length];
        rule = new String[icons.length];
        fieldName = new String[icons.length];
        value = new String[icons.length];

        if(icons == null) return;

        for (int i = 0; i < icons.length; i++) {

            // アイコンの名称を取得する
            iconName[i] = icons[i].getProperty("name");

            // ルールを取得する
            rule[i] = icons[i].getProperty("rule");

            // 特定のフィールド名の取得
            fieldName[i] = icons[i].getProperty("field_name");

            // 特定のフィールドの値の取得
            value[i] = icons[i].getProperty("field_value");
        }
    }

    /**
     * 与えられたレコードからアイコンを返します。
     * @param record テーブル情報
     * @param index 行番号
     * @return icon アイコン
     */
    public Icon getIcon(WedgeDataRecord record, int index) {

        Icon icon = null;

        // ルールの数分だけループを回す
        for (int i = 0; i < iconName.length; i++) {

            // 先頭行ならアイコンを返す
            if (rule[i].equals("first_row")) {
                // A first_row rule ends the scan either way, so rules after it are never reached:
                // it gives its icon on row 0 and null on every other row.
                if (index == 0) {
                    icon = IconManager.getIcon(iconName[i]);
                    return icon;
                }
                return null;
            }

            // 通常のルールであるなら無条件にアイコンを返す
            else {

                // Example: with rules [option status=1, plain] and a status of "2", the first rule
                // is skipped and the plain rule's icon is returned.
                if (rule[i].equals("option") != true) {
                    icon = IconManager.getIcon(iconName[i]);
                    return icon;
                }

                // そうでないならば条件を一つ一つ調べる
                else {
                    // レコードで指定値と同じならアイコンを返す
                    WedgeData getWedgeData = record.getObject(fieldName[i]);
                    // A missing field is reported, and the scan goes on to the next rule.
                    if (getWedgeData == null) {
                        System.out.println(
                                "!!!ERROR:ICONで指定されたフィールド[" + fieldName[i] + "]が存在しません");
                    }
                    else {
                        String str = getWedgeData.getValue();
                        if (str.equals(value[i])) {
                            icon = IconManager.getIcon(iconName[i]);
                            return icon;
                        }
                    }
                }
            }
        } //next

        // ここまできたらnullを返す
        return null;
    }
}
