/*
 * Callback that receives an ItemEventObject when an item's data changes.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.util.EventListener;

public interface ItemEventListener extends EventListener{
	public void dataChanged(ItemEventObject evt);
}
