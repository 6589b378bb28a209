/*
 * Copies the value at the current position of the component that last had focus into the single
 * out record. For a DefaultTable it reads the cell at the editing row and column from the table's
 * controller; for other ComponentInterface components it reads the selected index from the
 * component's item. getIOParameter must run first, because execute writes through the out field it
 * sets.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <p>現在（直前に）フォーカスのあったコンポーネントの値を取得するルール。</p>
 * <p>テーブルの場合は編集中の行・列の値を、それ以外のコンポーネントの場合は選択中のインデックスの値を取得します。</p>
 * <p>OutRecordには必ず1つだけ指定してください。</p>
 * */
public class GetCurrentComponentValue extends AbstractBusinessRule {

	DataInterface out = null;
	/**
	 * 入出力レコードを指定します。
	 * */
	public int getIOParameter()
	{
		setRuleType(1);
		
		// When no out record is given, this returns 2 and out stays null.
		out = getOutRecord(0);
		if(out == null){
			return 2;
		}
		return 1;
	}

	/**
	 * 実行する内容を記述します。
	 * */
	public int execute()
	{
		JComponent current = getCurrentComponent();
		int row = 0;
		int col = 0;
		if(current instanceof DefaultTable){
			DefaultTable table = (DefaultTable)current;
			
			row = ((DefaultTableControler)table.getControler()).editingRow;
			col = ((DefaultTableControler)table.getControler()).editingColumn;
			// These are negative when no cell is being edited, so the value then comes from row 0,
			// column 0.
			if(row < 0) row = 0;
			if(col < 0) col = 0;
			
			out.setValue(table.getItem(col).getValue(row));
		}else if(current instanceof ComponentInterface){
			int index =((ComponentInterface)current).getSelectedIndex();
			if(index < 0) index = 0;
			if(current instanceof ExecutableInterface){
				Item item = ((ExecutableInterface)current).getItem();
				out.setValue(item.getValue(index));
			}
		}
		
		return 1;
	}

	/**
	 * 開放するオブジェクトがあれば、解放します。
	 * */
	public void exit()
	{
		out = null;
	}

}
