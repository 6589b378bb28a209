/*
 * Modal dialog that loads the CAMCs, SAMCs, HAMCs and SMCs from ImpExpLibrary into one
 * multi-select list and, on OK, gathers the picked items into a new ListElement. setVisible blocks
 * the caller until the dialog is closed; the caller then reads getSelectedElements, which stays
 * null after Cancel or closing the window.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;

/**
 * 出力する部品 (CAMC, SAMC, HAMC, SMC の一件ずつ) を選ぶダイアログ。
 */
public class PartsSelectedDialog extends JDialog {

	private final JList list;
	private final Vector<IElement> parts = new Vector<IElement>();
	private ListElement selected = null;

	public PartsSelectedDialog(JFrame owner) {
		super(owner, RTEPolicy.getText("SELECT_PARTS"), true);
		// All four loads share one try, so a failure in one skips those after it; the dialog still
		// opens with whatever was loaded.
		try {
			add(ImpExpLibrary.Camc.getCamcs().listIterator());
			add(ImpExpLibrary.Samc.getSamcs("%").listIterator());
			add(ImpExpLibrary.Hamc.getHamcs("%").listIterator());
			add(ImpExpLibrary.SmcLib.getSmcs("%").listIterator());
		} catch (Exception e) {
			Log.log(Level.WARNING, e);
		}
		list = new JList(parts);
		list.setCellRenderer(new DefaultListCellRenderer() {
			public java.awt.Component getListCellRendererComponent(JList l, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				IElement e = (IElement) value;
				// A class named Foo with physical name BAR is shown as Foo : BAR.
				String text = e.getClass().getSimpleName() + " : " + e.getPhysicalName().getValue();
				return super.getListCellRendererComponent(l, text, index, isSelected, cellHasFocus);
			}
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A fresh ListElement on each OK press holds the chosen items in list order, as
				// getSelectedValuesList returns them by index.
				selected = (ListElement) ElementBuilder.getInstance().createElement(ListElement.class);
				List values = list.getSelectedValuesList();
				for (int i = 0; i < values.size(); i++) {
					selected.add((IElement) values.get(i));
				}
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Appends each item from the iterator to parts, cast to IElement, in iteration order.
	 */
	private void add(ListIterator i) {
		while (i.hasNext()) {
			parts.add((IElement) i.next());
		}
	}

	/** 選ばれた部品 (取り消したときは null) */
	public ListElement getSelectedElements() {
		return selected;
	}
}
