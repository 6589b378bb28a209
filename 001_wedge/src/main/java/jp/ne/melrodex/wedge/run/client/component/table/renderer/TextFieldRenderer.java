/*
 * Table cell renderer built on DefaultTableCellRenderer that shows each value formatted by its
 * Item. The constructor takes the table from the item and sets the horizontal alignment from the
 * item's data type. On each render it first clears the selected flag when the table selects only
 * while focused and has neither focus nor an edit in progress. Swing's renderer then sets the
 * colors and border, and the controller's focus message is posted for the focused cell. Finally
 * the text is replaced with the formatted value, or with an empty string for null.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 *テーブルに表示する際に使用するテキストフィールド表示処理を定義するオブジェクトです
 *このテキストフィールドは編集化しません。編集するには、EditorオブジェクトでTextFieldを編集化して
 *使用して下さい。
 */
public class TextFieldRenderer   extends DefaultTableCellRenderer implements jp.ne.melrodex.wedge.run.client.component.table.renderer.TableRendererInterface {

    // 未選択時の前景色
    protected Color unselectedForeground = null;
    // 未選択時の背景色
    protected Color unselectedBackground = null;
    
    /**
     * Item that supplies the data type for alignment and the format applied to every value.
     */
    protected Item item = null;
    
    /**
     * Taken from item.getComponent() in the constructor. The cast requires the item to be bound to
     * a DefaultTable.
     */
    protected DefaultTable table = null;
    
    /**
     * 初期化処理
     */
    public TextFieldRenderer(Item item) {

        // 環境構築
        super();
        this.item = item;
        this.table = (DefaultTable)item.getComponent();
        // Alignment is fixed once at construction from the data type.
        super.setHorizontalAlignment(ComponentConstant.getHorizontalAlignment(item.getDataType()));
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
        //コントローラでセルのフォーカス指示（選択）　が有効な設定のときは、フォーカスが無い時は選択状態を打ち消す  	
        if(((DefaultTable)table).isSelectionFocusOnly() && !table.hasFocus() && !table.isEditing()){
            isSelected = false;
        }
        
        // The parent sets colors, border and a raw text; that text is overwritten below with the
        // formatted value.
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        
        if(hasFocus){//オートメッセージ
	    	//フォーカスが移った場合のメッセージ設定
	    	setFocusMessage(table);
        }
        
        // A null value shows as an empty string instead of going through the item's formatter.
        if(value == null){
        	setValue("");
        }else{
        	//アイテムの書式で整形した値を表示する
        	setValue(item.getFormat(value));
        }
        // The same label instance serves every cell, as in DefaultTableCellRenderer.
        return this;
    }
	
	public void setLabelText(String title){ }
    
	/**
	 * The renderer is its own display component.
	 */
	public JComponent getComponent() {return this;}
	
	public void setHorizontalAlignment(int alignment){
		super.setHorizontalAlignment(alignment);
	}
	
    /**
     * Color logic like AbstractTableRenderer.setColorBorder. It also applies the table font, and
     * for the focused cell it sets the IME through setAutoIME by column.
     */
    public void setSelectedColor(JComponent c,JTable table, boolean isSelected,boolean hasFocus,int row,int column){

        //コントローラがフォーカス時のみ選択とする設定の場合          
        if(((DefaultTable)table).isSelectionFocusOnly() && !table.hasFocus() && !table.isEditing()){
            isSelected = false;
        }
        
        if (isSelected) {
            c.setForeground(table.getSelectionForeground());
            c.setBackground(table.getSelectionBackground());
            
        } else {
            // Stored colors take precedence; otherwise the table's own colors are used.
            c.setForeground((unselectedForeground != null) ? unselectedForeground : table.getForeground());
            c.setBackground((unselectedBackground != null) ? unselectedBackground : table.getBackground());
        }
            c.setFont(table.getFont());
            
            // フォーカス時の設定
            if (hasFocus) {
                if(table instanceof DefaultTable)
                //反映
                //コンポーネントにフォーカスがある場合のテーブルＩＭＥ設定
                ((DefaultTable)table).setAutoIME(column);	
        	    //フォーカスが移った場合のメッセージ設定
                setFocusMessage(table);	
                
              //編集可能セルのみフォーカス時の色に設定する
            	if(table.isCellEditable(row, column)){
                    c.setForeground(getFocusForegroundColor());
                    c.setBackground(getFocusBackgroundColor());
                }
            }	
    }
    public void setFocusMessage(javax.swing.JTable table){
	    ((DefaultTableControler)((DefaultTable)table).getControler()).setFocusMessage();		
	}    
    public Color getFocusForegroundColor(){
    	return UIManager.getColor("Table.focusCellForeground");
    }

    public Color getFocusBackgroundColor(){
    	// Fixed light gray, while the foreground comes from the look and feel.
    	return new Color(230,230,230);
    }
}
