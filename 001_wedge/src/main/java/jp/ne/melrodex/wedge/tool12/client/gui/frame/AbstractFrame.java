/*
 * Base JFrame for a console. initialize registers an application-wide AWT listener for focus and
 * mouse events, has the subclass create the console card, and builds the menu bar from a text
 * resource. Menu actions are kept in frameActions. stateChanged hands them the RootCard of the
 * selected document, and updateDoState refreshes them together with the console card and the view
 * undo manager. Window closing is routed to the subclass's frameClose, and dispose removes the AWT
 * listener.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.gui.ActionBuilder;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.undo.ToolUndoManager;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * コンソールのメインフレーム。プログラムマネージャが一つ持ちます。
 * コンソール全体のカード、表示の移動の取り消し(アンドゥビュー)、フォーカスの枠を管理します。
 */
public abstract class AbstractFrame extends JFrame {

	/** コンソールのメニュー定義リソースのパス */
	private static String menuResourcePath = null;

	private final IProgramManager programManager;

	/** コンソール全体のカード */
	protected CardImpl consoleCard = null;

	/** 表示の移動の取り消し */
	private ToolUndoManager undoViewManager = new ToolUndoManager();

	/** フォーカスを受けたペインの枠とメニュー */
	private FocusBorderListener focusBorderListener = null;

	public AbstractFrame(IProgramManager programManager) {
		this.programManager = programManager;
		// Closing is handled by processWindowEvent and frameClose, so Swing must not hide or
		// dispose the frame by itself.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	public IProgramManager getProgramManager() {
		return programManager;
	}

	public CardImpl getConsoleCard() {
		return consoleCard;
	}

	public static void setMenuResourcePath(String path) {
		menuResourcePath = path;
	}

	public static String getMenuResourcePath() {
		return menuResourcePath;
	}

