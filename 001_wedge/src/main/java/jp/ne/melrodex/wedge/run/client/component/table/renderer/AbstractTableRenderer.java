/*
 * Base for table cell renderers: it sets the colors and border first, then the value, and returns
 * the subclass's component. On the first render, getTableCellRendererComponent stores the table
 * and any default colors not yet set. If the table selects only while it has focus, and it has
 * neither focus nor an edit in progress, the selected flag is cleared. Then setColorBorder and
 * setValue run in that order. For the focused cell, setColorBorder also applies IME mode 3 and the
 * controller's focus message, uses focus colors on editable cells, and sets the highlight border.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * テーブル表示用Rendererの親クラスです。 この
 * クラスを継承して、表示する任意のコンポーネントを生成します。
 */
public abstract class AbstractTableRenderer implements TableRendererInterface,SwingConstants {
    
    /**
     * Static, so one instance is shared by every renderer of every subclass.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    
    /**
     * Colors for unselected cells. They stay null until set through setForeground, or until the
     * first render fills them from the table.
     */
    protected java.awt.Color unselectedForeground = null;
    protected java.awt.Color unselectedBackground = null;
    
    /**
     * Item passed to the constructor, kept for subclasses.
     */
    protected Item item = null;
    
    /**
     * Captured on the first render. setColorBorder and the selection color getters read it, so
     * they need a render call to have happened first.
     */
    protected DefaultTable table = null;
    
