/*
 * Moves keyboard focus forward one step by sending Tab, or Ctrl+Tab when the relevant component is
 * a JTextArea, JList or JTable. The component named by comp, or the current focus owner when no
 * match is found, decides only which key is sent; no focus is requested on it.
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
 * ＴＡＢキーを押しフォーカスを次に移動させます。<br>
 */
public class NextFocus extends AbstractProcess{

	/**
	 * コンストラクタ。
	 */
	public NextFocus(){
		super();
	}

	public void processElement(Window window) throws Exception{
		// このプロセスを発行する対象Windowを取得
		Window targetWindow = getProcessWindow(window);

		// TAB押下するコンポーネントを取得(押下するキーの判定に利用する)
        String compName   = getAttributeNN("comp"); // 対象となる画面コンポーネント名はここで指定します。
		Component comp = getVfFinder().findNamedComponent(compName, targetWindow );
		//ユーザ指定が無い場合は、現在のフォーカスオーナーを指定します。
		if( comp == null ){
			comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		}

		// 指定コンポーネントに対しTABキーを打鍵
		// JTextArea, JList, JTable の場合はCTRL-TABを打鍵する。
		if( (comp instanceof JTextArea) ||
		    (comp instanceof JList) ||
			(comp instanceof JTable) ){
			// Ctrl+Tab is also a default forward traversal key in Swing, while plain Tab can be
			// taken by these components themselves, as a tab character in a text area or a cell
			// move in a table. A null focus owner matches none of the types and gets plain Tab.
			getParentTest().getVfHelper().pressCtrlTab(getParentTest());
		}else{
			getParentTest().getVfHelper().pressTab(getParentTest());
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#getProcessString()
	 */
	@Override
	public String getProcessString(){
		return "TABキーを押下する(フォーカスを次に移動)。";
	}
}