	/**
	 * コンソールのカードを作って表示し、フォーカスの監視を始めます。
	 */
	public void initialize() throws IllegalAccessException, InstantiationException, IOException {
		focusBorderListener = new FocusBorderListener(programManager);
		// The listener receives focus and mouse events from every window of the application until
		// dispose removes it.
		Toolkit.getDefaultToolkit().addAWTEventListener(focusBorderListener,
				AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
		consoleCard = createConsoleCard();
		if (consoleCard != null)
			getContentPane().add(consoleCard, BorderLayout.CENTER);
		// The path is static and shared by all frames, so it must be set before initialize for a
		// menu to be built.
		if (menuResourcePath != null)
			loadMenu(menuResourcePath);
	}

	/**
	 * メニュー定義リソース(UTF-8のテキスト)からメニューバーを作ります。
	 * 「[名前]」の行がメニュー、「-」の行が区切り、それ以外の行はアクションのクラス名です。
	 */
	protected void loadMenu(String path) throws IOException {
		// The path is resolved relative to this class's package unless it starts with "/". A
		// missing resource is logged at CONFIG level and the menu bar is left unchanged.
		InputStream in = AbstractFrame.class.getResourceAsStream(path);
		if (in == null) {
			Log.log(Level.CONFIG, "menu not found: " + path, null);
			return;
		}
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		// Menus are appended to an existing menu bar rather than replacing it.
		JMenuBar bar = getJMenuBar() != null ? getJMenuBar() : new JMenuBar();
		JMenu menu = null;
		String line;
		while ((line = r.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped.
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			// Example: the line "[File]" starts a menu titled File, and the following lines go
			// into it until the next bracketed line.
			if (line.startsWith("[") && line.endsWith("]")) {
				menu = new JMenu(line.substring(1, line.length() - 1));
				bar.add(menu);
			} else if (menu != null && line.equals("-")) {
				menu.addSeparator();
			} else if (menu != null) {
				try {
					// The line must be a fully qualified class name. ActionBuilder creates the
					// action bound to this frame, and a result that is not an Action is dropped.
					Object a = ActionBuilder.createFrameAction(Class.forName(line), this);
					if (a instanceof Action) {
						menu.add(new JMenuItem((Action) a));
						frameActions.add((Action) a);
					}
				} catch (Exception ex) {
					// A bad class name or a failing construction is logged and skipped, so one
					// line cannot stop the rest of the menu.
					Log.log(Level.WARNING, "menu action " + line, ex);
				}
			}
		}
		r.close();
		setJMenuBar(bar);
	}

	/** コンソール全体のカードを作ります。 */
	protected abstract CardImpl createConsoleCard() throws InstantiationException, IllegalAccessException;

	/** コンソールに表示する文書の一覧を設定します。 */
	public abstract void setElement(IElement e);

	/** 選択されている要素のパス */
	public abstract ArrayList<IElement> getSelectionElement();

	/** 要素のパスで要素を選択状態にします。 */
	public abstract void setSelectElementView(ArrayList<IElement> path)
			throws IllegalAccessException, InstantiationException;

	/** フレームを閉じます(変更があれば確かめます)。 */
	public abstract void frameClose(WindowEvent e);

	/**
	 * 要素を選択状態にします。
	 */
	public void setSelectElementView(IElement e) throws IllegalAccessException, InstantiationException {
		ArrayList<IElement> path = new ArrayList<IElement>();
		// Builds the path root-first, then lets the subclass select along it.
		createElementTreePath(e, path);
		setSelectElementView(path);
	}

	/**
	 * 要素から文書のルート要素までをたどり、ルートから順のパスを path に入れます。
	 */
	public void createElementTreePath(IElement e, ArrayList<IElement> path) {
		// Walks up the parents, inserting each at the front so the list ends root-first. It stops
		// at the first IRootElement, or at the top when there is none. Example: item, then its
		// list, then the document gives [document, list, item].
		for (IElement x = e; x != null; x = x.getParent()) {
			path.add(0, x);
			if (x instanceof IRootElement)
				break;
		}
	}

	/** 閉じるボタンは frameClose で処理します。 */
	protected void processWindowEvent(WindowEvent e) {
		// WINDOW_CLOSING never reaches JFrame's own handling; all other events do.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			frameClose(e);
		else
			super.processWindowEvent(e);
	}

	/**
	 * Runs JFrame's own window-event handling, bypassing the redirect to frameClose.
	 */
	public void superProcessWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
	}

	/**
	 * 編集中の文書があれば、読み直してよいか確かめます。
	 * @return 読み直してよければ true
	 */
	public boolean isRepositoryAllRefresh() {
		// Without a document being edited, no question is asked.
		if (consoleCard != null && consoleCard.isEditing())
			return showConsoleCloseMessage();
		return true;
	}

	/** 変更を破棄してよいか確かめます。 */
	public boolean showConsoleCloseMessage() {
		// true only for OK; Cancel or closing the dialog gives false.
		return JOptionPane.showConfirmDialog(this, getMessage("gui.frame.AbstractFrame.001", null),
				getMessage("TCT0009", null), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	/** 文書のカードをすべて閉じます。 */
	public void clearAllChilds() {
		if (consoleCard != null)
			consoleCard.clearChildCards();
		// The view undo history is discarded too, even when there is no console card.
		undoViewManager.discardAllEdits();
	}

	/** 文書のカードを閉じます。 */
	public boolean removeChildCard(CardImpl card) {
		return consoleCard != null && consoleCard.removeChildCard(card);
	}

	/** ペインのメニューを加えます。 */
	public void addPaneMenu(JMenu menu) {
		if (menu == null)
			return;
		if (getJMenuBar() == null)
			setJMenuBar(new JMenuBar());
		getJMenuBar().add(menu);
		// Revalidated so the new menu appears at once.
		getJMenuBar().revalidate();
	}

	/** メニューを外します。 */
	public void removeJMenu(JMenu menu) {
		if (menu != null && getJMenuBar() != null) {
			getJMenuBar().remove(menu);
			getJMenuBar().revalidate();
			getJMenuBar().repaint();
		}
	}

	/** フォーカスのあるペインのメニューを外します。 */
	public void removePaneMenu() {
		// Removes the menu of the pane that currently has focus, as tracked by the focus listener.
		if (focusBorderListener != null && focusBorderListener.getFocusPane() != null)
			removeJMenu(focusBorderListener.getFocusPane().getPaneMenu());
	}

	/** メニューのアクション */
	private java.util.List<Action> frameActions = new ArrayList<Action>();

	/**
	 * 表示するカードが変わったときに、メニューのアクションに表示中の文書のカードを渡し、
	 * アクションの状態を更新します。
	 */
	public void stateChanged(CardImpl card) {
		// When the console card itself is passed, its selected document card is used instead; with
		// no tab selected, that is null.
		if (card != null && card == consoleCard)
			card = consoleCard.getSelectChildCard();
		// Any card inside a document resolves to its RootCard, so the actions get the whole
		// document's card, or null.
		RootCard root = card == null ? null : card.getRootCard();
		for (Action a : frameActions) {
			if (a instanceof AbstractFrameAction)
				((AbstractFrameAction) a).setCard(root);
		}
		// Action states are refreshed only after every action has its new card.
		updateDoState();
	}

	/**
	 * 要素の詳細をリポジトリから読む必要があるか(一覧から読んだだけの要素: 状態1)。
	 * @param ask 読み直しの確認をするか(状態1の要素には確認しない)
	 */
	public boolean isRepositoryRead(IElement e, boolean ask) {
		// True only for status 1; a null element or any other status gives false.
		return e != null && e.getStatus() == 1;
	}

	/** カードのアクションの有効/無効を更新します。 */
	public void updateDoState(CardImpl card) {
		updateDoState();
	}

	/** アクションの有効/無効を更新します。 */
	public void updateDoState() {
		for (Action a : frameActions) {
			if (a instanceof AbstractFrameAction)
				((AbstractFrameAction) a).updateDoState();
		}
		if (consoleCard != null)
			consoleCard.updateDoState();
		// Refreshes the frame actions, then the console card's table actions, then the view undo
		// actions.
		undoViewManager.updateDoState();
	}

	/** 編集中のセルの編集を止めます。 */
	public void editingStopped() {
		if (focusBorderListener != null && focusBorderListener.getFocusPane() != null)
			focusBorderListener.getFocusPane().editingStopped(null);
	}

	public ToolUndoManager getUndoViewManager() {
		return undoViewManager;
	}

	public FocusBorderListener getFocusBorderListener() {
		return focusBorderListener;
	}

	/** メッセージ資源の文字列 */
	public String getMessage(String key, Object[] args) {
		// A null args array selects the lookup without format arguments.
		return args == null ? WedgeMessage.getToolClientMessage(key)
				: WedgeMessage.getToolClientMessage(key, args);
	}

	public void dispose() {
		if (focusBorderListener != null) {
			// The global listener is removed before the frame is disposed, so it no longer
			// receives events from other windows.
			Toolkit.getDefaultToolkit().removeAWTEventListener(focusBorderListener);
			focusBorderListener.dispose();
			focusBorderListener = null;
		}
		super.dispose();
	}
}
