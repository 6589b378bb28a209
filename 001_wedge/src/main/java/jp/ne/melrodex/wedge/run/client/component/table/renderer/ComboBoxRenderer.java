/*
 * Renders a table cell as a combo box holding just the cell's display text. setValue asks the
 * column's cell editor to turn the raw value into display text and loads it as the combo's single,
 * selected item. setFocusBorder swaps between the theme or fallback borders chosen in the
 * constructor.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * コンボボックスを表セルで利用するためのクラスです。
 *
 */
public class ComboBoxRenderer extends AbstractTableRenderer {

	/** コンボボックス */
	protected JComboBox comboBox = null;

	/**
	 * Static, so it is shared by all instances and rebuilt by every constructor call around that
	 * instance's combo border.
	 */
	private static Border DEFAULT_FOCUS_BORDER = null;

	/**
	 * コンストラクタ
	 * @param item 項目定義情報
	 */
    public ComboBoxRenderer(Item item) {
        super( item );
        comboBox = new JComboBox();

        Border comboBoxBorder = comboBox.getBorder();
        if (UIManager.getBorder("Table.comboBoxCellBorder") != null) {
             unFocusedBorder = UIManager.getBorder("Table.comboBoxCellBorder");
        }else {
			unFocusedBorder = new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
			        comboBoxBorder);
		}

        comboBox.setBorder( unFocusedBorder );
        DEFAULT_FOCUS_BORDER = new CompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), comboBoxBorder);

    }

	/**
	 * 値を設定します。
	 * @param value 値
	 * @param row 編集中の行
	 * @param col 編集中の列
	 */
	public void setValue(Object value, final int row , int col) {
		//値設定
		Object showValue = (value == null) ? "" : value;
		try{
            // Any failure here, such as no table, no editor for the column or an editor that is
            // not an AbstractEditor, is swallowed and the raw value (null shown as empty) is used
            // instead.
            AbstractEditor editor = (AbstractEditor)table.getColumnModel().getColumn( col ).getCellEditor();
            showValue = editor.getShowValue( value );
		} catch ( Exception e) {
		}

		
		// The list is cleared and refilled with exactly one item, then index 0 is selected, so the
		// closed combo shows that text; row is not used.
		comboBox.removeAllItems();
		comboBox.addItem( showValue );
		comboBox.setSelectedIndex( 0 );
	}

	/**
	 * コンポーネントを返します。
	 * @return コンポーネント
	 */
	public JComponent getComponent() {
		return comboBox;
	}

    /**
     * フォーカスがある場合に用いる文字色を取得します。
     * @return フォーカスがある場合に用いる文字色
     */
    public Color getFocusForegroundColor() {
        Color color = UIManager.getColor("Table.focusComboBoxCellForeground");
        if (color == null) color = UIManager.getColor("Table.focusCellForeground");
         return color;
    }

    /**
     * フォーカスがある場合に用いる背景色を取得します。
     * @return フォーカスがある場合に用いる背景色
     */
    public Color getFocusBackgroundColor() {
        Color color =  UIManager.getColor("Table.focusComboBoxCellBackground");
        if (color == null) color = UIManager.getColor("Table.focusCellBackground");
        return  color;
    }


    /**
     * 枠線設定します。
     */
    @Override
    public void setFocusBorder( JComponent comp , boolean focusFlag ) {
        if ( focusFlag ) {
            // A theme-supplied focus border wins; otherwise the shared static fallback is used.
            Border border = UIManager.getBorder("Table.focusComboBoxCellBorder");
            if ( border != null ) {
                comp.setBorder( border );
            } else {
                comp.setBorder(DEFAULT_FOCUS_BORDER);
            }
        } else {
            comp.setBorder( unFocusedBorder );
        }
    }


}
