/*
 * Text controller that adds one step to the text-field controller: it turns off immediate input
 * checking while before and after processing run.
 */
package jp.ne.melrodex.wedge.run.client.component;

import javax.swing.text.Document;

import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextFieldControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.TextDocumentInterface;

/**
 * テキスト部品のコントローラ(後継モデル)。処理は DefaultTextFieldControler のもの。
 */
public class DefaultTextComponentController extends DefaultTextFieldControler {

	public DefaultTextComponentController(Manager manager, ExecutableInterface comp) {
		super(manager, comp);
	}

	/**
	 * 事前・事後処理の間は即座の入力チェックを止める
	 */
	public void setRealTimeCheckWhenAfterBefore(Document document) {
		// Documents that do not implement TextDocumentInterface are left unchanged; subclasses
		// such as the formatted-text controller turn checking back on once processing ends.
		if (document instanceof TextDocumentInterface) {
			((TextDocumentInterface) document).setRealTimeCheck(false);
		}
	}
}
