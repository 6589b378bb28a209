/*
 * Input part used as a combo box's editor: it is given its parent combo component and can turn
 * real-time checking on or off.
 */
package jp.ne.melrodex.wedge.run.client.event;

/**
 * コンボボックスのエディタになる入力部品
 */
public interface ComboEditorInterface extends ExecutableInterface {

	public void setParentExecuteObject(ComponentInterface parent);

	public void setRealTimeCheck(boolean realTimeCheck);

	public boolean isRealTimeCheck();
}
