/*
 * Defines the two steps of a layout rule: install a layout manager, then add each named component.
 */
package jp.ne.melrodex.wedge.rule.client.component.layout;

import javax.swing.JComponent;

public interface LayoutRuleInterface {
    public void setLayoutToFramePanel() throws Throwable ;
    public void addComponent(JComponent jComp, String name) throws Throwable;
}
