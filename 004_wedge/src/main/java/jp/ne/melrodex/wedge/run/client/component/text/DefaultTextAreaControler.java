/*
 * Lets text areas reuse the single-line field's controller unchanged, because that controller
 * accepts any ExecutableInterface.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * JTextArea 用控制器
 *
 */

public class DefaultTextAreaControler extends DefaultTextFieldControler {

	public DefaultTextAreaControler(Manager manager, DefaultTextArea comp) {
		super(manager, comp);
	}
}
