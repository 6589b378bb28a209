/*
 * Text field that installs a LimitedDocument from the item's entry length when setItem runs. It
 * toggles that document's limit check around the parent's execute steps: on once executeBefore
 * finishes, off while executeAfter runs.
 */
package jp.ne.melrodex.wedge.run.client.component.text.limited;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class ByteLimitedTextField
                extends DefaultTextField {

			LimitedDocument doc = new LimitedDocument();

			public void setItem(Item item){
				super.setItem(item);
				doc = null;
				// item must be non-null here, because getEntryLength is called on it directly.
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
