/*
 * Constants shared by the detail table: action names for search, sort, cell delete and the row
 * menu, the Ctrl+Alt keystrokes for the row-menu actions, and names of row-header navigation
 * actions. DetailTableHeader looks up ACTION_SORT in the table's action map to start a sort.
 * Interface fields are implicitly public, static and final.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public interface DetailTableActionKeyInfo {
	static final String ACTION_SEARCH = "ACTION_SEARCH";
	static final String ACTION_SORT = "ACTION_SORT";

	static final String ACTION_CELL_DELETE = "ACTION_CELL_DELETE";

	static final String ACTION_ROW_MENU = "ACTION_ROW_MENU";
	static final String ACTION_MENU_ADD = "ACTION_MENU_ADD";
	static final String ACTION_MENU_INSERT = "ACTION_MENU_INSERT";
	static final String ACTION_MENU_ROWUP = "ACTION_MENU_ROWUP";
	static final String ACTION_MENU_ROWDOWN = "ACTION_MENU_ROWDOWN";
	static final String ACTION_MENU_TOOL = "ACTION_MENU_TOOL";
	static final String ACTION_MENU_DELETE = "ACTION_MENU_DELETE";

	/**
	 * Same order as KEY_BUTTON_STROKES (add, insert, row up, row down, tool, delete), so equal
	 * indexes refer to the same menu entry.
	 */
	static final String[] KEY_MENUS = { ACTION_MENU_ADD, ACTION_MENU_INSERT,
			ACTION_MENU_ROWUP, ACTION_MENU_ROWDOWN, ACTION_MENU_TOOL,
			ACTION_MENU_DELETE };
	
	/**
	 * Every menu keystroke combines Ctrl and Alt with a letter or arrow key.
	 */
	static final KeyStroke KEY_ADD = KeyStroke.getKeyStroke(KeyEvent.VK_N,
			InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
	static final KeyStroke KEY_INSERT = KeyStroke.getKeyStroke(KeyEvent.VK_I,
			InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
	static final KeyStroke KEY_ROWUP = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
			InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
	static final KeyStroke KEY_ROWDOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
			InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
	static final KeyStroke KEY_TOOL = KeyStroke.getKeyStroke(KeyEvent.VK_T,
			InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
	static final KeyStroke KEY_DELETE = KeyStroke.getKeyStroke(KeyEvent.VK_D,
			InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
	
	static final KeyStroke[]KEY_BUTTON_STROKES = {
		KEY_ADD,
		KEY_INSERT,
		KEY_ROWUP,
		KEY_ROWDOWN,
		KEY_TOOL,
		KEY_DELETE
	};

	/**
	 * Names of actions that move the cell selection relative to the row-header column.
	 */
	static final String ACTION_NAVI_TAB = "selectNextColumnCellForRowHeader";
	static final String ACTION_NAVI_ENTER = "selectNextRowCellForRowHeader";
	static final String ACTION_NAVI_SHIFTTAB = "selectPreviousColumnCellForRowHeader";
	static final String ACTION_NAVI_SHIFTENTER = "selectPreviousRowCellForRowHeader";
	static final String ACTION_NAVI_LEFT = "selectPreviousColumnForRowHeader";
}
