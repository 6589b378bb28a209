/*
 * Moves keyboard focus back one step by sending Shift+Tab, or Ctrl+Shift+Tab when the relevant
 * component is a JTextArea, JList or JTable. The component named by comp decides only which
 * combination is sent. When no match is found, the current focus owner is used instead, and no
 * focus is requested on either.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * Shift+ＴＡＢキーを押しフォーカスを前に移動させます。<br>
 */
public class PreviousFocus extends AbstractProcess{

	/**
	 * コンストラクタ。
	 */
	public PreviousFocus(){
		super();
	}

	public void processElement(Window window) throws Exception{
		// このプロセスを発行する対象Windowを取得
		Window targetWindow = getProcessWindow(window);

		// TAB押下するコンポーネントを取得(押下するキーの判定に利用する)
        String compName   = getAttributeNN("comp");
		Component comp = getVfFinder().findNamedComponent(compName, targetWindow );
		//ユーザ指定が無い場合は、現在のフォーカスオーナーを指定します。
		if( comp == null ){
			comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		}

		// 指定コンポーネントに対しShift-TABキーを打鍵
		// JTextArea, JList, JTable の場合はCTRL-Shift-TABを打鍵する。
		if( (comp instanceof JTextArea) ||
		    (comp instanceof JList) ||
			(comp instanceof JTable) ){
			// Ctrl+Shift+Tab is also a default backward traversal key in Swing, while plain
			// Shift+Tab can be taken by these components for their own navigation. A null focus
			// owner matches none of the types and gets plain Shift+Tab.
			getParentTest().getVfHelper().pressCtrlShiftTab(getParentTest());
		}else{
			getParentTest().getVfHelper().pressShiftTab(getParentTest());
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#getProcessString()
	 */
	@Override
	public String getProcessString(){
		return "Shift+TABキーを押下する(フォーカスを前に移動)。";
	}
}
