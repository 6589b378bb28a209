/*
 * Text area that, on setItem, swaps in a LimitedDocument built from the item's entry length with
 * false as the second argument. The execute hooks enable its limit check after the parent's before
 * step and disable it across the after step.
 */
package jp.ne.melrodex.wedge.run.client.component.text.limited;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextArea;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class LengthLimitedTextArea extends DefaultTextArea {

			/**
			 * getLimitedDocument returns this placeholder, not the document the area is using,
			 * until setItem replaces it.
			 */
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
				int retcd = super.executeAfter();
				// 戻り値が -1 / 11 の場合は入力制限チェックを再度有効にする
				if(retcd == -1
					|| retcd == 11){
					doc.isLimitCheck(true);
				}
				return retcd;
			}
		}
