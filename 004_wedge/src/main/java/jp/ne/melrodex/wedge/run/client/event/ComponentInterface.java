/*
 * Declares what a Wedge input component offers: a shared default font and border constants, id and
 * naming accessors, appearance and state setters, an initialize and terminate lifecycle, a link to
 * its Manager, and hooks that fire data-change and execution-done notifications. Three default
 * methods give built-in components fixed behaviour that other implementations may override.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

public interface ComponentInterface {

	/** 標準使用フォント */
	public static final Font defaultFont = new Font("Dialog", 0, 12);
	/** etched raised */
	public static final Border BORDER_ETCHED_RAISED =
		new EtchedBorder(EtchedBorder.RAISED);
	/** etched lowered */
	public static final Border BORDER_ETCHED_LOWERED =
		new EtchedBorder(EtchedBorder.LOWERED);
	/** lined */
	public static final Border BORDER_LINED = new LineBorder(Color.gray);
	/** bevel raised */
	public static final Border BORDER_BEVEL_RAISED =
		new BevelBorder(BevelBorder.RAISED);
	/** bevel lowered */
	public static final Border BORDER_BEVEL_LOWERED =
		new BevelBorder(BevelBorder.LOWERED);
	/** soft bevel raised */
	public static final Border BORDER_BEVEL_SOFT_RAISED =
		new SoftBevelBorder(BevelBorder.RAISED);
	/** soft bevel lowered */
	public static final Border BORDER_BEVEL_SOFT_LOWERED =
		new SoftBevelBorder(BevelBorder.LOWERED);

	/**
	 * アイテムの設定
	 */
	public void setItem(Item item);

	/**
	 * アイテムの取得
	 */
	public Item getItem();

	public void setId(String id);

	public void setPhysicalName(String name);

	public void setLogicalName(String name);

	public void setLabel(String label);

	public void setToolTipText(String tip);

	public void setBounds(int x, int y, int width, int height);

	/**
	 * The default requestFocusNow uses this component.
	 */
	public JComponent getComponent();

	public String getId();

	public String getPhysicalName();

	public String getLogicalName();

	public String getLabel();

	public String getToolTipText();

	public Font getFont();

	public Border getBorder();

	public Color getForeground();

	public void requestFocus();
	public void setEditable(boolean editable);

	public void setEnabled(boolean enabled);
	
	public void setVisible(boolean visible);
	
	public void setOpaque(boolean isOpaque);
	public void setBorder(Border border);
	public void setHorizontalAlignment(int alignment);
	public boolean isEnabled();
	public boolean isEditable();
	public void setFont(Font font);
	public void setForeground(Color fg);
	public void setBackground(Color bg);
	public void setSelectionForeground(Color fg);
	public void setSelectionBackground(Color bg);

	public void initialize();

	public void terminate();

	public void setManager(Manager manager);

	/**
	 * WedgeFocusManager reads this Manager to decide whether key events are swallowed while it
	 * executes; a null Manager lets keys be handled normally.
	 */
	public Manager getManager();

	public int getSelectedIndex();

	/**
	 * コントロールの状態遷移を行う。
	 *
	 * @param e  イベントオブジェクト
	 */
	public void fireDataChanged(EventObject e);

	/**
	 * コントロールの状態遷移を行う。
	 *
	 * @param timing  実行タイミング
	 */
	public void fireExecuteDone(int timing);

	public void setName(String name);

	/**
	 * 即座に入力チェックを行うか (組み込みの部品は行わない)
	 */
	public default boolean isRealTimeCheck() {
		// Returning false means input is not checked immediately.
		return false;
	}

	/**
	 * 親の実行オブジェクト (組み込みの部品は自分自身)
	 */
	public default ComponentInterface getParentExecuteObject() {
		// Built-in components act as their own execution object.
		return this;
	}

	/**
	 * 事後処理の確認なしにフォーカスを取得する
	 */
	public default boolean requestFocusNow() {
		// requestFocusInWindow skips any after-processing check and returns false when the request
		// is sure to fail, for instance when the component's window is not the focused one.
		return getComponent().requestFocusInWindow();
	}
	public String getName();

}
