/*
 * Contract for a step attached to an IVfUnitTest: it records its parent test and runs through
 * runBare.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.action;

import jp.ne.melrodex.wedge.pub.vfunit.test.IVfUnitTest;

public interface IVfUnitTestAction {

	public abstract void setParentTest(IVfUnitTest test);

	public abstract IVfUnitTest getParentTest();

	public abstract void runBare() throws Throwable;

}
