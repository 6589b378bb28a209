/*
 * Password field that installs a LimitedDocument built from the item's entry length with the
 * one-argument constructor. It then switches that document's limit check on after executeBefore
 * and off while executeAfter runs.
 */
package jp.ne.melrodex.wedge.run.client.component.text.limited;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultPasswordField;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class  ByteLimitedPasswordField
                extends DefaultPasswordField {

    /**
     * Until setItem runs, this document is never passed to setDocument, so toggling its check does
     * not touch the document the field actually uses.
     */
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
		int retcd = super.executeAfter();
		// 戻り値が -1 / 11 の場合は入力制限チェックを再度有効にする
		if(retcd == -1
			|| retcd == 11){
			doc.isLimitCheck(true);
		}
		return retcd;
	}
}
