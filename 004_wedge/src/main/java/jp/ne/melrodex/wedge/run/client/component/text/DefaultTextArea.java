/*
 * Multi-line text input that lives inside its own scroll pane. The constructor adds the area as
 * the pane's viewport view, and getComponent hands the pane to layouts. setVisible and setOpaque
 * keep the pane in step with the area. As in the single-line field, setManager builds the
 * controller and registers it for focus events. executeAfter copies getText into the Item's Data
 * before the Item's after-processing, and focus requests are deferred to the Swing event queue.
 * While the area manages focus, Enter presses are consumed once the area has handled them.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * 多行输入框
 * <br>
 *
 */
public class DefaultTextArea extends JTextArea
	implements
		ExecutableInterface,
		ExecutionConstant {

	/** 控制器 */
	protected DefaultTextAreaControler controler;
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
	/** scroll面板 */
	private JScrollPane m_Scroll = new JScrollPane();

	protected JComponent nextComponent;
	protected JComponent previousComponent;

	public DefaultTextArea() {
		// After this the pane shows and scrolls this area, and every placement in a layout goes
		// through the pane.
		m_Scroll.getViewport().add(this);
	}

	public void initialize() {
	}

	/**
	 * 释放内存
	 */
	public void terminate() {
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
		this.controler = new DefaultTextAreaControler(manager, this);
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

	public void setVisible(boolean flag) {
		// The pane is what sits in the layout, so hiding only the area would leave an empty pane
		// visible.
		m_Scroll.setVisible(flag);
		super.setVisible(flag);
	}

	/**
	 * TextArea不支持水平对齐，忽略
	 */
	public void setHorizontalAlignment(int alignment) {
	}

	/**
	 * 不透明设置（同时设置scroll面板）
	 */
	public void setOpaque(boolean isOpaque) {
		super.setOpaque(isOpaque);
		// setOpaque can be called while the superclass constructor is still running, before
		// m_Scroll has been initialised; the check skips the pane in that case.
		if (m_Scroll != null) {
			m_Scroll.setOpaque(isOpaque);
			// The viewport paints its own background, so the pane and the viewport must both
			// change for transparency to show through.
			m_Scroll.getViewport().setOpaque(isOpaque);
		}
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
				// getText yields the full content, line breaks included, as the String stored in
				// Data.
				data.setValue(getText());
			}

			nextStatus = item.executeAfter();
		}

		return nextStatus;
	}

	public void requestFocus() {
		// Same focus sequence as the other text components: announce the target to the manager,
		// end input composition, then defer the Swing request.
		manager.setExpectNextComponent(this);
		getInputContext().endComposition();
		SwingUtilities.invokeLater(new Thread() {
			public void run() {
				if (getControler() != null && getControler().isRequestFocus()) {
					requestFocusBySwing();
				}
			}
		});
	}

	public void requestFocusBySwing() {
		super.requestFocus();
	}

	/**
	 * 当Component的Data改变时
	 */
	public void fireDataChanged(java.util.EventObject evt) {
		// setManager must have run, because the controller is used unchecked.
		controler.setFormatValue();
	}

	/**
	 * 当执行完毕时（不处理）
	 */
	public void fireExecuteDone(int next) {
	}

	protected void processKeyEvent(KeyEvent e) {
		// The area processes the key normally first; consuming afterwards only stops the Enter
		// event from travelling further.
		super.processKeyEvent(e);
		// 管理焦点时，Enter键事件不再传出
		if (isManagingFocus() && e.getKeyCode() == KeyEvent.VK_ENTER) {
			e.consume();
		}
	}

	/**
	 * 返回包含本组件的scroll面板
	 */
	public final JComponent getComponent() {
		// Callers placing this component receive the scroll pane, not the area, so sizes and
		// borders set by a layout apply to the pane.
		return m_Scroll;
	}

	public void setItem(Item i) {
		// No alignment is derived from the Item, which fits with setHorizontalAlignment being
		// ignored.
		this.m_Item = i;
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
		// The manager is dereferenced directly, so setManager is a precondition.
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
