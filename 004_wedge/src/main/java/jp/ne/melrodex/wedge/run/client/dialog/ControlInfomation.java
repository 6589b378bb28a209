/*
 * Lists the manager's control record as NAME and VALUE rows, one per element. Each row pairs the
 * index's name from XM_Constant with the current value at that index.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.library.XM_Constant;

/** アプリケーション詳細情報ダイアログクラス
<br>
*/

public class ControlInfomation extends AbstractInfomationDialog {

	/** title名を求める<br>
	*/
	public String getTitleName() {
		return "CONTROL RECORD";
	}

	/** 列名を求める<br>
	*/
	public Vector getColumnNames() {
		Vector header = new Vector();
		header.add("NAME");
		header.add("VALUE");
		return header;
	}

	/** データを求める<br>
	*/
	public Vector getData() {
		Vector data = new Vector();
		
		Vector controlRecord = manager.getControlRecord();

		int countItems = controlRecord.size();
		for(int i=0; i < countItems; i++) {
			Vector row = new Vector();
			// The name for index i is fetched by the same index, so the rows follow control record
			// positions, such as 15 for the return code that execute reads.
			row.add(XM_Constant.getControlRecordName(i));
			row.add(controlRecord.get(i));
			data.add(row);
		}
		
		return data;
	}

	/** カラムの幅を求める<br>
	*/
	public int[] getPreferredWidth() {
		int[] width = {200,250};
		return width;
	}


}
