/*
 * Base controller that ties a Swing component to its Manager and drives the before and after event
 * cycle around focus moves. The constructor takes the component's ComponentInterface and
 * ExecutableInterface views and listens for focus on the executable one; objectCreateDone adds a
 * window listener on the manager's frame, and removeListeners and terminate undo this. callBefore
 * records the component as current in the manager and runs its before hook. isRequest and
 * isRequestFocus decide whether focus may move: they run the pending component's after hook, and
 * focusSetting turns the result code into a move to the next item, a refocus of the same
 * component, or a stay on check error. The manager's next-after (pending) component is the shared
 * state these steps read and reset.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;

/**
 * <p>コンポーネント操作制御の定形処理を格納するクラス
 */
public abstract class AbstractComponentControler implements FocusListener,WindowListener,ExecutionConstant{

	/**
	 * 対象コンポーネント
	 */
	protected JComponent component;
	
	/**
	 * 実行イベント付与されたコンポーネント
	 */
	protected ExecutableInterface execComponent;

	/**
	 * Same component seen as ComponentInterface, or null when it does not implement it;
	 * focusGained uses it to switch the input method.
	 */
	protected ComponentInterface compInterface;
	
	/**
	 * Manager
	 */
	protected Manager manager;

	/**
	 *ファンクション起動後に戻るか否か? 
	 */
	public boolean isAfterExecute=true;

	/**
	 * コンストラクタ
	 */
	public AbstractComponentControler(Manager manager,JComponent component){
		this.component = component;
		this.manager = manager;
		if(component instanceof ComponentInterface){
			compInterface = (ComponentInterface)component;
		}
		if(component instanceof ExecutableInterface){
			this.execComponent = (ExecutableInterface)component;
			// Only executable components get the focus listener, and removeListeners removes it
			// under the same condition.
			execComponent.addFocusListener(this);		
		}else{
			this.execComponent = null;			
		}
		
	}

	/**
	 * Only drops references and leaves listeners attached; call removeListeners first, since it
	 * needs manager to reach the frame.
	 */
	public void terminate(){
		component = null;
		execComponent = null;
		manager = null;		
	}
	
	/**
	 * プロパティのアイテムを設定
	 */
	public void setItem(Item item){
	}

	/**
	 * compoenntのオブジェクトが作成された後に呼び出される。
	 * WindowListenerを設定。
	 */
	public void objectCreateDone(){
		// Needs the manager's frame to exist already; without a frame no window events reach this
		// controller.
		if(manager.getFrame()!=null){
			manager.getFrame().addWindowListener(this);			
		}
	}

	public void removeListeners(){
		if(execComponent != null){
			execComponent.removeFocusListener(this);			
		}
		
		if(manager != null && manager.getFrame()!=null){
			manager.getFrame().removeWindowListener(this);			
		}
	}
		
	/**
	 * ERRORログを吐き出す。
	 */
	public static void writeErrorLog(Manager manager,String msg,Throwable e){
		// With a manager the error goes through setFatalError; without one, as after terminate, it
		// is only written to the shared log at WARNING.
		if(manager != null){
			manager.setFatalError(msg,e);			
		}else{
			Managers.log.write(Level.WARNING, msg, e);
		}
	}

	/**
	 * フォーカス取得処理
	 * InputMethodを設定する。
	 */
	public void focusGained(FocusEvent e) {
		// Only components implementing ComponentInterface switch the input method; others are left
		// unchanged.
		if(compInterface!=null){
			compInterface.setAutoIME();
		}
	}

	public void focusLost(FocusEvent e) {}

	/**
	 * Before処理
	 */
	public void callBefore(){
		// After terminate manager is null, so a late call does nothing.
		if(manager == null){
			return;
		}
		try{
			JComponent current = getCurrentComponent();
			// When the manager already holds this component as current, only the manager state is
			// restored and the before hook is skipped, so it runs once per entry into the
			// component.
			if(component == current){
				// コンポーネントのinvokeLaterによるフォーカス異動後のmanager情報正常化
				currentCompSettingInvoker();
			}else{
				currentCompSetting();
				// コンポーネントのBefore処理
				executeBefore(manager,execComponent);
			}
		}catch(Throwable e){
			writeErrorLog(manager,"Before ERROR",e);
		}		
	}
	
