/*
 * Record contract: a manager of objects with row-based values, clearing, deletion by column, and
 * string import and export, including label export.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_Record extends XI_Manager {
	public void setXM_InitValue();
	public void clearXM_AllValue();
	public int getXM_RowSize();
	public void deleteXM_Value(int column);
	public void XM_Import(String importData);
	public void addXM_Import(String importData);
	public void insertXM_Import(String importData, int column);
	public String XM_Export();
	public String XM_Export(int column);
	public String XM_ExportLabel();
}
