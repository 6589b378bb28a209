/*
 * Lists server transactions for selection. The first request for list data loads them through
 * GetExternalTransactionList, and they are kept until dispose, so repeated displays reuse one
 * fetch.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetExternalTransactionList;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * リポジトリのサーバートランザクション(外部要素 ExternalTransaction)を選ぶダイアログ。
 */
public class ExternalTransactionDialog extends AbstractSimpleDialog {

	/** サーバートランザクションの一覧(最初の表示で取得する) */
	private ListElement transactions = null;

	public ExternalTransactionDialog() {
	}

	@Override
	public String getDialogTitle() {
		// The title reuses the single target name.
		return getTargetNames()[0];
	}

	@Override
	public String getViewPolycyName() {
		return "DIALOG.LIST.common.element.external.ExternalTransaction";
	}

	@Override
	public ListElement[] getListDatas() {
		// The list is fetched only while nothing is cached.
		if (transactions == null) {
			GetExternalTransactionList tran = new GetExternalTransactionList();
			tran.action(null);
			transactions = tran.getElement();
		}
		return new ListElement[] { transactions };
	}

	@Override
	public String[] getTargetNames() {
		return new String[] { getResourceMessage("ExternalTransactionDialog.001") };
	}

	@Override
	public void dispose() {
		// Clearing the cache before disposing means the next use of this dialog loads the list
		// again.
		transactions = null;
		super.dispose();
	}
}
