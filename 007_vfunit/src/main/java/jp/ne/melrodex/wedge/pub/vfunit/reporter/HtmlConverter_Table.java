/*
 * Shows the report as one flat HTML table: title, dates, summary, one row per test, then the
 * property tables. parseChildNode sends suites, cases and tests to their handlers. Cases, and
 * suites without an xmlfile, pass down a path string of escaped names joined by " / ", and each
 * test row prints that path above its own name. A suite with an xmlfile attribute writes its own
 * header rows and restarts the path. nowXmlFile is kept across the whole walk, so the file-name
 * row appears only when the file changes.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.File;

import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HtmlConverter_Table extends AbstractHtmlReportConverter {

	/**
	 * Takes the input report path and the output file path, and prints an exit code on standard
	 * output.
	 */
	public static void main(String arg[]) {
		try {
			if (arg != null && arg.length > 1) {
				(new HtmlConverter_Table()).convert(arg[0], new File(arg[1]));
				System.out.println(AbstractHtmlReportConverter.SUCCESS_EXIT);
			} else {
				System.err.println("1\u3064\u3081\u306e\u5f15\u6570\u306b\u306f \u5909\u63db\u5143\u30d5\u30a1\u30a4\u30eb\u540d\u30012\u3064\u3081\u306e\u5f15\u6570\u306b\u306f \u5909\u63db\u5f8c\u306e\u30d5\u30a1\u30a4\u30eb\u540d\u3092\u6307\u5b9a\u3057\u3066\u4e0b\u3055\u3044\u3002");
				System.out.println(AbstractHtmlReportConverter.FAILURE_EXIT);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(AbstractHtmlReportConverter.EXCEPTION_EXIT);
		}
	}

	public String getTitle() {
		return "VfUnit Test Results";
	}

	protected void writeBody() throws Exception {

		println("<h1>" + getTitle() + "</h1>");

		writeDateAndIpAddress();
		println("<hr />");

		writeSummary();

		println("<h2>Test Results</h2>");
		print("<table>");
		print("<tr><th>Name</th><th>Status</th><th>Contents</th><th>Time(ms)</th></tr>");
		// A null path marks the top level. A top-level suite starts the path as "" without its own
		// name, while a top-level case starts it with its name. Example: suite S, then case C,
		// then test t gives the test cell "C / <br />t".
		NodeList list = root.getChildNodes();

		parseChildNode(list, null);

		print("</table>");
		writer.flush();

		writeProperty();

	}

	
	protected void parseChildNode(NodeList list, String parentPath) throws Exception {
		int count = list.getLength();
		Node n;
		for (int i = 0; i < count; i++) {
			n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				if (n.getNodeName().equals(NODE_TEST_SUITE)) {
					parseTestSuite(parentPath, n);
				} else if (n.getNodeName().equals(NODE_TEST_CASE)) {
					parseTestCase(parentPath, n);
				} else if (n.getNodeName().equals(NODE_TEST)) {
					parseTest(parentPath, n);
				}
			}
		}
	}
	
	/**
	 * The xmlfile of the last header row written. Consecutive suites from the same file share one
	 * header row.
	 */
	private String nowXmlFile = null;

	private void parseTestSuite(String parentPath, Node n) throws Exception {
		String newPath  = "";
		if (parentPath != null) {
			newPath = parentPath + getXmlFormat(NodeUtil.getAttributeNN(n, "name"))  + " / " ;
		}

		String xmlFile  =  NodeUtil.getAttribute(n, "xmlfile");
		// Suites from a file get a header row with the suite name and its text content, and their
		// children start from an empty path, so the suite name is not repeated in each test cell.
		if(xmlFile!=null && xmlFile.length()!=0){
			if(nowXmlFile==null || !nowXmlFile.equals(xmlFile)){
				print("<tr><td colspan=\"4\" style=\"text-align:right\">");
				print(getXmlFormat(xmlFile));
				println("</td></tr>");
				nowXmlFile = xmlFile;
			}
			print("<tr>");
			print("<th colspan=\"2\">");
			print( getXmlFormat(NodeUtil.getAttributeNN(n, "name")));
			print("</th>");
			print("<td>");
			print( getXmlFormat(NodeUtil.getTextContent(n)));
			println("</td>");
			println("</tr>");
			parseChildNode(n.getChildNodes(), "");
		}else{
			parseChildNode(n.getChildNodes(), newPath);
		}
	}

	private void parseTestCase(String parentPath, Node n) throws Exception {
		String newPath = "";
		if (parentPath != null) {
			newPath = parentPath + getXmlFormat(NodeUtil.getAttributeNN(n, "name")) + " / ";
		} else {
			newPath = getXmlFormat(NodeUtil.getAttributeNN(n, "name")) + " / ";
		}
		parseChildNode(n.getChildNodes(), newPath);
	}

	/**
	 * parentPath is written without escaping because it is built only from names that were already
	 * escaped.
	 */
	private void parseTest(String parentPath, Node n) throws Exception {
		print("<tr><td valign=\"top\">" + parentPath + "<br />"
				+ getXmlFormat(NodeUtil.getAttributeNN(n, "name")) + "</td>");

		print("<td valign=\"top\" style=\"font-weight:bold;\"");
		String status = NodeUtil.getAttributeNN(n, "status");
		boolean isError = false;
		if (status.equals("error")) {
			print(" class=\"error\" >");
			isError = true;
		} else if (status.equals("failure")) {
			print(" class=\"failure\">");
			isError = true;

		} else if (status.equals("success")) {
			print(" class=\"success\">");
		}
		println(getXmlFormat(status.toUpperCase()) + "</td>");

		// The contents cell lists the text of each direct process child, one per line.
		print("<td>");
		NodeList nodes = n.getChildNodes();
		int nodeCount = nodes.getLength();
		Node node;
		for (int j = 0; j < nodeCount; j++) {
			node = nodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& node.getNodeName().equals(NODE_PROCESS)) {
				println(getXmlFormat(NodeUtil.getTextContent(node))
						+ "<br />");
			}
		}

		print("</td>");
		print("<td style=\"text-align:right\">"
				+ getXmlFormat(NodeUtil.getAttributeNN(n, "time")) + "</td>");

		println("</tr>");

		// Error and failure tests get an extra row: failure texts in a failure span, then error
		// texts in an error span. Each span is written only when matching elements exist.
		if (isError) {

			println("<tr><td></td><td colspan=\"3\">");

			NodeList errorNodes = NodeUtil.getNodeList(n, "failure");
			int errorNodeCount = errorNodes.getLength();
			if (errorNodeCount > 0) {
				print("<span class=\"failure\">");
			}
			for (int j = 0; j < errorNodeCount; j++) {
				node = errorNodes.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					println(getXmlFormat(NodeUtil.getTextContent(node)));
				}
			}
			if (errorNodeCount > 0) {
				print("</span>");
			}

			errorNodes = NodeUtil.getNodeList(n, "error");
			errorNodeCount = errorNodes.getLength();
			if (errorNodeCount > 0) {
				print("<span class=\"error\">");
			}
			for (int j = 0; j < errorNodeCount; j++) {
				node = errorNodes.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					println(getXmlFormat(NodeUtil.getTextContent(node)));
				}
			}
			if (errorNodeCount > 0) {
				print("</span>");
			}

			println("</td></tr>");
		}
	}

}
