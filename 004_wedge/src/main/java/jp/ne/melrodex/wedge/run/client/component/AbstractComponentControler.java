/*
 * Coordinates focus movement between input components that share one Manager. It runs a
 * component's before logic when the component gains focus and its after logic when focus leaves
 * it. Focus gain is handled later on the Swing event thread through focusGained and executeBefore.
 * Leaving a component is vetted by isRequest, isRequestFocus and isNextFocus, and a Managers
 * setting chooses which of the two paths runs the after logic. The Manager holds the shared state:
 * the current component, a pending next-focus component, the next-after component whose after
 * logic is still owed, and an executing flag. After results use -1 for a check error, 11 and 12 to
 * refocus the same component (12 also selects all), 2 for an exception and 1 when nothing else
 * applies.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.combobox.BaseComboBox;
import jp.ne.melrodex.wedge.run.client.component.combobox.BaseComboBoxButton;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**
 * このクラスはコンポーネントのコントローラの抽象クラスです。
 */
public abstract class AbstractComponentControler implements FocusListener, ExecutionConstant {

	/** Manager */
	public Manager manager = null;
	/** コンポーネント */
	public ExecutableInterface component = null;

	/** FocusGainedはAFTERか？ */
	public boolean isAfterExecute = true;

	/**
	 * コンストラクタ。<br/>
	 */
	public AbstractComponentControler(Manager manager, ExecutableInterface component) {
		this.component = component;
		this.manager = manager;
	}

