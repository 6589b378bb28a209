/*
 * Renames tabs of a JTabbedPane held by the first output record. getIOParameter must run first,
 * because it stores the input record count, the optional first input record and the required first
 * output record that execute reads.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * TabbedPaneのタブタイトルを変更する処理<br>
 * パラメータで設定するか入力パラメータで設定するか選択できる<br>
 *  <br>
 * ① title index,... title,...<br>
 * ② in-record : title,....<br>
 * out-record : tabbedpane<br>
 *<br>
 */
public class TabTitleNameChange extends AbstractBusinessRule
{	private DataInterface InItem = null;      // 入力対象アイテム
	private DataInterface OutItem = null;     // 出力対象アイテム

	private int inCount;

	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	public TabTitleNameChange(){}

	/**
	 * タブタイトルの変更
	 */
	public int execute()
	{
		String [] titles = null;

		// The rule parameter is split on spaces: the first token lists tab indices separated by
		// commas and the second lists titles, so "0,2 Sales,Stock" sets tab 0 to Sales and tab 2
		// to Stock.
		String [] param = WedgeLibrary.strToken(getRuleParameter(),' ');
		// When an input record exists, its values supply the titles by position and the second
		// parameter token is not used.
		if (inCount != 0){
			int count = InItem.getSize();
			titles = new String [count];
			for (int i = 0; i < count;  i++)
			{
				titles[i] = InItem.getValue(i);
			}

		}else{
			titles = WedgeLibrary.strToken(param[1],',');
		}

		String [] indexs = WedgeLibrary.strToken(param[0],',');
		JTabbedPane tabbedPane = ( JTabbedPane)((Item) OutItem).getComponent();

		// Indices and titles pair by position, so the title list needs at least as many entries as
		// the index list.
		for (int i=0; i < indexs.length; i++){
			tabbedPane.setTitleAt(Integer.parseInt(indexs[i]), titles[i]);
		}



		return NORMAL_END;
	}
	public int getIOParameter()
	{
		inCount = getInRecordCount();
		if(inCount != 0){
			InItem = getInRecord(0);
			if(InItem == null)
				return INVALID_FW;
		}

		OutItem = getOutRecord(0);
		if(OutItem == null)
			return INVALID_FW;
		return NORMAL_END;
	}

	public void exit()
	{

		InItem = null;
		OutItem = null;
	}
}