    /**
     * Border for cells without focus, set through setBorder. While it is null, a cell that loses
     * focus gets a null border.
     */
    protected Border unFocusedBorder = null;
    
    
    /**
     * Item情報を含んだ初期化を行います。
     */
    public AbstractTableRenderer(Item item){
        this.item = item;
    }
    
    
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column){
        // Only the first table is kept, and the cast requires every table using this renderer to
        // be a DefaultTable.
        if(this.table == null) this.table = (DefaultTable)table;
        
        // Table defaults fill in only when no color was set explicitly, so earlier setForeground
        // or setBackground calls take precedence.
        if(unselectedForeground == null) unselectedForeground = table.getForeground();
        if(unselectedBackground == null) unselectedBackground = table.getBackground();
        
        
        //コントローラでセルのフォーカス指示（選択）　が有効な設定のときは、フォーカスが無い時は選択状態を打ち消す
        if(((DefaultTable)table).isSelectionFocusOnly() && !table.hasFocus() && !table.isEditing()){
            isSelected = false;
        }
        
        //Rendererコンポーネントの色を決定
        setColorBorder(value, isSelected, hasFocus, row, column);
        //Rendererコンポーネントの値を決定
        setValue(value, row, column);
        
        // setColorBorder has already run, so a subclass's setValue can still adjust the colors it
        // set. The result is whatever getComponent returns.
        return getComponent();
    }    

    /**
     * 表示を行う値をコンポーネントに設定します。 ここに実装の具体を作り込んでください。
     */
    public void setValue(Object value, int row, int column){
        // The default shows nothing; subclasses put the value into their component here.
        return;
    }
    
    /**
     * Border内部変数に代入します
     */
    public void setBorder(Border b){
        // Applies the border now if a component exists, and stores it as the border setFocusBorder
        // restores when focus leaves the cell.
        if(getComponent()!=null) getComponent().setBorder(b);
        unFocusedBorder = b;
    }
    
    /**
     * 表示用コンポーネントに対して表示用フォントを設定します。
     * @param font　設定するフォント
     */
    public void setFont(Font font){
        // A null font is ignored and leaves the component's font unchanged.
        if(font != null && getComponent()!=null) getComponent().setFont(font);
    }
    
    /**
     *色設定部品です。 具体的な色設定部品の設定および保持は外部で行ってください
     *ここでは色の変更のみ行えます。
     * @param 表示色
     */
    public void setForeground(java.awt.Color Color){
    	if(Color != null && getComponent()!=null) getComponent().setForeground(Color);
    	// Stored even when null. A null value makes the next render refill it from the table's
    	// foreground.
    	unselectedForeground = Color;
    }    
    
    /**
     * 未選択時の色設定です。 メンバ変数に設定された色を指定します。
     * @param 表示色
     */
    public void setBackground(java.awt.Color Color){
        if(Color != null && getComponent()!=null) getComponent().setBackground(Color);
        // Stored even when null, in which case the next render takes the table's background again.
        unselectedBackground = Color;
    }

    /**
     *テーブルセルレンダラーのColor部を設定します。 ここに実装の具体を作り込んでください。
     * @param 表示する実際の値
     *
     */
    public void setColorBorder(Object value, boolean isSelected,boolean hasFocus,int row, int column){
    	//コントローラがフォーカス時のみ選択とする設定の場合
        if(table.isSelectionFocusOnly() && !table.hasFocus() && !table.isEditing()){
            isSelected = false;
        }
        // The subclass must return a non-null component here; the setters above check for null,
        // but this method does not.
        JComponent c = getComponent();
        if (isSelected) {
            c.setForeground(getSelectedForegroundColor());
            c.setBackground(getSelectedBackgroundColor());
        } else {
            c.setForeground(unselectedForeground);
            c.setBackground(unselectedBackground);
        }
        
        // Focus colors replace the selection colors only on editable cells; a focused read-only
        // cell keeps its selected or unselected colors.
        if (hasFocus) {
            //反映
            //コンポーネントにフォーカスがある場合のテーブルＩＭＥ設定
            //（コンポーネントにどのようにフォーカスが当たっても適用）
            ComponentConstant.setIME(3, table.getInputContext());
            //フォーカスが移った場合のメッセージ設定
        	setFocusMessage(table);
            
        	//編集可能セルのみフォーカス時の色に設定する
            if(table.isCellEditable(row, column)){
                c.setForeground(getFocusForegroundColor());
                c.setBackground(getFocusBackgroundColor());
            }
        }
        // Runs for every cell, so a cell that has lost focus gets its unfocused border back.
        setFocusBorder(c,hasFocus);        
        
    }
    
	/**
	 * The casts make this work only for a DefaultTable whose controller is a
	 * DefaultTableControler.
	 */
	public void setFocusMessage(javax.swing.JTable table){
		//フォーカスが移った場合のメッセージ設定
	    ((DefaultTableControler)((DefaultTable)table).getControler()).setFocusMessage();		
	}    
    
	public void setFocusBorder(JComponent c,boolean hasFocus){
		//フォーカス時のみ枠線をつける
        if (hasFocus) {
            // Uses the look-and-feel highlight border.
            c.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            c.setBorder(unFocusedBorder);
        }    	
	}
    
    /**
     *編集モードとなったセルの前景色を取得します
     * @return Color
     */
    public Color getFocusForegroundColor(){
    	// Read from UIManager keys; the value is null if the look and feel does not define the
    	// key.
    	return UIManager.getColor("Table.focusCellForeground");
    }

    /**
     *編集モードとなったセルの背景色を取得します
     * @return Color
     */
    public Color getFocusBackgroundColor(){
    	return UIManager.getColor("Table.focusCellBackground");
    }
    
    
    /**
     *選択状態となったセルの前景色を取得します
     * @return Color
     */
    public java.awt.Color getSelectedForegroundColor(){
        // Needs table to have been set by a prior getTableCellRendererComponent call.
        return table.getSelectionForeground();
    }

    /**
     *選択状態となったセルの背景色を取得します
     * @return Color
     */
    public java.awt.Color getSelectedBackgroundColor(){
        return table.getSelectionBackground();
    }
        
    /* === 以下インターフェースの実装をオーバーライドして子クラスから無効化  === */ 
    
    /**
     *アイテムラベルを設定します。
     */
    public void setLabelText(String title){}
    
    /**
     *文字列（イメージ）のテキスト位置を設定します。
     */
    public void setVerticalTextPosition(int alignment){}
    
    /**
     *文字列（イメージ）の水平位置を設定します。
     */
    public void setHorizontalAlignment(int alignment){}
    
}
