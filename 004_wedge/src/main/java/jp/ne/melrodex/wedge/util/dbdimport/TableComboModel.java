/*
 * Combo box model whose entries are the table names of a TableDefs. getSize and getElementAt read
 * from that object rather than from the inherited list storage. The current selection is held
 * separately in value.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;

/**
 * テーブルコンボボックスモデル。
 */
public class TableComboModel
  extends DefaultListModel
  implements ComboBoxModel
{
  private TableDefs tables = null;

  Object value;

  /**
   * 現在の選択状態をセットします。
   * @param anObject Object
   */
  public void setSelectedItem ( Object anObject )
  {
    value = anObject;
    // An index range of -1 to -1 is the ComboBoxModel convention for a selection change.
    fireContentsChanged ( this, -1, -1 );
  }

  /**
   * 選択されている値を取得します。
   * @return Object
   */
  public Object getSelectedItem()
  {
    return value;
  }

  /**
   * テーブルリストの全アイテム数を返します。
   * @return int
   */
  public int getSize()
  {
    // A null tables object means an empty combo.
    if ( tables == null )
    {
      return 0;
    }
    else
    {
      return tables.getTableCount();
    }
  }

  /**
   * 指定されたインデックスのアイテムを返します。
   * @param index int
   * @return Object
   */
  public Object getElementAt ( int index )
  {
    if ( tables == null )
    {
      return null;
    }
    TableDef table = tables.getTable ( index );
    if ( table == null )
    {
      return null;
    }
    return table.getName();
  }

  /**
   * @param tables TableDefinitions
   */
  public void setTables ( TableDefs tables )
  {
    // The selection resets to the first entry; getTable(0) returns null when the list is empty.
    if ( tables == null )
    {
      value = null;
    }
    else
    {
      value = tables.getTable ( 0 );
    }
    fireContentsChanged ( this, -1, -1 );
    this.tables = tables;
  }
}
