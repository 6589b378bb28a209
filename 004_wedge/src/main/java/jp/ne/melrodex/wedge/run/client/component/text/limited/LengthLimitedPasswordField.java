/*
 * Password field that installs a LimitedDocument created with the item's entry length and false as
 * the second argument. It turns that document's limit check on after executeBefore and off while
 * executeAfter runs.
 */
package jp.ne.melrodex.wedge.run.client.component.text.limited;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultPasswordField;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class LengthLimitedPasswordField extends DefaultPasswordField {

			LimitedDocument doc = new LimitedDocument();

			public void setItem(Item item){
				super.setItem(item);
				doc = new LimitedDocument(item.getEntryLength(), false);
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
				// The check stays off after this call unless the parent returns -1 or 11.
				int retcd = super.executeAfter();
				// 戻り値が -1 / 11 の場合は入力制限チェックを再度有効にする
				if(retcd == -1
					|| retcd == 11){
					doc.isLimitCheck(true);
				}
				return retcd;
			}
		}
