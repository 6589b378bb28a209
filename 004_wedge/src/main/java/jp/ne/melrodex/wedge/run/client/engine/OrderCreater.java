/*
 * Links components into a focus traversal chain from CS_ORDER records, where each record names a
 * component and its next and previous components. createComponent checks that the component exists
 * and implements FocusEventInterface, reporting WEE0001 otherwise. It then sets whichever focus
 * links resolve. The first record processed also sets manager.firstOrderComponent.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.event.FocusEventInterface;

 public final class OrderCreater extends AbstractCreater {

	String id = null;

	String compId = null;

	String nextCompId = null;

	String preCompId = null;

	int index = 0;

	public ElementList getElementList(Element root) {
		return root.match("./record[@name=\"CS_ORDER\"]");
	}

	public void createComponent() {

		// The counter is raised before the checks, so only the first record processed can become
		// firstOrderComponent, even when that record is rejected.
		index++;

		JComponent component = (JComponent) manager.components.get(compId);

		if (component == null) {
			manager.setError(
				"WEE0001",
				13,
				"",
				compId,
				"",
				"have not Component",
				null);
			return;
		}

		FocusEventInterface comp = null;

		try {
			// A component that does not implement the interface throws ClassCastException here,
			// which is reported, and the record is skipped.
			comp = (FocusEventInterface) component;
		} catch (Throwable ex) {
			manager.setError(
				"WEE0001",
				13,
				"",
				component.getClass().getName(),
				"",
				" not FocusEventInterface",
				null);
			return;
		}

		if (index == 1) {
			manager.firstOrderComponent = component;
		}

		// A missing next component leaves the next link unset; the previous link is still set for
		// this record.
		component = (JComponent) manager.components.get(nextCompId);
		if (component != null) {
			comp.setNextFocus(component);
		}

		component = (JComponent) manager.components.get(preCompId);
		if (component == null) {
			return;
		}

		comp.setPreviousFocus(component);
	}

	public void setProperty(int type, String data) {

		switch (type) {
			case 0 :
				this.id = data;
				break;
			case 1 :
				this.compId = data;
				break;
			case 2 :
				this.nextCompId = data;
				break;
			case 3 :
				this.preCompId = data;
				break;
			default :
				break;
		}

	}

	public int getComponentType() {
		return 13;
	}

	public void terminate() {
		this.id = null;
		this.compId = null;
		this.nextCompId = null;
		this.preCompId = null;
		super.terminate();
	}

}
