/*
 * Two hooks for layout rules: one installs a layout on the frame panel, the other places each
 * component by its physical name.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.layout;

import javax.swing.JComponent;

public interface V10xLayoutRuleInterface{
	
//	===============================================================	method
	public	void	setLayoutToFramePanel() throws Throwable;
	public	void	addComponent(JComponent component, String physicalName) throws Throwable;
}
