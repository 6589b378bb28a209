/*
 * A base Swing frame that shows root elements through one console card, driven by view policies.
 * The base view policy is loaded lazily from the console's view-policy file path and then cached.
 * A child policy, named by the base policy's list policy name, is loaded once and stored under
 * "VIEW_POLICY" on each root element that lacks one, before that element gets a child card.
 * Adding, removing and selecting elements all go through getConsoleCard(). Selection follows a
 * path of elements that is walked recursively down nested child cards. Closing asks for
 * confirmation when any model element has status 3.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.card.ConsoleCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * 基本フレーム
 *
 */
public abstract class AbstractAmcFrame extends AbstractFrame {
	/** 基本ビューポリシー */
	private ViewPolicy view;

	/** 子ビューポリシー */
	private ViewPolicy childView;

	/**
	 * <p>
	 * AbstractAmcFrameを構築します。
	 * </p>
	 *
	 * @param pm
	 *            IProgramManager
	 */

	public AbstractAmcFrame(IProgramManager pm) {
		super(pm);
	}

	/**
	 * <p>
	 * ルートエレメントをビューに追加します。
	 * </p>
	 *
	 * @param e
	 *            IRootElement
	 * @return CardImpl
	 * @throws InstantiationException
	 *             インスタンスが作成できなかった場合
	 * @throws IllegalAccessException
	 *             メソッドが呼び出されなかった場合
	 */
	public CardImpl addFrame(IRootElement e) throws InstantiationException,
			IllegalAccessException {
		// The policy is attached first, so the element already carries one when the console card
		// selects it and builds its child view.
		this.setViewPolicyToRootElement(e);

		getConsoleCard().setSelectedElement(e);

		/* 子ビューの設定 */
		return getConsoleCard().setChildrenView(e);
	}

	/**
	 * <p>
	 * 指定されたルートエレメントにビューポリシーをセットします。
	 * </p>
	 *
	 * 未設定の場合のみ子ビューポリシーを設定します。
	 *
	 * @param element
	 *            ビューポリシーを設定するルートエレメント
	 */
	public void setViewPolicyToRootElement(IRootElement element) {
		// An element that already has a policy keeps it, and only elements without one receive the
		// shared child policy.
		if (element.getValue("VIEW_POLICY") == null) {
			if (childView == null) {
				// The child policy is loaded on first need and reused afterwards, so every root
				// element handled here shares the same policy object.
				childView = ViewPolicyCollecter.getViewPolicy(getViewPolicy().getListPolicyName());
			}
			element.putValue("VIEW_POLICY", childView);
		}
	}

	/**
	 * <p>
	 * 基本ビューポリシーを取得します。
	 * </p>
	 *
	 * @return ビューポリシー
	 */
	public final ViewPolicy getViewPolicy() {
		// This is a lazy load: the first call needs the program manager's console to be available,
		// and later calls return the cached policy.
		if (view == null) {
			view = ViewPolicyCollecter.getViewPolicy(getProgramManager()
					.getConsole().getViewPolicyFilePath());
		}

		return view;
	}

	/**
	 * <p>
	 * ルートエレメントのカードをフレームから削除します。
	 * </p>
	 * <p>
	 * 新規エレメントの場合はオブジェクトツリーからも除去します。
	 * </p>
	 *
	 * @param e
	 *            IRootElement
	 * @return タブが削除されたか
	 */
	public final boolean removeFrame(IRootElement e) {
		// The card is null when the element never got a child card; only the shared cleanup below
		// runs in that case.
		CardImpl card = getConsoleCard().getChildCard(e);

		if (card != null) {
			// If removal is refused, the method returns false before anything else happens: the
			// element stays in the tree and is not terminated.
			if (!removeChildCard(card)) {
				return false;
			}

			card.dispose();
		}

		removePaneMenu();

		// State is refreshed from whichever child card is selected after the removal.
		stateChanged(getConsoleCard().getSelectChildCard());

		// Only elements with status 0, described as new, are taken out of the object tree; other
		// elements remain listed.
		if (e.getStatus() == 0) {
			removeElement(e);
		}

		e.terminateChild();
		//Undo可能オブジェクトがリストからなくなった場合、Undo可能オブジェクトをクリアする。
		if (getConsoleCard().getChildCard().size() == 0) {
			if (getUndoViewManager() != null) {
				getUndoViewManager().discardAllEdits();
			}
		}

		return true;
	}

