/*
 * Tab that edits a list of named items for data sent to another frame, shown through an
 * ItemTableModel with an item-to-text formatter. getTableModel(JTable) creates the model that the
 * other methods use, so it must run before setIOData, row edits, loading or saving. Files are
 * plain text with one item per line, holding the name and then its string values, all separated by
 * tabs; dataRefresh parses that layout and getSaveData writes it.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter.ItemObjectStringFormatter;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;

/**
 * 外部送信データタブ
 * 
 */
public class FrameInTabPanel extends AbstractTabPanel {
    /**
     * Set only by getTableModel(JTable), and null before that call.
     */
    ItemTableModel model;

    /**
     * コンストラクタ
     */
    public FrameInTabPanel(StartFrame frame) {
        super(frame);
        this.getFileName().setToolTipText(AbstractTabPanel.getMessage("INDATA_TIP", null));
    }

    /**
     * InfoItemの設定
     * 
     * @param info InfoItem
     */
    public void setIOData(HashVector info) {
        this.model.setInfoItems(info);
    }

    public AbstractTableModel getTableModel(JTable table) {
        model = new ItemTableModel(this.getTable(), new ItemObjectStringFormatter());
        table.setModel(this.model);
        model.initialize();
        return model;
    }

    public void addRow() {
        try {
            String name = JOptionPane.showInputDialog(
                    this.getTable().getParent().getParent(), AbstractTabPanel
                            .getMessage("ITEM_NAME_ENTRY", null));

            if (name != null) {
                ItemInterface item = ClientToolKit.createItem(null, name, name, null,
                        11);
                ((ItemTableModel) this.getTableModel()).addRow(item);

                // The new item is appended, so the last row is the one selected.
                int selectrow = this.getTable().getRowCount() - 1;
                this.getTable().getSelectionModel().setSelectionInterval(selectrow,
                        selectrow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeRow(int row) {
        if (row != -1 && row < this.getTableModel().getRowCount()) {
            ((ItemTableModel) this.getTableModel()).removeRow(row);
        }
    }

    public void upRow(int row) {
        // The first row cannot move up; after the move the selection follows the row to its new
        // index.
        if (row > 0 && row < this.getTableModel().getRowCount()) {
            ((ItemTableModel) this.getTableModel()).moveRow(row, row, row - 1);
            this.getTable().getSelectionModel().setSelectionInterval(row - 1, row - 1);
        }
    }

    public void downRow(int row) {
        // Needs a row below, so row + 1 must still lie inside the table.
        if (row != -1 && row + 1 < this.getTableModel().getRowCount()) {
            ((ItemTableModel) this.getTableModel()).moveRow(row, row, row + 1);
            this.getTable().getSelectionModel().setSelectionInterval(row + 1, row + 1);
        }
    }

    protected void dataRefresh(byte[] read) {
        // \r\nを\nに置き換え,区切りで分ける
        String[] line = new String(read).replaceAll("\r\n", "\n").split("\n");

        try {
            // The model's existing vector is emptied and refilled in place, then passed back to
            // setInfoItems so that the table is told the data changed.
            Vector infoItems = model.getInfoItems();
            infoItems.clear();
            for (int i = 0; i < line.length; i++) {
                // The first field becomes both the logical and the physical name, and the
                // remaining fields become the item's strings in order; a line A, tab, x, tab, y
                // gives name A with strings x and y.
                String[] value = line[i].split("\t");
                ItemInterface item = ClientToolKit.createItem(null, value[0], value[0],
                        null, 11);
                for (int j = 1; j < value.length; j++) {
                    item.addString(value[j]);
                }
                infoItems.add(item);
            }
            ((ItemTableModel) this.getTableModel()).setInfoItems(infoItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected byte[] getSaveData() {
        StringBuffer sb = new StringBuffer();
        Vector infoItems = model.getInfoItems();
        int size = infoItems.size();
        for (int i = 0; i < size; i++) {
            ItemInterface item = (ItemInterface) infoItems.get(i);
            // Lines are separated by a newline, so the output has no trailing newline.
            if (i != 0) {
                sb.append("\n");
            }
            // A tab always follows the name, even for an item with no strings; when that line is
            // read back, split drops the empty trailing field.
            sb.append(item.getLogicalName()).append("\t");

            int itemsize = item.getSize();
            for (int j = 0; j < itemsize; j++) {
                if (j != 0) {
                    sb.append("\t");
                }
                sb.append(item.getStringNN(j));
            }
        }
        // Uses the platform default charset, the same one new String(read) uses when loading.
        return sb.toString().getBytes();
    }

    protected void actionUpdate() {
        ((ItemTableModel) this.getTableModel()).fireTableDataChanged();
    }
}
