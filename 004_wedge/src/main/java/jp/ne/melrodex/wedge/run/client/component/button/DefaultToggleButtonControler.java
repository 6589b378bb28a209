/*
 * Gives toggle buttons their own controller type, inheriting all behaviour from the radio-button
 * controller.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import jp.ne.melrodex.wedge.run.client.control.Manager;

public class DefaultToggleButtonControler extends DefaultRadioButtonControler {

    public DefaultToggleButtonControler(Manager manager, DefaultToggleButton component) {
		super(manager, component);
	}
}
