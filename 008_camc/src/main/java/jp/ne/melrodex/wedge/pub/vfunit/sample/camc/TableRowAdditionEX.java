/*
 * Opens the table's add-row dialog a given number of times. getIOParameter must run first: it
 * stores the DefaultTable from in item 0 in the table field, which execute uses and exit releases.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.camc;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <p>テーブルについて、引数で指定された数だけ行追加ダイアログを表示します。</p>
 * <p>(1)IN引数</p>
 * <p>1)In[0] :テーブルコンポーネント</p>
 * <p>(2)Out引数：数値以外が指定された場合はエラーメッセージを表示する。</p>
 * <p>1)Out[0] :テーブル追加行数</p>
 */
public class TableRowAdditionEX extends AbstractClient {

	DefaultTable table = null;
	
	public int getIOParameter() {
		//品目テーブル
		Item item = null; 
		
		if((item = getInItem(0)) == null) {
			this.setErrorMessageMustInRecord(1) ;
			return -2;
		}
		
		JComponent comp = item.getComponent();

		if(comp instanceof DefaultTable) {
			
			table = (DefaultTable)comp;
				
		} else {
			//ここではコンポーネントの種類を限定する。
			this.setErrorMessageMustInComp(1, "Table");
			return -2;
		}
		
		//正常時はreturn 1となる。
		//setErrorMessage***で内部にメッセージが設定されているので、
		//不正な場合にはその種類に応じたマイナスのerrCode値を返すようにする。
		return 1;
	}

	public int execute() {
		int lines = 0;
				
		try {
			
			// The count comes from out record 0; a non-numeric value shows that record's
			// information in an error dialog and returns 2.
			lines = getOutRecord(0).getInt();
			
		} catch(NumberFormatException e) {
			
			this.showErrorDialog("Out(0)には テーブル追加行数 \"数値\" の設定が必要です。\n"
					+getOutRecord(0).getInformation());
			return 2;
			
		}
		
		//テーブルコントローラ
		DefaultTableControler ctrl = (DefaultTableControler)table.getControler();
		
		// Zero or a negative count opens no dialog.
		for(int i = 0; i < lines; i++) ctrl.showAddDialog();
		
		return 1;
		
	}

	public void exit() {
		table = null;
	}

}
