/*
 * Builds a modal Swing dialog in which the user picks list items from one or more target tables
 * into a single result list. action() creates the dialog with OK and CANCEL buttons and adds a
 * split pane. The top of the pane holds the target tables, tabbed when there is more than one; in
 * multi-selection mode the bottom holds a table of the picked items. action() then fills the
 * targets from getListDatas() and shows the dialog. Picking goes through a "SELECT" action on each
 * target table, which appends to the shared result element, or replaces it in single mode.
 * Subclasses supply the title, view-policy name, list data and tab labels, and a program manager
 * must be set before action() runs.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableRemoveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableRemoveAllAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableRowDownAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.TableRowUpAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElementForDialog;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * リスト要素タイプとファイル要素のダイアログベース処理を定義します。
 */
@SuppressWarnings("serial")
public abstract class AbstractSimpleDialog implements IListElementDialog {

	/**
	 * マルチ選択対象のテーブル群を設定・参照します。
	 */
	protected DetailTable[] targetTables;

	/**
	 * 選択済み項目用テーブル
	 */
	private DetailTable selectedTable;

	/**
	 * 選択された結果
	 */
	private ListElementForDialog selectedElement = null;

	/**
	 * ダイアログのタイトルに対する追加注釈文字列
	 */
	private String titleFooter = getResourceMessage("AbstractSimpleDialog.001");

	/**
	 * 対象ウインドウの表示名
	 */
	private String targetTiltle = getResourceMessage("AbstractSimpleDialog.002");

	/**
	 * 選択済みウインドウの表示名
	 */
	private String selectTitle = getResourceMessage("AbstractSimpleDialog.003");;

	/**
	 * Title prefix shown on the dialog; createDialog appends titleFooter to it.
	 */
	public abstract String getDialogTitle();

	/**
	 * ターゲットテーブル群をタブ表示する場合に使います。
	 */
	private JTabbedPane tab = null;

	/**
	 * Created in createDialog; the single-selection double-click listener calls it, so the dialog
	 * must have been built before a target table receives that click.
	 */
	private AbstractAction okAction = null;

	/**
	 * Read when the tables and listeners are built and again inside the listeners, so it must be
	 * set before action() runs; in single mode no bottom result table is created.
	 */
	private boolean singleSelection = false;

	/**
	 * テーブルを単一選択にするとき true に設定します。
	 */
	public final boolean isSingleSelection() {
		return singleSelection;
	}

	/**
	 * テーブルを単一選択にするとき true に設定します。 デフォルト値はfalseです。
	 * 
	 * @param singleSelection
	 */
	public final void setSingleSelection(boolean singleSelection) {
		this.singleSelection = singleSelection;
	}

	/**
	 * プログラムマネージャを設定・再生します。 本インスタンスのライフサイクルが終わるまでに必ず設定されていなければなりません。
	 */
	private IProgramManager pm = null;

	/**
	 * Used to construct every DetailTablePanel and as the owner fallback in getOwner, so it must
	 * be non-null before action().
	 */
	public IProgramManager getProgramManager() {
		return pm;
	}

	/**
	 * プログラムマネージャを設定・再生します。 本インスタンスのライフサイクルが終わるまでに必ず設定されていなければなりません。
	 * 
	 * @param pm
	 */
	public void setProgramManager(IProgramManager pm) {
		this.pm = pm;
	}

	/**
	 * このダイアログテーブルが参照するViewPolicy情報取得のパスを返します。
	 * @return
	 */
	public abstract String getViewPolycyName();

	/**
	 * ターゲットテーブルの数を返します。
	 * 
	 * @return
	 */
	public int getTargetTableCount() {
		// The count comes from getTargetNames(), so getListDatas() must return no more lists than
		// this, because createInitialData indexes targetTables by the list position.
		return getTargetNames().length;
	}

	/**
	 * 対象テーブルに表示するリストデータを返します。
	 * @return
	 */
	public abstract ListElement[] getListDatas();

	/**
	 * 対象テーブルのラベル群を返します。
	 * 
	 * @return
	 */
	public abstract String[] getTargetNames();

	/**
	 * 選択された結果を返します。nullではありません。
	 * 
	 * @return
	 */
	public ListElement getSelectedElement() {
		// Created lazily on first call, so the SELECT action, the bottom table and the OK/CANCEL
		// handlers all share this one instance until dispose drops the reference.
		if (selectedElement == null)
			selectedElement = (ListElementForDialog) ElementBuilder
					.getInstance().createElement(ListElementForDialog.class);
		return selectedElement;
	}

