package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ＯＮ／ＯＦＦ選択型のテーブルセルレンダラーです。
 *  テーブルセルエディタとセットで使用します。
 * <p>Title: WEDGE-P</p>
 */
public class OnOffRenderer extends TextFieldRenderer
{
  public OnOffRenderer( Item item ) {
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
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

    // "0" and "false" in any letter case show a hollow circle, and "1" and "true" show a filled
    // one; any other value shows blank.
    if ( value.toString().equals("0") || value.toString().toLowerCase().equals("false") ) {
      setValue( "\u25cb" );
    }
    else if ( value.toString().equals("1") || value.toString().toLowerCase().equals("true") ) {
      setValue( "\u25cf" );
    }
    else {
      setValue( "" );
    }

    setHorizontalAlignment( SwingConstants.CENTER );

    return this;
  }
}
