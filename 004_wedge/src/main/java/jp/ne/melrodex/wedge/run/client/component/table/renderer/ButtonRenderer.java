package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ボタン項目用テーブルセルレンダラーです。
 * <p>Title: WEDGE-P</p>
 */
public class ButtonRenderer extends TextFieldRenderer
{
  public ButtonRenderer( Item item ) {
    super ( item );
  }

  /**
   * This field is initialized after the super constructor returns, so any setter the superclass
   * constructor calls still sees a null button; that is why the setters check for null.
   */
  protected JButton button = new JButton();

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
    // The value is not applied; the button shows only the text set through setLabelText, the same
    // in every row.
    setSelectedColor( button, table, isSelected, hasFocus, row, column );
    return button;
  }

  public JComponent getComponent() {
    return button;
  }

  /**
   * <p>フォアグランドカラーの設定を行います。</p>
   *
   * @param c フォアグランドカラー
   */
  public void setForeground( Color c ) {
    // The color is remembered so setSelectedColor can restore it on unselected rows; a null color
    // falls back to the table's color there.
    unselectedForeground = c;
    if ( unselectedForeground != null && button != null) {
      button.setForeground( c );
    }
  }

  /**
   * <p>バックグランドカラーの設定を行います。</p>
   *
   * @param c バックグランドカラー
   */
  public void setBackground( Color c ) {
    unselectedBackground = c;
    if ( unselectedBackground != null && button != null) {
      button.setBackground( c );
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
   * <p>テキストを設定します。</p>
   *
   * @param s テキスト
   */
  public void setLabelText( String s ) {
    // This is the only setter without a null check, so it must not be called before construction
    // finishes.
    button.setText( s );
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
}
