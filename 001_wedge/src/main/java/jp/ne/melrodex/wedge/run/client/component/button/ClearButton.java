/*
 * An ExitButton whose controller is a ClearButtonComponentController, so the inherited press
 * handling runs the clear action.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import jp.ne.melrodex.wedge.run.client.control.Manager;

public class ClearButton extends ExitButton {

	// OVERRIDE
	public void createController(Manager aManager) {
		ClearButtonComponentController controller = new ClearButtonComponentController(aManager,this);
		setController(controller);
	}
}
