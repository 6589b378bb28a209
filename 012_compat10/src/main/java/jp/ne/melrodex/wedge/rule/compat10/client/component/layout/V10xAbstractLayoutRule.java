/*
 * Rebuilds the frame's center panel. execute empties it, sets it back as the center panel, asks
 * the subclass for a layout, then passes every managed component and its physical name to the
 * subclass's addComponent.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.layout;

import java.util.ListIterator;

import javax.swing.JPanel;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public abstract class V10xAbstractLayoutRule
							 extends	AbstractClient
							 implements	V10xLayoutRuleInterface {

//	===============================================================	method
	public	int	getIOParameter(){
		return	1;
	}
	
	public	int	execute() throws Throwable{
		
		JPanel	frame = getFramePanel();
		frame.removeAll();
		getFrame().setCenterPanel(frame);
		// This call must come before the add loop, because subclasses add components under the
		// layout installed here.
		setLayoutToFramePanel();
		
		ComponentInterface	ci	= null;
		ListIterator	iterator = getManager().components.listIterator();
		while(iterator.hasNext()) {
			ci = (ComponentInterface) iterator.next();
			String	physicalName = ci.getPhysicalName();
			addComponent(ci.getComponent(), physicalName);
		}
		return	1;
	}
	
	public	JPanel	getFramePanel(){
		return	getFrame().getCenterPanel();
	}
}
