/*
 * Receives a record's field changes and delete requests.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public interface WedgeDataRecordListener {
	public void wedgeDataIsChanged(String fieldName, String old, String cur);
    public void queryDelete();
}
/* *
 * 変更が有ったかのレコードリスナー
 * */
