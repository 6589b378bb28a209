/*
 * A base Swing frame with tabs: it builds one RootCard per console sub-panel, each with its own
 * view policy and tree renderer, inside a JTabbedPane that the console card lays out. Tab changes
 * and child-selection events are routed back into the frame's state updates. When a changed or new
 * element is left, the user is prompted, its attributes are restored from "BACK_UP_" values saved
 * at child-view teardown, and a new element is deleted through an undoable command. Tab index i
 * and cards[i] refer to the same card, and initialize must run before selection. dispose
 * terminates every card and root element and then nulls the frame's fields.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.IGetDetailAction;
import jp.ne.melrodex.wedge.tool12.client.command.impl.DeleteCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.tree.OmcTreeRenderer;
import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.card.ChildSelectionListener;
import jp.ne.melrodex.wedge.tool12.client.gui.card.ConsoleCard;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.console.SubPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.layout.AddChildToTabLayouter;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

public abstract class AbstractOmcFrame extends AbstractFrame {

	/** カードを表示するタブ */
	protected JTabbedPane tab = new JTabbedPane();

	/** 詳細取得アクション */
	private IGetDetailAction action;

	/** 子選択時発生するイベントを受け取るリスナ */
	private ChildSelectionListener childListener = new MyChildSelectionListener();

	/** 追加されたカードの数 */
	protected int cardCount = 0;

	/** このフレームが表示しているカードのリスト */
	protected RootCard[] cards;

	/** デフォルトツリーレンダラ */
	protected TreeCellRenderer defaultRenderer;

	/** タブ変更リスナ */
	private ChangeListener changeListener = new MyTabChangeListener();

	/**
	 * <p>
	 * AbstractOmcFrameを構築します。
	 * </p>
	 *
	 * @param pm IProgramManager
	 */
	public AbstractOmcFrame(IProgramManager pm) {
		super(pm);
		// With this listener, each later change of tab selection refreshes state for the selected
		// card.
		tab.addChangeListener(changeListener);
		tab.setTabPlacement(StaticPolicy.getInstance().getTabPlacemenet());
		cardCount = 0;
		// A shared renderer is used for sub-panels that name no renderer class.
		defaultRenderer = new OmcTreeRenderer();
	}

	/**
	 * <p>
	 * 詳細取得アクションを設定します。
	 * </p>
	 *
	 * @param action 呼び出し先のアクションクラス
	 */
	public void setDetailAction(IGetDetailAction action) {
		this.action = action;
	}

	/**
	 * <p>このフレームを取得します。</p>
	 * @return AbstractOmcFrame
	 */
	public AbstractOmcFrame getInstance() {
		return this;
	}

	/**
	 * <p>
	 * サブパネルごとにタブを作成します。
	 * </p>
	 *
	 * @throws IllegalAccessException 呼び出しエラーの場合
	 * @throws InstantiationException インスタンス化できない場合
	 * @throws IOException 入出力エラーの場合
	 */
	public void initialize() throws IllegalAccessException,
			InstantiationException, IOException {
		// Parent initialization runs before the cards are built, and each card uses
		// getConsoleCard() as its parent.
		super.initialize();
		getContentPane().add(tab);

		ArrayList subp = getProgramManager().getConsole().getSubPanels();
		int size = subp.size();

		// The array holds one slot per sub-panel; createRootCard fills the slot at cardCount, so
		// array slots follow tab order, and an extra call beyond size would overflow the array.
		cards = new RootCard[size];

		for (int i = 0; i < size; i++) {
			SubPanel sub = (SubPanel) subp.get(i);

			createRootCard(sub.getMenuName(), sub.getViewPolicyFilePath(), sub
					.getTreeRendererClass());
		}

		if (size > 0) {
			// The initial state comes from the first tab's card; with no sub-panels nothing is
			// updated.
			updateDoState(cards[0]);
		}
	}

	/**
	 * <p>
	 * 指定の場所のRootCardを取得します。
	 * </p>
	 *
	 * @param idx
	 *            配列の位置
	 *
	 * @return RootCard
	 */
	public RootCard getRootCard(int idx) {
		// idx is a tab index; before initialize, or outside the range 0 to size-1, this call
		// throws.
		return cards[idx];
	}

	/**
	 * <p>
	 * 新規にルートカードを作成してタブに追加します。
	 * </p>
	 *
	 * @param title タイトル
	 * @param viewPolicy ビューポリシーのパス
	 * @param cls ツリーレンダラクラス
	 *
	 * @return RootCard
	 *
	 * @throws IllegalAccessException 呼び出しエラーの場合
	 * @throws InstantiationException インスタンス化できない場合
	 */
	protected RootCard createRootCard(String title, String viewPolicy,
			Class cls) throws IllegalAccessException, InstantiationException {
		//ビューポリシー取得
		ViewPolicy view = ViewPolicyCollecter.getViewPolicy(viewPolicy);

		RootCard card = new RootCard(title);
		card.setParentCard(getConsoleCard());
		// The card is initialized with its own sub-panel policy and becomes its own root card.
		card.initialize(view, getProgramManager());
		card.setRootCard(card);
		card.setCardViewName(title);

		card.addChildViewListener(childListener);

		if (card.getPaneTree() != null) {
			// With no class given, the shared default renderer is used; otherwise a new instance
			// is made through the no-argument constructor, and it must implement TreeCellRenderer.
			if (cls == null) {
				card.getPaneTree().getTree().setCellRenderer(defaultRenderer);
			} else {
				card.getPaneTree().getTree().setCellRenderer(
						(TreeCellRenderer) cls.newInstance());
			}
		}

		// The tab is added and the array slot filled together, so both stay aligned.
		tab.add(card.getCardViewName(), card.getViewComponent());
		cards[cardCount] = card;
		cardCount++;

		return card;
	}

	/**
	 * lostOwnership
	 *
	 * @param clip Clipboard
	 * @param trans Transferable
	 */
	public void lostOwnership(Clipboard clip, Transferable trans) {
	}

	/**
	 * <p>
	 * タブペインを取得します。
	 * </p>
	 *
	 * @return 編集用タブ
	 */
	public JTabbedPane getTabbedPane() {
		return tab;
	}

	/**
	 * <p>
	 * ConsoleCardを構築します。
	 * </p>
	 *
	 * @return ConsoleCard
	 * @throws InstantiationException ConsoleCardが構築できない場合
	 * @throws IllegalAccessException ConsoleCardが構築できない場合
	 */
	protected ConsoleCard createConsoleCard() throws InstantiationException,
			IllegalAccessException {
		// The console card gets a blank policy with a layouter that adds children to tabs, and the
		// tab pane becomes its component.
		ConsoleCard c = new ConsoleCard(getClass().getName());
		ViewPolicy view = new ViewPolicy();
		view.setLayouter(AddChildToTabLayouter.class);
		c.initialize(view, getProgramManager());
		c.setComponent(new Container[] { tab, null });

		return c;
	}

	/**
	 * フレームを終了させます。
	 *
	 * @param e WindowEvent
	 */
	public void frameClose(WindowEvent e) {
		if (tab != null) {
			int size = tab.getTabCount();

			// Only one confirmation is shown even if several cards are editing; declining it
			// cancels the close.
			for (int i = 0; i < size; i++) {
				RootCard c = getRootCard(i);

				if ((c != null) && c.isEditing()) //編集中か
				{
					if (!showConsoleCloseMessage()) {
						return;
					}

					break;
				}
			}
		}

		if (e == null) {
			e = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
		}

		dispose();
		superProcessWindowEvent(e);
	}

	/**
	 * <p>
	 * 各カードのクリーンナップを行います。
	 * </p>
	 */
	public void dispose() {
		if (tab != null) {
			// The listener is removed before the tabs are cleared, so clearing them queues no
			// state updates for cards that are being disposed.
			tab.removeChangeListener(changeListener);
			tab.removeAll();
			changeListener = null;
		}

		if (cards != null) {
			int size = cards.length;

			for (int i = 0; i < size; i++) {
				RootCard c = getRootCard(i);

				// Each card's root element is terminated before the card itself is disposed.
				if (c.getRootElement() != null) {
					c.getRootElement().terminate();
				}

				c.dispose();
			}

			cards = null;
		}

		// After this point any method that touches tab or cards will fail, so the frame cannot be
		// reused.
		tab = null;
		action = null;
		childListener = null;
		defaultRenderer = null;
		super.dispose();
	}

	/**
	 * <p>
	 * エレメントを選択します。
	 * </p>
	 *
	 * @param e パスを選択するエレメント
	 */
	public void setSelectElementView(IElement e) {
		// The path is built as [parent, e]; for a parentless element it is [e, e], so the tab
		// whose root is e selects e in its tree.
		if (e.getParent() != null) {
			ArrayList<IElement> a = new ArrayList<IElement>();
			a.add(e.getParent());
			a.add(e);
			setSelectElementView(a);
		} else {
			ArrayList<IElement> a = new ArrayList<IElement>();
			a.add(e);
			a.add(e);
			setSelectElementView(a);
		}
	}

	/**
	 * <p>
	 * エレメントを選択します。
	 * </p>
	 *
	 * @param idPath エレメントのリスト
	 */
	public void setSelectElementView(ArrayList<IElement> idPath) {
		int size = idPath.size();

		// At least two entries are needed: the first chooses the tab by its root element and the
		// second is selected in that tab's tree.
		if (size < 2) {
			return;
		}

		int count = tab.getTabCount();

		for (int i = 0; i < count; i++) {
			// Tabs are matched by identity, not by equals.
			if (getRootCard(i).getRootElement() == idPath.get(0)) {
				//タブの選択、つまりrootエレメントの設定
				tab.setSelectedIndex(i);

				//カードのツリーで第1エレメントを選択
				getRootCard(i).getPaneTree().setSelectListElementAt(idPath
						.get(1));

				if (idPath.size() > 2) {
					//選択したいエレメントが3番目以上にある場合, つまりツリー展開が必要な場合。
					//このオペレーションで子ビューが表示される
					try {
						// Only the last element is selected for deeper paths; a failure is logged
						// as a warning and not thrown.
						getRootCard(i)
								.setSelectedElement(idPath.get(size - 1));
					} catch (Exception ex) {
						Log.log(java.util.logging.Level.WARNING, ex);
					}
				}

				return;
			}
		}
	}

	/**
	 * ルートカードの子カード扱いになるエレメントを判断します。(デフォルトはfalse)
	 *
	 * @param cls 子カードになるエレメントクラス
	 * @return 子カードになる場合true
	 */
	public boolean isRootCardElement(Class cls) {
		return false;
	}

	/**
	 * <p>
	 * 現在選択されているエレメントを取得します。
	 * </p>
	 *
	 * @return 選択されているエレメント
	 */
	public ArrayList<IElement> getSelectionElement() {
		ArrayList<IElement> ret = new ArrayList<IElement>();
		// Exactly two entries are returned: the selected tab's root element and its current tree
		// element; with no tab selected the index is -1 and the lookup throws.
		RootCard rCard = getRootCard(tab.getSelectedIndex());

		ret.add(rCard.getRootElement());
		ret.add(rCard.getPaneTree().getNowTreeElement());

		return ret;
	}

	/**
	 * エレメントのルートからのパスを作成します。
	 *
	 * @param ele 対象のエレメント
	 * @param flname パスを格納するリスト
	 */
	public void createElementTreePath(IElement ele, ArrayList<IElement> flname) {
		// Each step prepends the element and recurses to its parent; for R > A > B, passing B
		// yields [R, A, B].
		if (ele.getParent() != null) {
			flname.add(0, ele);
			createElementTreePath(ele.getParent(), flname);
		} else {
			flname.add(0, ele);
		}
	}

	/**
	 * 対象が一覧表示中か判断します。
	 *
	 * @param currentCard 検査するカード
	 * @return 一覧表示ならtrue
	 */
	public boolean isListShowing(CardImpl currentCard) {
		// A null card, the console card, or a card without a root card all count as showing a
		// list.
		if ((currentCard == null) || (getConsoleCard() == currentCard)
				|| (currentCard.getRootCard() == null)) {
			return true;
		}

		if (currentCard.getRootCard().getPaneTree().isNowTopShowing()) {
			return true;
		}

		return false;
	}

	/**
	 *
	 * @return ChildSelectionListener
	 */
	public ChildSelectionListener getDefaultChildSelectionListener() {
		return childListener;
	}

	/**
	 * タブ切り換えリスナクラス
	 *
	 */
	class MyTabChangeListener implements ChangeListener {
		/**
		 *
		 * @param e ChangeEvent
		 */
		public void stateChanged(ChangeEvent e) {
			// The state update is deferred to the event thread, so it runs after the tab change
			// has completed.
			SwingUtilities.invokeLater(new Runnable() {

				/**
				 * 選択中のタブのカードで状態を更新します。
				 */
				public void run() {
					getInstance().stateChanged(getRootCard(tab.getSelectedIndex()));
				}
			});
		}
	}

	/**
	 *
	 * @param e Element
	 * @return boolean
	 */
	protected boolean isUpdateCheck(IElement e) {
		// This is an overridable check; returning true here means every element leaving selection
		// is checked.
		return true;
	}

	/**
	 *
	 * @param card CardImpl
	 * @param e IElement
	 */
	protected void removeElement(CardImpl card, IElement e) {
		// The delete is run as a "REMOVE" command recorded in the root card's undo manager.
		CommandsImpl history = new CommandsImpl("REMOVE", getProgramManager(), card
				.getRootCard().getUndoManager());
		history.addCommand(new DeleteCommand((ListElement) e.getParent(), e));
		history.execute();
	}

	/**
	 *
	 * @param parent CardImpl
	 * @return boolean
	 */
	public boolean isSelectionChenge(CardImpl parent) {
		// The result is false only when the user declines the dialog; every other path returns
		// true.
		if (parent.getRootCard().getPaneTree() != null) {
			IElement current = parent.getRootCard().getPaneTree()
					.getNowTreeElement();

			// The root element itself is never checked.
			if ((current != null)
					&& (current != parent.getRootCard().getRootElement())) {
				if (isUpdateCheck(current)) {
					// Status 3 (changed) and 0 (new) ask for confirmation; any answer other than
					// OK keeps the current selection.
					if ((current.getStatus() == 3)
							|| (current.getStatus() == 0)) {
						int resultYN = JOptionPane.showConfirmDialog(this,
								getMessage("gui.frame.AbstractOmcFrame.001",
										null), getMessage("TCT0009", null),
								JOptionPane.OK_CANCEL_OPTION);

						if (resultYN != JOptionPane.OK_OPTION) {
							return false;
						}

						//Attributeを変更前に戻す
						Iterator<String> iter = current.getAttributes()
								.getKeySet().iterator();
						// Keys are copied first, so the attribute map is not iterated while
						// setAttribute writes to it.
						ArrayList<String> workAttr = new ArrayList<String>();

						while (iter.hasNext()) {
							workAttr.add(iter.next());
						}

						int size = workAttr.size();

						for (int i = 0; i < size; i++) {
							String key = workAttr.get(i);
							IAttribute attr = (IAttribute) current
									.getValue("BACK_UP_" + key);

							// A key without a backup keeps its current value; the backup entry is
							// removed in either case.
							if (attr != null) {
								current.setAttribute(key, attr);
							}

							current.removeValue("BACK_UP_" + key);
						}

						//新規エレメントの場合には、表ツリーから削除する。
						if (current.getStatus() == 0) {
							// The tree's selection path is saved before the delete and put back
							// afterwards.
							TreePath path = parent.getRootCard()
									.getPaneTree().getTree()
									.getSelectionPath();
							removeElement(parent, current);
							parent.getRootCard().getPaneTree().getTree()
									.setSelectionPath(path);
						}
					}

					if ((current instanceof IRootElement)
							&& !current.isTerminated()) //CSEのルートをロックする仕様なので
					{
						((IRootElement) current).terminateChild();
						// A root element has its children terminated and its status set to 1.
						current.setStatus(1);
					} else if (!(current instanceof IRootElement)
							&& !current.isTerminated()) //各ルートの子要素をロックする仕様なので
					{
						//ListElementを子供に持つ場合には終了処理を行う。
						if (current.getChildAt("CHILD") != null) {
							((ListElement) current.getChildAt("CHILD"))
									.terminateChild();
						}
					}
				}
			}

			//カードに対する処理 (変更がない場合にも実行する)
			parent.getRootCard().setEditing(false);
			// Edits recorded for the element being left can no longer be undone.
			parent.getRootCard().getUndoManager().discardAllEdits();

			// The error list is cleared and the task panel is refreshed with the now-empty list.
			if (current instanceof IRootElement) {
				((IRootElement) current).getErrorList().clear();
				parent.getRootCard().getTaskPanel().refresh(
						((IRootElement) current).getErrorList());
			}
		}

		return true;
	}

	/**
	 * 詳細表示を行います。
	 *
	 * @param ele エレメント
	 * @param card カード
	 */
	public void getDetailInfo(IElement ele, CardImpl card) {
		// setDetailAction must have been called first; the action is wired to this manager,
		// element and root card only for this call, then reset, unless actionPerformed throws.
		action.setProgramManager(getProgramManager());
		action.setParent(ele);
		action.setCard(card.getRootCard());
		action.actionPerformed(new ActionEvent(this, 0, ""));

		action.setProgramManager(null);
		action.setParent(null);
		action.setCard(null);
	}

	/**
	 * ChildSelectionListener implements class
	 *
	 */
	class MyChildSelectionListener implements ChildSelectionListener {
		/**
		 * <p>選択変更の可否を確認します。</p>
		 *
		 * @param e IElement
		 * @param card カード
		 * @return 処理を進めることができる場合true
		 */
		public boolean selectChanged(IElement e, CardImpl card) {
			// Whether the selection may change is decided by isSelectionChenge.
			return isSelectionChenge(card);
		}

		/**
		 * 子ビューを表示します。
		 *
		 * @param e IElement
		 * @param card カード
		 * @return boolean
		 */
		public boolean childViewSetup(IElement e, CardImpl card) {
			//リポジトリからの読込みが必要な場合は詳細情報を取得する。
			if (isRepositoryRead(e, true)) {
				// When isRepositoryRead reports true, the selection is cleared and details are
				// fetched; both branches allow the child view.
				card.clearSelection();

				getDetailInfo(e, card);

				return true;
			}

			return true;
		}

		/**
		 * 属性のバックアップをとります。
		 *
		 * @param e IElement
		 * @param card CardImpl
		 */
		public void childViewTearDown(IElement e, CardImpl card) {
			//DBからのREADのものは入っていないはず
			if (e.getStatus() == 2) {
				// Only status-2 elements are backed up: each attribute is cloned into
				// "BACK_UP_"+key, which isSelectionChenge later restores.
				MapList mlist = e.getAttributes();

				for (String key : (Set<String>) mlist.getKeySet()) {
					e.putValue("BACK_UP_" + key,
							((IAttribute) mlist.get(key)).clone());
				}
			}
		}

		/**
		 * 選択エレメントが切り替わったとき、状態を更新します。
		 */
		public void changeChildView() {
			// State and default focus follow the card of the currently selected tab.
			RootCard card = getRootCard(tab.getSelectedIndex());
			stateChanged(card);

			if (card != null) {
				card.defaultFocusSetting();
			}
		}
	}
}
