package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 行番号表示セルレンダラーです。
 * <p>Title: WEDGE-P</p>
 */
public class LineNoRenderer extends TextFieldRenderer
{
  public LineNoRenderer( Item item ) {
    super( item );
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
    // The value is ignored; the number shown is the view row plus one, so the first row shows 1.
    setValue( new Integer( row + 1 ) );
    // These colors are applied on every paint and override the selection colors that the
    // superclass would set.
    setBackground( Color.lightGray );
    setForeground( Color.blue );
    setHorizontalAlignment( SwingConstants.RIGHT );
    if ( hasFocus ) setFocusMessage( table );
    return this;
  }
}
