/*
 * Defines a JUnit Test that also holds set-up and tear-down actions and a frame name, exposes an
 * XML node, and can build child tests from a DOM node.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test;

import java.util.List;

import jp.ne.melrodex.wedge.pub.vfunit.test.action.IVfUnitTestAction;

import junit.framework.Test;

import org.w3c.dom.Node;

public interface IVfUnitTest extends Test {

	public void addSetUpAction(IVfUnitTestAction action);

	public void addTearDownAction(IVfUnitTestAction action);

	public List<IVfUnitTestAction> getSetUpActions();

	public List<IVfUnitTestAction> getTearDownActions();

	public void instanceChildTest(Node node);

	public Node getXmlNode();

	public void setFrameName(String frameName);
	
	public String getFrameName();
}
