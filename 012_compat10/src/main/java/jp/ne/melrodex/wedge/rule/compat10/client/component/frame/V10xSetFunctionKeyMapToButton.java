/*
 * Gives a button a function-key shortcut, routing the key's press and release, while its window
 * has focus, to the action names "pressed" and "released". getIOParameter takes the button from
 * the first in item and the key code from the rule parameter and stores both in fields. execute
 * then installs the bindings, and exit drops the button.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ボタンにファンクションキーを設定する。<br>
 * パラメータ[ファンクションキーNo]<br>
 * 
 * 例、ボタンにファンクションキーを設定する<br>
 * ルール番号[1] ルールパラメータ[F9]<br>
 */
public class V10xSetFunctionKeyMapToButton extends AbstractClient {

  AbstractButton button = null;

  int keyId = -1;
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
   */
  public int getIOParameter() {
    
    // Returns -2 with an error message when there is no first in item or when its component is not
    // an AbstractButton.
    Item in = getInItem( 0 );
    if(  null == in ){
      setErrorMessageMustInRecord( 1 );
      return -2;
    }
    
    JComponent c = in.getComponent();
    if( c instanceof AbstractButton == false ){
      setErrorMessageMustInComp( 1, "AbstractButton" );
      return -2;
    }
    
    button = (AbstractButton) c;
    
    try {

      // Any failure, such as a name that is neither F1 to F12 nor an integer, returns -6 with the
      // exception's message as the error.
      keyId = getFunctionKeyNo( getRuleParameter() );
      
    } catch( Throwable x ) {
      errorMessage = x.getMessage();
      return -6;
    }
    
    return 1;
    
  }
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
   */
  public int execute() {

    setKeyMap( keyId, button );
    
    return 1;
  }

  /**
   * キーマップを設定する
   */
  protected static void setKeyMap(
      int key, AbstractButton owner ) {

    if( owner == null ){
      return;
    }

    // A negative code, such as the initial -1 or a parsed "-3", leaves the button unmapped.
    if( key < 0 ){
      return;
    }

    //インプットマップにアクションを登録
    InputMap inputMap = SwingUtilities.getUIInputMap( owner,
        JComponent.WHEN_IN_FOCUSED_WINDOW );
    
    if(inputMap == null){
      inputMap = new ComponentInputMapUIResource(owner);
      SwingUtilities.replaceUIInputMap(owner,
          JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
    }
    
    if( null != inputMap){
      KeyStroke keyStroke = KeyStroke.getKeyStroke( key, 0, false );
      // Binding both the press and the release gives the button a full press-and-release cycle
      // from one key, with no modifiers required.
      inputMap.put( keyStroke, "pressed" );
      keyStroke = KeyStroke.getKeyStroke( key, 0, true );
      inputMap.put( keyStroke, "released" );
    }
    
  }

	/**
	 * ファンクションキー名からファンクションキーNoを返す。
	 */
	protected static int getFunctionKeyNo( String keyName ) throws Throwable{

	  if(keyName.equals("F1")){
      return KeyEvent.VK_F1;
    }
	  if(keyName.equals("F2")){
      return KeyEvent.VK_F2;
    }
	  if(keyName.equals("F3")){
      return KeyEvent.VK_F3;
    }
	  if(keyName.equals("F4")){
      return KeyEvent.VK_F4;
    }
	  if(keyName.equals("F5")){
      return KeyEvent.VK_F5;
    }
	  if(keyName.equals("F6")){
      return KeyEvent.VK_F6;
    }
	  if(keyName.equals("F7")){
      return KeyEvent.VK_F7;
    }
	  if(keyName.equals("F8")){
      return KeyEvent.VK_F8;
    }
	  if(keyName.equals("F9")){
      return KeyEvent.VK_F9;
    }
	  if(keyName.equals("F10")){
      return KeyEvent.VK_F10;
    }
	  if(keyName.equals("F11")){
      return KeyEvent.VK_F11;
    }
	  if(keyName.equals("F12")){
      return KeyEvent.VK_F12;
    }
    
    // Names other than F1 to F12 are read as a raw key code, so "120" yields 120, while
    // non-numeric text throws NumberFormatException.
    return Integer.parseInt( keyName );
  }
  
  public void exit() {
    button = null;
  }
  
}
