/*
 * A DetailTablePanel with no added behaviour, used as its own type for a console's header list.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pane;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * 一覧 (ヘッダ) テーブルのペイン。コンソールの文書の一覧を表示する。
 */
public class HeaderTablePanel extends DetailTablePanel {

	private static final long serialVersionUID = 1L;

	public HeaderTablePanel(IProgramManager pm) {
		super(pm);
	}
}
