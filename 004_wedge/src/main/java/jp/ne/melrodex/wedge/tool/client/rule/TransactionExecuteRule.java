package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * ルールタグ TransactionExecuteRule を実装したものです。
 *
 */
public class TransactionExecuteRule extends AbstractTablePanelRule {

	private String[] tranNames = null;
	
	/**
	 * executeBefore <BR>
	 * ルールの実行前に一回実行されるメソッド<BR>
	 * TransactionExecuteRule の場合は、ここでrule > transaction
	 * タグの name属性を取得しておく 本来は、アクションが失敗する可能性がある以上、execute() で行うべきだが トランザクション中、ステータス
	 * をエラーにして抜けることはないため 失敗を抑止する ためにも executeBefore() で行ったほうがいい
	 */
	public void executeBefore() {
		
		
		
		// With no definition, tranNames stays null and execute() ends in its catch block with
		// status 1.
		if(definition != null) {
			Element[] tran = definition.getChilds("transaction");
			tranNames = new String[tran.length];
			for(int i=0; i<tran.length; i++) {
				tranNames[i] = tran[i].getProperty("name");
				tran[i] = null;
			}
			tran = null;
		}
		else {
			System.out.println("definition == null です。");
		}
	}

	/**
	 * execute <BR>
	 * トランザクションを実行します <BR>
	 * executeTransaction()の実行結果(成功、失敗) によりアクションのステータスを設定する
	 */
	public void execute() {
		try {
			action.setStatus(0);
			for(int i=0; i<tranNames.length; i++) {
				// Transactions run in definition order, and the first result other than "1" stops
				// the rest with status 3.
				if(!pm.executeTransaction(tranNames[i]).equalsIgnoreCase("1")) {
					action.setStatus(3);
					return;
				}
			}
		}
		catch (Exception e) {
			exceptionLog(e, "transactionの実行中");
			action.setStatus(1);
		}
	}

	/**
	 * setObject <BR>
	 * このルールクラスは、引数を取得しないため、何もしない。
	 */
	public void setObject(Object[] objects) {

	}

	/**
	 * アクションのステータスが成功なら True、それ以外は False を返す。
	 */
	public Object[] getObject() {
		Object[] obj = new Object[1];
		// Only status 0 gives true, so both 1 (exception) and 3 (failed transaction) give false.
		if (action.getStatus() == 0) {
			obj[0] = new Boolean("True");
		} else {
			obj[0] = new Boolean("False");
		}
		return obj;
	}
}
