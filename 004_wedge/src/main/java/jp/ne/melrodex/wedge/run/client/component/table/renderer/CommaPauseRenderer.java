package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 数値型にカンマを入れて表示するセルレンダラーです。
 */
public class CommaPauseRenderer extends TextFieldRenderer {

  /**
   * CommaPauseRenderer コンストラクタ
   *
   * @param item Itemクラス
   */
  public CommaPauseRenderer( Item item ) {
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

    //数字値→カンマ編集（実行環境のロケールの形式）。数値でなければそのまま表示します。
    try {
      // For example, "1234567.5" renders as "1,234,567.5" in a locale that groups with commas; any
      // value that does not parse is shown unchanged.
      double dv = Double.parseDouble( value.toString() );
      setValue( NumberFormat.getInstance().format( dv ) );
    }
    catch ( Exception ex ) {
      setValue( value.toString() );
    }

    return this;
  }
}
