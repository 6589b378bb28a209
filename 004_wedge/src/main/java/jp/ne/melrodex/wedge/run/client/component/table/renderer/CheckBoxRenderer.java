package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * チェックボックス用テーブルセルレンダラーです。
 * <p>Title: WEDGE-P</p>
 */
public class CheckBoxRenderer extends TextFieldRenderer {
  protected AbstractButton button;//チェックボックス
  /** フォーカスのないセルの枠線 */
  protected Border unFocusedBorder;
  private Border DEFAULT_FOCUS_BORDER;
  String selectedValue = "1";//ONの値

  /**
   * CheckBoxRenderer コンストラクタ
   *
   * @param item Itemクラス
   */
  public CheckBoxRenderer( Item item ) {
    super( item );
    button = new JCheckBox();
    if (UIManager.getBorder("Table.checkBoxCellBorder") != null) {
      unFocusedBorder = UIManager.getBorder("Table.checkBoxCellBorder");
    } else {
      unFocusedBorder = BorderFactory.createEmptyBorder(1, 4, 1, 1);
    }
    button.setBorder( unFocusedBorder );
    DEFAULT_FOCUS_BORDER = new CompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"),
            BorderFactory.createEmptyBorder(0, 3, 0, 0));

    // With fewer than two enum values the ON value stays "1"; otherwise the first value is ON,
    // e.g. {"Y","N"} makes "Y" checked.
    String[] s = item.getEnum();
    if ( s != null && s.length >= 2 ) {
      selectedValue = s[ 0 ];//最初の選択値に合わせます。
    }
  }

  /**
   * <p>テーブルセルレンダラーを返します。</p>
   *
   * @param table DefaultTable
   * @param value セルまたは列ヘッダの値
   * @param isSelected セルが選択中の場合はtrue
   * @param hasFocus セルがフォーカス中の場合はtrue
   * @param row 処理対象行番号
   * @param column 処理対象カラム番号
   * @return セルレンダラーとして使用されるコンポーネント
   */
  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

    //オンの設定値と比較してチェックを付けます
    if ( value != null && value.toString().equals( selectedValue ) ) {
      // The value is compared as a string, so a cell holding Integer 1 matches "1"; a null value
      // is unchecked.
      button.setSelected( true );
    }
    else {
      button.setSelected( false );
    }

    //選択、フォーカス中の色変更
    setSelectedColor( button, table, isSelected, hasFocus, row, column );
    setFocusBorder( button, hasFocus );

    return button;
  }

  public JComponent getComponent() {
    return button;
  }

  /**
   * <p>テキストを設定します。</p>
   *
   * @param s テキスト
   */
  public void setLabelText( String s ) {
    button.setText( s );
  }

  /**
   * <p>バックグランドカラーの設定を行います。</p>
   *
   * @param c バックグランドカラー
   */
  public void setBackground( Color c ) {
    unselectedBackground = c;
    // The null check on button covers calls made by the superclass constructor before button is
    // assigned.
    if ( unselectedBackground != null && button != null) {
      button.setBackground( c );
    }
  }

  /**
   * <p>フォアグランドカラーの設定を行います。</p>
   *
   * @param c フォアグランドカラー
   */
  public void setForeground( Color c ) {
    unselectedForeground = c;
    if ( unselectedForeground != null && button != null) {
      button.setForeground( c );
    }
  }

  /**
   * <p>テキストの水平配置を設定します。</p>
   *
   * @param alignment 水平配置
   */
  public void setHorizontalAlignment( int alignment ) {
    if ( button != null) {
      button.setHorizontalAlignment( alignment );
    }
  }

  /**
   * <p>テキストの垂直配置を設定します。</p>
   *
   * @param alignment 垂直配置
   */
  public void setVerticalTextPosition( int alignment ) {
    if ( button != null) {
      button.setVerticalTextPosition( alignment );
    }
  }

  /**
   * <p>フォントを設定します。</p>
   *
   * @param font フォント
   */
  public void setFont( Font font ) {
    if ( button != null) {
      button.setFont( font );
    }
  }

  /**
   * <p>オンの値を設定します。</p>
   *
   * @param s オンの値
   */
  public void setSelectedValue( String s ) {
    // This overrides the ON value chosen from the item's enum in the constructor.
    selectedValue = s;
  }

  /**
   * 枠線設定します。
   */
  public void setFocusBorder( JComponent comp , boolean focusFlag ) {
    if ( focusFlag ) {
      //まず中のボーダー有無を設定
      String ret = UIManager.getString("Table.focusCheckBoxCellFocusPainted");
      if ( ret != null ) {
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