	/**
	 * 関連データを初期化します。
	 */
	@Override
	public void dispose() {
		// Detaches each table from its element before the arrays are dropped, so the tables stop
		// pointing at the lists.
		if (targetTables != null) {
			for (int i = 0; i < targetTables.length; i++) {
				targetTables[i].setElement(null);
			}
		}
		if (selectedTable != null) {
			selectedTable.setElement(null);
			selectedTable = null;
		}
		targetTables = null;
		selectedTable = null;
		if (selectedElement != null) {
			selectedElement = null;
		}
		okAction = null;
	}

	/**
	 * Walks up the parent chain recursively and returns the first Frame found, or null once a null
	 * parent is reached.
	 */
	public Frame getFrameElement(IElement elem) {
		if (elem == null)
			return null;
		if (elem instanceof Frame)
			return (Frame) elem;
		return getFrameElement(elem.getParent());
	}

	/**
	 * 開始時データの設定
	 */
	public void setTableHDatas(ListElement[] hd) {
		// Needs targetTables from createSelectedTable, and hd must hold at least as many entries
		// as there are tables, otherwise indexing hd fails.
		for (int i = 0; i < targetTables.length; i++) {
			targetTables[i].setElement(hd[i]);
			targetTables[i].getTableModel().fireTableDataChanged();
		}
	}
	
