/*
 * Lays out the center panel as a GridLayout whose column count comes from the rule parameter. Rows
 * grow as needed, and components fill the cells in the order they are added.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.layout;

import java.awt.GridLayout;

import javax.swing.JComponent;

public class V10xSetGridLayout
						extends V10xAbstractLayoutRule{

//	===============================================================	method
	public	void	setLayoutToFramePanel() throws Throwable {
		int	columns = Integer.parseInt(getRuleParameter());
		GridLayout	layout = new GridLayout(0, columns);
		getFramePanel().setLayout(layout);
	}
	
	public	void	addComponent(JComponent component, String physicalName) throws Throwable {
		getFrame().getCenterPanel().add(component);
	}
	
	public	void	exit(){
	}
}
