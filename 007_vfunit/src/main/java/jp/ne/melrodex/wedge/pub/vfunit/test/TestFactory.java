/*
 * Builds JUnit tests from XML test-definition nodes, using a tag-to-class mapping held in one
 * shared Properties object. The constructor loads the bundled classpath mapping and then merges an
 * optional user mapping file whose entries override it. addTestTagMapping and addProperties can
 * add or override entries later. addTest reads a node's tag: "testcase" wraps a named JUnit class,
 * and any other tag is looked up in the mapping and instantiated by reflection. Both paths add the
 * result to the given suite and pass down a frame name.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.test.testsuite.VfUnitTestSuite;
import jp.ne.melrodex.wedge.pub.vfunit.util.FileUtil;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;

import junit.extensions.xml.XMLException;
import junit.framework.Test;
import junit.framework.TestSuite;

import org.w3c.dom.Node;

public class TestFactory {

	private static final String PATH = "/VfUnitTestMapping.properties";

	private Properties prop = null;

	private static TestFactory singleton;

	/**
	 * Lazily creates the one instance on first call, so both mapping sources are read only once
	 * per class loader.
	 */
	public static TestFactory getInstance() {
		if (singleton == null) {
			singleton = new TestFactory();
		}

		return singleton;
	}

	private TestFactory() {
		this.prop = new Properties();
		try {
			// If the resource is absent the stream is null and load throws; that lands in the
			// catch and becomes an XMLException.
			InputStream in = TestFactory.class.getResourceAsStream(PATH);
			prop.load(in);
		} catch (final Exception e) {
			throw new XMLException("Could not load TagFactory:" + PATH, e, null, null);
		}

		InputStream in = null;
		String path = VfUnitConstants.getInstance().getProperty(VfUnitConstants.USER_TEST_TAG_PATH);
		try {
			in = FileUtil.getInputStream(path);
			// A null stream is treated as "no user mapping" and skipped, so only read or parse
			// failures abort construction.
			if (in != null) {
				Properties p = new Properties();
				p.load(in);
				this.addProperties(p);
			}
		} catch (Exception e) {
			throw new RuntimeException(path + " のファイル読込に失敗しました。", e);
		}
	}

	/**
	 * Allows clients to add additional tags to the list of known tags
	 * 
	 * @param tagName
	 * @param className
	 */
	public void addTestTagMapping(final String tagName, final String className) {
		prop.put(tagName, className);
	}

	public Properties getProperties() {
		return this.prop;
	}

	/**
	 * Copies every entry of p into the mapping; an existing tag is overwritten, so later sources
	 * win.
	 */
	public void addProperties(final Properties p) {
		if (p == null) return;

		Enumeration keys = p.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			prop.put(key, p.get(key));
		}
	}

	/**
	 * Returns the created test only on the mapped-tag path; the testcase path adds its suite but
	 * returns null, as does an unmapped tag.
	 */
	public Test addTest(TestSuite suite, final Node node) {
		final String tagName = node.getNodeName();

		String frameName = null;
		try {
			frameName = NodeUtil.getAttribute(node, "framename");

			// A node without its own framename inherits the frame name of the enclosing suite when
			// that suite is an IVfUnitTest.
			if (frameName == null && (suite instanceof IVfUnitTest)) {
				frameName = ((IVfUnitTest)suite).getFrameName();
			}

			// The frame name is set on the wrapping suite and on each of its direct child tests,
			// but not on deeper levels.
			if (tagName.equalsIgnoreCase("testcase")) {
				final String jclass = NodeUtil.getAttributeNN(node, "class");

				// An empty class attribute falls through to the mapping lookup below.
				if (jclass.length() != 0) {
					VfUnitTestSuite vf = new VfUnitTestSuite((Class)Class.forName(jclass));
					suite.addTest(vf);
					vf.setFrameName(frameName);
					for (int i = 0; i < vf.testCount(); i++) {
						Test test = vf.testAt(i);
						if (test instanceof IVfUnitTest) {
							((IVfUnitTest)test).setFrameName(frameName);
						}
					}

					return null;
				}
			}

			String wclass = prop.getProperty(tagName);

			// Tags with no mapping are skipped silently: nothing is added to the suite.
			if (wclass == null || wclass.length() == 0) { return null; }

			// Mapped classes must have a public constructor taking one String; the node's name
			// attribute is passed to it.
			Constructor ctr = Class.forName(wclass).getConstructor(new Class[] { String.class });
			final String test_name = NodeUtil.getAttributeNN(node, "name");
			Test t = (Test)ctr.newInstance(new Object[] { test_name });

			// The frame name is set before instanceChildTest, so it is already in place while the
			// node's children are built.
			if (t instanceof IVfUnitTest) {
				((IVfUnitTest)t).setFrameName(frameName);
				((IVfUnitTest)t).instanceChildTest(node);
			}

			suite.addTest(t);

			return t;
		} catch (MissingResourceException e) {
			// that's ok: no test for the tag
		} catch (Exception e) {
			// Any other failure (class not found, no matching constructor, instantiation error) is
			// printed and rethrown as an XMLException naming the tag.
			e.printStackTrace();
			throw new XMLException("Could not load class:" + tagName, e, null, null);			
		}

		return null;
	}
}
