/*
 * Renders each cell of the main and sub tables as a label padded 2 pixels on the left, coloured by
 * selection, editability and focus, with text taken from StaticPolicy.
 * getTableCellRendererComponent sets the colours, font and border, then passes the value to
 * setViewString. setViewString sets the text and checks reference and name-master attributes
 * against the root element of the card given by setCard, painting the cell pink or yellow. One
 * component draws every cell, so that highlight is cleared at the start of the next setViewString
 * call.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;

/**
 * メイン、サブテーブルのセルを描画するレンダラ
 */
public class DetailTableRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 7304978637141927780L;

    /**
     * Colours given through setForeground and setBackground, kept so unselected cells can return
     * to them after a selected or focused cell changed the live colours; null means the table's
     * own colour is used.
     */
    protected Color unselectedForeground;
    protected Color unselectedBackground;


    private Insets inset = null;
    private CardImpl card  = null;
    /**
     * コンストラクタ
     */
    public DetailTableRenderer() {
		super();
		inset = new Insets(0,2,0,0);

	}
	/**
	 * Ignores the passed insets and returns the same shared inset object each time, so the text
	 * keeps its left gap whatever border is set.
	 */
	public Insets getInsets(Insets borderInsets){
		return inset;
	}
	/**
	 * While no card is set, or the card has no root card, no reference or name-master check runs
	 * and no cell turns pink or yellow.
	 */
	public void setCard(CardImpl card) {
		this.card = card;
	}
    public void setForeground(Color c) {
        super.setForeground(c);
        unselectedForeground = c;
    }

    /**
     * This method is overridden to set the background color of the cell.
     * However, the "background" property has to be set before in order
     * to work properly.
     *
     * @param c the new Color for the Cell background
     */
    public void setBackground(Color c) {
        // Unlike the super calls in getTableCellRendererComponent, this also stores the colour as
        // the unselected default, including when setViewString calls it for a highlight.
        super.setBackground(c);
        unselectedBackground = c;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {

      if (isSelected) {
          super.setForeground(table.getSelectionForeground());
          super.setBackground(table.getSelectionBackground());
      } else {
          // Read-only cells get the look-and-feel's inactive text-field background instead of the
          // stored one; the foreground chosen below applies to both kinds of cell.
          if ( !table.isCellEditable(row,column)) {
              // Set the InActive Color
              super.setBackground(UIManager.getColor("TextField.inactiveBackground"));
          }
          else {
              super.setBackground(unselectedBackground != null ?
                                  unselectedBackground : table.getBackground());
          }
          super.setForeground((unselectedForeground != null) ?
                              unselectedForeground : table.getForeground());
      }

      setFont(table.getFont());

      if (hasFocus) {
          Border border = null;
          if (isSelected) {
              border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
          }
        if (border == null) {
             border = UIManager.getBorder("Table.focusCellHighlightBorder");
        }
        setBorder(border);

       // Focus colours apply only to an unselected, editable cell, and each is used only when the
       // look-and-feel defines it; otherwise the colours chosen above stay.
       if (!isSelected && table.isCellEditable(row, column)) {
            Color col;
            col = UIManager.getColor("Table.focusCellForeground");
            if (col != null) {
                super.setForeground(col);
            }
            col = UIManager.getColor("Table.focusCellBackground");
            if (col != null) {
                super.setBackground(col);
            }
        }
      } else {
          // Puts back the plain border, because the reused component may still carry the focus
          // border of an earlier cell.
          setBorder(noFocusBorder);
      }
      setViewString(value);
      return this;
    }

	protected void setViewString(Object value) {
		String s = StaticPolicy.getViewString(value);
		try {
			setText(s);
		} catch (Exception ex) {
			// If setText throws, the cell still shows the text, prefixed with "Can't render: ".
			setText("Can't render: " + s);
		}

		// Identity comparison matches because this code sets the highlight from these same Color
		// constants; resetting first keeps an earlier cell's highlight off this one.
		if(getBackground() == Color.yellow || getBackground() == Color.pink) {
			//ErrorやWarningがついたら、Defaultカラーに戻す。
			setBackground(Color.white);
		}

		//参照属性は参照先をチェックし、結果に応じて背景色を変える（1:エラー, 2:警告）
		if(value instanceof ReferenceAttribute || value instanceof ExternalReferenceAttribute) { //参照属性

			if(card != null && card.getRootCard() != null) { //カードがnullの場合はチェックしない
				// For example, a result of 1 paints the cell pink and 2 paints it yellow; any
				// other result leaves the background chosen above.
				int check = StaticPolicy.isReferenceAttributeCheck(card.getRootCard().getRootElement(), (IAttribute)value, s);
				if(check == 1) {
					setBackground(Color.pink);
				} else if (check == 2) {
					setBackground(Color.yellow);
				}
			}
		} else if(value instanceof NameMasterAttribute) {
			if(card != null && card.getRootCard() != null) {
				int check = StaticPolicy.isNameMasterAttributeCheck(card.getRootCard().getRootElement(), (NameMasterAttribute)value);
				if(check == 1) {
					setBackground(Color.pink);
				} else if (check == 2) {
					setBackground(Color.yellow);
				}

			}
		}
	}

	protected CardImpl getCard() {
		return card;
	}

}
