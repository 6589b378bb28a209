/*
 * Calls splitInit on the program manager's active card, and does nothing when no card is active.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

public class SplitInit extends AbstractClientRule {

	public void setObject(Object[] list) {
	}

	public void execute() throws Exception {
		if(pm.getActiveCard() != null) 
			pm.getActiveCard().splitInit();
		return;
	}

	public Object[] getObject() {
		return null;
	}
}
