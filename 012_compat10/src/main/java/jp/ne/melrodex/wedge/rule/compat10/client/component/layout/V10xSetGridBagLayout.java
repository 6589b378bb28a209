/*
 * Lays out the center panel with a GridBagLayout, using each component's bounds as its grid cell
 * and span. setLayoutToFramePanel builds the shared constraints that addComponent reuses, so it
 * must run first.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.layout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;

public class V10xSetGridBagLayout
						extends	V10xAbstractLayoutRule {

//	===============================================================	field
	GridBagLayout	layout = null;
	GridBagConstraints	c = null;

//	===============================================================	method
	public	void	setLayoutToFramePanel() throws Throwable {
		layout = new GridBagLayout();
		getFramePanel().setLayout(layout);
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
	}
	
	public	void	addComponent(JComponent component, String physicalName) throws Throwable {
		
		// Pixel bounds are used directly as grid units. For example, a component at x=2, y=1 sized
		// 3x1 spans columns 2 to 4 of row 1.
		c.gridwidth = component.getWidth();
		c.gridheight = component.getHeight();
		c.gridx = component.getX();
		c.gridy = component.getY();
		layout.setConstraints(component, c);
		getFrame().getCenterPanel().add(component);
	}
	
	public	void	exit(){
		layout = null;
		c = null;
	}
}
