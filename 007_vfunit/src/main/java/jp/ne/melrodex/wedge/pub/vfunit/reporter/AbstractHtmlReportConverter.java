/*
 * Turns an XML test report into one XHTML page. convert parses the input file, takes the first
 * node matching getRootNodeName as root, opens the output writer, and writes the prologue and head
 * (meta tags, title, inline stylesheet). It then hands the page body to the subclass's writeBody,
 * and always writes the closing tags and closes the writer. Subclasses use the shared helpers to
 * write the date and IP block, a summary table whose counts come from a recursive walk over suite,
 * case and test elements, and property tables. root, writer and the counters are set during
 * convert, so the helpers work only inside that call.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;

import jp.ne.melrodex.wedge.pub.vfunit.finder.ComponentFinderFactory;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IVfComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.util.FileUtil;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractHtmlReportConverter implements IReportConverter {

	/**
	 * Codes printed to standard output by the table and tree converters' main methods: 0 after a
	 * conversion, 1 when arguments are missing, 2 when an exception escapes.
	 */
	public static final int SUCCESS_EXIT = 0;
	public static final int FAILURE_EXIT = 1;
	public static final int EXCEPTION_EXIT = 2;

	/**
	 * Null until convert opens it; print and println write straight to it.
	 */
	protected PrintWriter writer;
	protected String charSet = "UTF-8";
	protected Node root;

	/**
	 * Only ever incremented by count(), starting from zero for a new instance.
	 */
	protected int runCount = 0;
	protected int failCount = 0;
	protected int errorCount = 0;

	protected String readFilePath;

	/**
	 * Encodes with charSet, and automatic flushing is off, so text reaches the file only on an
	 * explicit flush or on close.
	 */
	protected PrintWriter createWriter(File file) throws Exception {
		return new PrintWriter(new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(file), charSet)), false);
	}

	/**
	 * The meta charset is taken from charSet, the same field createWriter uses, so the declared
	 * and actual encodings agree. Overrides should call super first.
	 */
	protected void writerHead() throws Exception {

		println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
				+ charSet + "\" />");
		println("<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" />");
		print("<title>");
		print(getTitle());
		println("</title>");
		writeStyleSheet();

	}

	abstract public String getTitle();

	abstract protected void writeBody() throws Exception;

	/**
	 * The input is parsed before the output file is opened, so a parse failure throws before the
	 * target file is created or truncated.
	 */
	public void convert(String readFilePath, File file) throws Exception {

		this.readFilePath = readFilePath;
		Document doc = NodeUtil.getDocument(
				FileUtil.getInputSource(readFilePath), false);
		root = NodeUtil.getNodeList(doc, getRootNodeName()).item(0);

		writer = createWriter(file);
		println("<?xml version=\"1.0\" encoding=\"" + charSet + "\"?>");
		println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
		println("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">");
		println("<head>");
		writerHead();
		println("</head>");
		println("<body>");

		// An exception from writeBody is printed and swallowed. The finally block still closes
		// body and html, and flushes and closes the writer, so a partial report is still saved.
		try {
			writeBody();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			println("<hr />");
			println("</body>");
			println("</html>");
			writer.flush();
			writer.close();
			// Reports the source and target paths on standard output, also when writeBody failed.
			System.out.println(readFilePath + "  to  " + file.getPath());
		}
	}

	/**
	 * Passed to NodeUtil.getNodeList by convert; a subclass can override it to start from another
	 * element.
	 */
	public String getRootNodeName() {
		return "//vfunit-report";
	}

	/**
	 * The end-time line is printed only when an end child with a date attribute exists under the
	 * report element. The start time and the IP address are always written.
	 */
	protected void writeDateAndIpAddress() throws Exception {

		println("<div style=\"text-align:right;\">\u30c6\u30b9\u30c8\u958b\u59cb\u6642\u9593:"
				+ getXmlFormat(NodeUtil.getAttributeNN(root, "date")) + "<br />");
		NodeList endNodes = NodeUtil.getNodeList(root,
				"//vfunit-report/end/@date");
		if (endNodes != null && endNodes.getLength() > 0) {
			println("\u30c6\u30b9\u30c8\u7d42\u4e86\u6642\u9593:" + getXmlFormat(endNodes.item(0).getNodeValue()) + "<br />");
		}

		println("\u5b9f\u884c\u30de\u30b7\u30f3 IP\u30a2\u30c9\u30ec\u30b9:"
				+ getXmlFormat(NodeUtil.getAttributeNN(root, "ip-address")) + "</div>");

	}

	/**
	 * AllTests comes from the casesize attribute, while the run, error and failure counts come
	 * from walking the test elements. Success rate is (casesize minus errors minus failures) times
	 * 100 divided by casesize, truncated. Example: casesize 7, 1 error and 1 failure gives 500 /
	 * 7, so 71%. A non-numeric casesize makes parseInt throw.
	 */
	protected void writeSummary() throws Exception {

		println("<h2>Summary</h2>");
		int caseSize = Integer.parseInt(NodeUtil.getAttributeNN(root,
				"casesize"));
		count(root);

		println("<table>");
		println("<tr><th>AllTests</th><th>RunTests</th><th>Errors</th><th>Failures</th><th>Success rate</th></tr>");
		print("<tr><td class=\"numer\">" + caseSize + "</td>");
		print("<td class=\"numer\">" + runCount + "</td>");
		print("<td class=\"numer\">" + errorCount + "</td>");
		print("<td class=\"numer\">" + failCount + "</td>");
		// A casesize of 0 prints "-- %" and skips the division by zero.
		if (caseSize != 0) {
			BigDecimal base = new BigDecimal(
					(caseSize - errorCount - failCount) * 100.0);
			// The second argument is the rounding mode ROUND_DOWN, not a scale; the scale comes
			// from the dividend.
			BigDecimal bigDec = base.divide(new BigDecimal((double) caseSize), BigDecimal.ROUND_DOWN);
			print("<td class=\"numer\">" + bigDec.intValue() + "%</td>");
		} else {
			print("<td class=\"numer\">-- %</td>");
		}
		println("</tr>");
		println("</table>");
		writer.flush();

	}

	/**
	 * The RunClientConstants table is written only when the component finder from
	 * ComponentFinderFactory implements IVfComponentFinder. The system and VfUnit property tables
	 * are always written. All paths are relative to root.
	 */
	protected void writeProperty() throws Exception {

		println("<h2>Properties</h2>");
		println("<div style=\"margin-left:50;\">");
		if (!(ComponentFinderFactory.getInstance() instanceof IVfComponentFinder)) {
		} else {
			println("<h3>RunClientConstants</h3>");
			parsePropertiesNode(NodeUtil.getNodeList(root,
					"runclient-constants/property"), "RunClientConstants");
		}
		println("<h3>SystemProperties</h3>");
		parsePropertiesNode(NodeUtil.getNodeList(root,
				"system-properties/property"), "SystemProperties");
		println("<h3>VfUnitProperties</h3>");
		parsePropertiesNode(NodeUtil.getNodeList(root,
				"vfunit-properties/property"), "VfUnitProperties");
		println("</div>");
	}

	protected void writeStyleSheet() throws Exception {
		println("<style type=\"text/css\">");
		println("<!--");
		println("body {");
		println("    font:normal 67% verdana,arial,helvetica;");
		println("    color:#000000;");
		println("}");
		println("table{");
		println("  border:solid 2px #666666;");
		println("  border-collapse:collapse;");
		println("  margin-top:2;");
		println("  width:100%;");
		println("}");
		println("th{");
		println("  border:solid 1px #666666;");
		println("  background-color: #6699CC;");
		println("  padding:2;");
		println("}");
		println("td{");
		println("  border:solid 1px #666666;");
		println("  padding:2;");
		println("  font-size: 67%;");
		println("}");
		println(".error{");
		println("  color:red;");
		println("}");
		println(".failure{");
		println("  color:blue;");
		println("}");
		println(".success{");
		println("  color:green;");
		println("}");
		println(".numer{");
		println("  text-align:right;");
		println("}");
		println("-->");
		println("</style>");
	}

	protected void println(String str) {
		writer.println(str);
	}

	protected void print(String str) {
		writer.print(str);
	}

	/**
	 * Recurses only into testsuite and testcase elements and counts each test element it reaches
	 * as one run. Example: a suite whose case holds three tests with status success, error and
	 * failure adds 3 to runCount, 1 to errorCount and 1 to failCount. Other elements, and anything
	 * nested inside a test, are not visited.
	 */
	private void count(Node node) {
		NodeList list = node.getChildNodes();
		int count = list.getLength();
		Node n;
		for (int i = 0; i < count; i++) {
			n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				if (n.getNodeName().equals(NODE_TEST_SUITE)) {
					count(n);
				} else if (n.getNodeName().equals(NODE_TEST_CASE)) {
					count(n);
				} else if (n.getNodeName().equals(NODE_TEST)) {
					runCount++;
					String status = NodeUtil.getAttributeNN(n, "status");
					if (status.equals("error")) {
						errorCount++;
					} else if (status.equals("failure")) {
						failCount++;
					}
				}
			}
		}
	}

	/**
	 * Writes one row per element node, with its name attribute and text content, both escaped.
	 * Other node types are skipped.
	 */
	private void parsePropertiesNode(NodeList list, String caption)
			throws Exception {
		println("<table style=\"width:80%;\" summary=\"" + caption + "\">");
		println("<tr><th>Name</th><th>Value</th></tr>");
		int count = list.getLength();
		Node n;
		for (int i = 0; i < count; i++) {
			n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				print("<tr><td>" + getXmlFormat(NodeUtil.getAttribute(n, "name")));
				println("</td><td>" + getXmlFormat(NodeUtil.getTextContent(n)) + "</td></tr>");
			}
		}
		println("</table>");
	}

	/**
	 * Ampersand is replaced first so the entities added after it are not escaped twice. CRLF
	 * becomes LF before each LF turns into a line break tag. Example: "a<b\r\nc" becomes
	 * "a&lt;b<br />\nc". Null gives "".
	 */
	protected String getXmlFormat(String str) {

		if (str == null) {
			return "";
		}
		return str.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
				.replaceAll("\"", "&quot;").replaceAll("'", "&#39;")
				.replaceAll("\r\n", "\n").replaceAll("\n", "<br />\n");

	}

	/**
	 * Maps the four known status values to an icon tag. Any other value gives "", so the name is
	 * shown without an icon.
	 */
	protected String getImageHtml(String str) {

		if (str.equals("error")) {
			return "<img src=\"http://www.reports.example/developers/test/120/vfunit/images/error.png\"  alt=\"" + str + "\">";

		} else if (str.equals("failure")) {
			return "<img src=\"http://www.reports.example/developers/test/120/vfunit/images/failure.png\"  alt=\"" + str + "\">";

		} else if (str.equals("success")) {
			return "<img src=\"http://www.reports.example/developers/test/120/vfunit/images/success.png\"  alt=\"" + str + "\">";

		} else if (str.equals("no_exec")) {
			return "<img src=\"http://www.reports.example/developers/test/120/vfunit/images/noexec.png\" alt=\"" + str + "\">";

		} else {
			return "";

		}

	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public String getReadFilePath() {
		return readFilePath;
	}

}
