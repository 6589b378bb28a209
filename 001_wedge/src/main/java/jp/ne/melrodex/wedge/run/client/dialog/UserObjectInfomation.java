/*
 * Shows the manager's user-object table in the information dialog as a two-column list of keys and
 * values. showDialog sets the manager, builds the model, shows the dialog modally and then calls
 * terminate, which runs only after the user closes it.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.run.client.control.Manager;

public class UserObjectInfomation extends AbstractInfomationDialog{

	/**
	 * コンストラクタ
	 * 
	 */
	public UserObjectInfomation() {
		super();
	}
	
	
	public static void showDialog(Manager manager){
		UserObjectInfomation dialog = new UserObjectInfomation();
		// Must come before initialize, because getData reads from manager.
		dialog.setManager(manager);
		dialog.initialize();
		dialog.show();
		dialog.terminate();
		dialog = null;
	}
	/**
	 * @return String ダイアログのタイトル
	 */
	public String getTitleName() {
		return "UserObjects LIST";
	}

	/**
	 * Columnのコレクションを返す。
	 * 
	 * この実装ではKeyとVALUEを返す
	 * 
	 * @return Vector カラム名称のVector Vectorはnull Value不可
	 */
	public Vector getColumnNames() {
		Vector ret = new Vector();
		ret.add("Key");
		ret.add("VALUE");
		return ret;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * jp.ne.melrodex.wedge.run.client.event.InfomationDialogInterface#getData()
	 */
	public Vector getData() {
		
		// Each entry becomes a row holding the toString of its key and of its value, in the
		// Hashtable's enumeration order, so rows are unsorted; because the rows are new Vectors,
		// edits in the table do not reach the hashtable.
		Hashtable hash = manager.getManagers().getUserObjects();
		Vector ret = new Vector();
		Object key;
		Object obj;
		Enumeration keys = hash.keys();
		while(keys.hasMoreElements()){
			Vector record = new Vector();
			key = keys.nextElement();
			obj = hash.get(key);
			record.add(key.toString());
			record.add(obj.toString());
			ret.add(record);
		}
		return ret;
	}


	/**
	 * @return int[] 各カラムの幅
	 */
	public int[] getPreferredWidth() {
		// The two widths match the two columns returned by getColumnNames.
		int[] ret = { 100, 300 };
		return ret;
	}


	
}//UserObjectInfomation
