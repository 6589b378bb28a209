/*
 * Lays out components on the center panel with GridBagLayout. Each component's grid cell and span
 * are taken from its own bounds, and every component shares one fill-both, equally weighted
 * constraints object.
 */
package jp.ne.melrodex.wedge.rule.client.component.layout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;

public class SetGridBagLayout extends AbstractLayoutRule {

    /**
     * Both fields are set in setLayoutToFramePanel and read by addComponent, which relies on the
     * base class calling them in that order.
     */
    GridBagLayout layout;
	GridBagConstraints constraints ;

    public SetGridBagLayout(){
    }

    @Override
    public void setLayoutToFramePanel() throws Throwable {

        layout = new GridBagLayout();
        getFramePanel().setLayout(layout);

        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

    }

    @Override
    public void addComponent(JComponent jComp, String name) throws Throwable {

        // Pixel bounds are used directly as grid units. A component at x=10, y=20 sized 100×30
        // gets gridx 10, gridy 20, gridwidth 100 and gridheight 30. Reusing one constraints object
        // is fine because setConstraints stores a copy.
        constraints.gridwidth = jComp.getWidth();
        constraints.gridheight = jComp.getHeight();
        constraints.gridx = jComp.getX();
        constraints.gridy = jComp.getY();

        layout.setConstraints(jComp, constraints);
        getFrame().getCenterPanel().add(jComp);

    }

	public void exit(){

	}


}
