/*
 * Arranges components on the center panel in a GridLayout whose column count comes from the rule
 * parameter.
 */
package jp.ne.melrodex.wedge.rule.client.component.layout;

import java.awt.GridLayout;

import javax.swing.JComponent;

public class SetGridLayout extends AbstractLayoutRule {

    public SetGridLayout(){
    }

    @Override
    public void setLayoutToFramePanel() throws Throwable{
    	// A non-numeric parameter throws NumberFormatException here. With rows set to 0 the grid
    	// grows as needed, so parameter 3 with seven components gives three rows.
    	int columns = Integer.parseInt(getRuleParameter());
        GridLayout layout = new GridLayout(0, columns);
        getFramePanel().setLayout(layout);
    }

    @Override
    public void addComponent(JComponent jComp, String name) throws Throwable{
	    getFrame().getCenterPanel().add(jComp);
    }

	public void exit(){

	}

}
