/*
 * Presses a key chosen by a readable name such as F10, ESC, ENTER or an arrow key, with optional
 * modifiers. processElement first checks that keyname is not empty, then optionally focuses the
 * component named by comp and confirms focus. It then maps the name to a KeyEvent virtual key
 * code, builds the modifier mask and sends the key through the helper's pressKeyNofocus.
 * getProcessString only echoes the keyname attribute and does no mapping.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;


import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.keyboard.JFCKeyStroke;

/**
 * 指定のコンポーネントに対しキーを押下する処理です。<br>
 * 例えば、keyname属性に<code>F10</code>を指定すると [F10]キーが押された
 * ことになります。
 * 
 * 指定コンポーネントがある場合は、フォーカスを当てたのち、イベントを発行します。
 */
public class PressOperationKey extends AbstractProcess{

	/**
	 * コンストラクタ
	 */
	public PressOperationKey(){}

	/**
	 * 指定コンポーネントに指定のキーを打鍵します。
	 */
	public void processElement(Window currentWindow) throws Exception {
		int keycode = 0;

		// キー名を受け取り
        String keyname = getAttributeNN("keyname");
		// The emptiness check comes before the window lookup and before any focus change.
		if( keyname.length() == 0 ){
			fail("[PressOperationKey]keyname に値がはいっていません。");
		}

		// このプロセスを発行する対象Windowを取得
		Window targetWindow = getProcessWindow(currentWindow);

		// 対象となる画面コンポーネントを取得して、フォーカスをあてる
        String compName   = getAttributeNN("comp"); // 対象となる画面コンポーネント名はここで指定します。
		Component comp = getVfFinder().findNamedComponent(compName, targetWindow );
		// Focus is requested and verified before the name is mapped, so a keyname that turns out
		// to be unsupported is reported only after focus has already moved to comp.
		if( comp != null ){
			comp.requestFocusInWindow();
			// 強制的にAWTQキューをフラッシュさせる
			getParentTest().flushAWT();
			// 確実なフォーカス取得をチェック
			assertEquals("コンポーネントにフォーカスが当てられませんでした。comp-" + compName, true, comp.hasFocus());
		}


		// keynameから一致するキーコードをさがす
		if( keyname.equalsIgnoreCase("F1") ){
			keycode = KeyEvent.VK_F1;
		}else if( keyname.equalsIgnoreCase("F2") ){
			keycode = KeyEvent.VK_F2;
		}else if( keyname.equalsIgnoreCase("F3") ){
			keycode = KeyEvent.VK_F3;
		}else if( keyname.equalsIgnoreCase("F4") ){
			keycode = KeyEvent.VK_F4;
		}else if( keyname.equalsIgnoreCase("F5") ){
			keycode = KeyEvent.VK_F5;
		}else if( keyname.equalsIgnoreCase("F6") ){
			keycode = KeyEvent.VK_F6;
		}else if( keyname.equalsIgnoreCase("F7") ){
			keycode = KeyEvent.VK_F7;
		}else if( keyname.equalsIgnoreCase("F8") ){
			keycode = KeyEvent.VK_F8;
		}else if( keyname.equalsIgnoreCase("F9") ){
			keycode = KeyEvent.VK_F9;
		}else if( keyname.equalsIgnoreCase("F10") ){
			keycode = KeyEvent.VK_F10;
		}else if( keyname.equalsIgnoreCase("F11") ){
			keycode = KeyEvent.VK_F11;
		}else if( keyname.equalsIgnoreCase("F12") ){
			keycode = KeyEvent.VK_F12;
		}else if( keyname.equalsIgnoreCase("ESC") ){
			keycode = KeyEvent.VK_ESCAPE;
		}else if( keyname.equalsIgnoreCase("TAB")){
			keycode = KeyEvent.VK_TAB;
		}else if( keyname.equalsIgnoreCase("ENTER") ){
			keycode = KeyEvent.VK_ENTER;
		}else if( keyname.equalsIgnoreCase("UP") ){
			keycode = KeyEvent.VK_UP;
		}else if( keyname.equalsIgnoreCase("DOWN") ){
			keycode = KeyEvent.VK_DOWN;
		}else if( keyname.equalsIgnoreCase("LEFT") ){
			keycode = KeyEvent.VK_LEFT;
		}else if( keyname.equalsIgnoreCase("RIGHT") ){
			keycode = KeyEvent.VK_RIGHT;
		}else if( keyname.equalsIgnoreCase("PAGE_UP") ){
			keycode = KeyEvent.VK_PAGE_UP;
		}else if( keyname.equalsIgnoreCase("PAGE_DOWN") ){
			keycode = KeyEvent.VK_PAGE_DOWN;
		}else if( keyname.equalsIgnoreCase("SPACE") ){
			keycode = KeyEvent.VK_SPACE;
		}else if( keyname.equalsIgnoreCase("DELETE") ){
			keycode = KeyEvent.VK_DELETE;
		}else if( keyname.equalsIgnoreCase("JAPANESE_HIRAGANA") ){
			keycode = KeyEvent.VK_JAPANESE_HIRAGANA;
		}else{
			// Any other single character is looked up in jfcUnit's key mapping, and only the key
			// code of the first returned stroke is kept; that stroke's own modifiers are not used.
			// A longer name missing from the list, such as HOME, is rejected.
			if( keyname.length() == 1 ){
				char c[] = keyname.toCharArray();
				JFCKeyStroke key[] = TestHelper.getKeyMapping().getKeyStrokes(c[0]);
				keycode = key[0].getKeyCode();
			}else{
				fail("[PressOperationKey]" + keyname + " は対応していません。");
			}
		}

        // modifiersの生成
        int modifiers = 0;
        // This is the same mapping as in PressKey: the three mask names case-insensitively,
        // otherwise the attribute as an integer with default 0.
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

		// 指定コンポーネントに対し、プロセスを発行
		this.getParentTest().getVfHelper().pressKeyNofocus(this.getParentTest(), keycode, modifiers);
	}

	/**
	 * 表示文字列に使う文字列を取得
	 * @return キー押下を表す文字列
	 */
	@Override
	public String getProcessString(){
		// The raw attribute is quoted, so the description shows the name as written, such as
		// "f10", not the resolved key code.
		return  "\"" + getAttributeNN("keyname") + "\" のキーを押下する。";
	}
}
