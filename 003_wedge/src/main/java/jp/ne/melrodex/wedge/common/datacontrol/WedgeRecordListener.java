/*
 * Callbacks a WedgeRecord sends to its registered listeners when rows are added, inserted before
 * another row, or deleted.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public interface WedgeRecordListener {

	public void added( WedgeDataRecord source );
	public void inserted( WedgeDataRecord source, WedgeDataRecord inserted );
	public void deleted( WedgeDataRecord source );
	public void swaped( WedgeDataRecord source, WedgeDataRecord swaped );
	
}