	/**
	 * Returns 1 without a target, otherwise the target's own before result. Afterwards the next
	 * focus item is cleared so one left from the previous field is not used, and the text is
	 * selected again when the select-all-on-tab setting is on.
	 */
	protected static int executeBefore(Manager manager,ExecutableInterface target)throws Throwable{
		if(target==null){
			return 1;
		}
		int result = 0;
		result = target.executeBefore();
		manager.clearNextFocusItem();
		// SelectAllで再度SelectAll
		if(manager.getManagers().isSelectAllWhenTab()){
			if(target instanceof Component){
				ComponentLibrary.setSelectAll(((Component)target));
			}
		}
		return result;
	}
	
	/**
	 * Returns 1 without a target and passes -1 from the after hook straight back. Otherwise, if
	 * the next focus is the target itself, or an editable combo box whose editor is the target,
	 * the result becomes 12 when manager.isSelectAll is set or 11 if not, and the next focus item
	 * is cleared. Example: the after hook returns 1, the next focus is the same text field and
	 * isSelectAll is true, so 12 is returned.
	 */
	public static int executeAfter(Manager manager,ExecutableInterface target)throws Throwable{
		if(target == null){
			return 1;
		}
		int result = 1;
		result = target.executeAfter();
		if(result == -1){
			return result;
		}
		
		// 次のフォーカス先が自分自身の場合は自分へのフォーカス(11/12)に切り替える
		Component nextCmp = manager.getNextFocusComponent();
		if(nextCmp == target){
			// Tables are left out, so a table that names itself as next focus keeps its own result
			// and its next focus item.
			if(!(target instanceof DefaultTable)){
				if(manager.isSelectAll){
					result = 12;				
				}else{
					result = 11;
				}
				manager.clearNextFocusItem();
			}
		}
		if(nextCmp instanceof JComboBox){
			JComboBox cmb = ((JComboBox)nextCmp);
			if(cmb.isEditable()){
				if(cmb.getEditor().getEditorComponent() == target){
					if(manager.isSelectAll){
						result = 12;				
					}else{
						result = 11;
					}
					manager.clearNextFocusItem();				
				}
			}
		}
		
		// 途中のコンポーネントをフォーマット表示経由で通った際に表記を戻す
		if(result != 11 && result != 12){
			if(target != null && target.getControler() != null){
				target.getControler().setFormatValue(true);			
			}
		}
		return result;
	}
	
	/**
	 * 該当のコンポーネントに対してリクエストできるかを伺う
	 */
	public static boolean isRequest(JComponent comp,Manager manager,AbstractComponentControler controler,boolean executeWhenMessageOff){
		// Without a manager every request is allowed.
		if(manager == null){
			return true;
		}
		ComponentInterface parent = null;
		if(comp instanceof ComponentInterface){
			parent = ((ComponentInterface)comp).getParentExecuteObject();
		}
		// A child of a combo box is refused during a focus event unless it or the combo box is the
		// manager's current component.
		if(parent != null && parent != comp){
			if(parent instanceof JComboBox){
				if(EventQueue.getCurrentEvent() instanceof FocusEvent){
					if(manager.getCurrentComponent() != comp && manager.getCurrentComponent() != parent){
						return false;
					}
				}
			}
		}
		
		// The expected next component is recorded before the remaining checks, whatever they
		// decide.
		manager.setExpectNextComponent(comp);
		// Disabled or hidden components, and components without a controller, are allowed without
		// further checks.
		if(!comp.isEnabled() || !comp.isVisible()){
			return true;			
		}		
		if(controler == null){
			return true;			
		}
		
		if(manager==null){
			return true;			
		}
		
		//メニュー処理中はこれ以降処理なし
		if(manager.isMenuItemProcessing()){
			return false;
		}
		// Unless the caller asks to go ahead anyway, a request is refused while
		// ComponentConstant.whenExecuting reports an execution in progress.
		if(!executeWhenMessageOff){
			if(ComponentConstant.whenExecuting(EventQueue.getCurrentEvent(),manager,comp,parent)){
				return false;			
			}			
		}
		// 行き先がgetNextAfterComponentの場合
		if(getNextAfterComponent(manager) == parent){
			return true;			
		}
		
		if(!controler.isRequestFocus()){
			return false;			
		}else{
			return true;
		}
	}

