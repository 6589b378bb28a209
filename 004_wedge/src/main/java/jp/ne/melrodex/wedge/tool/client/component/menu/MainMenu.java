/*
 * Builds the menu bar from two definitions, the shared one first and the program's own after it,
 * and records each item by its name. Both item clicks and executeMenu go through fireMenuClicked,
 * which passes the item and its numeric code to each registered listener in the order they were
 * added. setEnable and executeMenu look items up by name, so a name used in both definitions
 * reaches only the later item.
 */
package jp.ne.melrodex.wedge.tool.client.component.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenu;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuBar;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;
import jp.ne.melrodex.wedge.tool.client.listener.MainMenuListener;

/**
 * メインパネルのメニューバー<br>
 * 共通メニュー定義(DEFAULT_PROGRAM)と個別メニュー定義(プログラム定義)の
 * &lt;menu label nemonic&gt; / &lt;menuitem name label nemonic code&gt; からメニューを作る。
 * menuitem の code は MenuConstants のメニューコードで、選択時にリスナーへ渡される。
 */
public class MainMenu extends BaseMenuBar {

	// 共通メニューの定義
	private Element defaultDefinition = null;

	// 個別メニューの定義
	private Element definition = null;

	// メニュー項目（name → BaseMenuItem）
	private Hashtable items = new Hashtable();

	// MainMenuListener
	private Vector listeners = new Vector();

	public ProgramManager pm = null;

	public void setDefaultDefinition(Element e) {
		defaultDefinition = e;
	}

	public void setDefinition(Element e) {
		definition = e;
	}

	/**
	 * 定義からメニューを作成します。
	 */
	public void initialize(ProgramManager pm) {
		// Both definition setters must run before this; a definition left null is skipped.
		this.pm = pm;
		createMenu(defaultDefinition);
		createMenu(definition);
	}

	private void createMenu(Element def) {
		if (def == null) {
			return;
		}
		Element[] menus = def.getChilds("menu");
		for (int i = 0; i < menus.length; i++) {
			BaseMenu menu = new BaseMenu();
			menu.setText(WedgeMessage.getNaming(menus[i].getProperty("label")));
			// Only the first character of nemonic becomes the mnemonic, and an empty value sets
			// none.
			if (menus[i].getProperty("nemonic").length() > 0) {
				menu.setMnemonic(menus[i].getProperty("nemonic").charAt(0));
			}
			Element[] es = menus[i].getChilds("menuitem");
			for (int j = 0; j < es.length; j++) {
				MainMenuItem item = new MainMenuItem(es[j]);
				menu.add(item);
				// A repeated name replaces the earlier entry in items, though both items stay in
				// their menus.
				items.put(es[j].getProperty("name"), item);
			}
			add(menu);
		}
	}

	/**
	 * メニュー項目の有効・無効を設定します。
	 * @param name メニュー項目名
	 * @param bool 有効のとき true
	 */
	public void setEnable(String name, boolean bool) {
		BaseMenuItem item = (BaseMenuItem) items.get(name);
		if (item != null) {
			item.setEnabled(bool);
		}
	}

	/**
	 * メニューを実行します。
	 * @param menuId メニュー項目名
	 */
	public void executeMenu(String menuId) {
		MainMenuItem item = (MainMenuItem) items.get(menuId);
		if (item != null) {
			fireMenuClicked(item, item.code);
		} else if (menuId.equals("fileExit")) {
			// 定義に終了メニューが無くても終了できるようにする
			fireMenuClicked(null, jp.ne.melrodex.wedge.tool.client.MenuConstants.MENU_FILE_EXIT);
		}
	}

	/**
	 * item is null when executeMenu falls back to the exit code, so listeners must allow a null
	 * item.
	 */
	private void fireMenuClicked(BaseMenuItem item, int code) {
		// a listener's exit terminates this menu (listeners null)
		for (int i = 0; listeners != null && i < listeners.size(); i++) {
			((MainMenuListener) listeners.get(i)).menuClicked(item, code);
		}
	}

	public void addListener(MainMenuListener l) {
		listeners.add(l);
	}

	public void terminate() {
		if (listeners != null) {
			listeners.clear();
		}
		listeners = null;
		if (items != null) {
			items.clear();
		}
		items = null;
		defaultDefinition = null;
		definition = null;
		pm = null;
	}

	/**
	 * メニュー項目
	 */
	class MainMenuItem extends BaseMenuItem implements ActionListener {
		/**
		 * -1 marks a code attribute that is missing or not a number.
		 */
		int code = -1;

		MainMenuItem(Element def) {
			setText(WedgeMessage.getNaming(def.getProperty("label")));
			setName(def.getProperty("name"));
			if (def.getProperty("nemonic").length() > 0) {
				setMnemonic(def.getProperty("nemonic").charAt(0));
			}
			try {
				// Example: code="12" gives 12, while code="" throws NumberFormatException and
				// leaves -1.
				code = Integer.parseInt(def.getProperty("code"));
			} catch (NumberFormatException e) {
				code = -1;
			}
			// The item listens to itself, so each click forwards its own code through
			// fireMenuClicked.
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			fireMenuClicked(this, code);
		}
	}
}
