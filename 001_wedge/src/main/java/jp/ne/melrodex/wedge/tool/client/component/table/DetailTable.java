/*
 * Configures a table whose header gets a custom UI and the table's font, and whose keys open a
 * search dialog (Ctrl+F) and a row-move dialog (Ctrl+Shift+L). guiInitialize then reads keybind
 * entries from the table definition and binds each one to a RunAction that runs a named rule. Each
 * binding is registered on both the table and its enclosing viewport, so guiInitialize must run
 * after the table has been placed in a scroll pane.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTable;
import jp.ne.melrodex.wedge.tool.client.component.table.action.RowMoveAction;
import jp.ne.melrodex.wedge.tool.client.component.table.action.RunAction;
import jp.ne.melrodex.wedge.tool.client.component.table.action.SearchDialogAction;

/**
 * テーブルコンポーネントの詳細テーブルです。 このクラスには検索と行移動のための Action を設定し、 表示用テーブルヘッダーを設定します。
 */
public final class DetailTable extends BaseTable {

	/**
	 * コンストラクタ
	 */
	public DetailTable() {
		super();
		// TableHeader の定義をセット
		getTableHeader().setUI(new TableHeaderUI(this));
		getTableHeader().setFont(getFont());

		InputMap inputMap;
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys fire while the table or any child of
		// it, such as a cell editor, has focus.
		inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// InputMap/ActionMap を設定する
		getActionMap().put("SEARCH_DIALOG", new SearchDialogAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "SEARCH_DIALOG");

		getActionMap().put("ROW_MOVE", new RowMoveAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L,  InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ROW_MOVE");
	
	}

	/**
	 * 初期化
	 */
	public void guiInitialize(ProgramManager pm) {

		// 処理のショートカットキー定義をチェック
		if (getDefinition().getElement("shortcut") != null) {
			Element[] sc = getDefinition().getElement("shortcut").getChilds("keybind");
			if (sc != null) {
				for (int i = 0; i < sc.length; i++) {

					String action = sc[i].getProperty("name");
					String property = sc[i].getProperty("mask");
					// The mask is split on '+'. Each token must equal ctrl, alt or shift exactly,
					// in lower case, and any other token is ignored; for example "ctrl+shift" sums
					// to CTRL_MASK | SHIFT_MASK.
					String[] ps = property.split("\\+");
					int mask = 0;
					for (int ii = 0; ii < ps.length; ii++) {
						if (ps[ii].matches("ctrl")) {
							mask += KeyEvent.CTRL_MASK;
						} else if (ps[ii].matches("alt")) {
							// The "alt" keyword maps to ALT_MASK.
							mask += KeyEvent.ALT_MASK;
						} else if (ps[ii].matches("shift")) {
							mask += KeyEvent.SHIFT_MASK;
						}
					}

					// Only the first character of key counts, after upper-casing. For example "r"
					// becomes 'R', so vk = VK_A + 17 = VK_R, while a digit or symbol aborts with a
					// RuntimeException.
					char k = sc[i].getProperty("key").toUpperCase().charAt(0);
					int vk;
					if ('A' <= k && k <= 'Z') {
						vk = KeyEvent.VK_A + (k - 'A');
					} else {
						throw new RuntimeException("テーブル定義用 KeyBind は A-Z で指定！");
					}

					KeyStroke ks = KeyStroke.getKeyStroke(vk, mask);
					Action a = new RunAction(this, sc[i].getElement("rule").getProperty("name"));
					getActionMap().put(action, a);
					getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, action);
					// The parent is cast to JViewport, so a table that is not placed directly in a
					// scroll pane fails here with a ClassCastException.
					Container con = getParent();
					((JViewport) con).getActionMap().put(action, a);
					((JViewport) con).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, action);

					sc[i] = null;
					ks = null;
					a = null;
					property = null;
				}
				sc = null;
			}
		}
	}

}
