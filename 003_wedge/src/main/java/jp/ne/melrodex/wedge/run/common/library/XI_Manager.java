/*
 * Contract for a container of objects reached by name, by row index, or by first and next calls.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_Manager {

    public void addXM_Object(Object value);

	public void addXM_Object(Object value, int column);

	public Object getXM_Object(String name);

	public Object getXM_RowObject(int row);

	public Object firstXM_Object();

	public Object nextXM_Object();

	public int getXM_ManagerSize();
}
