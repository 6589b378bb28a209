/*
 * Renders a row header cell that shows the marker in headerValue, ">" unless setLabelText changes
 * it, in selected rows and nothing elsewhere. It skips the superclass rendering, so the cell value
 * and item format are ignored, and paints the table header's background with a lowered etched
 * border.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ヘッダーレンダラーです。
 * <p>Title: WEDGE-P</p>
 */
public class TableRowHeaderRenderer extends TextFieldRenderer
{
  public TableRowHeaderRenderer( Item item ) {
    super( item );
  }

  private String headerValue = ">";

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

    setBackground( Color.lightGray );
    setFont( table.getFont() );
    if ( isSelected ) {
      setValue( headerValue );
    } else {
      setValue( "" );
    }

    setBackground( table.getTableHeader().getBackground() );

    setHorizontalAlignment( SwingConstants.CENTER );
    setBorder( new EtchedBorder( EtchedBorder.LOWERED ) );
    // Focus still reaches the table controller, so its focus message is shown for this column too.
    if ( hasFocus ) setFocusMessage( table );

    return this;
  }

  /**
   * <p>テーブルセルレンダラー表示内容を設定します。</p>
   */
  public void setLabelText( String s ) {
    headerValue = s;
  }
}