	/**
	 * <p>
	 * エレメントをオブジェクトツリーから削除します。
	 * </p>
	 * @param e IElement
	 */
	public final void removeElement(IElement e) {
		((ListElement) getConsoleCard().getRootElement()).remove(e);
		// The tree model is reloaded and the table is told its data changed, so both views drop
		// the removed element; the table pane is assumed to be a DetailTablePanel.
		getConsoleCard().getPaneTree().getTree().getTreeModel().reload();
		((DetailTablePanel) getConsoleCard().getPaneTable()).getTable()
				.getTableModel().fireTableDataChanged();
	}

	/**
	 * <p>
	 * ConsoleCardを構築します。
	 * </p>
	 * @return ConsoleCard
	 * @throws InstantiationException エラー発生時
	 * @throws IllegalAccessException エラー発生時
	 */
	protected ConsoleCard createConsoleCard() throws InstantiationException,
			IllegalAccessException {
		// The console card is named after the base policy and is initialized with that same
		// policy.
		ConsoleCard c = new ConsoleCard(getViewPolicy().getPolicyName());
		c.initialize(getViewPolicy(), getProgramManager());

		return c;
	}

	/**
	 * <p>
	 * 表示するエレメントを設定します。
	 * </p>
	 *
	 * @param e
	 *            IElement
	 */
	public void setElement(final IElement e) {
		// Existing child cards are cleared before the new element is shown.
		clearAllChilds();

		if (e != null) {
			((ListElement) e).setLabel(view.getArg1());
		}

		getConsoleCard().setElement(e);

		if (e != null) {
			// The console's element receives the base policy, whereas root elements passed to
			// addFrame receive the child policy.
			e.putValue("VIEW_POLICY", getViewPolicy());
		}

		stateChanged(getConsoleCard());
		validate();
	}

	/**
	 * <p>
	 * 選択されているエレメントのパスを取得します。
	 * </p>
	 *
	 * @return エレメントのパス
	 */
	public ArrayList<IElement> getSelectionElement() {
		// For example, with a child card selected for root R, the path starts [R] and the card
		// appends its selected children; with none selected, the console card alone builds the
		// path.
		ArrayList<IElement> ret = new ArrayList<IElement>();
		CardImpl select = getConsoleCard().getSelectChildCard();

		if (select == null) {
			select = getConsoleCard();
		} else {
			ret.add(select.getRootElement());
		}

		return select.getSelectChildElements(ret);
	}

	/**
	 * <p>
	 * エレメントのパスでエレメントを選択状態にします。
	 * </p>
	 *
	 * @param idPath
	 *            エレメントのリスト
	 * @throws IllegalAccessException
	 *             呼び出しエラーの場合
	 * @throws InstantiationException
	 *             インスタンス化できない場合
	 */
	public void setSelectElementView(ArrayList<IElement> idPath)
			throws IllegalAccessException, InstantiationException {
		// A null or empty path does nothing.
		if ((idPath != null) && (idPath.size() > 0)) {
			setSelectElementToCard(getConsoleCard(), idPath, 0);
		}
	}

