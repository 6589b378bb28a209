/*
 * A JFrame that previews a designed screen. initialize builds a north panel from the menu records
 * and tool records, and a centre DCanvas with null layout wrapped in a scroll pane. Menus are
 * built in two passes: createMenus makes the top-level menus (TYPE "1") and files them by ID in
 * the menus table, then createMenuItems hangs items and separators on the menu named by MENU_D_ID.
 * setScrollSize sizes the panel around the canvas, which sets the scrollable area. dispose removes
 * children, disposes the window and then clears references through terminate.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

public class DDialog extends JFrame {

	/** メインパネル */
	private JPanel mainPanel = null;
	private JPanel northPanel = null;
	private JPanel centerPanel = null;
	private JPanel southPanel = null;
	/** センターパネルの横スクロールバー幅を設定するためのダミーパネル */
	private JPanel dummycenterPanel2 = null;

	/** フレームレコード */
	private WedgeDataRecord frameRecord = null;
	/** メニューテーブル */
	private Hashtable menus = null;	// key=ID, value=JMenu
	/** メニューバー */
	private JMenuBar menuBar = null;
	/** ツールバー */
	private JToolBar toolbar = null;

	/**
	 * Record TYPE codes: createToolBars compares against these constants, while the menu builders
	 * compare the same codes as literals.
	 */
	protected static String TYPE_MENU = "1";
	protected static String TYPE_ITEM = "2";
	protected static String TYPE_SEPARATER = "3";

	public static String TEXT_TOP = "1";
	public static String TEXT_BOTTOM = "2";
	public static String TEXT_RIGHT = "3";
	public static String TEXT_LEFT = "4";

	/**
	 * super.finalize is in finally so it runs even if terminate throws.
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Clears the menu table and drops the record and panel references; it does not close the
	 * window itself.
	 */
	public void terminate() {
		if (menus != null) {
			menus.clear();
			menus = null;
		}
		frameRecord = null;

		mainPanel = null;
		northPanel = null;
		centerPanel = null;
		southPanel = null;
		dummycenterPanel2 = null;
	}

	/**
	 * コンストラクタ
	 */
	public DDialog(String title) {
		super(title);
		// Closing the window calls the overridden dispose, which also runs terminate.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * 初期化
	 * レコードの情報をもとに初期化を行う。
	 */
	public void initialize(
		WedgeDataRecord frame,
		WedgeRecord menu,
		WedgeRecord tool) {

		// Order matters: the north panel must exist before the menu bar and toolbar are added to
		// it, and createMenus must fill the menus table before createMenuItems looks parents up in
		// it.
		frameRecord = frame;
		setResizable(true);
		setEnabled(true);

		// get nothpanel
		northPanel = new JPanel(new BorderLayout());
		// add menubar to northpanel.
		createMenus(menu, Desktop.config);
		// add menuitem to menu.
		createMenuItems(menu, Desktop.config);

		// add toolbar to northpanel.
		createToolBars(tool, Desktop.config);

		mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// add scrollpane to mainpanel
		JPanel panel = new JPanel(new BorderLayout());
		JScrollPane scroll = new JScrollPane();
		// The viewport scrolls over this wrapper panel rather than the canvas, so its preferred
		// size (see setScrollSize) sets the scroll extent.
		dummycenterPanel2 = new JPanel(new BorderLayout());
		centerPanel = new DCanvas();
		// Null layout means child controls keep the absolute bounds set from their layout records.
		centerPanel.setLayout(null);
		((DCanvas) centerPanel).setFrame(this);
		panel.add(scroll, BorderLayout.CENTER);
		scroll.getViewport().add(dummycenterPanel2, null);
		dummycenterPanel2.add(centerPanel, BorderLayout.CENTER);
		mainPanel.add(panel, BorderLayout.CENTER);

		getContentPane().add(northPanel, BorderLayout.NORTH);
	}

	/**
	 * メニューバーを生成する。
	 * @param menu WedgeRecord
	 */
	private void createMenus(WedgeRecord menu, ToolClientConf config) {

		WedgeDataRecord tmpRec = null;
		JMenu tmpCompo = null;
		int size = menu.getSize();
		String value = null;
		// With no records, neither a menu bar nor a menu table is created; menus stays null, so
		// createMenuItems also does nothing.
		if (size == 0)
			return;

		menuBar = new JMenuBar();
		northPanel.add(menuBar, BorderLayout.NORTH);
		menus = new Hashtable();

		// MENUバーを生成する。
		for (int i = 0; i < size; i++) {
			// The record set is walked by cursor: firstObject for the first pass through the loop,
			// then nextObject for the rest.
			tmpRec = i == 0 ? menu.firstObject() : menu.nextObject();

			if (!tmpRec.getObject("TYPE").getValue().equals("1"))
				continue;

			value = tmpRec.getObject("TEXT").getValue();
			tmpCompo = new JMenu(value);
			tmpCompo.setFont(DLibrary.defaultFont);
			// The ID is the key that item records name in MENU_D_ID.
			menus.put(tmpRec.getObject("ID").getValue(), tmpCompo);

			menuBar.add(tmpCompo);

			DLibrary.setMenuProperty(tmpCompo, tmpRec);
		}
	}

	/**
	 * メニューアイテムを生成する。
	 * @param menu WedgeRecord
	 */
	private void createMenuItems(WedgeRecord menu, ToolClientConf config) {
		WedgeDataRecord tmpRec = null;
		JMenuItem tmpItem = null;

		JMenu pmenu = null;

		String value = null;

		// Without any top-level menus, every item record is skipped.
		if (menus == null)
			return;

		int size = menu.getSize();

		// メニューアイテムを生成する。
		for (int i = 0; i < size; i++) {
			tmpRec = i == 0 ? menu.firstObject() : menu.nextObject();

			if (tmpRec.getObject("TYPE").getValue().equals("1"))
				continue;

			// An unknown MENU_D_ID yields null, and the following pmenu calls then throw.
			pmenu =
				(JMenu) menus.get(tmpRec.getObject("MENU_D_ID").getValue());

			if (tmpRec.getObject("TYPE").getValue().equals("2")) {
				value = tmpRec.getObject("TEXT").getValue();
				tmpItem = new JMenuItem(value);
				tmpItem.setFont(DLibrary.defaultFont);
				// The item's ID maps to its parent menu, so a later record naming this item as
				// MENU_D_ID lands in that same menu. Records must therefore come after the one
				// they name.
				menus.put(tmpRec.getObject("ID").getValue(), pmenu);

				// Puts the parent menu on the bar if it is not already a child of it.
				if (pmenu.getParent() != menuBar)
					menuBar.add(pmenu);

				DLibrary.setMenuProperty(tmpItem, tmpRec);

				pmenu.add(tmpItem);
			} else if (
				tmpRec.getObject("TYPE").getValue().equals("3")) {
				// TYPE "3" adds a separator to the parent menu; any other type falls through
				// unused.
				pmenu.add(new JSeparator());
			}
		}
	}

	/**
	 * ツールバーを生成する
	 */
	private void createToolBars(WedgeRecord tool, ToolClientConf config) {
		WedgeDataRecord tmpRec = null;
		JButton tmpCompo = null;

		String value = null;

		int size = tool.getSize();
		// With no tool records, no toolbar is created.
		if (size == 0)
			return;

		toolbar = new JToolBar();
		// Not floatable, so the toolbar stays fixed above the canvas.
		toolbar.setFloatable(false);

		toolbar.setVisible(true);
		northPanel.add(toolbar, BorderLayout.CENTER);
		for (int i = 0; i < size; i++) {
			tmpRec = i == 0 ? tool.firstObject() : tool.nextObject();

			value = tmpRec.getObject("TYPE").getValue();
			// Item records become text buttons and separator records add a toolbar separator; any
			// other TYPE, including "1", is ignored.
			if (value.equals(TYPE_ITEM)) {
				value = tmpRec.getObject("TEXT").getValue();
				tmpCompo = new JButton(value);
				tmpCompo.setFont(DLibrary.defaultFont);

				DLibrary.setMenuProperty(tmpCompo, tmpRec);

				toolbar.add(tmpCompo);
			} else if (value.equals(TYPE_SEPARATER)) {
				toolbar.addSeparator();
			}

		}

	}

	/**
	 * フレームレコードを返す。
	 * @return frame WedgeDataRecord
	 */
	public WedgeDataRecord getFrameRecord() {
		return frameRecord;
	}

	public JPanel getCenterPanel() {
		return centerPanel;
	}

	public void setScrollSize(int x, int y) {
		// For example setScrollSize(800, 600) makes the view scroll over 800 by 600 whatever the
		// canvas's own size.
		dummycenterPanel2.setPreferredSize(new Dimension(x, y));
	}

	public void dispose() {
		// Children are removed before the window is released, and terminate clears references only
		// after super.dispose.
		removeAll();
		super.dispose();
		terminate();
	}
}
