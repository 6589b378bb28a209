/*
 * Contract for a named data item that joins XI_Object and DataInterface. It carries item and data
 * type codes and holds string values addressed by column, with import and export as strings.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public interface XI_DataObject extends XI_Object, DataInterface {
public void setXM_ItemType(int paramValue);
public int getXM_ItemType();
public void setXM_DataType(int paramValue);
public int getXM_DataType();
public boolean isXM_Enabled();
public void setXM_Focus();
public void setXM_InitValue();
public void clearXM_Value();
public void setXM_Value(String value);
/**
 * The column overloads take an index alongside the value.
 */
public void setXM_Value(String value, int column);
public void insertXM_Value(String value, int column);
public void addXM_Value(String value);
public void deleteXM_Value(int column);
public String getXM_CurrentValue();
public String getXM_Value();
public String getXM_Value(int column);
public int getXM_RowSize();
public void XM_Import(String importData);
public String XM_Export();
}
