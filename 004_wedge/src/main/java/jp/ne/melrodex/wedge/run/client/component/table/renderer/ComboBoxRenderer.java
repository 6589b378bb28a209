/*
 * Draws a table cell as a single-item BaseComboBox holding the cell's display value. The value
 * comes from the column's TextFieldEditor when one can be reached, otherwise the raw value is
 * shown; colors follow setSelectedColor, which reads the unselected colors kept by setBackground
 * and setForeground.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.run.client.component.combobox.BaseComboBox;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * コンボボックス用テーブルセルレンダラーです。
 * <p>Title: WEDGE-P</p>
 */
public class ComboBoxRenderer extends TextFieldRenderer
{
  protected BaseComboBox comboBox = null;

  /**
   * ComboBoxRenderer コンストラクタ
   *
   * @param item Itemクラス
   */
  public ComboBoxRenderer( Item item ) {
    super ( item );
    comboBox = new BaseComboBox();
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
  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

    //セルエディタから表示値を取得します。取得できない場合は値をそのまま使用します。
    Object s = value;
    // Any failure, such as a table that is not a DefaultTable, a column without an editor or an
    // editor of another type, leaves s as the raw value.
    try {
      s = (( TextFieldEditor )( ( DefaultTable )table ).getColumnModel().getColumn( column ).getCellEditor() ).getShowValue( value );
    }
    catch ( Exception ex ) {
    }

    //コンボボックスの選択肢更新等を行います。
    comboBox.removeAllItems();
    //値が最初に設定されるようにします。
    comboBox.addItem( s ); //リスト形式の選択肢なし（１行目は値が表示される）
    // Clearing first keeps earlier cells' values out; with one item, index 0 is this cell's value.
    comboBox.setSelectedIndex( 0 );

    setSelectedColor( comboBox, table, isSelected, hasFocus, row, column );

    return comboBox;
  }

  public JComponent getComponent() {
    return comboBox;
  }

  /**
   * <p>バックグランドカラーの設定を行います。</p>
   *
   * @param c バックグランドカラー
   */
  public void setBackground( Color c ) {
    unselectedBackground = c;
    // comboBox is still null while the superclass constructors run, so the check keeps calls made
    // then from failing.
    if ( unselectedBackground != null && comboBox != null) {
      comboBox.setBackground( c );
    }
  }

  /**
   * <p>フォアグランドカラーの設定を行います。</p>
   *
   * @param c フォアグランドカラー
   */
  public void setForeground( Color c ) {
    unselectedForeground = c;
    if ( unselectedForeground != null && comboBox != null) {
      comboBox.setForeground( c );
    }
  }

}
