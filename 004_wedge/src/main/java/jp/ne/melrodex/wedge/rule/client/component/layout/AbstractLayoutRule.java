/*
 * Rebuilds the frame's center panel from the manager's component list. execute first empties the
 * panel, then lets the subclass install a layout manager, then passes each Swing component with
 * its physical name to addComponent in list order. A subclass can rely on setLayoutToFramePanel
 * having run before any addComponent call.
 */
package jp.ne.melrodex.wedge.rule.client.component.layout;

import java.util.AbstractList;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public abstract class AbstractLayoutRule extends AbstractBusinessRule implements LayoutRuleInterface {

	public AbstractLayoutRule(){

	}

	@Override
	public int getIOParameter() {
		return(1);
	}

    @Override
    public int execute() throws Throwable {
        getFramePanel().removeAll();
        setLayoutToFramePanel();
        // The components field is cast to AbstractList, so it must be a list implementation. Its
        // iteration order is the order in which components are added, and order-based layouts such
        // as GridLayout place them in that order.
        ListIterator cil = ((AbstractList) getManager().components).listIterator();
        while (cil.hasNext()) {
            ComponentInterface ci = (ComponentInterface) cil.next();
            String name = ci.getPhysicalName();
            addComponent(ci.getComponent(), name);
        }
        return (1);
    }

    /**
     * SetGridBagLayout and SetGridLayout add through getFrame().getCenterPanel() directly, which
     * is the same panel this returns.
     */
    public JPanel getFramePanel(){
		return getFrame().getCenterPanel();
	}

	public abstract void setLayoutToFramePanel() throws Throwable ;
    public abstract void addComponent(JComponent jComp, String name) throws Throwable;

}
