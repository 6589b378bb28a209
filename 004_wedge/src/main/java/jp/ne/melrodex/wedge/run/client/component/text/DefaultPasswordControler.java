/*
 * Passes a manager and a password field unchanged to the shared controller base and adds no
 * behaviour of its own.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * JPasswordField 用控制器
 *
 */
public class DefaultPasswordControler
    extends AbstractComponentControler {

    public DefaultPasswordControler(Manager manager, DefaultPasswordField comp) {
        super(manager, comp);
    }
}
