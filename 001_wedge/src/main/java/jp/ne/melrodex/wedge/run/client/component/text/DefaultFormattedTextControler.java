/*
 * Controller for a formatted text field. It registers itself as the field's focus listener and
 * runs the bound item's before processing. In the after step it copies the field text into the
 * item's data and then runs the item's after processing. The parent switches real-time checking
 * off during processing; this class switches it back on after before processing, and after after
 * processing only when that failed.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import javax.swing.text.Document;

import jp.ne.melrodex.wedge.run.client.component.DefaultTextComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.TextDocumentInterface;

/**
 * 書式付きテキストフィールドのコントローラ。フォーカス制御とフォーマット表示は
 * テキストフィールドのもの (DefaultTextFieldControler)。
 */
public class DefaultFormattedTextControler extends DefaultTextComponentController {

	private DefaultFormattedTextField field;

	public DefaultFormattedTextControler(Manager manager, DefaultFormattedTextField field) {
		super(manager, field);
		this.field = field;
		// Registered in the constructor; removeListeners must be called before terminate, because
		// terminate clears the field reference that removeListeners needs.
		field.addFocusListener(this);
	}

	public void removeListeners() {
		if (field != null) {
			field.removeFocusListener(this);
		}
	}

	public void terminate() {
		field = null;
		component = null;
		manager = null;
	}

	public void setItem(Item item) {
	}

	public boolean isExecuteBefore() {
		return true;
	}

	public boolean isExecuteAfter() {
		return true;
	}

	/**
	 * 実行処理(前)。アイテムの事前処理
	 */
	public int executeComponentBefore() {
		Item item = field.getItem();
		// Without a bound item this returns 1 and runs no processing.
		return item == null ? 1 : item.executeBefore();
	}

	/**
	 * 実行処理(後)。テキストをアイテムの値にして事後処理
	 */
	public int executeComponentAfter() {
		Item item = field.getItem();
		if (item == null) {
			return 1;
		}
		Data data = item.getData();
		if (data != null) {
			// The text is written before executeAfter so after processing sees what was typed;
			// with no data object the text is dropped but after processing still runs.
			data.setValue(field.getText());
		}
		return item.executeAfter();
	}

	/**
	 * 事前処理の後は即座の入力チェックに戻す
	 */
	public void setRealTimeCheckWhenBeforeAfter(Document document, int result) {
		if (document instanceof TextDocumentInterface) {
			((TextDocumentInterface) document).setRealTimeCheck(true);
		}
	}

	/**
	 * 事後処理がエラーの場合は即座の入力チェックに戻す
	 */
	public void setRealTimeCheckWhenAfterAfter(Document document, int result) {
		// Only a result of -1 turns checking back on; any other result leaves it off.
		if (result == -1 && document instanceof TextDocumentInterface) {
			((TextDocumentInterface) document).setRealTimeCheck(true);
		}
	}
}
