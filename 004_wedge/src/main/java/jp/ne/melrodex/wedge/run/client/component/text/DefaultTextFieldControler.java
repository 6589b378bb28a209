/*
 * Controller for text components. Its constructor takes any ExecutableInterface, which is what
 * lets DefaultTextAreaControler reuse it, and passes the manager and component to the shared base.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * JTextField 用控制器
 *
 */
public class DefaultTextFieldControler extends AbstractComponentControler {

	/**
	 * 构造函数
	 *
	 * @param manager  Manager
	 * @param comp     控制对象组件
	 */
	public DefaultTextFieldControler(Manager manager, ExecutableInterface comp) {
		super(manager, comp);
	}

}
