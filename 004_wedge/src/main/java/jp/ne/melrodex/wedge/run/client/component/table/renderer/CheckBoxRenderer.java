package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * チェックボックス用テーブルセルレンダラーです。
 * <p>Title: WEDGE-P</p>
 */
public class CheckBoxRenderer extends TextFieldRenderer {
  protected JCheckBox box;//チェックボックス
  String selectedValue = "1";//ONの値

  /**
   * CheckBoxRenderer コンストラクタ
   *
   * @param item Itemクラス
   */
  public CheckBoxRenderer( Item item ) {
    super( item );
    box = new JCheckBox();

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
    if ( value.toString().equals( selectedValue ) ) {
      // The value is compared as a string, so a cell holding Integer 1 matches "1"; a null value
      // throws here.
      box.setSelected( true );
    }
    else {
      box.setSelected( false );
    }

    //選択、フォーカス中の色変更
    setSelectedColor( box, table, isSelected, hasFocus, row, column );

    return box;
  }

  public JComponent getComponent() {
    return box;
  }

  /**
   * <p>テキストを設定します。</p>
   *
   * @param s テキスト
   */
  public void setLabelText( String s ) {
    box.setText( s );
  }

  /**
   * <p>バックグランドカラーの設定を行います。</p>
   *
   * @param c バックグランドカラー
   */
  public void setBackground( Color c ) {
    unselectedBackground = c;
    // The null check on box covers calls made by the superclass constructor before box is
    // assigned.
    if ( unselectedBackground != null && box != null) {
      box.setBackground( c );
    }
  }

  /**
   * <p>フォアグランドカラーの設定を行います。</p>
   *
   * @param c フォアグランドカラー
   */
  public void setForeground( Color c ) {
    unselectedForeground = c;
    if ( unselectedForeground != null && box != null) {
      box.setForeground( c );
    }
  }

  /**
   * <p>テキストの水平配置を設定します。</p>
   *
   * @param alignment 水平配置
   */
  public void setHorizontalAlignment( int alignment ) {
    if ( box != null) {
      box.setHorizontalAlignment( alignment );
    }
  }

  /**
   * <p>テキストの垂直配置を設定します。</p>
   *
   * @param alignment 垂直配置
   */
  public void setVerticalTextPosition( int alignment ) {
    if ( box != null) {
      box.setVerticalTextPosition( alignment );
    }
  }

  /**
   * <p>フォントを設定します。</p>
   *
   * @param font フォント
   */
  public void setFont( Font font ) {
    if ( box != null) {
      box.setFont( font );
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
}
