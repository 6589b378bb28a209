/*
 * Swing combo box that installs BaseComboBoxUI and exposes that UI's arrow button and popup list.
 * Selection colors, alignment, and focus, key, mouse and action listeners all go to the arrow
 * button or the list, not to the combo itself. Popup show and close listeners are handed to the
 * UI, which fires them. Every forwarding method needs the ui field to be set.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class BaseComboBox extends JComboBox {
	protected BaseComboBoxUI ui = null;

	/**
	 * Replaces the look-and-feel UI with a BaseComboBoxUI. setUI builds the arrow button and popup
	 * list that the methods below reach through ui.
	 */
	public BaseComboBox() {
		if (this.ui == null) {
			this.ui = new BaseComboBoxUI(this);
			this.setUI(this.ui);
		}
	}

	public void setSelectionForeground(Color c) {
		this.ui.getList().setSelectionForeground(c);
	}

	public void setSelectionBackground(Color c) {
		this.ui.getList().setSelectionBackground(c);
	}

	public JButton getButton() {
		return this.ui.getButton();
	}

	public void addWedgeFocusListener(FocusListener l) {
		this.ui.getButton().addFocusListener(l);
	}

	public void addButtonKeyListener(KeyListener l) {
		this.ui.getButton().addKeyListener(l);
	}

	public void addButtonMouserListener(MouseListener l) {
		this.ui.getButton().addMouseListener(l);
	}

	public void addButtonMouseMotionListener(MouseMotionListener l) {
		this.ui.getButton().addMouseMotionListener(l);
	}

	public void addButtonActionListener(ActionListener l) {
		this.ui.getButton().addActionListener(l);
	}

	public void addClosePopupActionListener(ActionListener l) {
		this.ui.addClosePopupActionListener(l);
	}

	public void addShowPopupActionListener(ActionListener l) {
		this.ui.addShowPopupActionListener(l);
	}

	public void setHorizontalAlignment(int a) {
		ui.getButton().setHorizontalAlignment(a);
	}

	/**
	 * Focus is read from the arrow button, where focus listeners are attached. Any throw, such as
	 * when ui is null, reports false.
	 */
	public boolean hasFocus() {
		try {
			return this.ui.getButton().hasFocus();
		}
		catch (Throwable t) {
			return false;
		}
	}
}
