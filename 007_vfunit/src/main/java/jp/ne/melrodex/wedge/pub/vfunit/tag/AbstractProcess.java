/*
 * Forms the base of every VfUnit operation step, each backed by one XML element node and belonging
 * to one parent VfUnitXmlTest. The attribute helpers read the node's attributes, falling back to
 * defaults and failing the test on malformed numbers or booleans. The parent test supplies the
 * component finder used to find windows. Its own assertion methods follow JUnit's Assert, but
 * route every failure through createFailedError or createComparisonFailure. Those add frames
 * describing the failing XML step to the stack trace. Status, time and thrown hold the step's run
 * result, which TestReportWriter writes into each process element.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.test.testcase.VfUnitXmlTest;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;
import jp.ne.melrodex.wedge.pub.vfunit.util.StringBufferWriter;
import jp.ne.melrodex.wedge.pub.vfunit.util.XmlWriter;

import junit.extensions.jfcunit.JFCTestException;
import junit.framework.Assert;
import junit.framework.AssertionFailedError;
import junit.framework.ComparisonFailure;

import org.w3c.dom.Node;

/**
 * VfUnit 各操作処理の抽象クラス。
 */
public abstract class AbstractProcess
	implements IVfUnitProcess
{
	/**
	 * Shared failure messages for subclasses whose target component or item cannot be found.
	 */
	protected final static String MESSAGE_NO_COMP = "指定されたComponentが発見できませんでした。";
	protected final static String MESSAGE_NO_ITEM = "指定されたItemが発見できませんでした。";

	/**
	 * The XML element this step was built from; when null, attribute reads return their defaults
	 * and failures carry no XML frames.
	 */
	private Node node = null;
	/**
	 * Parent test; must be set through setParentTest before getVfFinder or getProcessWindow with a
	 * window attribute is used.
	 */
	private VfUnitXmlTest testCase = null;
	private Throwable thrown = null;
	/**
	 * -1 and no_exec are the values reported for a step that was never run.
	 */
	private long time = -1L;
	private String status = "no_exec";

	/**
	 * @param node
	 */
	public void setXmlNode(Node node) {
		this.node = node;
	}

	public Node getXmlNode() {
		return this.node;
	}

	/**
	 * Nodeのアトリビュートを取得。
	 * null は返しません。「文字列処理」を記述する場合に使われます。
	 *
	 * @param name   アトリビュート名
	 * @return  アトリビュート値。ない場合は null ではなく、0文字の文字列が返ります。
	 */
	public String getAttributeNN(String name) {
		// Reads through NodeUtil, so no null reaches the process-string code that builds text from
		// attributes.
		return NodeUtil.getAttributeNN(this.getXmlNode(), name);
	}

	/**
	 * Nodeのアトリビュートを取得。
	 * int値以外の場合は失敗とします。
	 *
	 * @param name   アトリビュート名
	 * @param def    属性がない場合の、デフォルト値
	 * @return  アトリビュート値。ない場合は def を返す。
	 */
	public int getAttributeInt(String name, int def) {
		// A missing or empty attribute returns def; for example "12" gives 12, while "abc" fails
		// the test.
		String val = NodeUtil.getAttribute(node, name);
		if(val == null || val.length() == 0) {
			return def;
		}
		try {
			return Integer.parseInt(val);
		} catch(NumberFormatException ex) {
			Assert.fail("[" + this.getClassName() + "]" + name + " の値は数値(int)である必要があります。");
		}
		// Only reached if Assert.fail returns, which it does not, since it throws
		// AssertionFailedError.
		return -1;
	}

	/**
	 * Same rules as getAttributeInt, but parsed as a long; the int default is widened.
	 */
	public long getAttributeLong(String name, int def) {
		String val = NodeUtil.getAttribute(node, name);
		if(val == null || val.length() == 0) {
			return def;
		}
		try {
			return Long.parseLong(val);
		} catch(NumberFormatException ex) {
			Assert.fail("[" + this.getClassName() + "]" + name + " の値は数値(long)である必要があります。");
		}
		return -1;
	}

	/**
	 * Nodeのアトリビュートを取得。
	 *
	 * @param name   アトリビュート名
	 * @return  アトリビュート値。ない場合は def を返す。
	 */
	public String getAttribute(String name, String def) {
		// Reads the DOM node directly; unlike the int and boolean helpers, an empty attribute
		// value is returned as is rather than replaced by def.
		if(node == null) {
			return def;
		}
		if(node.getAttributes() == null) {
			return def;
		}
		Node attr = node.getAttributes().getNamedItem(name);
		if(attr == null) {
			return def;
		}
		String val = attr.getNodeValue();
		if(val == null) {
			return def;
		}
		return val;
	}

	/**
	 * Nodeのbooleanアトリビュートを取得。
	 * "TRUE" "FALSE" の文字列以外の場合は失敗とします。
	 *
	 * @param name   アトリビュート名
	 * @param def    属性がない場合の、デフォルト値
	 * @return  アトリビュート値。
	 */
	public boolean getAttributeBoolean(String name, boolean def) {
		// Matching ignores case, so "True" gives true, an empty or missing value gives def, and
		// "yes" fails the test.
		String val = NodeUtil.getAttribute(this.node, name);
		if(val == null || val.length() == 0) {
			return def;
		}
		if(val.equalsIgnoreCase("TRUE")) {
			return true;
		} else if(val.equalsIgnoreCase("FALSE")) {
			return false;
		}
		else {
			Assert.fail("[" + this.getClassName() + "]" + name + " の値は true もしくは false である必要があります。");
		}
		return def;
	}

	/**
	 * Component検索機能を持ったクラスを返す
	 */
	public IComponentFinder getVfFinder() {
		// Throws NullPointerException if setParentTest has not been called.
		return this.testCase.getVfFinder();
	}

	/**
	 * 親となるTestCaseを設定。
	 * @param test  VfUnitXmlTest
	 */
	public void setParentTest(VfUnitXmlTest test) {
		this.testCase = test;
	}

	public VfUnitXmlTest getParentTest() {
		return testCase;
	}

	/**
	 * JTextField/JTextArea/JComboBox を操作可能なTextComponentを返す。
	 */
	public JTextComponent getInnerTextComponent(Component comp) {
		// A combo box counts only when it is editable with a text editor; for a JTable the current
		// editor is examined, which gives null when no cell is being edited.
		JTextComponent c = null;
		if(comp instanceof JTextComponent) {
			c = (JTextComponent)comp;
		} else if(comp instanceof JComboBox) {
			JComboBox cb = (JComboBox)comp;
			if(cb.isEditable() && cb.getEditor().getEditorComponent() instanceof JTextComponent) {
				c = (JTextComponent)cb.getEditor().getEditorComponent();
			}
		} else if(comp instanceof JTable) {
			c = this.getInnerTextComponent(((JTable)comp).getEditorComponent());
		}
		return c;
	}

	/**
	 * Windowの取得。Window属性が指定されている場合は、それを取得。
	 * component そのものではなく、window の取得のみ行う場合に使用。
	 *
	 * @param defaultWindow
	 * @throws JFCTestException
	 */
	public Window getProcessWindow(Window defaultWindow) throws JFCTestException {
		return getProcessWindow(defaultWindow, true);
	}

	/**
	 * Windowの取得。Window属性が指定されている場合は、それを取得。
	 * component そのものではなく、window の取得のみ行う場合に使用。
	 * @param checkExists 存在チェックの有無
	 * @param defaultWindow
	 * @throws JFCTestException
	 */
	public Window getProcessWindow(Window defaultWindow, boolean checkExists) throws JFCTestException {
		// An absent or empty window attribute selects defaultWindow; any other value is looked up
		// by name through the parent test's finder.
		String searchTag = this.getAttribute("window", null);
		Window window = null;
		if(searchTag == null || searchTag.length() == 0) {
			window = defaultWindow;
		} else {
			window = this.getVfFinder().getWindow(searchTag);
			if(checkExists) {
				// A failure here passes through this class's fail, so the error carries the step's
				// XML frames.
				assertNotNull("[" + this.getClassName() + "]指定された画面が発見できませんでした。-" + searchTag, window);
			}
		}
		return window;
	}

	private String getClassName() {
		return this.getClass().getSimpleName();
	}

	public String getProcessString() {
		return "不明な処理 -" + getClassName();
	}
	/**
	 * Wraps the component attribute between the configured start and end delimiters; a missing
	 * attribute leaves only the two delimiters.
	 */
	protected String getComponentProcessString(String componentTagName) {
		return VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_COMPONENT_START)
			+ this.getAttributeNN(componentTagName)
			+ VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_COMPONENT_END);
	}
	
	/**
	 * Prepends two frames: the step's process string as the class name, then the serialized XML
	 * node as the class name with its base URI as the file name. For example, 5 original frames
	 * become 7, shifted by two.
	 */
	private StackTraceElement[] addXmlInfo(StackTraceElement[] list) {
		if( this.getXmlNode() != null) { 
			StackTraceElement[] s = new StackTraceElement[list.length + 2];
			s[0] = new StackTraceElement(getProcessString(), "", "", 0);	
			XmlWriter xmlWriter = new XmlWriter();
			StringBufferWriter writer = new StringBufferWriter();
			xmlWriter.setOutput(writer);
			xmlWriter.write(this.getXmlNode());
			s[1] = new StackTraceElement(writer.toString(), "", this.getXmlNode().getBaseURI(), 0);
			
			for(int i = 0 ; i < list.length; i++) {
				s[i + 2] = list[i];
			}
			return s;
		} else {
			return list;
		}
	}
	
	/**
	 * Replacing the trace puts the XML step first in printed stack traces, such as the ones
	 * TestReportWriter writes.
	 */
	private AssertionFailedError createFailedError(String msg) {
		AssertionFailedError e = new AssertionFailedError(msg);
		e.setStackTrace(this.addXmlInfo(e.getStackTrace()));
		return e;
	}

	/**
	 * String comparisons raise a ComparisonFailure, keeping the expected and actual values apart
	 * while adding the same XML frames.
	 */
	private AssertionFailedError createComparisonFailure(String message, String expected, String actual) {
		ComparisonFailure e = new ComparisonFailure(message, expected, actual);
		e.setStackTrace(this.addXmlInfo(e.getStackTrace()));
		return e;
	}

	/**
	 * Every assertion below fails through fail or createComparisonFailure, so all failures carry
	 * the XML frames.
	 */
	protected void assertTrue(String message, boolean condition) {
		if (!condition) {
			fail(message);
		}
	}
	protected void assertTrue(boolean condition) {
		assertTrue(null, condition);
	}
	protected void assertFalse(String message, boolean condition) {
		assertTrue(message, !condition);
	}
	protected void assertFalse(boolean condition) {
		assertFalse(null, condition);
	}
	protected void fail(String message) {
		throw createFailedError(message);
	}
	protected void fail() {
		fail(null);
	}
	/**
	 * Two nulls count as equal; otherwise equality uses expected.equals, so a null expected with a
	 * non-null actual fails.
	 */
	protected void assertEquals(String message, Object expected, Object actual) {
		if (expected == null && actual == null)
			return;
		if (expected != null && expected.equals(actual))
			return;
		failNotEquals(message, expected, actual);
	}
	protected void assertEquals(Object expected, Object actual) {
		assertEquals(null, expected, actual);
	}
	protected void assertEquals(String message, String expected, String actual) {
		if (expected == null && actual == null)
			return;
		if (expected != null && expected.equals(actual))
			return;
		throw createComparisonFailure(message, expected, actual);
	}
	protected void assertEquals(String expected, String actual) {
		assertEquals(null, expected, actual);
	}
	/**
	 * Double.compare treats NaN as equal to NaN and matches equal infinities; otherwise the
	 * difference must be within delta, so 1.0 against 1.05 with delta 0.1 passes.
	 */
	protected void assertEquals(String message, double expected, double actual, double delta) {
		if (Double.compare(expected, actual) == 0)
			return;
		// Written as a negation so that a NaN difference, which compares false against any delta,
		// counts as a failure.
		if (!(Math.abs(expected - actual) <= delta))
			failNotEquals(message, Double.valueOf(expected), Double.valueOf(actual));
	}
	protected void assertEquals(double expected, double actual, double delta) {
		assertEquals(null, expected, actual, delta);
	}
	protected void assertEquals(String message, float expected, float actual, float delta) {
		if (Float.compare(expected, actual) == 0)
			return;
		if (!(Math.abs(expected - actual) <= delta))
			failNotEquals(message, Float.valueOf(expected), Float.valueOf(actual));
	}
	protected void assertEquals(float expected, float actual, float delta) {
		assertEquals(null, expected, actual, delta);
	}
	/**
	 * The primitive overloads box both values and use the Object comparison, so the failure
	 * message shows the boxed values.
	 */
	protected void assertEquals(String message, long expected, long actual) {
		assertEquals(message, Long.valueOf(expected), Long.valueOf(actual));
	}
	protected void assertEquals(long expected, long actual) {
		assertEquals(null, expected, actual);
	}
	protected void assertEquals(String message, boolean expected, boolean actual) {
		assertEquals(message, Boolean.valueOf(expected), Boolean.valueOf(actual));
	}
	protected void assertEquals(boolean expected, boolean actual) {
		assertEquals(null, expected, actual);
	}
	protected void assertEquals(String message, byte expected, byte actual) {
		assertEquals(message, Byte.valueOf(expected), Byte.valueOf(actual));
	}
	protected void assertEquals(byte expected, byte actual) {
		assertEquals(null, expected, actual);
	}
	protected void assertEquals(String message, char expected, char actual) {
		assertEquals(message, Character.valueOf(expected), Character.valueOf(actual));
	}
	protected void assertEquals(char expected, char actual) {
		assertEquals(null, expected, actual);
	}
	protected void assertEquals(String message, short expected, short actual) {
		assertEquals(message, Short.valueOf(expected), Short.valueOf(actual));
	}
	protected void assertEquals(short expected, short actual) {
		assertEquals(null, expected, actual);
	}
	protected void assertEquals(String message, int expected, int actual) {
		assertEquals(message, Integer.valueOf(expected), Integer.valueOf(actual));
	}
	protected void assertEquals(int expected, int actual) {
		assertEquals(null, expected, actual);
	}
	protected void assertNotNull(Object object) {
		assertNotNull(null, object);
	}
	protected void assertNotNull(String message, Object object) {
		assertTrue(message, object != null);
	}
	protected void assertNull(Object object) {
		assertNull(null, object);
	}
	protected void assertNull(String message, Object object) {
		assertTrue(message, object == null);
	}

	/**
	 * Compares references only; two equal but distinct objects fail.
	 */
	protected void assertSame(String message, Object expected, Object actual) {
		if (expected == actual)
			return;
		failNotSame(message, expected, actual);
	}

	protected void assertSame(Object expected, Object actual) {
		assertSame(null, expected, actual);
	}

	protected void assertNotSame(String message, Object expected, Object actual) {
		if (expected == actual)
			failSame(message);
	}

	protected void assertNotSame(Object expected, Object actual) {
		assertNotSame(null, expected, actual);
	}

	/**
	 * Adds a space after a non-null message, so a null message gives just "expected not same".
	 */
	protected void failSame(String message) {
		String formatted = "";
		if (message != null)
			formatted = message + " ";
		fail(formatted + "expected not same");
	}

	protected void failNotSame(String message, Object expected, Object actual) {
		String formatted = "";
		if (message != null)
			formatted = message + " ";
		fail(formatted + "expected same:<" + expected + "> was not:<" + actual + ">");
	}

	protected void failNotEquals(String message, Object expected, Object actual) {
		fail(this.format(message, expected, actual));
	}

	/**
	 * For example, message "size", expected 3 and actual 4 give "size expected:<3> but was:<4>".
	 */
	protected String format(String message, Object expected, Object actual) {
		String formatted = "";
		if (message != null)
			formatted = message + " ";
		return formatted + "expected:<" + expected + "> but was:<" + actual + ">";
	}

	/**
	 * The result accessors are set from outside this class and read by the report writer for each
	 * process element.
	 */
	public Throwable getThrown() {
		return thrown;
	}

	public void setThrown(Throwable thrown) {
		this.thrown = thrown;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
