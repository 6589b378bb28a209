/*
 * Types a string into a named component as additional input, which the step description calls an
 * append. processElement reads value, resolves the window and the component, requires the
 * component to exist and be enabled, then passes the component itself to the helper's sendString.
 * getProcessString builds the matching description.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 指定コンポーネントに文字を追加入力します。
 */
public class SendString extends AbstractProcess{

	/**
	 * コンストラクタ
	 */
	public SendString(){}

	public void processElement(Window currentWindow) throws Exception {
		// 入力する文字列を受け取り
        String inputString = getAttributeNN("value"); // 入力する文字列定義

		// このプロセスを発行する対象Windowを取得
		Window targetWindow = getProcessWindow(currentWindow);

		// 対象となる画面コンポーネントを取得
        String compName   = getAttributeNN("comp"); // 対象となる画面コンポーネント名はここで指定します。
		Component comp = getVfFinder().findNamedComponent(compName, targetWindow );
		assertNotNull("[SendString]指定されたComponentが発見できませんでした。-" + compName, comp);
		// Unlike SetString, there is no search for an inner JTextComponent and no editability
		// check here; any enabled component is handed to the helper as is.
		assertEquals("[SendString]指定Componentは使用不可のため文字を設定できません。", true, comp.isEnabled());

		// 指定したコンポーネントに指定の文字列を入力
		this.getParentTest().getVfHelper().sendString(this.getParentTest(), comp, inputString);
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#getProcessString()
	 */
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
		buff.append(" の文字列を追加する。");

		return buff.toString();
	}

}