	/**
	 * 次にフォーカスが決定しているものへとフォーカスをリクエストする。
	 */
	public final boolean isRequestFocus(){
		// Allows the move at once when nothing is pending or the pending component is this one,
		// and refuses it for a hidden or disabled target. Otherwise the pending component's after
		// hook runs through the static isRequestFocus, and only if that succeeds does
		// checkNoFocusSetting make sure focus really lands here.
		JComponent current = component;
		if(getNextAfterComponent(manager) == null){
			return true;
		}
		// すでにコンポーネントが利用可能の場合は何もする必要なし
		if(getNextAfterComponent(manager) == current){
			return true;
		}
		if(!current.isVisible() || !current.isEnabled()){
			return false;
		}
		
		manager.setExpectNextComponent(current);
		boolean result = isRequestFocus(getNextAfterComponent(manager));
		if(!result){
			return false;
		}else{
			return checkNoFocusSetting(manager,current);
		}
	}	
	
	/**
	 * 次へフォーカス設定がない場合の先回りフォーカス設定処理
	 */
	public static boolean checkNoFocusSetting(Manager manager,Component comp){
		// A hidden or disabled comp sends focus to the next component in the default traversal
		// order of the manager's container and returns false; a usable comp without focus has
		// focus requested, and true is returned.
		if(manager==null){
			return true;			
		}
		if(!comp.isVisible() || !comp.isEnabled()){
			requestFocusNextComponent(manager,DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getComponentAfter(manager.getContainer(),comp));
			return false;
		}
		if(!comp.hasFocus()){
			requestFocusNextComponent(manager,comp);			
		}
		return true;
	}

	
	/**
	 * 非リクエストの場合のExecuteAfterメイン処理
	 */
	public final static boolean isRequestFocus(ExecutableInterface target){
		// Returns true with no target or no manager, and false while
		// ComponentConstant.isCaretIsIME reports input at the target's caret.
		boolean result = true;
		int nextComp = 1;
		if(target == null){
			return result;
		}
		
		Manager manager = target.getManager();
		if(manager == null){
			return result;			
		}
		
		//日本語入力時にELしないようにチェック
		if(ComponentConstant.isCaretIsIME((Component)target)){
			return false;
		}
		try{
			// The pending component is cleared before the after hook runs; focusSetting sets it
			// again where needed.
			manager.setNextAfterComponent(null);
			nextComp = executeAfter(manager,target);
			result = focusSetting(nextComp,manager,target);
			return result;
		}catch(Throwable e){
			// Any failure is logged and the focus request refused.
			writeErrorLog(manager,"isRequestFocus ERROR", e);
			return false;
		}
	}
	
	/**
	 * Returns true only when no next focus is set and the code is neither 11 nor 12, leaving focus
	 * free to move on. With a next focus set, code -1 shows the check error, keeps the target
	 * current and pending and returns false; any other code moves focus to the next item. Codes 11
	 * and 12 refocus the target, show its unformatted value, and for 12 select all again. Example:
	 * code 1 with no next focus gives true.
	 */
	public static boolean focusSetting(int nextComp,Manager manager,ExecutableInterface target){
		try{
			if(manager == null){
				return false;
			}
			if(manager.getNextFocusComponent() != null){
				//isCheckErrorを起動し、次回実行へのコンポーネントクリア
				if(nextComp == -1){
					// チェックエラーの場合のSelectAll
					isCheckError(manager);
					manager.clearNextFocusItem();
					// Only text components can select all, so other current components keep their
					// selection.
					if(manager.getManagers().isSelectAllWhenCheckError() && (manager.getCurrentComponent() instanceof JTextComponent)){
						((JTextComponent)manager.getCurrentComponent()).selectAll();
					}	
					manager.setNextAfterComponent(target);
					manager.setCurrentComponent((JComponent)target);
					return false;
				}
				//次回フォーカスが設定された処理
				setFocusToNextItem(manager,target,nextComp);
			}else if(nextComp == 11 || nextComp == 12){
				// 自分自身へのフォーカス
				manager.setNextAfterComponent(target);
				ExecutionExecuter.setFocus(manager.getContainer(),(Component)target);
				if(target != null && target.getControler() != null){
					target.getControler().setUnFormatValue(target);			
				}
				// 12の場合は再度SelectAll
				if(nextComp == 12 && target != null && target instanceof Component){
					ComponentLibrary.setSelectAll(((Component)target));
				}
			}else{
				manager.setNextAfterComponent(null);
				return true;
			}
		}catch(Throwable e){
			writeErrorLog(manager,"focusSetting Error", e);
			return false;		
		}
		return false;
	}

	
	/**
	 * Runs the after hook of the pending component, clears the pending component, then shifts
	 * focus and clears the next focus item. With no next focus set, the target only becomes
	 * pending and nothing else happens.
	 */
	private static void setFocusToNextItem(final Manager manager,ExecutableInterface target,int nextComp){
		if(manager == null){
			return;
		}
		if(manager.getNextFocusComponent() == null){
			manager.setNextAfterComponent(target);
			return;
		}else{
			if(manager.getNextAfterComponent() != null){
				if(manager.getNextAfterComponent() instanceof JTable){}
				else{
				}
			}
			isRequestFocus(manager.getNextAfterComponent());
			setNextAfterComponent(manager,null);
		}
		// 現在のFocusと要求中のFocusを両方シフトする仕組み
		manager.requestFocusToNext();
		manager.clearNextFocusItem();
	}

