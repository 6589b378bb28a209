/*
 * Tab that edits the client's optional-data map, shown through an OptionalTableModel whose row
 * order is a vector of keys. The formatter chosen in the policy combo converts values between text
 * and objects, both when loading and when saving. Files hold one entry per line as key, value text
 * and module name, separated by tabs. dataRefresh puts the parsed entries into the map from
 * ClientToolKit and passes the key order to the model, and getSaveData writes the same layout
 * back. The refresh action rebuilds the row list from the map's current keys after the user
 * confirms.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.ColonListFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.CommaListFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.CommaSemicolonFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.DoubleQuartFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.IObjectFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.SemiColonListFormatter;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.StringFormatter;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;

/**
 * オプションデータタブ
 */
public class OptionalDataTabPanel extends AbstractTabPanel {
    /**
     * コンストラクタ
     */
    public OptionalDataTabPanel(StartFrame frame) {
        super(frame);
        // The panel itself listens to the refresh button.
        this.addRefreshButton().addActionListener(this);

        // フォーマットポリシ
        this.addFormatterPolicyCombo(new IObjectFormatter[] { new DoubleQuartFormatter(),
                new CommaListFormatter(), new ColonListFormatter(),
                new SemiColonListFormatter(), new StringFormatter(),
                new CommaSemicolonFormatter(), });

        this.getFileName().setToolTipText(AbstractTabPanel.getMessage("OPTDATA_TIP", null));
    }

    private OptionalTableModel tableModel;

    public AbstractTableModel getTableModel(JTable table) {
        this.tableModel = new OptionalTableModel(this.getTable());
        table.setModel(this.tableModel);
        this.tableModel.initialize();

        // The combo offers the module names for these codes in this order, and column 3 edits
        // through it, so a cell can only be set to one of these names.
        Object[] data = { OptionalData.getModuleName(-1),
                OptionalData.getModuleName(5),
                OptionalData.getModuleName(1),
                OptionalData.getModuleName(2),
                OptionalData.getModuleName(4),
                OptionalData.getModuleName(3),
                OptionalData.getModuleName(11) };
        JComboBox box = new JComboBox(data);
        table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(box));

        return this.tableModel;
    }

    public void addRow() {
        this.tableModel.addRow();
    }

    public void removeRow(int row) {
        // Ignores the no-selection value -1 and any index past the last row.
        if (row != -1 && row < this.getTableModel().getRowCount()) {
            this.tableModel.removeRow(row);
        }
    }

    public void upRow(int row) {
        if (row > 0 && row < this.getTableModel().getRowCount()) {
            this.tableModel.moveRow(row, row, row - 1);
            this.getTable().getSelectionModel().setSelectionInterval(row - 1, row - 1);
        }
    }

    public void downRow(int row) {
        if (row != -1 && row + 1 < this.getTableModel().getRowCount()) {
            this.tableModel.moveRow(row, row, row + 1);
            this.getTable().getSelectionModel().setSelectionInterval(row + 1, row + 1);
        }
    }

    protected void dataRefresh(byte[] read) {
        // \r\nを\nに置き換え,区切りで分ける
        String[] line = new String(read).replaceAll("\r\n", "\n").split("\n");

        try {
            OptionalDataMap map = ClientToolKit.getOptionalDataMap();
            Vector keys = new Vector();

            for (int i = 0; i < line.length; i++) {
                String key = line[i];
                String value = "";
                // キーと値とに分ける
                int index = line[i].indexOf("\t");
                // A line without a tab becomes a key with an empty value; a line whose key is
                // empty is skipped.
                if (index >= 0) {
                    key = line[i].substring(0, index);
                    value = line[i].substring(index + 1);
                }

                if (key == null || key.toString().length() == 0)
                    continue;

                // タブで切り分ける
                String svalue = value;
                String label = "";
                // Only the first tab separates the value from the label, so any further tabs
                // remain part of the label.
                index = value.indexOf("\t");
                if (index >= 0) {
                    svalue = value.substring(0, index);
                    label = value.substring(index + 1);
                }
                // マップにつめる
                map.put(new OptionalData(key, this.getFormatter().getObject(svalue,
                        map.get(key)), OptionalData.getModuleValue(label)));
                keys.add(key);
            }
            // Only the key order is handed to the model; the values stay in the shared map.
            this.tableModel.setInfo(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected byte[] getSaveData() {
        StringBuffer sb = new StringBuffer();
        Vector keys = this.tableModel.getKeys();

        int size = keys.size();
        for (int i = 0; i < size; i++) {
            String key = (String) keys.get(i);
            // Each line mirrors what dataRefresh reads: key, formatted value and module name,
            // separated by tabs and ended by a newline.
            OptionalData info = this.tableModel.getData(key);
            int on = info.getTarget();
            // 行追加
            sb.append(key).append("\t").append(this.getFormatter().getString(info.getData()))
                    .append("\t").append(OptionalData.getModuleName(on)).append("\n");
        }
        return sb.toString().getBytes();
    }

    protected void actionUpdate() {
        int rest = JOptionPane.showConfirmDialog(this.getFrame(), AbstractTabPanel
                .getMessage("OPT_IS_REFRESH", null), AbstractTabPanel
                .getMessage("COMFIRM", null), JOptionPane.OK_CANCEL_OPTION);
        // In JOptionPane YES_OPTION has the same value as OK_OPTION, so this branch runs when the
        // user presses OK.
        if (rest == JOptionPane.YES_OPTION) {
            // Rows are rebuilt from every key now in the map, in the order its key set iterates,
            // so the order loaded from the file is not kept.
            Vector k = new Vector();
            for (Iterator ite = ClientToolKit.getOptionalDataMap().keySet().iterator(); ite
                    .hasNext();) {
                k.add(ite.next());
            }
            this.tableModel.setInfo(k);
        }
    }
}
