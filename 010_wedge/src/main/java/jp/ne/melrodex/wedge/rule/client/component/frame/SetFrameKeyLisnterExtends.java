/*
 * Supplies the modifier, key code, action-map key and action for a key binding handled by
 * SetFrameFunctionKeyListener. getIOParameter parses the two rule parameters into modifier and
 * key, which getModifiers and getActionKey return. getAction wraps this rule in a MyAction that
 * calls executeCurrentAfter and, when that returns true, loopInItem to move focus on.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * フレーム全体に、キー押下にて、次項目へ遷移させる。
 * ルールパラメータ [0]:モディファイア [1]:キーコード
 */
public class SetFrameKeyLisnterExtends extends SetFrameFunctionKeyListener {

	int modifier = 0;	
	int key = 0;

	
	/**
	 * インイベント
	 */
	public int getIOParameter() {
	    // Parameter [0] is the modifier and [1] the key code, both integers, e.g. "2" and "10". A
	    // NumberFormatException returns -6 and keeps its message in errorMessage.
	    try {
		    // ルールパラメータ解析
		    String[] params = getRuleParameters();
		    modifier = Integer.parseInt(params[0]);
		    key = Integer.parseInt(params[1]);
		    
	    } catch (NumberFormatException e) {
	        errorMessage = e.getMessage();
	        return -6;
	    }

	    return 1;
	}

	/**
	 * キーコードを返す
	 */
	public int getActionKey() {
		return key;
	}

	/**
	 * モディファイアを返す
	 */
	public int getModifiers() {
		return modifier;
	}

	/**
	 * アクションマップキー
	 */
	public String getActionMapKey() {
	
	    // The key embeds the raw rule parameter text, so rules with different parameter text
	    // register under different action-map entries.
	    return "KeyActionExtends:" + getRuleParameter();
	}
	

	
	protected int loopInItem() {

		int ret = super.loopInItem();
		ExecutableInterface exe = null;
		// The current component is captured before it is cleared below, so it can still be given
		// focus afterwards.
		if (getManager().getCurrentComponent() instanceof ExecutableInterface) {
			exe = (ExecutableInterface) getManager().getCurrentComponent();
		}

		// Both the global focus owner and the manager's current component are cleared before focus
		// is assigned again.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
		
		getManager().setCurrentComponent(null);
		
		// focusSetting decides where focus goes when a next focus component is pending or the
		// superclass returned 11 or 12. The superclass result is not passed on: this method
		// returns 1 in every case.
		if (getManager().getNextFocusComponent() != null
				|| ret == 11
				|| ret == 12) {
			
			AbstractComponentControler.focusSetting(ret, getManager(), exe);
	
		} else if (exe != null) {
			// Only an executable current component takes the focus back.
			exe.requestFocus();
		}
		
		return 1;
	}
	
	/**
	 * アクションを返す
	 */
	public Action getAction() {

		return new MyAction(this);
	}

	/**
	 * Static action that holds its owning rule, so a key press reaches the rule instance that
	 * created it.
	 */
	static class MyAction extends AbstractAction {

		private final SetFrameKeyLisnterExtends owner;
		MyAction (SetFrameKeyLisnterExtends clazz) {

			owner = clazz;
		}
		
		public void actionPerformed(ActionEvent ae) {
			
			// loopInItem runs only when executeCurrentAfter returns true.
			if (owner.executeCurrentAfter())
				owner.loopInItem();
		}
	}
}