	/**
	 * <p>
	 * 指定のエレメントをカードの選択状態にします。
	 * </p>
	 * <p>
	 * 再帰的に呼び出されます。
	 * </p>
	 *
	 * @param card
	 *            CardImpl
	 * @param eList
	 *            エレメントのリスト
	 * @param level
	 *            階層
	 * @throws IllegalAccessException
	 *             呼び出しエラーの場合
	 * @throws InstantiationException
	 *             インスタンス化できない場合
	 */
	private void setSelectElementToCard(CardImpl card,
			ArrayList<IElement> eList, int level) throws IllegalAccessException,
			InstantiationException {
		// level indexes eList; the element at that index is what this card must select, so level 0
		// starts at the console card.
		IElement e = eList.get(level);

		if (card == null) {
			card = getConsoleCard();
		}

		if (Log.getLogger().isLoggable(java.util.logging.Level.FINE)) {
			Log.log(java.util.logging.Level.FINE, "--(" + (level + 1) + "/"
					+ eList.size() + ")" + card + ":" + e, null);
		}

		// A null entry ends the walk at this level.
		if (e == null) {
			return;
		}

		// Only the console card also selects the element in its child element view.
		if (card == getConsoleCard()) {
			card.setSelectedChildElementView(e);
		}

		//tree表示かlist表示かを判断する
		if (card.isTreeView(e)) {
			//tree表示の場合
			card.setSelectedElement(e);

			// In tree view the walk continues in the element's child card, which is created on
			// demand.
			CardImpl componentCard = card.getChildCard(e);
			if (componentCard == null) {
				//子カードが存在しない場合は子カードを作成する。
				componentCard = card.createChildCard(e);
			}

			// The next card must differ from this one, which keeps the recursion moving downward.
			if ((componentCard != null) && (componentCard != card)) {
				// At the last entry (for example level 2 of a path of 3), the element's children
				// view is shown and the walk stops.
				if (level == (eList.size() - 1)) {
					card.setChildrenView(e);
				} else {
					int nextLevel = level + 1;

					if (eList.size() <= level) {
						return;
					}

					//子持ちビューの中で次に表示したいビューが
					//一覧表示の場合にはテーブルやツリーの表示を行う必要があるため、ここで子ビューを設定する
					if (componentCard.getPaneTree() != null) {
						if ((componentCard.getPaneTree().getElement() == e)
								&& !componentCard.isTreeView(eList
										.get(nextLevel))) {
							componentCard.setChildrenView(e);
						}
					}

					// Recursion goes one level down in the child card.
					setSelectElementToCard(componentCard, eList, nextLevel);
				}
			}
		} else if (e instanceof ListElement) {
			//list表示の場合
			if (!card.setSelectedPaneElementView(e)) {
				// If no pane can select the element, it falls back to the child element view and
				// the walk stops.
				card.setSelectedChildElementView(e);
			} else {
				//listの表示
				if ((level + 1) < eList.size()) {
					//次に選択するエレメントが存在すれば選択する
					int nextLevel = level + 1;
					IElement next = eList.get(nextLevel);

					if (Log.getLogger().isLoggable(java.util.logging.Level.FINER)) {
						Log.log(java.util.logging.Level.FINER, "--("
								+ nextLevel + "/" + eList.size() + ")" + card
								+ ":" + next, null);
					}

					// The walk searches for the pane that shows e and selects the next element in
					// its list; it does not recurse further, and a failed selection ends it.
					MapList pchild = card.getPaneChildren();
					int sizeX = pchild.size();

					for (int i = 0; i < sizeX; i++) {
						if (((IPane) pchild.get(i)).getElement() == e) {
							if (!((IPane) pchild.get(i))
									.setSelectListElementAt(next)) {
								return;
							}

							break;
						}
					}
				}
			}
		} else {
			//PaneTableに表示
			if (card.getPaneTable() != null) {
				// If the table selects the element and entries remain, the walk recurses on the
				// same card at the next level.
				if (card.getPaneTable().setSelectListElementAt(e)) {
					if (level == (eList.size() - 1)) {
						return;
					}

					int nextLevel = level + 1;

					setSelectElementToCard(card, eList, nextLevel);
				}
			}
		}
	}

	/**
	 * フレームを終了させます。
	 *
	 * @param e WindowEvent ウィンドウイベント
	 */
	public void frameClose(WindowEvent e) {

		//変更されたコンソールが残っているか
		ListElement model = (ListElement) getProgramManager().getModelRoot();

		if (model != null) {
			int size = model.size();

			// One confirmation covers every element with status 3; declining it cancels the close.
			for (int i = 0; i < size; i++) {
				if ((model.get(i) != null)
						&& (model.get(i).getStatus() == 3)) {
					if (!showConsoleCloseMessage()) {
						return;
					}

					break;
				}
			}
		}

		// A missing event is replaced by a WINDOW_CLOSING event, so the superclass processing
		// always receives one.
		if (e == null) {
			e = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
		}

		// The frame is disposed before the event is passed on.
		dispose();
		superProcessWindowEvent(e);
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
	 * エレメントの詳細情報を取得します。
	 * </p>
	 *
	 * @param e
	 *            対象エレメント
	 */
	public abstract void getDetailInfo(IElement e);
}
