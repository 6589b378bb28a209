/*
 * Supplies a title, column names, row data and preferred column widths.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.util.Vector;

public interface InfomationDialogInterface {
	public String getTitleName();
	public Vector getColumnNames();
	public Vector getData();
	public int[] getPreferredWidth();

}
