/*
 * Renders a table cell as a check box that is ticked when the cell value equals a chosen value.
 * The constructor lets the parent build its button, then replaces it with a JCheckBox and derives
 * its own borders. setValue compares the value's string form, and setFocusBorder switches both the
 * outer border and whether the check box paints its own border.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * チェックボックスを表セルで利用するためのクラスです。
 *
 */
public class CheckBoxRenderer extends ButtonRenderer {

	/** 選択肢値 */
	protected String selectedValue = "1";

	 /**
	  * This class's own fallback focus border, separate from the parent's private one: a focus
	  * highlight around a 3-pixel left inset.
	  */
	 private Border DEFAULT_FOCUS_BORDER ;

	/**
	 * コンストラクタ
	 * @param item 項目定義情報
	 */
    public CheckBoxRenderer(Item item) {
        super(item);
        // Replaces the JButton created by the parent constructor, so getComponent and the border
        // methods inherited or overridden here work on this check box.
        button = new JCheckBox();
        String[] enums = item.getEnum();
        // With at least two enum entries the first one is the ticked value; for example {"Y","N"}
        // ticks on "Y". With fewer entries the default "1" stays.
        if ( enums != null && enums.length >= 2 ) {
            selectedValue = enums[0];
        }

        if (UIManager.getBorder("Table.checkBoxCellBorder") != null) {
            unFocusedBorder = UIManager.getBorder("Table.checkBoxCellBorder");
        } else {
            unFocusedBorder = BorderFactory.createEmptyBorder(1, 4, 1, 1);
        }
        button.setBorder( unFocusedBorder );

        DEFAULT_FOCUS_BORDER = new CompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"),
                BorderFactory.createEmptyBorder(0, 3, 0, 0));

    }

	/**
	 * 値を設定します。
	 * @param value 値
	 * @param row 編集中の行
	 * @param col 編集中の列
	 */
    @Override
	public void setValue(Object value, int row , int col) {
		// Null is compared as an empty string and other values by toString, so an Integer 1
		// matches the default "1".
		String val = ( value == null ) ? "" : value.toString();

		if ( val.equals( selectedValue ) ) {
			(button).setSelected(true);
		} else {
			(button).setSelected(false);
		}
	}


	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

    /**
     * フォーカスがある場合に用いる文字色を取得します。
     * @return フォーカスがある場合に用いる文字色
     */
    @Override
    public Color getFocusForegroundColor() {
        Color color = UIManager.getColor("Table.focusCheckBoxCellForeground");
        if (color == null) color = UIManager.getColor("Table.focusCellForeground");
         return color;
    }

    /**
     * フォーカスがある場合に用いる背景色を取得します。
     * @return フォーカスがある場合に用いる背景色
     */
    @Override
    public Color getFocusBackgroundColor() {
        Color color =  UIManager.getColor("Table.focusCheckBoxCellBackground");
        if (color == null) color = UIManager.getColor("Table.focusCellBackground");
        return  color;
    }

    /**
     * 枠線設定します。
     */
    @Override
    public void setFocusBorder( JComponent comp , boolean focusFlag ) {
        if ( focusFlag ) {
            //まず中のボーダー有無を設定
            String ret = UIManager.getString("Table.focusCheckBoxCellFocusPainted");
            if ( ret != null ) {
                // Boolean.parseBoolean is true only for "true" in any letter case, so any other
                // text turns border painting off; without the key, painting is on while focused
                // and off otherwise.
                button.setBorderPainted( Boolean.parseBoolean(ret) );
            } else {
                button.setBorderPainted( true);
            }

            //ボーダーを設定
            Border border = UIManager.getBorder("Table.focusCheckBoxCellBorder") ;

            if ( border != null ) {
                comp.setBorder( border );
            } else {
                comp.setBorder( DEFAULT_FOCUS_BORDER);
            }
        } else {
            //まず中のボーダー有無を設定
            String ret = UIManager.getString("Table.checkBoxCellFocusPainted");
            if ( ret != null ) {
                button.setBorderPainted( Boolean.parseBoolean(ret) );
            } else {
                button.setBorderPainted( false );
            }


            comp.setBorder(unFocusedBorder);
        }
    }


}
