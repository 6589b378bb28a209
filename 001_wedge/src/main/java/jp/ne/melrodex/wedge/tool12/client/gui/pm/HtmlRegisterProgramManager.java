package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.GetHeaderLists;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.SaveHeaderLists;
import jp.ne.melrodex.wedge.tool12.common.element.ElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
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
		// the record a page's source made in the console (the given HtmlD) is written as
		ElementImpl.set11RecordName("CS_HTML_D");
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
	 * Reads a page chosen in the tree with its sources (SELECT_HTML); the list gave only its
	 * name. The sources are kept as their records.
	 */
	@Override
	public void readDetails(IElement header) {
		if (header instanceof HtmlH) {
			GetHeaderLists tran = new GetHeaderLists("HTML", "SELECT_HTML");
			tran.setHeader("CS_HTML_H", header);
			tran.setDetail("CS_HTML_D", "CHILD");
			((ListElement) header.getChildAt("CHILD")).clear();
			tran.setFilterKey(header.getId().getValue());
			tran.action(null);
		}
	}

	/**
	 * Saves each new or opened HTML page with its sources (SAVE_HTML) and the user agents (SAVE_UA:
	 * all of them, as listed). The list reads only the pages' headers, so those only listed are not
	 * sent again.
	 */
	@Override
	public void saveHeaders() {
		for (IElement e : headers(0)) {
			// A page is sent when it is new (its ID starts with "-") or its status is not 1. Each
			// page goes in its own SAVE_HTML transaction.
			if (e.getId().getValue().startsWith("-") || e.getStatus() != 1) {
				SaveHeaderLists page = new SaveHeaderLists("HTML", "SAVE_HTML");
				// HtmlH elements map to CS_HTML_H by class name as well as by record name.
				page.setRecord(HtmlH.class.getName(), "CS_HTML_H");
				page.setRecord("CS_HTML_H", "CS_HTML_H");
				page.setRecord("CS_HTML_D", "CS_HTML_D");
				page.add(e);
				page.action(null);
			}
		}
		// All user agents go in one transaction, which runs even when the tab lists none.
		SaveHeaderLists agents = new SaveHeaderLists("HTML", "SAVE_UA");
		agents.setRecord(UserAgent.class.getName(), "HTML_UA");
		for (IElement e : headers(1))
			agents.add(e);
		agents.action(null);
	}
}
