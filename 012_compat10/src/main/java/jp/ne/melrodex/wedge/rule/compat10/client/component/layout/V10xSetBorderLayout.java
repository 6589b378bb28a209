/*
 * Lays out the center panel with a BorderLayout and puts each component in a region chosen by its
 * physical name.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

public class V10xSetBorderLayout
						extends V10xAbstractLayoutRule{

//	===============================================================	method
	public	void	setLayoutToFramePanel() throws Throwable {
		getFramePanel().setLayout(new BorderLayout());
	}
	
	public	void	addComponent(JComponent component, String physicalName) throws Throwable {
		// Fixing the preferred size to the current bounds lets BorderLayout keep the designed
		// height of north and south parts and the designed width of east and west parts.
		component.setPreferredSize(new Dimension(component.getWidth(), component.getHeight()));
		// Names are matched exactly and case-sensitively, and a component with any other name is
		// not added to the panel.
		if(physicalName.equals("panelNorth")){
			getFramePanel().add(component, BorderLayout.NORTH);
		}else	if(physicalName.equals("panelEast")){
			getFramePanel().add(component, BorderLayout.EAST);
		}else	if(physicalName.equals("panelWest")){
			getFramePanel().add(component, BorderLayout.WEST);
		}else	if(physicalName.equals("panelCenter")){
			getFramePanel().add(component, BorderLayout.CENTER);
		}else	if(physicalName.equals("panelSouth")){
			getFramePanel().add(component, BorderLayout.SOUTH);
		}
	}
	
	public	void	exit(){
	}
}
