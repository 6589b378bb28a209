package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.dmc.GetXrefDc;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * DMC の DC を使っている SAMC/SMC の DLCP を一覧するダイアログ。
 */
public class XrefDcDialog extends AbstractSimpleDialog {

	/**
	 * 参照元を調べる DC の ID
	 */
	private String filterKey = null;

	/**
	 * Must be set before the dialog opens, since each open reads it; if never set, null is passed
	 * to GetXrefDc.
	 */
	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}

	@Override
	public String getDialogTitle() {
		return getTargetNames()[0];
	}

	@Override
	public String getViewPolycyName() {
		return "DIALOG.LIST.common.element.omcrefered.ReferedByAmc";
	}

	/**
	 * The DLCPs that use the DC, read from the repository each time the dialog opens.
	 */
	@Override
	public ListElement[] getListDatas() {
		GetXrefDc act = new GetXrefDc();
		act.setFilterKey(filterKey);
		try {
			// Any failure of the lookup is rethrown as ToolException "TCS0004".
			act.action(null);
		} catch (Exception e) {
			throw new ToolException("TCS0004", e);
		}
		return new ListElement[] { act.getElement() };
	}

	@Override
	public String[] getTargetNames() {
		return new String[] { getResourceMessage("XrefDcDialog.001") };
	}
}
