/*
 * Writes the selected row of a JTable, or the selected index of a JComboBox, into an out item as a
 * string. The component comes from the in item paired with that out item. getIOParameter rejects
 * the rule with 2 when the in and out record counts differ, because items are handled in pairs.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <p>テーブルやコンボボックスで選択されている行やインデックスを取得するルール。</p>
 * */
public class GetSelectedIndex extends AbstractBusinessRule {

	/**
	 * 入出力の指定レコード数は同じものである必要があるため、レコード数をチェックします。
	 * */
	public int getIOParameter() {

		if(((Vector)getInRecord()).size() != ((Vector)getOutRecord()).size()){
			return 2;
		}
		return 1;
	}

	public int execute() {
		return loopInOutRecord();
	}

	/**
	 * コンポーネントがテーブルであれば、selectedRowを設定。
	 * コンポーネントがコンボボックスであれば、selectedIndexを設定。
	 * */
	protected int loopInOutRecordSub(DataInterface in,DataInterface out,int index) {
		JComponent comp = ((Item)in).getComponent();
		if(comp==null){
			writeLog("コンポーネントに結び付けられていないItemがInRecordにあります。ItemName = " + in.getPhysicalName());
			return 2;
		}
		
		if(comp instanceof JTable){
			// Swing returns -1 when nothing is selected, so the out item then receives "-1".
			out.setValue(String.valueOf(((JTable)comp).getSelectedRow()));
		}else if(comp instanceof JComboBox){
			out.setValue(String.valueOf(((JComboBox)comp).getSelectedIndex()));
		}else{
			writeLog("コンポーネントがテーブルでもコンボボックスでもありません。ClassName = " + comp.getClass().getName());
			return 2;
		}
		
		return 1;
	}

	public void exit() {
	}
}
