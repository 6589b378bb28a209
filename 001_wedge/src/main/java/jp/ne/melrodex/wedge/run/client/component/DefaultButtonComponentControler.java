/*
 * Controller for buttons that runs the assigned Item's before and after hooks on each click.
 * actionPerformed saves the manager's pending component, then runs executeItemBefore, setValue and
 * executeItemAfter in that order, and puts the saved component back unless executeItemAfter
 * returned false. executeItemAfter hands the Item's result code to focusSetting and, if that
 * allows free movement, to checkNoFocusSetting.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * <p>ボタン処理全般
 */
public class DefaultButtonComponentControler extends AbstractComponentControler implements ActionListener{

	/**
	 * ボタンコンポーネント
	 */
	protected AbstractButton buttonComp = null;

	/**
	 * プロパティ内部
	 */
	protected Item item = null; 


	/**
	 * コンストラクタ
	 */
	public DefaultButtonComponentControler(Manager manager,AbstractButton button){
		// The base constructor sets up focus handling; the click handler is added only for a
		// non-null button.
		super(manager,button);
		this.buttonComp = button;
		if(buttonComp!=null){
			buttonComp.addActionListener(this);								
		}
	}

	/**
	 * Clears its own fields before the base ones; call removeListeners first, since it needs
	 * buttonComp to detach.
	 */
	public void terminate(){
		buttonComp = null;
		item = null;
		super.terminate();
	}
	
	public void removeListeners(){
		if(buttonComp!=null){
			buttonComp.removeActionListener(this);					
		}
		super.removeListeners();
	}

	/**
	 * ActinEventMethod
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Saved before the hooks change it and put back in finally unless executeItemAfter
		// returned false; an early return or an exception still puts it back.
		ExecutableInterface back = manager.getNextAfterComponent();
		boolean executedCorrect = true;
		try{
			if(!executeItemBefore()){
				return;
			}
			setValue(item);
			
			if(manager != null){
				// Cleared so focusSetting inside executeItemAfter starts with no pending
				// component.
				manager.setNextAfterComponent(null);		
			}
			executedCorrect = executeItemAfter();
		}catch(Throwable ex){
			Managers.log.write(Level.WARNING,"Button Action",ex);
		}finally{
			//最終的なFocus処理
			if(executedCorrect && manager != null){
				// 復帰先				
				manager.setNextAfterComponent(back);		
			}
		}
	}

	/**
	 * プロパティEventMethodsメイン処理
	 */
	public boolean executeItemBefore()throws Throwable{
		// Without an item the click goes on; otherwise any result other than 1 stops it before
		// setValue.
		if(item == null){
			return true;
		}
		int result = item.executeBefore();
		if (result != 1) {
			return false;
		}		
		return true;
	}

	/**
	 * プロパティEventMethodsメイン処理
	 */
	public boolean executeItemAfter()throws Throwable{
		if(item == null){
			return true;
		}
		int result = item.executeAfter();
		
		// Menu processing is reset after the after hook, so isRequest no longer refuses requests
		// because of it.
		if(manager != null){
			manager.setMenuItemProcessing(false);				
		}

		// Only when focusSetting allows free movement is checkNoFocusSetting asked to focus this
		// button or the component after it.
		boolean result2 = focusSetting(result,manager,execComponent);
		if(result2){
			result2 = checkNoFocusSetting(manager,component);
		}
		return result2;		
	}

	/**
	 * プロパティへ値を設定
	 */
	public void setValue(Item assign){
	}
	
	/**
	 * プロパティ内部を設定
	 */
	public void setItem(Item item) {
		this.item = item;
	}

	public JComponent getComponent(){
		return buttonComp;
	}
	
	public void setComponentText(String text) {
	}

	public void windowDeactivated(WindowEvent e) {
		if(buttonComp!=null){
			// ウィンドウ非アクティブ時に押下状態を解除
			if(buttonComp.getModel().isPressed()){
				buttonComp.getModel().setArmed(false);
				buttonComp.getModel().setPressed(false);
			}
		}
	}

}
