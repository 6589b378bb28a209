/*
 * Presses any key given as a numeric keycode, with optional modifiers. processElement validates
 * the keycode, optionally focuses the component named by comp and confirms it got focus, then
 * sends the keystroke through the helper's pressKeyNofocus. getModifiers feeds both processElement
 * and getProcessString, so the key that is sent and its description use the same modifier value.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 指定のコンポーネントに対しkeycode属性で指定したキーを押下する処理です。
 * このプロセスは、PressOperationKeyで提供されない特殊なキーにのみ利用することを
 * お勧めします。
 */
public class PressKey extends AbstractProcess{

	/**
	 * コンストラクタ
	 */
	public PressKey(){}

	/**
	 * 指定コンポーネントに指定のキーを打鍵します。<br>
	 * 指定コンポーネントがある場合は、フォーカスを当てられたか判定します。
	 */
	public void processElement(Window currentWindow) throws Exception {
		// 押されるキーの定義を受け取り
        int keycode = getAttributeInt("keycode",-1);
        int modifiers = getModifiers();
		// keycode defaults to -1 when absent, so a missing or negative value is rejected before
		// any window lookup.
		if( keycode < 0 ){
			fail("[PressKey]keycode に正しい 数値を指定して下さい。");
		}

		// このプロセスを発行する対象Windowを取得
		Window targetWindow = getProcessWindow(currentWindow);

		// 対象となる画面コンポーネントを取得して、フォーカスをあてる
        String compName   = getAttributeNN("comp"); // 対象となる画面コンポーネント名はここで指定します。
		Component comp = getVfFinder().findNamedComponent(compName, targetWindow );
		// When no component matches, focus stays where it is and the key goes to the current
		// owner. The flush lets the asynchronous requestFocusInWindow settle before hasFocus is
		// checked.
		if( comp != null ){
			comp.requestFocusInWindow();
			// 強制的にAWTQキューをフラッシュさせる
			getParentTest().flushAWT();
			// 確実なフォーカス取得をチェック
			assertEquals("コンポーネントにフォーカスが当てられませんでした。comp-" + compName, true, comp.hasFocus());
		}

		// 指定コンポーネントに対し、プロセスを発行
		this.getParentTest().getVfHelper().pressKeyNofocus(this.getParentTest(), keycode, modifiers);
	}

	// modifiersの取得
	private int getModifiers(){
		int modifiers = 0;
        // ALT_MASK, CTRL_MASK and SHIFT_MASK match case-insensitively. Anything else is read as a
        // number with default 0, so a combined mask such as 3 (SHIFT plus CTRL) must be written
        // numerically.
        String m = getAttributeNN("modifiers");
        if( m.equalsIgnoreCase("ALT_MASK") ){
            modifiers = KeyEvent.ALT_MASK;
        }else if( m.equalsIgnoreCase("CTRL_MASK") ){
            modifiers = KeyEvent.CTRL_MASK;
        }else if( m.equalsIgnoreCase("SHIFT_MASK") ){
            modifiers = KeyEvent.SHIFT_MASK;
        }else{
        	modifiers = getAttributeInt("modifiers",0);
        }
		return modifiers;
	}

	/**
	 * 表示文字列に使う文字列を取得
	 * @return キー押下を表す文字列
	 */
	@Override
	public String getProcessString(){
		int keycode = getAttributeInt("keycode",-1);
		AWTKeyStroke key = KeyStroke.getAWTKeyStroke(keycode, getModifiers());
		return key.toString() + " キーを押下する。";
	}
}
