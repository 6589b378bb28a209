/*
 * Read-only Swing table model with one row per column of the current DomainDef and two cells per
 * row: the column's name and its table's name. When no domain is set there are zero rows, and
 * lookups that miss return empty strings rather than failing.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.table.AbstractTableModel;

/**
 * WDGウィンドウの属性情報テーブルモデル。
 */
public class MemberTableModel
  extends AbstractTableModel
{
  private final String[] columnName
    = { "列名", "表名" };

  private DomainDef domain = null;

  /**
   * コンストラクタ。
   */
  public MemberTableModel()
  {
    super();
  }

  public int getColumnCount()
  {
    return 2;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    // Every cell is reported as a String, which matches what getValueAt returns.
    return "".getClass();
  }

  public String getColumnName ( int column )
  {
    if ( column < 0 || column >= columnName.length )
    {
      return "";
    }
    return columnName[ column ];
  }

  /**
   * Any column index other than 0 or 1 yields "".
   */
  public Object getValueAt ( int rowIndex, int columnIndex )
  {
    if ( domain == null )
    {
      return "";
    }
    final ColumnDef col = domain.getColumn ( rowIndex );
    if ( col == null )
    {
      return "";
    }
    String s = "";
    switch ( columnIndex )
    {
    case 0:
      {
        s = col.getName();
        break;
      }
    case 1:
      {
        s = col.getTable().getName();
        break;
      }
    }
    return s;
  }

  public int getRowCount()
  {
    if ( domain == null )
    {
      return 0;
    }
    return domain.getColumnCount();
  }

  /**
   * @param rowIndex row index that you want have column
   * @return column definition
   */
  public ColumnDef getColumn ( int rowIndex )
  {
    // Requires setDomain with a non-null domain first, because domain is dereferenced without a
    // check.
    return domain.getColumn ( rowIndex );
  }

  /**
   * @param domain FieldDefinitions
   */
  public void setDomain ( DomainDef domain )
  {
    this.domain = domain;
    // A full data-changed event makes an attached JTable re-query the row count and all cells.
    fireTableDataChanged();
  }

  /**
   * 表示を更新します。
   */
  public void refresh()
  {
    fireTableDataChanged();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    // 編集不可。何もしない。
  }
}
