package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.GetHeaderLists;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.SaveHeaderLists;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.MenuH;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * PMC(ユーザ・デスクトップ・メニュー・ツールバー)のコンソールのプログラムマネージャ。
 */
public class PmcProgramManager extends OmcProgramManager {

	@Override
	protected void loadDef() {
		ElementDef.getInstance().loadPmcDef();
	}

	@Override
	protected String getHeaderServer() {
		return "PMC";
	}

	@Override
	protected String getHeaderListTransaction() {
		return "SELECT_PMC";
	}

	/** user classes, users, desktops, toolbar sets, menu sets */
	@Override
	protected String[] getHeaderRecords() {
		return new String[] { "PMC_USER_CLASS", "PMC_USER", "PMC_DESKTOP_MENUBAR_TREE", "PMC_TOOLBAR_H",
				"PMC_MENU_TREE" };
	}

	/**
	 * Reads a desktop with its menu bar and users (SELECT_DESKTOP) or a menu set with its items
	 * (SELECT_MENU); the list gave only their names.
	 */
	@Override
	public void readDetails(IElement header) {
		GetHeaderLists tran = null;
		// Other header types read nothing more.
		if (header instanceof DesktopH) {
			tran = new GetHeaderLists("PMC", "SELECT_DESKTOP");
			tran.setHeader("PMC_DESKTOP_MENUBAR_H", header);
			tran.setDetail("PMC_DESKTOP_MENUBAR_D", "CHILD");
			tran.setDetail("PMC_DESKTOP_USER", "CHILD_USER");
		} else if (header instanceof MenuH) {
			tran = new GetHeaderLists("PMC", "SELECT_MENU");
			tran.setHeader("PMC_MENU_H", header);
			tran.setDetail("PMC_MENU_D", "CHILD");
		}
		if (tran != null) {
			((ListElement) header.getChildAt("CHILD")).clear();
			if (header.getChildAt("CHILD_USER") != null)
				((ListElement) header.getChildAt("CHILD_USER")).clear();
			tran.setFilterKey(header.getId().getValue());
			tran.action(null);
		}
	}

	/** the users of a user class and the buttons of a toolbar set */
	@Override
	protected void setDetails(GetHeaderLists tran) {
		// Both detail records fill CHILD, so user-class users and toolbar buttons arrive with the
		// list read.
		tran.setDetail("PMC_USER_CLASS_USER", "CHILD");
		tran.setDetail("PMC_TOOLBAR_D", "CHILD");
	}

	/**
	 * Saves the user classes with their users (SAVE_USER_CLASS), the users (SAVE_USER) and the
	 * toolbar sets with their buttons (SAVE_TOOLBAR), all of them as listed, and each new or opened
	 * desktop with its menu bar and users (SAVE_DESKTOP) and each new or opened menu set with its
	 * items (SAVE_MENU). The list reads only the names of desktops and menu sets, so those only
	 * listed are not sent.
	 */
	@Override
	public void saveHeaders() {
		saveWhole("SAVE_USER_CLASS", new int[] { 0 }, "PMC_USER_CLASS", "PMC_USER_CLASS_USER");
		saveWhole("SAVE_USER", new int[] { 1 }, "PMC_USER");
		saveWhole("SAVE_TOOLBAR", new int[] { 3 }, "PMC_TOOLBAR_H", "PMC_TOOLBAR_D");
		// Tabs 2 and 4 are not saved whole. Only desktops and menu sets that are new or not at
		// status 1 are sent, one transaction each.
		for (IElement e : headers(2)) {
			if (e.getId().getValue().startsWith("-") || e.getStatus() != 1) {
				SaveHeaderLists desktop = new SaveHeaderLists("PMC", "SAVE_DESKTOP");
				desktop.setRecord("PMC_DESKTOP_MENUBAR_H", "PMC_DESKTOP_MENUBAR_H");
				desktop.setRecord("PMC_DESKTOP_MENUBAR_D", "PMC_DESKTOP_MENUBAR_D");
				desktop.setRecord("PMC_DESKTOP_USER", "PMC_DESKTOP_USER");
				desktop.add(e);
				desktop.action(null);
			}
		}
		for (IElement e : headers(4)) {
			if (e.getId().getValue().startsWith("-") || e.getStatus() != 1) {
				SaveHeaderLists menu = new SaveHeaderLists("PMC", "SAVE_MENU");
				menu.setRecord("PMC_MENU_H", "PMC_MENU_H");
				menu.setRecord("PMC_MENU_D", "PMC_MENU_D");
				menu.add(e);
				menu.action(null);
			}
		}
		// This runs last. Rows are kept back only from tabs 0 and 3, since desktops and menus do
		// not go through saveWhole.
		savePending();
	}
}
