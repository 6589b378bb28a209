/*
 * Reads one field element of a table definition into public settings that TableColumnModel reads
 * when it builds the column's renderer and editor: name, label, input and display type, width,
 * flags, href links, rule names and synchro targets. Unset attributes fall back to defaults: type
 * text, a value name equal to the field name, width 100, editable and sortable true. For combo and
 * edit_combo fields it fetches a candidate record through the program manager's data and builds a
 * combo box whose model lists the fixed item values first and then that record's values.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * <p>
 *
 * Title: テーブル定義の &lt;field&gt; 一つ分のカラム情報を保持します。
 * </p>
 * <p>
 *
 * Description: プログラムのユーザGUI画面上のコンポーネントです。
 *  Java/Swing データテーブル
 * </p>
 * <pre>
 * &lt;field name="PHYSICAL_NAME" label="..." width="100" type="text|combo|edit_combo|dialog|none"
 *        display="index" editable="true" sortable="true" dialog_name="..."
 *        value_name="..." list_xml="..." list_record="..."&gt;
 *   &lt;item value="..."/&gt;                      コンボの固定候補
 *   &lt;href field_name="..." value_name="..." enable="true"/&gt;
 *   &lt;before_rule name="..."/&gt; &lt;after_rule name="..."/&gt;
 *   &lt;synchro rule_name="..." tran_name="..." card_name="..." table_index="..."/&gt;
 * &lt;/field&gt;
 * </pre>
 */
public final class TableDataColumn {

    /** フィールド名（WedgeData の名前） */
    public String physicalName = "";

    /** 表示名 */
    public String label = "";

    /** 入力の種類 text, combo, edit_combo, dialog, none */
    public String inputType = "text";

    /** 表示の種類 index なら行番号を表示する */
    public String displayType = "";

    /** 幅 */
    public int width = 100;

    /** 編集可能か */
    public boolean editable = true;

    /** ソート可能か */
    public boolean isSortable = true;

    /** 次のソートが昇順か（ヘッダのクリックごとに反転する） */
    public boolean isSortAsc = true;

    /** テーブルモデル上の列番号 */
    public int modelIndex = 0;

    /** dialog 型で開くダイアログ名 */
    public String dialogName = "";

    /** 候補レコード(またはダイアログの結果)からセルに入れる値のフィールド名 */
    public String valueName = "";

    /** combo, edit_combo 型の候補レコード */
    public WedgeRecord listRecord = null;

    /** combo, edit_combo 型のエディタ */
    public JComboBox comboBox = null;

    /** href: 値が変わったとき一緒に設定するフィールド */
    public boolean[] hrefEnable = new boolean[0];
    /**
     * Parallel to hrefEnable: entry i of each href array comes from the i-th href element.
     */
    public String[] hrefFieldName = new String[0];
    public String[] hrefValueName = new String[0];

    /** 編集前後のルール */
    public String[] beforeRuleName = new String[0];
    /**
     * Rule names come in definition order; an array is empty when no such element is given.
     */
    public String[] afterRuleName = new String[0];

    /** 編集後に同期するルール、トランザクション、カード、テーブル */
    public String[] synchroRuleName = new String[0];
    /**
     * The four synchro arrays are parallel, with one entry per synchro element.
     */
    public String[] synchroTranName = new String[0];
    public String[] synchroCardName = new String[0];
    public String[] synchroTableIndex = new String[0];

    /** 固定の候補 */
    protected String[] items = new String[0];

