/*
 * Base for test steps that run inside a JFCUnit test case. A subclass supplies processElement, and
 * runBare runs it through runCode, flushing the AWT queue after it. Any throwable is recorded with
 * setError instead of being thrown. The parent test set by setParentTest supplies the XML node.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.action;

import java.lang.reflect.InvocationTargetException;

import jp.ne.melrodex.wedge.pub.vfunit.finder.ComponentFinderFactory;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.helper.ITestHelper;
import jp.ne.melrodex.wedge.pub.vfunit.helper.TestHelperFactory;
import jp.ne.melrodex.wedge.pub.vfunit.test.IVfUnitTest;

import junit.extensions.jfcunit.JFCTestCase;

import org.w3c.dom.Node;

public abstract class AbstractJFCTestAction extends JFCTestCase implements IVfUnitTestAction {
	private IVfUnitTest test;

	protected abstract void processElement() throws Throwable;

	/**
	 * Returns a fixed name, so every action of every subclass reports the same test name.
	 */
	public String getName() {
		return "processElement";
	}

	public void runBare() throws Throwable {
		runCode(new Runnable() {
			public void run() {
				try {
					processElement();
					flushAWT();
				} catch (final InvocationTargetException e) {
					// Unwraps reflective invocation failures so the recorded error is the
					// underlying cause rather than the wrapper.
					setError(e.getTargetException());
				} catch (final Throwable t) {
					setError(t);
				}
			}
		});
	}

	public void setParentTest(IVfUnitTest test) {
		this.test = test;
	}

	public IVfUnitTest getParentTest() {
		return this.test;
	}

	/**
	 * Requires setParentTest to have been called first; otherwise this dereferences null.
	 */
	protected Node getXmlNode() {
		return this.test.getXmlNode();
	}

	protected ITestHelper getTestHelper() {
		return TestHelperFactory.getInstance();
	}

	protected IComponentFinder getComponentFinder() {
		return ComponentFinderFactory.getInstance();
	}
}
