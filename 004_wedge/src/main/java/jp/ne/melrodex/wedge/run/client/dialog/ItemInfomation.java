/*
 * Lists every item in manager.items, in list order, with its ID, physical name, logical name and
 * value. The value is rendered through getValueByDelimiter with a comma.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.client.data.Item;

/** アプリケーション詳細情報ダイアログクラス
<br>
*/

public class ItemInfomation extends AbstractInfomationDialog {

	/** title名を求める<br>
	*/
	public String getTitleName() {
		return "ITEM LIST";
	}

	/** 列名を求める<br>
	*/
	public Vector getColumnNames() {
		Vector header = new Vector();
		header.add("ID");
		header.add("PHYSICAL_NAME");
		header.add("LOGICAL_NAME");
		header.add("VALUE");
		return header;
	}

	/** データを求める<br>
	*/
	public Vector getData() {
		Vector data = new Vector();
		
		int countItems = manager.items.size();
		for(int i=0; i < countItems; i++) {
			// The cast assumes manager.items holds only Item objects.
			Item item = (Item)manager.items.get(i);
			Vector row = new Vector();
			row.add(item.getId());
			row.add(item.getPhysicalName());
			row.add(item.getLogicalName());
			row.add(item.getValueByDelimiter(","));
			data.add(row);
		}

		return data;
	}

	/** カラムの幅を求める<br>
	*/
	public int[] getPreferredWidth() {
		// One width per header column; the four values match the four columns above.
		int[] width = {60,100,100,300};
		return width;
	}


}
