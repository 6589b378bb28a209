/*
 * Text area with the same flow as the password field. setItem replaces the document with a
 * LimitedDocument sized by the item's entry length, executeBefore enables its limit check after
 * the parent's step, and executeAfter disables it for the parent's step.
 */
package jp.ne.melrodex.wedge.run.client.component.text.limited;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextArea;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class  ByteLimitedTextArea
                extends DefaultTextArea {

    LimitedDocument doc = new LimitedDocument();

	public void setItem(Item item){
		super.setItem(item);
		doc = new LimitedDocument(item.getEntryLength());
		setDocument(doc);
	}

	public LimitedDocument getLimitedDocument(){
		return doc;
	}

	public int executeBefore(){
		int retcd = super.executeBefore();
		doc.isLimitCheck(true);
		return retcd;
	}

	public int executeAfter(){
		doc.isLimitCheck(false);
		// Any result other than -1 or 11 leaves the check off after this call returns.
		int retcd = super.executeAfter();
		// 戻り値が -1 / 11 の場合は入力制限チェックを再度有効にする
		if(retcd == -1
			|| retcd == 11){
			doc.isLimitCheck(true);
		}
		return retcd;
	}
}