	/**
	 * 選択対象を表示するテーブルパネルを作成します。
	 * @return
	 */
	private DetailTablePanel createTargetTable(ViewPolicyListElement viewPolicy) {
		try {
			final DetailTablePanel panel = new DetailTablePanel(
					getProgramManager());
			panel.setViewName(targetTiltle);
			panel.setViewPolicy(viewPolicy);
			// In multi mode the toolbar select actions are linked to selectedTable, which
			// createSelectedTable has already built at this point.
			if (!isSingleSelection()) {
				// 全選択ボタン追加
				TableAllRowSelectAction action = (TableAllRowSelectAction) panel
						.getToolBarPanel().addButtonToToolBar(
								StaticImage.getInstance()
										.getAllSelectButtonImage(),
								new Class[] { TableAllRowSelectAction.class },
								panel.getTable(), null, getProgramManager())
						.getActions()[0];
				action.setSelectTable(selectedTable);
				// 選択ボタン追加
				TableRowSelectAction action2 = (TableRowSelectAction) panel
						.getToolBarPanel().addButtonToToolBar(
								StaticImage.getInstance()
										.geSelectButtonImage(),
								new Class[] { TableRowSelectAction.class },
								panel.getTable(), null, getProgramManager())
						.getActions()[0];
				action2.setSelectTable(selectedTable);
			}
			final DetailTable target = panel.getTable();
			target.removeEnterKeyInputMap();
			if (isSingleSelection()) {
				target.getSelectionModel().setSelectionMode(
						ListSelectionModel.SINGLE_SELECTION);
			}
			// Does nothing when no row is selected. Single mode replaces the result with the
			// current row; multi mode appends it with no duplicate check. The bottom table is then
			// refreshed, and its last row is scrolled into view and selected.
			target.getActionMap().put("SELECT", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (target.getSelectedRow() >= 0) {
						if (isSingleSelection()) {
							getSelectedElement().clear();
							getSelectedElement().add(target.getSelectedElement());
						} else {
							getSelectedElement().add(target.getSelectedElement());
						}
						if (selectedTable != null) {
							selectedTable.getTableModel().fireTableDataChanged();
							// Index of the row just appended; for example, after the fourth item
							// is added the row count is 4 and end is 3.
							int end = selectedTable.getRowCount() - 1;
							Rectangle rect = selectedTable.getCellRect(end, 0,
									false);
							if (rect != null) {
								selectedTable.scrollRectToVisible(rect);
							}
							selectedTable.getSelectionModel()
									.setSelectionInterval(end, end);
						}
					}
				}
			});
			// In multi mode a left click or the Space key fires SELECT with a null event, so each
			// click on a row adds it to the result again.
			if (!isSingleSelection()) {
				// マルチの場合、クリック・スペースキーで選択
				target.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if (e.getButton() == MouseEvent.BUTTON1) {
							target.getActionMap().get("SELECT")
									.actionPerformed(null);
						}
					}
				});
				target.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						if (e.getKeyCode() == KeyEvent.VK_SPACE) {
							System.out.println("SELECT");
							target.getActionMap().get("SELECT")
									.actionPerformed(null);
						}
					}
				});
			} else {
				// シングルの場合、ダブルクリックでOKボタンの動作を実行
				target.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// In single mode a left double-click runs the OK action, which itself
						// fires SELECT on the visible table before closing.
						if (e.getClickCount() == 2
								&& e.getButton() == MouseEvent.BUTTON1
								&& isSingleSelection()) {
							okAction.actionPerformed(null);
						}
					}
				});
			}
			return panel;
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * これよりこのダイアログの直下の選択結果を格納するテーブルを返します。
	 * 
	 * @return
	 */
	private DetailTablePanel createSelectTable(ViewPolicyListElement viewPolicy) {
		try {
			DetailTablePanel panel = new DetailTablePanel(getProgramManager());
			panel.setViewName(selectTitle);
			panel.setViewPolicy(viewPolicy);
			// Single-row selection keeps the up, down and delete toolbar actions working on one
			// row at a time.
			panel.getTable().getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			panel.getTable().removeEnterKeyInputMap();
			// 上下移動ボタン追加
			panel.getToolBarPanel().addButtonToToolBar(
					StaticImage.getInstance().getRowUpButtonImage(),
					new Class[] { TableRowUpAction.class }, panel.getTable(),
					null, getProgramManager());
			panel.getToolBarPanel().addButtonToToolBar(
					StaticImage.getInstance().getRowDownButtonImage(),
					new Class[] { TableRowDownAction.class }, panel.getTable(),
					null, getProgramManager());
			// 削除ボタンを追加
			panel.getToolBarPanel().addButtonToToolBar2(
					StaticImage.getInstance().getDeleteImage(),
					new Class[] { TableRemoveAction.class,TableRemoveAllAction.class }, panel.getTable(),
					null, getProgramManager());
			return panel;
		} catch (InstantiationException e) {
			// Reflection failures while adding toolbar actions are wrapped in a ToolException with
			// this message code.
			throw new ToolException("TC12E008", e);
		} catch (IllegalAccessException e) {
			throw new ToolException("TC12E008", e);
		}
	}

	/**
	 * 選択したテーブルのJComponentを返します。
	 * 
	 * @return
	 */
	public JSplitPane createSelectedTable() {
		ViewPolicyListElement viewPolicy = (ViewPolicyListElement) ViewPolicyCollecter
				.getViewPolicy(this.getViewPolycyName());
		// A missing view policy stops the dialog build with an unchecked exception naming the
		// policy path.
		if (viewPolicy == null) {
			throw new RuntimeException(
					"テーブルに表示するViewPolicy発見できず。" + this.getViewPolycyName());
		}
		final JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// 選択済み項目用
		if (!isSingleSelection()) {
			DetailTablePanel panel = createSelectTable(viewPolicy);
			selectedTable = panel.getTable();
			selectedTable.setElement(getSelectedElement());
			panel.updateDoState();// 表示の更新
			pane.add(panel, JSplitPane.BOTTOM);
		}
		// 複数選択対象表示用テーブルの生成
		int count = getTargetTableCount();
		targetTables = new DetailTable[count];
		// A single target goes straight into the top pane. Any other count, including zero, uses
		// tabs labelled by getTargetNames() in the same order as targetTables.
		if (count == 1) {
			final DetailTablePanel panel0 = createTargetTable(viewPolicy);
			targetTables[0] = panel0.getTable();
			pane.add(panel0, JSplitPane.TOP);
		} else {
			// 複数のときはタブ表示する。
			tab = new JTabbedPane();
			for (int i = 0; i < count; i++) {
				DetailTablePanel panel2 = createTargetTable(viewPolicy);
				targetTables[i] = panel2.getTable();
				tab.add(getTargetNames()[i], panel2);
			}
			pane.add(tab, JSplitPane.TOP);
		}
		if (targetTables.length > 0) {
			// The focus request is queued with invokeLater, so it runs only after the current
			// event finishes, by which time the modal dialog is showing.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					targetTables[0].requestFocusInWindow();
				}
			});
		}
		return pane;
	}

	/**
	 * 初期表示データを設定します。
	 */
	private void createInitialData() {
		// Non-dialog lists are wrapped in a ListElementForDialog copy, because clearTableList
		// clears only that type. The first row of each non-empty table is preselected, so OK in
		// single mode has a row to take.
		ListElement[] initial = getListDatas();
		for (int i = 0; i < initial.length; i++) {
			DetailTable target = targetTables[i];
			if (!(initial[i] instanceof ListElementForDialog))
				initial[i] = createListForDialog(initial[i]);
			target.setElement(initial[i]);
			if (target.getRowCount() > 0)
				target.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	/**
	 * これから登録するベースとなる直下にぶらさがるListElementForDialogを作成します。
	 * 
	 * @return
	 */
	private ListElementForDialog createListForDialog(ListElement parent) {
		// Shallow copy: the new list holds the same child element references in the same order.
		ListElementForDialog dialog = (ListElementForDialog) ElementBuilder
				.getInstance().createElement(ListElementForDialog.class);
		int size = parent.size();
		for (int i = 0; i < size; i++) {
			dialog.add(parent.get(i));
		}
		return dialog;
	}

	/**
	 * このダイアログの親フレームを設定・参照します。
	 */
	private JFrame owner = null;

	public void setOwner(JFrame owner) {
		this.owner = owner;
	}

	public JFrame getOwner() {
		// Falls back to the program manager's main frame when no owner was set.
		if (owner == null)
			return getProgramManager().getMainFrame();
		return owner;
	}

	/**
	 * これからダイアログ部分を作成します。
	 * 
	 * @return
	 */
	public JDialog createDialog() {
		// The dialog is modal, so setVisible in action() blocks until one of the close paths below
		// disposes it.
		final JDialog dialog = new JDialog(getOwner(), getDialogTitle()
				+ titleFooter, true);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing by the window button discards the result unless OK already set the flag.
				if (!isOkPressed) {
					getSelectedElement().clear();
					clearTableList();
					dialog.removeAll();
					dialog.dispose();
					dialog.removeWindowListener(this);
				}
			}
		});
		// OK,CANCELボタンの生成
		okAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The flag is set first so that the window-closing listener will not clear the
				// result. In single mode the SELECT action of the current tab's table (or the only
				// table) is run, so the result becomes that row.
				setOkPressed(true);
				if (isSingleSelection()) {
					DetailTable table = null;
					if (tab != null) {
						table = targetTables[tab.getSelectedIndex()];
					} else {
						table = targetTables[0];
					}
					table.getActionMap().get("SELECT")
							.actionPerformed(null);
				}
				clearTableList();
				dialog.removeAll();
				dialog.dispose();
			}
		};
		JButton okButton = new JButton(okAction);
		okButton.setText("OK");
		dialog.getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel empties the shared result before clearing the target lists and closing.
				getSelectedElement().clear();
				clearTableList();
				dialog.removeAll();
				dialog.dispose();
			}
		});
		cancelButton.setText("CANCEL");
		// リアルOKボタン，CANCELボタン
		JPanel okPanel = new JPanel();
		okPanel.add(okButton);
		okPanel.add(cancelButton);
		dialog.getContentPane().add(okPanel, BorderLayout.SOUTH);
		// Escape is bound to the cancel button's own pressed and released actions in its
		// when-in-focused-window map, so Escape anywhere in the dialog clicks CANCEL; the map is
		// created if the button has none.
		InputMap map = SwingUtilities.getUIInputMap(cancelButton,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (map == null) {
			map = new ComponentInputMapUIResource(cancelButton);
			SwingUtilities.replaceUIInputMap(cancelButton,
					JComponent.WHEN_IN_FOCUSED_WINDOW, map);
		}
		if (map != null) {
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
					"pressed");
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
					"released");
		}
		return dialog;
	}

	private boolean isOkPressed = false;

	public void setOkPressed(boolean isOkPressed) {
		this.isOkPressed = isOkPressed;
	}

	/**
	 * 選択結果に使ったListElementForDialogのクリアを行います。 （他の選択で汚れを無くす）
	 */
	private void clearTableList() {
		// Only ListElementForDialog instances are cleared, which after createInitialData covers
		// every target list.
		if (targetTables == null)
			return;
		int size = targetTables.length;
		for (int i = 0; i < size; i++) {
			IElement el = targetTables[i].getElement();
			if (el instanceof ListElementForDialog) {
				((ListElementForDialog) el).clear();
			}
		}
	}

	@Override
	public void action(ActionEvent e) {
		// The order matters: createSelectedTable builds targetTables, which createInitialData then
		// fills. pack sizes the dialog at position 20,20, and setVisible returns only after the
		// modal dialog closes.
		JDialog dialog = createDialog();
		dialog.getContentPane()
				.add(createSelectedTable(), BorderLayout.CENTER);
		createInitialData();
		dialog.setBounds(20, 20, 0, 0);
		dialog.pack();
		dialog.setVisible(true);
		dialog.dispose();
		dialog = null;
	}

	/*---------------------------------------------------------------
	 * 標準的なメッセージリソースのget
	 * ---------------------------------------------------------------*/

	/**
	 * メッセージキーからメッセージ文字列を取得します。
	 *
	 * @param msgKey
	 * @return
	 */
	protected String getResourceMessage(String msgKey) {
		// This is also called from field initializers, so it runs during construction, before any
		// subclass constructor body.
		return WedgeMessage.getToolClientMessage(msgKey);
	}
	
	/**
	 * メッセージキーからメッセージ文字列を取得します。
	 * 
	 * @param msgKey
	 * @param param
	 * @return
	 */
	protected String getResourceMessage(String msgKey,Object[] param) {
		return WedgeMessage.getToolClientMessage(msgKey,param);
	}	

}
