/*
 * Check-box controller that passes its manager and check box to the older check-box controller and
 * adds nothing more.
 */
package jp.ne.melrodex.wedge.run.client.component.checkbox;

import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * チェックボックスのコントローラ(後継モデル)。処理は DefaultCheckBoxControler のもの。
 */
public class DefaultCheckBoxController extends DefaultCheckBoxControler {

	public DefaultCheckBoxController(Manager manager, DefaultCheckBox component) {
		super(manager, component);
	}
}
