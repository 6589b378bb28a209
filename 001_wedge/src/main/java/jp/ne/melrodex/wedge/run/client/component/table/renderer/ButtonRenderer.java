/*
 * Renders a table cell as a JButton whose border changes with cell focus. The constructor picks an
 * unfocused border and a fallback focus border, each either from a look-and-feel key or built
 * around the button's own border. setFocusBorder swaps between them, and the focus colour getters
 * try a button-specific key before the generic table key.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ボタンを表セルで利用するためのクラスです。
 *
 */
public class ButtonRenderer extends AbstractTableRenderer {

	/** ボタン */
	protected AbstractButton button = null;

	 /**
	  * Fallback focused border, used only when the look and feel defines no
	  * Table.focusButtonCellBorder.
	  */
	 private Border DEFAULT_FOCUS_BORDER = null;


	/**
	 * コンストラクタ
	 * @param item 項目定義情報
	 */
	public ButtonRenderer(Item item) {
		super(item);

		button = new JButton();

        // The button's original border is kept before setBorder replaces it, because both the
        // unfocused fallback and the focus fallback wrap it.
        Border focusButtonBorder =  button.getBorder();
        if (UIManager.getBorder("Table.buttonCellBorder") != null) {
            this.unFocusedBorder = UIManager.getBorder("Table.buttonCellBorder");
        } else {
            // Without a theme border, a one-pixel empty margin is wrapped around the button's own
            // border.
            this.unFocusedBorder = new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
                    focusButtonBorder);
        }
		button.setBorder( unFocusedBorder );

        DEFAULT_FOCUS_BORDER = new CompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), focusButtonBorder);

	}

	/**
	 * コンポーネントを返します。
	 * @return コンポーネント
	 */
	public JComponent getComponent() {
		return button;
	}

	/**
	 * テキストの横方向の配置方法を指定します。
	 * @param align テキストの横方向の配置方法
	 */
	public void setHorizontalAlignment(int align) {
		if (button != null) (button).setHorizontalAlignment(align);
	}

	/**
	 * テキストの縦方向の配置方法を指定します。
	 * @param align テキストの縦方向の配置方法
	 */
	public void setVerticalTextPosition(int align) {
		if (button != null) (button).setVerticalTextPosition(align);
	}

	/**
	 * ラベルのテキストを設定します。
	 * @param text ラベルのテキスト
	 */
	public void setLabelText(String text) {
        button.setText( text );
	}


	/**
	 * フォーカスがある場合に用いる文字色を取得します。
	 * @return フォーカスがある場合に用いる文字色
	 */
    public Color getFocusForegroundColor() {
        // Falls back to the generic table focus colour when no button-specific one is set; the
        // result can still be null if neither key exists.
        Color color = UIManager.getColor("Table.focusButtonCellForeground");
        if (color == null) color = UIManager.getColor("Table.focusCellForeground");

         return color;
    }

    /**
     * フォーカスがある場合に用いる背景色を取得します。
     * @return フォーカスがある場合に用いる背景色
     */
    public Color getFocusBackgroundColor() {
        Color color = UIManager.getColor("Table.focusButtonCellBackground");
        if (color == null) color = UIManager.getColor("Table.focusCellBackground");
        return  color;
    }

    /**
     * 枠線設定します。
     */
    @Override
    public void setFocusBorder( JComponent comp , boolean focusFlag ) {
        if ( focusFlag ) {
            // A theme-supplied focus border takes precedence over the one built in the
            // constructor.
            Border border = UIManager.getBorder("Table.focusButtonCellBorder") ;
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
