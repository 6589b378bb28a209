/*
 * A Swing toolbar button that routes its focus requests through a shared Manager. It also beeps
 * and drops clicks and window-wide key presses while the manager's current text component is
 * composing IME text. The manager field is used without a null check, so setManager must run
 * before these paths are reached.
 */
package jp.ne.melrodex.wedge.run.client.component.menu;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;

public class DefaultToolBarButton extends JButton{
	public DefaultToolBarButton(String name){
		super(name);
	}
	
	Manager manager = null;

	/**
	 * Disabled or hidden buttons ignore the request. Otherwise the button records itself as the
	 * expected next component and asks AbstractComponentControler whether focus may move. If not,
	 * the armed and pressed flags are cleared so the button is not left drawn as pressed.
	 */
	public void requestFocus() {
		if( (isEnabled() && isVisible())==false ) return;
		
		manager.setExpectNextComponent( this );
		if( AbstractComponentControler.isNextFocus( manager , manager.getNextAfterComponent() ) ){
			manager.setCurrentComponent( null );
			super.requestFocus();
		}else{
			getModel().setArmed(false);
			getModel().setPressed(false);
		}
	}

	
	public void setManager(Manager manager) {
		this.manager = manager;
		
	}

	public void processMouseEvent( final MouseEvent event ){

		if( ComponentConstant.isProcessMouseEventTrap(this, event, manager) ){
			if( manager.getCurrentComponent() instanceof JTextComponent ){
				// Composition is detected by the caret's runtime class name matching Swing's
				// composed-text caret.
				if( ((JTextComponent)manager.getCurrentComponent()).getCaret().getClass().getName().equals("javax.swing.text.JTextComponent$ComposedTextCaret") ){
					//IME変換中はクリックを処理せずビープする
					getToolkit().beep();
					return ;
				}
			}
		}
		
		super.processMouseEvent(event);	
	}
	
	protected boolean processKeyBinding( KeyStroke ks, KeyEvent e, int condition, boolean pressed ){
		// Only window-wide bindings, such as mnemonics used while another component has focus, are
		// filtered.
		if( condition == WHEN_IN_FOCUSED_WINDOW ){
			//イベントのマップを取得する
			Object object = null;
			InputMap imap = SwingUtilities.getUIInputMap(this, condition );
			if (imap!=null) {
				// Only the "pressed" action is trapped, so the matching release still reaches
				// JButton.
				object = imap.get( ks );
			} 
			
			//フォーカス外からの押下アクションは、IME変換中なら処理を行なわない
			if( object!=null && object.equals( "pressed" ) ){
				if( !hasFocus() ){
					if( manager.getCurrentComponent() instanceof JTextComponent ){
						if( ((JTextComponent)manager.getCurrentComponent()).getCaret().getClass().getName().equals("javax.swing.text.JTextComponent$ComposedTextCaret") ){
							//キー操作をトラップしてビープする
							getToolkit().beep();
							// Returning true reports the key as consumed.
							return true;
						}
					}	
				}
			}
		}
		return super.processKeyBinding( ks, e, condition, pressed);
	}	
	

}