	/**
	 * Sets the pending component from the current one on a later event-queue turn, after the focus
	 * events already queued have run.
	 */
	private static void setNextAfterInvokeLater(final Manager manager){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				setNextAfterComponent(manager,manager.getCurrentComponent());
			}
		});
	}

	
	/**
	 * Order matters: pending is cleared, focus is requested, then comp becomes pending, but only
	 * if it is executable, per setNextAfterComponent.
	 */
	private static void requestFocusNextComponent(Manager manager,Component comp){
		//先回りするための誤った前回情報を削除
		AbstractComponentControler.setNextAfterComponent(manager,null);
		manager.requestFocus(comp,false);
		AbstractComponentControler.setNextAfterComponent(manager,comp);	
		//nextComponentはnullにし、決定済みとする
		manager.clearNextFocusItem();
	}
	
	
	/**
	 * チェックエラー時に警告ダイアログを表示する
	 */
	public static void isCheckError(final Manager manager){
		// The dialog is queued with invokeLater so it opens after the current focus handling ends;
		// its message is the managers' checkErrorMessage.
		if(manager.getManagers().isDialogWhenCheckError()){
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){									
					DefaultStandardDialog.getDialog().showWarningDialog(manager.getContainer()
																, manager.managers.checkErrorMessage
																, WedgeMessage.getRunClientMessage("DIALOG_CHECK_ERROR"));
				}
			});
		}
	}

	/**
	 * Makes this component current and pending at once; currentCompSettingInvoker differs only in
	 * setting pending on a later event-queue turn.
	 */
	public void currentCompSetting(){
		manager.setCurrentComponent(component);
		setFocusMessage();		
		setNextAfterComponent(manager,component);
	}

	public void currentCompSettingInvoker(){
		manager.setCurrentComponent(component);
		setFocusMessage();
		setNextAfterInvokeLater(manager);
	}
	
	/**
	 * Shows the input message built from the label and getInputMethod when the component is
	 * enabled and the label is not empty, and clears the message otherwise. Any failure, such as a
	 * component that is not a ComponentInterface, is ignored and the message left as it was.
	 */
	public void setFocusMessage(){
		 try {
			if(((ComponentInterface)component).isEnabled()){
				String message = ((ComponentInterface)component).getLabel();
				if(message.length()>0){
							manager.setMessage(ComponentConstant.getInputMessage(getInputMethod(), message));
							return;
				}
			}
			manager.setMessage("");
		} catch (Throwable e) {}
	}
	
	/**
	 * Picks the input method passed to ComponentConstant.getInputMessage; the base returns 1 and
	 * subclasses may override.
	 */
	public int getInputMethod(){
		return 1;	
	}
	
	public JComponent getCurrentComponent(){
		return manager.getCurrentComponent();
	}

	public static ExecutableInterface getNextAfterComponent(Manager manager) {
		return manager.getNextAfterComponent();
	}

	/**
	 * A non-executable component, or null, clears the pending component instead of being stored.
	 */
	public static void setNextAfterComponent(Manager manager, Component component) {
		if(component instanceof ExecutableInterface){
			manager.setNextAfterComponent((ExecutableInterface)component);
		}else{
			manager.setNextAfterComponent(null);			
		}
	}
	
	/**
	 * Empty hooks; executeAfter and focusSetting call them on the target's controller, and
	 * subclasses that show formatted values override them.
	 */
	public void setFormatValue(boolean set){
	}
	
	public abstract void setComponentText(String text);

	public void setUnFormatValue(ExecutableInterface target) {
	}

	/**
	 * Window events are ignored here; subclasses override the ones they need, as the button
	 * controller does for deactivation.
	 */
	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
