/*
 * Shows a read-only two-column table of labels and values, with an OK button that disposes the
 * dialog. setTitleText must run before setData: it appends one row per title with an empty second
 * cell, and setData then fills column 1 row by row from the record's fields in order. The first
 * column uses a renderer with the read-only background colour and the shared font. terminate drops
 * the component references, and finalize calls it.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.FontManager;

public class InfomationDialog extends JDialog {

    private JScrollPane scroll  = null;
    private JTable table        = null;
    
    private JPanel panelButtons = null;
    private JButton buttonOk    = null;
    
    private ButtonControler buttonControler = null;
    
    private BorderLayout layout = null;
    
    public InfomationDialog() {
        super();
        
        this.scroll = new JScrollPane();
        // Starts with zero rows and two columns; rows come only from setTitleText.
        this.table  = new JTable(0, 2);
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // A disabled table cannot be edited or selected, which keeps the values display-only.
        this.table.setEnabled(false);
        this.scroll.getViewport().add(this.table);
        
        this.panelButtons = new JPanel();
        this.buttonOk       = new JButton("OK");

        this.buttonControler = new ButtonControler();
        this.buttonOk .addActionListener(this.buttonControler);
        this.panelButtons.add(this.buttonOk);
        
        this.layout = new BorderLayout();
        this.getContentPane().setLayout(this.layout);
        this.getContentPane().add(this.scroll, BorderLayout.CENTER);
        this.getContentPane().add(this.panelButtons, BorderLayout.SOUTH);
        // Fixed starting size of 250 by 360 pixels, set after the content is added.
        this.setSize(250, 360);
    }
    
    class ButtonControler implements ActionListener {
        
        public void actionPerformed(ActionEvent ae) {
            // Disposing releases the dialog's window resources; the same instance is not reused by
            // this class.
            InfomationDialog.this.dispose();
        }
    }
    
    /**
     * After this runs the table field is null, so setTitleText and setData can no longer be
     * called. Any exception from removing the listener is ignored so the remaining fields are
     * still cleared.
     */
    public void terminate() {
        
        this.scroll = null;
        this.table  = null;
        
        this.panelButtons = null;
        try {
            if (this.buttonOk != null) {
                this.buttonOk.removeActionListener(this.buttonControler);
            }
        }catch (Exception e) {
        }
        this.buttonOk   = null;
        
        this.buttonControler = null;
        
        this.layout = null;      
    }

    public void finalize() throws Throwable {
     try {
       this.terminate();
     }finally {
       super.finalize();
     }
    }

    
    /**
     * Each call appends rows and does not clear old ones. For example, titles {"Name","Path"} on
     * an empty table make rows 0 and 1 with blank values.
     */
    public void setTitleText(String[] titles) {

        //テーブルへのデータ編集用モデルを取得
        DefaultTableModel model = (DefaultTableModel)this.table.getModel();

        //表示位置決定用カラムオブジェクトを取得
        TableColumn column = table.getColumnModel().getColumn( 0 );
        // Column 0 may be 20 to 1000 pixels wide and starts at 100; column 1 takes the rest under
        // AUTO_RESIZE_ALL_COLUMNS.
        column.setHeaderValue("");
        column.setMaxWidth( 1000 );
        column.setMinWidth( 20 );    
        column.setPreferredWidth( 100 );
        column.setCellRenderer(new Cell0Renderer(this));

        table.getColumnModel().getColumn( 1 ).setHeaderValue("");
        
        for(int i=0; i < titles.length; i++) {
            model.addRow(new Object[]{titles[i], ""});
        }
    }
    
    /**
     * Field i goes to row i, so a record with three fields needs at least three rows from
     * setTitleText. The fields are read through the record's firstObject and nextObject cursor. A
     * null record leaves the table unchanged.
     */
    public void setData(WedgeDataRecord fromRec) {
        
        if (fromRec != null) {
            WedgeData wd = null;
            int fields = fromRec.getSize();
            
            for (int i = 0; i < fields; i++) {
                if (i == 0) {
                    wd = fromRec.firstObject();
                }else {
                    wd = fromRec.nextObject();
                }
                
                table.setValueAt(wd.getValue(), i, 1);
                
            }        
        }        
    }    
    
    /**
     * Renders column 0 with the same background whether or not a cell is selected or focused,
     * since selection and focus are ignored.
     */
    static class Cell0Renderer extends DefaultTableCellRenderer {
        
        private final InfomationDialog owner;
        
        public Cell0Renderer(InfomationDialog owner) {
                super();
                this.owner = owner;
                
            //バックグランドを設定する。
                this.setBackground(ColorManager.COLOR_READONLY_BACK);
                this.setFont(FontManager.getFont());
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, int column) {
                                                           // Only the value text changes per cell; the colours
                                                           // and font set in the constructor stay the same for
                                                           // every row.
                                                           setValue(value);
		return this;
	}
    }
    
}
