/*
 * Replaces the text of a named component with the value attribute. processElement resolves the
 * window and the component and requires it to exist and be enabled. It then finds the
 * JTextComponent inside it through getInnerTextComponent, requires that to be editable and lets
 * the helper set the string. getProcessString builds the description.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;

import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 指定コンポーネントの文字列を書き換えます。
 */
public class SetString extends AbstractProcess{

	/**
	 * コンストラクタ
	 */
	public SetString(){ super(); }

	/**
	 * value属性の文字列を、指定コンポーネント内のテキストコンポーネントに設定します。
	 */
	public void processElement(Window currentWindow) throws Exception {
		// このプロセスを発行する対象Windowを取得
		Window targetWindow = getProcessWindow(currentWindow);
		// 対象となる画面コンポーネントを取得
        String compName   = getAttributeNN("comp"); // 対象となる画面コンポーネント名はここで指定します。
		Component comp = getVfFinder().findNamedComponent(compName, targetWindow );
		assertNotNull("[SetString]指定されたComponentが発見できませんでした。-" + compName, comp);
		assertEquals("[SetString]指定Componentは使用不可のため文字を設定できません。-" + compName, true, comp.isEnabled());

		// 書き換えてほしい文字列を設定
        String inputString = getAttributeNN("value"); // 入力する文字列定義

		// 指定したコンポーネントに指定の文字列を設定する
        JTextComponent jtext = getInnerTextComponent( comp );
		// The checks run in order: found, enabled, text component found, editable, so the first
		// one that fails names the problem. Enabled is checked on the outer component, and
		// editable on the inner text component.
		assertNotNull("[SetString]SetStringできるComponentではありません。-" + compName, jtext);
		assertEquals("[SetString]編集不可のため文字を設定できません。-" + compName, true, jtext.isEditable());

		//テストヘルパで編集実行します
		getParentTest().getVfHelper().setString(this.getParentTest(), jtext, inputString);
	}

	@Override
	public String getProcessString(){
		StringBuffer buff = new StringBuffer();

		// どの画面か
		String windowName = getAttribute("window", null);
		if( windowName != null ){
			buff.append(windowName + "画面の ");
		}

		// コンポーネントの識別名取得
		buff.append( getComponentProcessString("comp") );

		buff.append(" に");

		// 入力文字列
		buff.append("\"").append(getAttributeNN("value")).append("\"");
		buff.append(" の文字列を設定する。");

		return buff.toString();
	}

}
