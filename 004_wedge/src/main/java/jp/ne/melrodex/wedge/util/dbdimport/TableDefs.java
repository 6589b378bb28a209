/*
 * Ordered list of TableDef entries with a built-in cursor. Index reads are bounds-checked and
 * return null outside 0..count-1. first() and next() walk the list in insertion order. findTable
 * searches by exact, case-sensitive name.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.util.Vector;

/**
 * 表定義情報リスト保持クラスです。
 */
public class TableDefs
{
  private Vector tables;
  /**
   * 表定義情報リストに対する参照位置です。
   */
  private int current;

  /**
   * コンストラクタ。
   */
  public TableDefs()
  {
    tables = new Vector();
    current = -1;
  }

  /**
   * 表定義情報リストに追加します。
   * @param table TableDefinition
   */
  public void addTable(TableDef table)
  {
    tables.addElement(table);
  }

  /**
   * 表定義情報リスト数を返します。
   * @return int
   */
  public int getTableCount()
  {
    return tables.size();
  }

  /**
   * 表定義情報リストを取得します。
   * @param index int
   * @return TableDefinition
   */
  public TableDef getTable ( int index )
  {
    if ( index < 0 )
    {
      return null;
    }
    if ( index >= tables.size() )
    {
      return null;
    }
    return ( TableDef ) ( tables.elementAt ( index ) );
  }

  /**
   * リストの先頭インデックスを-1とします。
   */
  public void first()
  {
    // After first(), the next call to next() returns index 0.
    current = -1;
  }

  /**
   * リストの参照位置を次に移動して、その位置のTableDefinitionを返します。
   * @return TableDefinition
   */
  public TableDef next()
  {
    // At the end the cursor stays where it is. With 2 tables, for example: first(), next() returns
    // 0, next() returns 1, then next() returns null every time until first() is called again.
    if ( ( current + 1 ) >= tables.size() )
    {
      return null;
    }
    current++;
    return ( TableDef ) ( tables.elementAt ( current ) );
  }

  /**
   * 表名から表定義情報リストを取得します。
   * @param tableName String
   * @return TableDefinition
   */
  public TableDef findTable(String tableName)
  {
    for ( int i = 0; i < tables.size(); ++i )
    {
      TableDef table = ( TableDef ) ( tables.elementAt ( i ) );
      // Returns the earliest match when names repeat.
      if ( table.getName().equals ( tableName ) == true )
      {
        return table;
      }
    }
    return null;
  }
}