    /**
     * コンストラクタ
     * @param field Element &lt;field&gt; 定義
     * @param modelIndex int モデル上の列番号
     * @param pm ProgramManager 候補レコードの取得に使う
     */
    public TableDataColumn(Element field, int modelIndex, ProgramManager pm) {
        // The field's position in the definition; TableColumnModel uses it as the TableColumn
        // model index.
        this.modelIndex = modelIndex;

        physicalName = field.getProperty("name");
        label = WedgeMessage.getNaming(field.getProperty("label"));
        // A missing or empty type means text; any other string is kept as it is, and createEditor
        // edits unknown types in a text field.
        inputType = getPropertyValue("text", field.getProperty("type"));
        displayType = field.getProperty("display");
        dialogName = field.getProperty("dialog_name");
        // Example: a field named CODE with no value_name gets valueName CODE.
        valueName = getPropertyValue(physicalName, field.getProperty("value_name"));
        editable = getBooleanProperty(field.getProperty("editable"), editable);
        isSortable = getBooleanProperty(field.getProperty("sortable"), isSortable);
        // An empty width keeps 100; a non-numeric width throws NumberFormatException out of the
        // constructor.
        if (!field.getProperty("width").equals("")) {
            width = Integer.parseInt(field.getProperty("width"));
        }

        Element[] e = field.getChilds("href");
        // The arrays are sized to the element count, so a field without href leaves them empty.
        hrefEnable = new boolean[e.length];
        hrefFieldName = new String[e.length];
        hrefValueName = new String[e.length];
        for (int i = 0; i < e.length; i++) {
            // A listed href is on unless enable is "false".
            hrefEnable[i] = getBooleanProperty(e[i].getProperty("enable"), true);
            hrefFieldName[i] = e[i].getProperty("field_name");
            hrefValueName[i] = e[i].getProperty("value_name");
        }

        beforeRuleName = getNames(field.getChilds("before_rule"), "name");
        afterRuleName = getNames(field.getChilds("after_rule"), "name");

        e = field.getChilds("synchro");
        synchroRuleName = getNames(e, "rule_name");
        synchroTranName = getNames(e, "tran_name");
        synchroCardName = getNames(e, "card_name");
        synchroTableIndex = getNames(e, "table_index");

        // These fixed candidate values come before the record's values in the combo model.
        items = getNames(field.getChilds("item"), "value");

        if (inputType.equals("combo") || inputType.equals("edit_combo")) {
            String listXml = field.getProperty("list_xml");
            String listRecordName = field.getProperty("list_record");
            // The record is fetched only when both list_xml and list_record are set; otherwise the
            // combo offers only the fixed items.
            if (!listXml.equals("") && !listRecordName.equals("")) {
                // If the lookup returns null, the model counts only the fixed items.
                listRecord = pm.data.getObject(listXml, listRecordName);
            }
            // The model reads items and listRecord at each call, so the combo follows the record's
            // current size and contents.
            comboBox = new JComboBox(new ListRecordComboBoxModel());
            // edit_combo keeps its text editable; HeaderTableColumnModel turns plain combos off.
            comboBox.setEditable(inputType.equals("edit_combo"));
        }
    }

    /**
     * Returns one entry per element, in order; an empty input gives an empty array.
     */
    private static String[] getNames(Element[] e, String property) {
        String[] names = new String[e.length];
        for (int i = 0; i < e.length; i++) {
            names[i] = e[i].getProperty(property);
        }
        return names;
    }

    /**
     * Treats null and empty alike as unset.
     */
    private static String getPropertyValue(String default_, String read) {
        if (read == null || read.equals("")) {
            return default_;
        }
        return read;
    }

    /**
     * Example: "TRUE" gives true, while "yes" or "" give the default.
     */
    private static boolean getBooleanProperty(String read, boolean default_) {
        // Only "true" or "false" (any case) change the default.
        if (read == null) {
            return default_;
        }
        if (read.equalsIgnoreCase("true")) {
            return true;
        }
        if (read.equalsIgnoreCase("false")) {
            return false;
        }
        return default_;
    }

    /**
     * コンボの候補モデル。固定の候補の後に、候補レコードの valueName の値を
     * その時点の内容で並べます（候補レコードは後から取得されるため）。
     */
    final class ListRecordComboBoxModel extends AbstractListModel implements ComboBoxModel {

        /**
         * The selection is kept apart from the list, so an edit_combo can hold text that is not
         * among the candidates.
         */
        private Object selected = null;

        public int getSize() {
            // Example: 2 fixed items and a record of 3 rows give size 5.
            int size = items.length;
            if (listRecord != null) {
                size += listRecord.getSize();
            }
            return size;
        }

        public Object getElementAt(int index) {
            if (index < items.length) {
                return items[index];
            }
            // An index past the fixed items maps into the record: with 2 items, index 3 reads
            // record row 1.
            WedgeDataRecord record = listRecord.getObject(index - items.length);
            if (record == null) {
                // A missing row or value shows as empty text rather than failing.
                return "";
            }
            WedgeData data = record.getObject(valueName);
            return data == null ? "" : data.getValue();
        }

        public void setSelectedItem(Object item) {
            selected = item;
            // The range -1 to -1 is the usual Swing signal that only the selection changed, which
            // makes the combo repaint.
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem() {
            return selected;
        }
    }
}