	/* (非 Javadoc)
	 * フォーカス取得時の処理をSwingスレッドで実行する。<br/>
	 */
	public void focusGained(FocusEvent e) {
		// Swingスレッドで実行するようにinvokeLaterで一旦保留する。
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					// The flag is reset on every focus gain. All before handling is skipped while
					// the shared Managers isAfterExecute setting is off.
					isAfterExecute = true;

					if (!manager.getManagers().isAfterExecute())
						return;

					// executeBefore runs any owed after logic and then the before logic. The
					// component is then recorded as next-after, so its after logic runs once focus
					// leaves it.
					executeBefore((JComponent) component);

					setNextAfterComponent(manager, (Component) component);
				}
			}
		);
	}

	/* (非 Javadoc)
	 * フォーカス喪失時にIMEコンポジションをクリアする。<br/>
	 */
	public void focusLost(FocusEvent e) {
		// Ends any IME composition in progress so unconverted text does not stay pending after
		// focus leaves. Only text components are touched, and any failure is ignored.
		try {
			if (component instanceof JTextComponent) {
				((JTextComponent) component).getInputContext().endComposition();
			} 
		} catch (Throwable ex) {
		}
	}

	/**
	 * IMEコンポジションをクリアする。<br/>
	 */
	public void endComposition() {
		// Unlike focusLost, this casts to JComponent without a type check. A component of another
		// type, or one with no input context, ends up in the empty catch.
		try {
			((JComponent) component).getInputContext().endComposition();
		} catch (Throwable e) {
		}
	}

	/**
	 * コンポーネント値を格納する。<br/>
	 */
	public void setComponentValue(String value) {

		// With no Item bound there is nowhere to keep the value, so the call does nothing.
		if (component.getItem() == null) {
			return;
		}
		component.getItem().setValue(value);
	}

	/**
	 * フォーカスメッセージを表示する。<br/>
	 */
	public void setFocusMessage() {
		// A disabled component clears the message line, and so does an enabled one with an empty
		// label. Otherwise the label is wrapped in the prompt text chosen by its input method.
		if (component.isEnabled()) {
			String targetMessage = component.getLabel();
			if (targetMessage.length() > 0) {
				manager.setMessage(ComponentConstant.getInputMessage(component.getInputMethod(), targetMessage));
			} else {
				manager.setMessage("");
			}
		} else {
			manager.setMessage("");
		}
	}

	/**
	 * テキスト値をフォーマット値を格納する。<br/>
	 */
	public void setFormatValue() {
		// Passes flag false, so a component without a format still has its text reset to the raw
		// value.
		setFormatValue(false);
	}

	/**
	 * テキスト値をフォーマット値を格納する。<br/>
	 * flagがtrueでフォーマットが指定されていない場合は何もしない。
	 */
	public void setFormatValue(boolean flag) {
		try {
			String formatedStr = "";
			// The format is read from the Item's data. With a format set, the text shows the
			// formatted value. Without one, it shows the raw value, unless flag is true, in which
			// case the text is left as it is.
			if (component.getItem().getData().getFormat() != null) {
				formatedStr = component.getItem().getFormat();
			} else {
				if (flag) 
					return;

				formatedStr = component.getItem().getValue();
			}
			// Only text components and labels are updated, and other component types keep their
			// display. Any exception leaves the text untouched.
			if (component instanceof JTextComponent) {
				JTextComponent compo = (JTextComponent) component;
				if (component.getItem() != null) {
					compo.setText(formatedStr);
				}
			} else if (component instanceof JLabel) {
				JLabel compo = (JLabel) component;
				if (component.getItem() != null) {
					compo.setText(formatedStr);
				}
			}
		} catch (Throwable e) {
			// はねるだけ。
		}

	}

	/**
	 * Itemの各データをフォーマットした値に置き換える。<br>
	 */
	public void setFormatValue(Item item) {

		try {
			// Each entry of the given Item's data list is replaced in place through
			// ListIterator.set, formatted by this component's own Item. An exception stops the
			// loop partway, and earlier entries stay replaced.
			ListIterator liDatas = item.getData().getDatas().listIterator();
			while (liDatas.hasNext()) {
				String data = liDatas.next().toString();
				liDatas.set(component.getItem().getFormat(data));
			}
		} catch (Throwable e) {
			// はねるだけ。
		}
	}


	/**
	 * テキスト値をフォーマットなし値を格納する。<br/>
	 */
	public void setUnFormatValue() {
		try {
			// Only formatted items switch to the unformatted text for editing. Select all follows
			// only for text components, and only when the Manager's isSelectAll is set.
			if (component.getItem().getData().getFormat() != null) {
				if (component instanceof JTextComponent) {
					JTextComponent compo = (JTextComponent) component;
					if (component.getItem() != null) {
						compo.setText(component.getItem().getUnFormat());
						if (manager.isSelectAll)
							compo.selectAll();
					}
				} else if (component instanceof JLabel) {
					JLabel compo = (JLabel) component;
					if (component.getItem() != null) {
						compo.setText(component.getItem().getUnFormat());
					}
				}
			}
		} catch (Throwable e) {
			// はねるだけ。
		}
	}

	/**
	 * コンポーネントフォーカス時に実行するAction。<br/>
	 * NextFocus指定があり、フォーカス取得したコンポーネントと異なる場合はNext処理を行う。<br/>
	 * それ以外の場合はフォーカス取得したコンポーネントをCurrentにしてexecuteBeforeを行う。<br/>
	 * @param focusGainedComponent フォーカス取得したコンポーネント
	 */
	public int executeBefore(JComponent focusGainedComponent) {
		// Returning early when the component is already current keeps a repeated focus gain, such
		// as one after a refocus, from running before and after logic twice.
		if (focusGainedComponent == getCurrentComponent()) {
			return 1;
		}

		int ret = 1;
		// When the Managers setting for running after logic before focus gain is off, the previous
		// current component's after logic runs here; in the other mode, isRequestFocus has already
		// run it. A result of 11 or 12 sends focus back to that component, selecting all for 12,
		// and the new component gets no before handling.
		if (!manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
			ret = executeAfter();
			if (ret == 11 || ret == 12) {
				manager.requestFocusToCurrent(ret == 12);
				return ret;
			}
		}

		// A pending next item that points somewhere other than the component that just got focus
		// takes priority. Focus is redirected to it, or back to the current component when ret is
		// -1.
		if (manager.getNextItem() != null
			&& manager.getNextFocusComponent() != focusGainedComponent) {

			// nextFocusProcessによるNext処理
			setNextComponent(manager, focusGainedComponent, ret);

		} else {
			if (focusGainedComponent instanceof ExecutableInterface) {
				// Tab, Enter処理またはFocusGained直接処理
				ExecutableInterface currentComponent = (ExecutableInterface) focusGainedComponent;
				// Order matters here. The component becomes current before its before logic runs,
				// then becomes next-after so that leaving it triggers its after logic, and the
				// pending next-focus item is cleared last.
				currentComponent.setCurrentComponent();
				currentComponent.executeBefore();

				manager.setNextAfterComponent(currentComponent);
				setUnFormatValue();
				setFocusMessage();
				manager.clearNextFocusItem();
			}

			// タブでフォーカス移動した場合は全選択する
			if (manager.getManagers().isSelectAllWhenTab() && (focusGainedComponent instanceof JTextComponent)) {
				((JTextComponent) focusGainedComponent).selectAll();
			}
		}
		return ret;
	}

	/**
	 * コンポーネントGet処理(CurrentComponentを返す)。<br/>
	 */
	public JComponent getCurrentComponent() {
		return manager.getCurrentComponent();
	}

	/**
	 * コンポーネントデフォルトNextAfter処理。<br/>
	 */
	public static ExecutableInterface getNextAfterComponent(Manager manager) {
		return manager.getNextAfterComponent();
	}

	/**
	 * NextAfterComponentを設定する。ExecutableInterfaceでない場合はnullを設定する。<br/>
	 */
	public static void setNextAfterComponent(Manager manager, Component component) {
		// A component that is not executable is stored as null, so no after logic is owed for it.
		if (component instanceof ExecutableInterface) {
			manager.setNextAfterComponent((ExecutableInterface) component);
		} else {
			manager.setNextAfterComponent(null);
		}
	}

	/**
	 * コンポーネントデフォルト処理。<br/>
	 * エラーの場合はCurrentへ、それ以外はNextFocusComponentへフォーカスを移す。<br/>
	 */
	public static void setNextComponent(Manager manager, Component component, int ret) {

		// ボタン処理のPressフラグを解除する
		setButtonPressClear(component);

		// On a check error, the error dialog is queued and focus returns to the current component,
		// with select all governed by the error setting. Otherwise next-after is cleared before
		// the request, so the target's isRequestFocus accepts the move at once.
		if (ret == -1) {
			isCheckError(manager);
			manager.requestFocusToCurrent(manager.getManagers().isSelectAllWhenCheckError());
		} else {
			if (manager.getNextFocusComponent() != null) {
				manager.setNextAfterComponent(null);
				manager.requestFocusToNext();
				manager.clearNextFocusItem();
			}
		}
	}

	/**
	 * コンポーネントデフォルトExecuteAafter処理。<br/>
	 * CurrentComponentのexecuteAfterを行う。<br/>
	 */
	public int executeAfter() {

		// Only an executable current component has after logic; anything else counts as 1.
		if( getCurrentComponent() instanceof ExecutableInterface ){
			return executeAfter((ExecutableInterface)getCurrentComponent());
		}
		return 1;
	}

	/**
	 * JComponentのfocusNext関連処理を制御する。<br/>
	 * @return フォーカス取得可否
	 */
	public boolean isRequestFocus() {
		// Pending IME text is ended first, whatever the outcome.
		endComposition();
		JComponent component = (JComponent) this.component;
		// A null next-after, or this component itself as next-after, means no after logic is owed
		// elsewhere, so focus is allowed immediately.
		if (getNextAfterComponent(manager) == null) {
			return true;
		}
		if (getNextAfterComponent(manager) == component) {
			return true;
		}
		// A hidden or disabled component refuses focus. Otherwise the owed after logic runs
		// through isRequestFocus, and if that refuses, focus stays where it was.
		if (component.isVisible() && component.isEnabled()) {
			if (isRequestFocus(manager, getNextAfterComponent(manager))) {
				if (component.isVisible() && component.isEnabled() && component.isFocusTraversable()) {
					return true;
				}
				// When this component cannot take focus directly, the focus manager supplies the
				// component that follows it in the container, and focus may be sent there. The
				// original request is still refused with false.
				Component nextFocusComponent = manager.managers.focusManager.getFocusableComponentAfter(component, manager.getContainer(), true);

				if (!nextFocusComponent.isVisible() || !nextFocusComponent.isEnabled() || !component.isFocusTraversable()) {
					requestFocusNextComponent(manager, nextFocusComponent, manager.getManagers().isSelectAllWhenTab());
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * ComponentControler共通の処理。<br/>
	 * フォーカス取得前にAfter処理を実行する設定の場合はfromCompoのexecuteAfterを行う。<br/>
	 * @param fromCompo フォーカスアウトしたコンポーネント
	 * @return FocusOut可否
	 */
	public static boolean isRequestFocus(Manager manager, ExecutableInterface fromCompo) {
		// With the setting off, after logic runs later from executeBefore, so the focus change is
		// always allowed here.
		if (!manager.managers.isAfterExecuteWhenFocusGainedBefore())
			return true;

		return isNextFocus(manager, fromCompo);
	}

	/**
	 * コンポーネント遷移アプリケーション処理。<br/>
	 * fromComponentのExecuteAfterとNext決定を行う。<br/>
	 * executeAfterの結果でNextFocusItemセットするか{@link Manager#clearNextFocusItem()}を行う。<br/>
	 * @param manager
	 * @param fromCompo フォーカスアウトしたコンポーネント
	 * @return FocusOut可否
	 */
	public static boolean isNextFocus(Manager manager, ExecutableInterface fromCompo) {
		try {
			// The executing flag stays raised for the whole after run, and isKeyTrap in
			// ComponentConstant consumes key events while it is set. The finally block lowers it
			// only through invokeLater, so key events already queued when the run ends are still
			// consumed.
			setExecutingNow(manager);

			if (fromCompo != null) {
				// Next-after is cleared while the after logic runs, then set according to the
				// result.
				manager.setNextAfterComponent(null);
				int ret = executeAfter(fromCompo);
				// A pending next-focus component overrides normal movement. On -1, the pending
				// move is dropped and fromCompo stays both next-after and the expected next
				// component; any other result moves focus to the pending component. In both cases
				// the caller's focus change is refused.
				if (manager.getNextFocusComponent() != null) {
					// executeAfterの結果がエラーならToCurrent
					if (ret == -1) {
						isCheckError(manager);
						manager.clearNextFocusItem();
						if (manager.getManagers().isSelectAllWhenCheckError() && manager.getCurrentComponent() instanceof JTextComponent)
							((JTextComponent) manager.getCurrentComponent()).selectAll();
						manager.setNextAfterComponent(fromCompo);
						manager.setExpectNextComponent((JComponent) fromCompo);
					} else {
						setFocusToNextItem(manager, fromCompo, ret);
					}
					return false;
				} else if (ret == 11 || ret == 12) {
					manager.setNextAfterComponent(fromCompo);
					setUnFormatValue(fromCompo);
					if (ret == 12) {
						Manager.setSelectAll(fromCompo.getComponent());
					}
					return false;
				} else {
					manager.setNextAfterComponent(null);
				}
				return true;

			}
			return true;
		} catch (Throwable e) {
			// Any failure is reported as fatal and fromCompo keeps its owed after logic. The
			// method then falls through to return false.
			manager.setFatalError("After Event Error Occured.", e);
			manager.setNextAfterComponent(fromCompo);
		} finally {
			setExecutingDone(manager);
		}
		return false;
	}

	/**
	 * 次へのフォーカス設定。次の項目、または自分自身(11, 12)へフォーカスを移した場合は false
	 */
	public static boolean focusSetting(int nextComp, Manager manager, ExecutableInterface target) {
		try {
			// Mirrors isNextFocus for a caller that already holds the after result nextComp. False
			// means this method moved or kept focus itself; true means the caller's move may go
			// on.
			if (manager == null) {
				return false;
			}
			if (manager.getNextFocusComponent() != null) {
				//isCheckErrorを起動し、次回実行へのコンポーネントクリア
				if (nextComp == -1) {
					// チェックエラーの場合のSelectAll
					isCheckError(manager);
					manager.clearNextFocusItem();
					if (manager.getManagers().isSelectAllWhenCheckError() && (manager.getCurrentComponent() instanceof JTextComponent)) {
						((JTextComponent) manager.getCurrentComponent()).selectAll();
					}
					manager.setNextAfterComponent(target);
					// On a check error, target is also made current here, whereas isNextFocus only
					// records it as the expected next component.
					manager.setCurrentComponent((JComponent) target);
					return false;
				}
				//次回フォーカスが設定された処理
				setFocusToNextItem(manager, target, nextComp);
			} else if (nextComp == 11 || nextComp == 12) {
				// 自分自身へのフォーカス
				manager.setNextAfterComponent(target);
				// For a self refocus, target keeps its owed after logic and gets focus again with
				// its raw text; 12 also reselects all.
				ExecutionExecuter.setFocus((Component) target);
				if (target != null) {
					setUnFormatValue(target);
				}
				// 12の場合は再度SelectAll
				if (nextComp == 12 && target != null) {
					Manager.setSelectAll((Component) target);
				}
			} else {
				manager.setNextAfterComponent(null);
				return true;
			}
		} catch (Throwable e) {
			manager.setFatalError("focusSetting Error", e);
			return false;
		}
		return false;
	}

	/**
	 * NextFocusComponentへフォーカスを移してNextAfterComponentに設定する。<br/>
	 * NextFocusComponentが無い場合はfromCompoをNextAfterComponentにする。<br/>
	 * @param manager
	 * @param fromCompo
	 * @param ret
	 */
	public static void setFocusToNextItem(Manager manager, ExecutableInterface fromCompo, int ret) {
		// With no pending target, fromCompo keeps its owed after logic. With one, next-after is
		// cleared during the request so the target's isRequestFocus passes, and is then set to the
		// target.
		Component nextFocusComponent = manager.getNextFocusComponent();
		if (nextFocusComponent == null) {
			manager.setNextAfterComponent(fromCompo);
			return;
		}
		setNextAfterComponent(manager, null);
		manager.requestFocusToNext();
		manager.clearNextFocusItem();
		setNextAfterComponent(manager, nextFocusComponent);
	}

	/**
	 * コンポーネントデフォルトExecuteAafter処理。<br/>
	 * このコンポーネントからフォーカス移動した場合の処理を行う。<br/>
	 * 例外発生時は2を返す。
	 */
	/**
	 * 該当のコンポーネントに対してリクエストできるかを伺う
	 */
	public static boolean isRequest(JComponent comp, Manager manager, AbstractComponentControler controler, boolean executeWhenMessageOff) {
		if (manager == null) {
			return true;
		}
		// The requested component is recorded as the expected next component before any check,
		// even when the request is then allowed without running after logic.
		manager.setExpectNextComponent(comp);
		if (!comp.isEnabled() || !comp.isVisible() || controler == null) {
			return true;
		}
		// 行き先がgetNextAfterComponentの場合
		if (getNextAfterComponent(manager) == comp) {
			return true;
		}
		return controler.isRequestFocus();
	}

	/**
	 * Before処理 (フォーカス取得時の処理をすぐに行う)
	 */
	public void callBefore() {
		// Runs the same handling as focusGained, but immediately on the calling thread, without
		// the deferral and without the Managers isAfterExecute check.
		if (manager == null) {
			return;
		}
		executeBefore((JComponent) component);
		setNextAfterComponent(manager, (Component) component);
	}

	public static int executeAfter(ExecutableInterface componentWithControler) {
		try {
			if (componentWithControler != null) {
				// Example: the after logic returns 1 while the component is itself the pending
				// next-focus target. With isSelectAll set, ret becomes 12 and the pending target
				// is cleared. Because ret is 12, no reformat happens and the raw text stays for
				// editing.
				int ret = componentWithControler.executeAfter();
				if (ret != -1) {
					// 自身がNextFocusに指定された場合は再フォーカス扱いにする
					if (componentWithControler.getManager().getNextFocusComponent() == componentWithControler) {
						if (componentWithControler.getManager().isSelectAll)
							ret = 12;
						else
							ret = 11;
						componentWithControler.getManager().clearNextFocusItem();
					}
					if (ret != 11 && ret != 12) {
						// For any other non-error result the text is reformatted, and flag true
						// limits this to Items that have a format.
						componentWithControler.getControler().setFormatValue(true);
					}
				}
				return ret;
			} else {
				return 1;
			}
		} catch (Exception e) {
			// A thrown Exception is printed and reported as 2; a null component counts as 1.
			e.printStackTrace();
		}
		return 2;
	}


	/**
	 * コンポーネントデフォルトOutOfFocus処理。<br/>
	 * 	 次フォーカスリクエスト処理
	 * @param nextFocusCompo フォーカス取得対象のコンポーネント
	 * @param isAllSelect ボタン系はfalseにする。フォーカス取得対象が全選択対象の場合はtrue
	 */
	public static void requestFocusNextComponent(Manager manager, Component nextFocusCompo, boolean isAllSelect) {
		// ComboBoxButtonを指定された場合はComboBoxにする
		Component component;
		// A combo box button is replaced by its combo box, so focus lands on the combo box.
		if (nextFocusCompo instanceof BaseComboBoxButton)
			component = ((BaseComboBoxButton) nextFocusCompo).getComboBox();
		else
			component = nextFocusCompo;

		// Uses the same clear, request and set sequence as setFocusToNextItem, and also passes
		// isAllSelect to the request.
		setNextAfterComponent(manager, null);
		manager.requestFocus(component, isAllSelect);
		setNextAfterComponent(manager, component);
		manager.clearNextFocusItem();
	}



	public static void setButtonPressClear(Component component) {
		// ボタンのArmed/Pressed状態をバックグラウンドでクリアする。
		SwingUtilities.invokeLater(
			new Thread() {
				public void run() {
					try {
						// Runs later on the event thread. It clears the armed and pressed model
						// states of a plain button, or of a combo box's button, so neither stays
						// pressed.
						if (component instanceof AbstractButton) {
							((AbstractButton) component).getModel().setArmed(false);
							((AbstractButton) component).getModel().setPressed(false);
						}
						if (component instanceof BaseComboBox) {
							AbstractButton button = ((BaseComboBox) component).getButton();
							button.getModel().setArmed(false);
							button.getModel().setPressed(false);
						}
					} catch (Throwable e) {
					}
				}
			}

		);
	}

	/**
	 * ボタンのArmed/Pressed状態をバックグラウンドでクリアする。<br/>
	 */
	public void setButtonPressClear() {
		setButtonPressClear((Component) component);
	}

	public static void isCheckError(final Manager manager) {
		// The dialog is queued with invokeLater only when the Managers setting asks for it, so it
		// opens after the current focus handling has finished.
		if (manager.getManagers().isDialogWhenCheckError()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					manager.managers.errorHandler.showErrorMessageDialog(MessageId.CHECK_ERROR, null, manager.getFrame());
				}
			});
		}
	}

	/**
	 * beforeAfterのリストを制御する.
	 * @param item
	 * @return　int
	 */
	public static int action(Item item, Manager manager) {

		// Before executions run first, and any result other than 1 is returned at once, so after
		// executions run only when the before list succeeds. A null Item or missing lists count as
		// 1.
		if (item == null) {
			return 1;
		}

		Vector beforeExecutions = item.getBeforeExecutions();
		if (beforeExecutions != null) {
			int ret = ExecutionExecuter.execute(beforeExecutions, manager, false);
			if (ret != 1) {
				return ret;
			}
		}

		Vector afterExecutions = item.getAfterExecutions();
		if (afterExecutions != null) {
			return ExecutionExecuter.execute(afterExecutions, manager, false);
		}
		return 1;
	}

	/**
	 * このコンポーネントをCurrentComponentとNextAfterComponentに設定する。<br>
	 */
	public void currentCompSetting() {
		// Sets the current component and the message directly, without running any before or after
		// logic.
		manager.setCurrentComponent((JComponent) component);
		setFocusMessage();

		setNextAfterComponent(manager, (Component) component);
	}


	/**
	 *	EXECUTING処理をバックグランドで解除する。<br>
	 */
	public static void setExecutingDone(final Manager manager) {
		// Besides lowering the flag, the queued task also clears any pending next-focus item.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				manager.isExecuting(false);
				manager.clearNextFocusItem();
			}
		});
	}

	/**
	 * EXECUTING状態にする。
	 */
	public static void setExecutingNow(Manager manager) {
		manager.isExecuting(true);
	}

	/**
	 * テキスト値をフォーマットなし値を格納する。<br/>
	 */
	public static void setUnFormatValue(ExecutableInterface compo) {
		try {
			// Only formatted items and text components are touched. The text is replaced with the
			// Item's value only when it differs, so an unchanged field gets no document update.
			if (compo.getItem().getData().getFormat() == null) {
				return;
			}

			if (compo instanceof JTextComponent) {
				JTextComponent jtext = (JTextComponent) compo;
				String unformat = compo.getItem().getValue();
				if (!jtext.getText().equals(unformat)) {
					jtext.setText(unformat);
				}
			}
		} catch (Throwable e) {
			// はねるだけ。
		}
	}
}
