/*
 * Places components in a BorderLayout on the frame's center panel, choosing each component's
 * region from its physical name.
 */
package jp.ne.melrodex.wedge.rule.client.component.layout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Title: SetBorderLayout
 * BorderLayoutを設定し、画面にコンポーネントを配置します。
 *
 */
public class SetBorderLayout extends AbstractLayoutRule {

    public SetBorderLayout(){
    }

    @Override
    public void setLayoutToFramePanel() throws Throwable{
        getFramePanel().setLayout(new BorderLayout());
    }

    @Override
    public void addComponent(JComponent jComp, String name) throws Throwable{
		// The preferred size is copied from the component's current bounds because BorderLayout
		// honors preferred height for North and South and preferred width for East and West. For
		// example, a 200×40 panel keeps a height of 40 in North.
		jComp.setPreferredSize(new Dimension(jComp.getWidth(), jComp.getHeight()));
        // Only these five exact names are placed. A component with any other name is not added to
        // the panel at all.
        if(name.equals("panelNorth")){
            getFramePanel().add(jComp, "North");
        }else if(name.equals("panelEast")){
        	getFramePanel().add(jComp, "East");
        }else if(name.equals("panelWest")){
        	getFramePanel().add(jComp, "West");
        }else if(name.equals("panelCenter")){
        	getFramePanel().add(jComp, "Center");
        }else if(name.equals("panelSouth")){
        	getFramePanel().add(jComp, "South");
        }
    }

	public void exit(){

	}

}
