/*
 * Single-line text input bound to an Item through the manager-driven execution cycle. setManager
 * creates a DefaultTextFieldControler and registers it for focus events. It must come before
 * data-change callbacks, focus requests and setCurrentComponent, which use the controller or
 * manager. Binding an Item sets the horizontal alignment from the Item's data type. executeAfter
 * copies getText into the Item's Data and then returns the Item's after-processing status, or 1
 * when no Item is bound.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * 输入框
 *
 */
public class DefaultTextField extends JTextField
	implements
		ExecutableInterface,
		ExecutionConstant {

	/** 控制器 */
	protected DefaultTextFieldControler controler;
	protected Manager manager;
	/** Item */
	private Item m_Item;
	/** 物理名 */
	private String physicalName;
	/** 逻辑名 */
	private String logicalName;
	/** 标签 */
	private String label;
	/** ID */
	private String id;
	private boolean disableWhenHasFocus = false;
	protected JComponent nextComponent;
	protected JComponent previousComponent;

	public DefaultTextField() {
	}

	public void initialize() {
	}

	/**
	 * 释放内存
	 */
	public void terminate() {
		// Once the controller is null, deferred focus requests are skipped because their
		// getControler check fails.
		controler = null;
		m_Item = null;
		physicalName = null;
		logicalName = null;
		label = null;
		id = null;
		nextComponent = null;
		previousComponent = null;
	}

	public void setManager(Manager manager) {
		this.manager = manager;
		this.controler = new DefaultTextFieldControler(manager, this);
		// Registering the controller as focus listener is what lets it react when this field gains
		// or loses focus.
		this.addFocusListener(controler);
	}

	public Manager getManager() {
		return this.manager;
	}

	public void setSelectionForeground(Color c) {
		this.setSelectedTextColor(c);
	}

	public void setSelectionBackground(Color c) {
		this.setSelectionColor(c);
	}

	/**
	 * 获取输入方式
	 */
	public int getInputMethod() {
		return 3;
	}

	public AbstractComponentControler getControler() {
		return controler;
	}

	/**
	 * 执行前处理
	 */
	public int executeBefore() {
		Item item = getItem();
		// With no Item bound, 1 is returned as the next status.
		int nextStatus = 1;

		if (item != null) {
			nextStatus = item.executeBefore();
		}

		return nextStatus;
	}

	/**
	 * 执行后处理
	 */
	public int executeAfter() {
		Item item = getItem();
		int nextStatus = 1;

		if (item != null) {
			Data data = item.getData();

			if (data != null) {
				// The entered text is stored before the Item's after-processing, so that step sees
				// the current value.
				data.setValue(getText());
			}

			nextStatus = item.executeAfter();
		}

		return nextStatus;
	}

	public void requestFocus() {
		// The manager is told which component should get focus next; the Swing request itself is
		// only queued here.
		manager.setExpectNextComponent(this);
		// Commits any in-progress input-method composition before focus can move.
		getInputContext().endComposition();
		// Runs later on the event thread, and only if a controller exists and its isRequestFocus
		// check passes at that moment.
		SwingUtilities.invokeLater(new Thread() {
			public void run() {
				if (getControler() != null && getControler().isRequestFocus()) {
					requestFocusBySwing();
				}
			}
		});
	}

	public void requestFocusBySwing() {
		// Calls Swing's implementation directly, so the deferred task does not re-queue itself.
		super.requestFocus();
	}

	/**
	 * 当Component的Data改变时
	 */
	public void fireDataChanged(java.util.EventObject evt) {
		//通知controler Data已改变
		controler.setFormatValue();
	}

	public void fireExecuteDone(int next) {
		//doNothing;
	}

	/**
	 * 设置Item，并按数据类型设置水平对齐
	 */
	public void setItem(Item i) {
		this.m_Item = i;
		// A null Item clears the binding but leaves the current alignment as it was.
		if (i != null) {
			// Alignment follows the Item's data type through ComponentConstant, so binding a
			// different Item can change how the text is aligned.
			ComponentConstant.setHorizontalAlignment(this, i.getDataType());
		}
	}

	public final void setPhysicalName(String name) {
		this.physicalName = name;
	}

	public final void setLogicalName(String name) {
		this.logicalName = name;
	}
	public final void setId(String id) {
		this.id = id;
	}

	public final void setLabel(String l) {
		this.label = l;
	}

	public final Item getItem() {
		return m_Item;
	}

	public final JComponent getComponent() {
		// Unlike DefaultTextArea, the field is placed in layouts directly, with no wrapping pane.
		return this;
	}

	public final String getPhysicalName() {
		return physicalName;
	}

	public final String getLogicalName() {
		return logicalName;
	}

	public final String getId() {
		return id;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * 不支持选择，始终返回0
	 */
	public final int getSelectedIndex() {
		return 0;
	}

	/**
	 * 设置为当前Component
	 */
	public final void setCurrentComponent() {
		// Requires setManager to have run, since the manager is used unchecked.
		this.manager.setCurrentComponent(this);
	}

	/**
	 * 设置下一个焦点组件
	 */
	public final void setNextFocus(JComponent component) {
		this.nextComponent = component;
	}

	/**
	 * 设置前一个焦点组件
	 */
	public final void setPreviousFocus(JComponent component) {
		this.previousComponent = component;
	}

	/**
	 * 获取下一个焦点组件
	 */
	public final JComponent getNextFocus() {
		return nextComponent;
	}

	/**
	 * 获取前一个焦点组件
	 */
	public final JComponent getPreviousFocus() {
		return previousComponent;
	}

}
