/*
 * A batch root that adds a BATCH_TRAN_TYPE attribute backed by the name master and routes read
 * element classes to named child lists. Both SmcRule and ServerRule land in CHILD_RULES, and
 * unlisted classes get null.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import jp.ne.melrodex.wedge.tool12.common.nlibrary.NameMaster;

/**
 * SMCのバッチ(BAT_SUB)。定義全体のルート要素。
 */
public class Smc extends RootElementImpl {

	/** パターン種類は名前マスタ(バッチ-パターン種類)から選ぶ */
	public Smc() {
		createAndAddNameMasterAttribute("BATCH_TRAN_TYPE", NameMaster.SearchString.BATCH_TRAN_TYPE);
	}

	/**
	 * 読み込んだ要素を入れるリスト名。
	 */
	protected String getListName(Class c) {
		if (c == SmcDataController.class) return "CHILD_DC";
		if (c == SmcRule.class || c == ServerRule.class) return "CHILD_RULES";
		if (c == SmcCallTransaction.class) return "CHILD_CALLTRANS";
		if (c == SmcTransaction.class) return "CHILD_TRANS";
		if (c == ServerData.class) return "SERVERDATAS";
		return null;
	}
}
