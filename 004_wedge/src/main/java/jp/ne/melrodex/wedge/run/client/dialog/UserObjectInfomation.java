/*
 * Lists the manager's user objects as Key and VALUE rows, each showing the toString text of a key
 * and its value. The row order is the Hashtable's enumeration order, which is neither sorted nor
 * insertion order.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** アプリケーション詳細情報ダイアログクラス
<br>
*/

public class UserObjectInfomation extends AbstractInfomationDialog {

	/** title名を求める<br>
	*/
	public String getTitleName() {
		return "UserObjects LIST";
	}

	/** 列名を求める<br>
	*/
	public Vector getColumnNames() {
		Vector header = new Vector();
		header.add("Key");
		header.add("VALUE");
		return header;
	}

	/** データを求める<br>
	*/
	public Vector getData() {
		// Read afresh on each show and REFRESH, so the rows reflect the table at that moment.
		Hashtable table = manager.getManagers().getUserObjects();
		Vector data = new Vector();
		
		int countItems = table.size();
		Enumeration element = table.keys();
		while (element.hasMoreElements()) {
			Vector row = new Vector();
			Object key	= element.nextElement();
			Object o	= table.get(key);

			row.add(key.toString());
			// A Hashtable holds no null values, so toString is always available here.
			row.add(o.toString());

			data.add(row);
        }

		return data;
	}

	/** カラムの幅を求める<br>
	*/
	public int[] getPreferredWidth() {
		int[] width = {100,300};
		return width;
	}


}
