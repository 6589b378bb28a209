/*
 * Feeds the simple dialog with target lists taken from a server element's children. These are the
 * CHILD_RULES list, then the CHILD_CALLTRANS list only when its label is non-empty, then the
 * CHILD_DC list. getListDatas and getTargetNames apply the same label check, so data and tab names
 * stay aligned in count and order.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;

/**
 * サーバー実行ファイル登録用ダイアログクラス
 * コンストラクタでプログラムマネージャとサーバーを指定します。
 * 
 */
public class ServerExecutableDialog extends AbstractSimpleDialog {

	/**
	 * 処理対象のサーバ要素
	 */
	private ServerSub serverSub = null;

	/**
	 * コンストラクタ
	 * @param pm　プログラムマネージャ
	 * @param serverSub　処理対象のサーバ
	 */
	public ServerExecutableDialog(IProgramManager pm, ServerSub serverSub) {
		setProgramManager(pm);
		this.serverSub = serverSub;
	}

	@Override
	public void dispose() {
		// Drops the server reference before the base class clears its tables and result.
		this.serverSub = null;
		super.dispose();
	}

	@Override
	public String getDialogTitle() {
		//先頭のrulesの名前を返す。
		return getTargetNames()[0];
	}

	@Override
	public String getViewPolycyName() {
		return "DIALOG.LIST.common.element.Common";
	}

	@Override
	public ListElement[] getListDatas() {
		// A null or empty CALLTRANS label gives two lists (rules, DC); otherwise three are
		// returned in the order rules, CALLTRANS, DC.
		String callTransName = ((ListElement) serverSub.getChildAt("CHILD_CALLTRANS")).getLabel();
		if(callTransName == null || callTransName.length()==0) {
			return new ListElement[]{((ListElement) serverSub.getChildAt("CHILD_RULES")), ((ListElement) serverSub.getChildAt("CHILD_DC"))};
		}
		return new ListElement[]{((ListElement) serverSub.getChildAt("CHILD_RULES")), ((ListElement) serverSub.getChildAt("CHILD_CALLTRANS")),((ListElement) serverSub.getChildAt("CHILD_DC"))};
	}

	@Override
	public String[] getTargetNames() {
		// The same check as getListDatas, so each tab label matches the list shown at that
		// position.
		String callTransName = ((ListElement) serverSub.getChildAt("CHILD_CALLTRANS")).getLabel();
		if(callTransName == null || callTransName.length()==0) {
			return new String[]{((ListElement) serverSub.getChildAt("CHILD_RULES")).getLabel(),((ListElement) serverSub.getChildAt("CHILD_DC")).getLabel()};
		}
		return new String[]{((ListElement) serverSub.getChildAt("CHILD_RULES")).getLabel(),
				callTransName,
				((ListElement) serverSub.getChildAt("CHILD_DC")).getLabel()};
	}
}
