package jp.ne.melrodex.wedge.util.dbdimport;

import java.util.Vector;

/**
 * ドメインドキュメント作成用の表定義情報保持クラスです。
 */
public class TableDef
{
  /**
   * Stays 0 unless setId is called.
   */
  private int id = 0;
  private String name;
  private Vector columns;
  private Vector pKeys;

  /**
   * コンストラクタ。
   * @param name String
   */
  public TableDef (String name)
  {
    this.name = name;
    columns = new Vector();
    pKeys = new Vector();
  }

  /**
   * システムテーブルの表IDを返します。
   * @return int
   */
  public int getId ()
  {
    return id;
  }

  /**
   * システムテーブルの表IDをセットします。
   * @param id int
   */
  public void setId ( int id )
  {
    this.id = id;
  }

  /**
   * テーブル名を返します。
   * @return String
   */
  public String getName()
  {
    return name;
  }

  /**
   * テーブル名をセットします。
   * @param name String
   */
  public void setTableName(String name)
  {
    this.name = name;
  }

  /**
   * 列定義情報を追加します。
   * @param col ColumnDefinition
   */
  public void addColumn(ColumnDef col)
  {
    columns.addElement(col);
    // Adding a column also sets its owning table, overwriting any earlier owner.
    col.setTable(this);
  }

  /**
   * 列定義情報数を返します。
   * @return int
   */
  public int getColumnCount()
  {
    return columns.size();
  }

  /**
   * 列定義情報を返します。
   * @param index int
   * @return ColumnDefinition
   */
  public ColumnDef getColumn ( int index )
  {
    if ( index < 0 )
    {
      return null;
    }
    if ( index >= columns.size() )
    {
      return null;
    }
    return ( ColumnDef ) columns.elementAt ( index );
  }

  /**
   * 列定義情報を名前を元に検索します。
   * @param columnName String
   * @return int
   */
  public int findColumn ( String columnName )
  {
    for ( int i = 0; i < columns.size(); ++i )
    {
      if ( ( ( ColumnDef ) ( columns.elementAt ( i ) ) )
         .getName().equals ( columnName ) == true )
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * 主キー列定義情報リストに列名を追加します。
   * @param columnName String
   * @return ColumnDefinition
   */
  public ColumnDef addPrimaryKey ( String columnName )
  {
    for ( int i = 0; i < columns.size(); ++i )
    {
      ColumnDef col = ( ColumnDef ) columns.elementAt ( i );
      // Only the first column with this name is added; an unknown name returns null and adds
      // nothing, while repeated calls add the same column again.
      if ( col.getName().equals ( columnName ) == true )
      {
        pKeys.addElement ( col );
        return col;
      }
    }
    return null;
  }

  /**
   * 主キー列定義情報リスト数を返します。
   * @return int
   */
  public int getPrimaryKeyCount()
  {
    return pKeys.size();
  }

  /**
   * 主キー列定義情報リストを取得します。
   * @param index int
   * @return ColumnDefinition
   */
  public ColumnDef getPrimaryKey ( int index )
  {
    // Unlike getColumn, there is no range check; a bad index throws
    // ArrayIndexOutOfBoundsException.
    return ( ColumnDef ) pKeys.elementAt ( index );
  }
}
