/*
 * Attaches an item as an input record to a transaction registered earlier under the id given in
 * property 0, looking the item up by property 2. Properties arrive by index through setProperty
 * before createComponent runs, and terminate clears them.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.data.Transaction;

public class TranInRecordCreater extends AbstractCreater{
	String ctranId  = null;
	String id = null;
	String itemId = null;

	/**
	 * Always returns null. The effect is the record added to the existing transaction, and a
	 * missing transaction or item leaves it unchanged.
	 */
	public Object createComponent(){
		Transaction work
			= (Transaction)manager.transactions.get(ctranId);

		if (work == null) {
			return null;
		}else {
			Item           witem = (Item)manager.items.get(itemId);

			if (witem == null) {
				System.out.println("Item\u304c\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002" + "ID=" + id);
			} else {
				addTranRecord(work, witem.getPhysicalName(), witem);
			}
		}
		return null;
	}
	protected void addTranRecord(Transaction work, String name, Item witem){
		work.addInputRecord(witem.getPhysicalName(), witem);
	}
	public void setProperty(int index, String value){
		switch(index){
		case 0:
			ctranId = value;
			break;
		case 1:
			id = value;
			break;
		case 2:
			itemId = value;
			break;
		}
	}

	public int getPropertyCount(){
		return 3;
	}
	public int getComponentType(){
		return 12;
	}
	public void terminate(){
		ctranId = null;
		id      = null;
		itemId  = null;
		super.terminate();
	}
}
