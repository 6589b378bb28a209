/*
 * Lists DMC DCs for selection. It fetches them through GetDmcDcList the first time the list data
 * is asked for and keeps them until the dialog is disposed.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetDmcDcList;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * DMC の DC (外部要素 DmcDc) を選ぶダイアログ。
 */
public class DmcDcDialog extends AbstractSimpleDialog {

	/** DC の一覧(最初の表示で取得する) */
	private ListElement dcs = null;

	public DmcDcDialog() {
	}

	@Override
	public String getDialogTitle() {
		return getTargetNames()[0];
	}

	@Override
	public String getViewPolycyName() {
		return "DIALOG.LIST.common.element.external.DmcDc";
	}

	@Override
	public ListElement[] getListDatas() {
		// The list is cached after the first fetch, so showing the dialog again before dispose
		// does not query again.
		if (dcs == null) {
			GetDmcDcList tran = new GetDmcDcList();
			tran.action(null);
			dcs = tran.getElement();
		}
		return new ListElement[] { dcs };
	}

	@Override
	public String[] getTargetNames() {
		return new String[] { getResourceMessage("DmcDcDialog.001") };
	}

	@Override
	public void dispose() {
		// Dropping the cache makes a later display fetch a fresh list.
		dcs = null;
		super.dispose();
	}
}
