/*
 * Text field paired with a LimitedDocument built from the item's entry length and false as the
 * second argument. setItem installs it, executeBefore then enables its limit check, and
 * executeAfter disables it before calling the parent.
 */
package jp.ne.melrodex.wedge.run.client.component.text.limited;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class LengthLimitedTextField
                extends DefaultTextField {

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
				// Turning the check off first means the parent's after step runs without it; only
				// results -1 and 11 restore it.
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
