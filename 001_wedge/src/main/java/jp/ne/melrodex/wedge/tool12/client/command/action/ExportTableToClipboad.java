/*
 * Copies the selected rows of the focused detail table to the clipboard as tab-separated text, one
 * line per row, through ToolClipboardManager.copyText. A cell's text comes from its renderer when
 * that renderer is a JLabel, so the output matches what the table shows; otherwise it comes from
 * StaticPolicy.getViewString on the raw value. Focus on anything other than a DetailTablePanel, or
 * no selected rows, leaves the clipboard unchanged.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.clipboad.ToolClipboardManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IFocusPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * Tableの表をTSV出力してクリップボードに出すコマンドクラス。
 * コピーされたクリップボードデータは、Excelに貼りつけると便利。
 */
public class ExportTableToClipboad extends AbstractFrameAction {
    /**
     * コンストラクタ
     */
    public ExportTableToClipboad() {
        this.putValue(AbstractAction.NAME, getResourceMessage("ExportTableToClipboad.001"));
        this.putValue(AbstractAction.SHORT_DESCRIPTION, getResourceMessage("ExportTableToClipboad.002"));

        this.putValue(AbstractAction.SMALL_ICON, StaticImage.getInstance().getCopyTsvImage());
    }

    /**
     * アクション
     *
     * @param e イベント
     */
    public void action(ActionEvent e) throws Exception {
        // フォーカスのあたっているペインフィルタを取得する。
        IFocusPanel focusPane = getProgramManager().getMainFrame().getFocusBorderListener().getFocusPane();

        if (!(focusPane instanceof IPane)) {
            return;
        }

        // Other IPane types fall through, and nothing is copied.
        if (focusPane instanceof DetailTablePanel) {
            DetailTablePanel panel = (DetailTablePanel) focusPane;

            // Tableコンポーネントから選択位置を取得する。
            int[] row = panel.getTable().getSelectedRows();
            int col = panel.getTable().getColumnCount();

            if (row != null && row.length > 0) {
                DetailTable table = panel.getTable();

                StringBuilder tableData = new StringBuilder();
                for (int i = 0; i < row.length; i++) {
                    // Column 0 is skipped: with 4 columns, a row exports columns 1, 2 and 3 as
                    // "a\tb\tc". Tabs go between cells but never after the last one.
                    for (int c = 1; c < col; c++) {
                        // The renderer is asked for its component as if the cell were selected and
                        // focused, so formatting done by the renderer carries into the text.
                        Component comp = table.getCellRenderer(row[i], c).getTableCellRendererComponent(table, table.getValueAt(row[i], c), true, true, row[i], c);

                        String setValue = null;
                        if (comp instanceof JLabel) {
                            JLabel label = (JLabel) comp;
                            setValue = label.getText();
                        } else {
                            setValue = StaticPolicy.getViewString(table.getValueAt(row[i], c));
                        }

                        tableData.append(setValue);
                        if (c != col - 1) {
                            tableData.append('\t');
                        }
                    }
                    // Each row, including the last, ends with the platform line separator.
                    tableData.append(java.lang.System.getProperty("line.separator"));
                }

                // クリップボードへ格納。
                ToolClipboardManager.getInstance().copyText(tableData.toString());
            }
        }
    }
}
