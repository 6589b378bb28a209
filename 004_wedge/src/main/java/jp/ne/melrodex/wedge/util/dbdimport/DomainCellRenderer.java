/*
 * Renders a list entry for a DomainDef as two labels, the name on the left and the type on the
 * right. Both sit inside a fixed 280x20 panel.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Renders a domain as its name and type side by side.
 */
public class DomainCellRenderer extends JLabel implements ListCellRenderer {
    public DomainCellRenderer() {
        setOpaque(true);
    }

    /**
     * Each call builds and returns a new panel, not this label. The value must be a DomainDef, or
     * the casts below throw ClassCastException.
     */
    public Component getListCellRendererComponent(
	JList list,
	Object value,
	int index,
	boolean isSelected,
	boolean cellHasFocus) {
	
	Container jp = new JPanel();
	this.setLayout(new BoxLayout(jp,BoxLayout.Y_AXIS));
	// With a null layout, only setBounds places the labels: the name takes x 0–200 and the type
	// takes x 200–280.
	jp.setLayout(null);
	jp.setPreferredSize(new Dimension(280,20));
	JLabel nl = new JLabel();
	JLabel tl = new JLabel();
	nl.setBounds(0,0,200,20);
	tl.setBounds(200,0,80,20);
	jp.add(nl);
	jp.add(tl);
	nl.setText(((DomainDef)value).getName());
	tl.setText(((DomainDef)value).getType());
	nl.setForeground(Color.red);

	return jp;
    }
}
