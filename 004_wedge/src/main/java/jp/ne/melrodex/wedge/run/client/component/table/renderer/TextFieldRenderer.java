package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 文字列クラス用テーブルセルレンダラーです。
 * <p>Title: WEDGE-P</p>
 */
public class TextFieldRenderer extends DefaultTableCellRenderer implements TableRendererInterface
{
  protected Color unselectedForeground = null;//フォアグラウンドカラー
  protected Color unselectedBackground = null;//バックグラウンドカラー
  protected Item item = null;//Itemクラス
  protected DefaultTable table = null;//DefaultTable クラス

  /**
   * TextFieldRenderer コンストラクタ
   *
   * @param item Itemクラス
   */
  public TextFieldRenderer( Item item ) {
    this.item = item;
    // The item's component must be a DefaultTable, otherwise construction fails with a
    // ClassCastException.
    table = ( DefaultTable )item.getComponent();
    // This calls the superclass directly because subclasses override setHorizontalAlignment and
    // may not have their own component yet.
    super.setHorizontalAlignment( ComponentConstant.getHorizontalAlignment( item.getDataType() ) );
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
   * @return セルレンダラーとして使用されるJLabel
   */
  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

    // Every table passed in must be a DefaultTable because of this cast.
    if ( ( ( DefaultTable )table ).isSelectionFocusOnly() ) {
      //フォーカス時のみ選択表示する設定の場合、
      //フォーカスが外れていて編集中でもなければ選択状態を無視します。
      if ( !table.hasFocus() && !table.isEditing() ) isSelected = false;
    }
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
    if ( hasFocus ) setFocusMessage( table );

    // The item's format replaces the text set by the superclass; a null value throws here.
    setValue( item.getFormat( value.toString() ) );//表示データフォーマットを設定します。
    return this;
  }

  /**
   * <p>テキストを設定します。</p>
   *
   * @param s テキスト
   */
  public void setLabelText( String s ) {
  }

  public JComponent getComponent() {
    return this;//ただのJLabel
  }

  /**
   * <p>テキストの配置を設定します。</p>
   *
   * @param alignment テキストの水平配置
   */
  public void setHorizontalAlignment( int alignment ) {
    super.setHorizontalAlignment( alignment );
  }

  /**
   * <p>選択、フォーカス時の色を設定します。</p>
   *
   * @param c 色を設定するコンポーネント
   * @param table JTable
   * @param isSelected テーブルの選択が行われているか?
   * @param hasFocus コンポーネントはフォーカスを持っているか?
   * @param row セルの場所
   * @param column セルの場所
   */
  public void setSelectedColor( JComponent c, JTable table, boolean isSelected, boolean hasFocus, int row, int column ) {

    // This repeats the check in getTableCellRendererComponent because subclasses call this method
    // without calling the superclass renderer first.
    if ( ( ( DefaultTable )table ).isSelectionFocusOnly() ) {
      //フォーカス時のみ選択表示する設定の場合、
      //フォーカスが外れていて編集中でもなければ選択状態を無視します。
      if ( !table.hasFocus() && !table.isEditing() ) isSelected = false;
    }

    if ( isSelected ) {
      c.setForeground( table.getSelectionForeground() );
      c.setBackground( table.getSelectionBackground() );
    }
    else {
      c.setForeground( unselectedForeground != null ?
                          unselectedForeground : table.getForeground() );
      // A color set through setBackground wins over the table's color only when the row is
      // unselected.
      c.setBackground( unselectedBackground != null ?
                          unselectedBackground : table.getBackground() );
    }
    c.setFont( table.getFont() );
    if ( hasFocus ) {
      // The focused cell switches the IME mode as a side effect of painting.
      ComponentConstant.setIME( 3, table.getInputContext() );//IMEモード設定
      setFocusMessage( table );//フォーカスメッセージ設定
      // Only editable focused cells get the focus colors; read-only cells keep their selection
      // colors.
      if ( table.isCellEditable( row, column ) ) {
        c.setForeground( getFocusForegroundColor() );
        c.setBackground( getFocusBackgroundColor() );
      }
    }
  }

  /**
   * <p>フォーカス・メッセージの表示処理です。</p>
   *
   * @param table DefaultTable
   */
  public void setFocusMessage( JTable table ) {
    ( ( DefaultTableControler )( ( DefaultTable )table ).getControler() ).setFocusMessage();
  }

  /**
   * <p>フォーカスを獲得しているコンポーネントのフォアグランドカラーを決定します。</p>
   *
   * @return カレントセルのフォアグランドカラー
   */
  public Color getFocusForegroundColor() {
    return UIManager.getColor( "Table.focusCellForeground" );
  }

  /**
   * <p>フォーカスを獲得しているコンポーネントのバックグランドカラーを決定します。</p>
   *
   * @return カレントセルのバックグランドカラー
   */
  public Color getFocusBackgroundColor() {
    // A fixed light gray is used rather than a look-and-feel color, unlike the foreground.
    return new Color( 230, 230, 230 );
  }

}
