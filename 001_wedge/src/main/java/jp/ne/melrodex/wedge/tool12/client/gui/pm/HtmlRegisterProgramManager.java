package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.SaveHeaderLists;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlH;
import jp.ne.melrodex.wedge.tool12.common.element.html.UserAgent;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * HTML登録(HTML・ユーザエージェント)のコンソールのプログラムマネージャ。
 */
public class HtmlRegisterProgramManager extends OmcProgramManager {

	@Override
	protected void loadDef() {
		ElementDef.getInstance().loadHtmlDef();
	}

	@Override
	protected String getHeaderServer() {
		return "HTML";
	}

	@Override
	protected String getHeaderListTransaction() {
		return "SELECT_TREE";
	}

	/** HTML pages, user agents */
	@Override
	protected String[] getHeaderRecords() {
		return new String[] { "CS_HTML_H", "HTML_UA" };
	}

	/**
	 * Saves each new HTML page (SAVE_HTML) and the user agents (SAVE_UA: all of them, as listed).
	 * The list reads only the pages' headers, so those already stored are not sent again.
	 */
	@Override
	public void saveHeaders() {
		for (IElement e : headers(0)) {
			if (e.getId().getValue().startsWith("-")) {
				SaveHeaderLists page = new SaveHeaderLists("HTML", "SAVE_HTML");
				page.setRecord(HtmlH.class.getName(), "CS_HTML_H");
				page.add(e);
				page.action(null);
			}
		}
		SaveHeaderLists agents = new SaveHeaderLists("HTML", "SAVE_UA");
		agents.setRecord(UserAgent.class.getName(), "HTML_UA");
		for (IElement e : headers(1))
			agents.add(e);
		agents.action(null);
	}
}
