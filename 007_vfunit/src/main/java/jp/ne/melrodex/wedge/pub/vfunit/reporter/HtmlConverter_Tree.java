/*
 * Shows the results as a collapsible tree built by inline dTree script. writeBody emits one a.add
 * call per node, writes the tree, then opens each node recorded in openList. Suites, cases and
 * tests all go through parseTestCase and become nodes with a status icon and a name. Process
 * elements become leaves. An error or failure item gets an extra child holding its messages and is
 * marked to open. pid is a counter kept for the instance, so every node gets a new id, and -1 is
 * the parent of top-level nodes. When isSuccessWrite is false, passing tests and processes are
 * left out.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.File;
import java.util.ArrayList;

import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HtmlConverter_Tree extends AbstractHtmlReportConverter {

	/**
	 * When false, parseTest and parseProcess skip items whose status is neither error nor failure.
	 */
	private boolean isSuccessWrite = true;

	public static void main(String arg[]) {
		try {
			if (arg != null && arg.length > 1) {
				(new HtmlConverter_Tree()).convert(arg[0], new File(arg[1]));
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
		println("<script type=\"text/javascript\">");
		println("a = new dTree('a');");
		println("a.config.useIcons=false;");
		println("a.config.useCookies=false;");
		
		
		// Reset for each body, before any node is added.
		openList = new ArrayList<Integer>();
		
		parseChildNode(root.getChildNodes(),-1);
		println("document.write(a);");
		// Opens each node that writeTreeAdd recorded with open set, that is, every error or
		// failure item.
		for (Integer id : openList) {
			println("a.openTo("+id+",false)");
		}
		
		
		println("</script>");

		writer.flush();


	}

	protected void setIsSuccessWrite(boolean isSuccessWrite) {
		this.isSuccessWrite = isSuccessWrite;
	}

	/**
	 * Adds the tree library's stylesheet and script after the base head, so the dTree constructor
	 * exists before the body script runs.
	 */
	protected void writerHead() throws Exception {

		super.writerHead();

		println("<link rel=\"StyleSheet\" href=\"http://www.reports.example/developers/JavaScript/dtree/dtree.css\" type=\"text/css\" />");
		println("<script type=\"text/javascript\" src=\"http://www.reports.example/developers/JavaScript/dtree/dtree2.js\" ></script>");
	}

	/**
	 * Unlike the table converter, process elements also become tree nodes here.
	 */
	protected void parseChildNode(NodeList list, int parentId) throws Exception {
		int count = list.getLength();
		Node n;
		for (int i = 0; i < count; i++) {
			n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				if (n.getNodeName().equals(NODE_TEST_SUITE)) {
					parseTestSuite(n, parentId);
				} else if (n.getNodeName().equals(NODE_TEST_CASE)) {
					parseTestCase(n, parentId);
				} else if (n.getNodeName().equals(NODE_TEST)) {
					parseTest(n, parentId);
				} else if (n.getNodeName().equals(NODE_PROCESS)) {
					parseProcess(n, parentId);
				}
			}
		}

	}

	private void parseTestSuite(Node n, int parentId) throws Exception {
		parseTestCase(n, parentId);
	}

	/**
	 * The last id handed out. writeTreeAdd increments it before use, so the first node is 1.
	 * parseTestCase reads it right after writeTreeAdd to get the id just assigned.
	 */
	private int pid = 0;

	// Emits a dTree node under parentId; nodes marked open are expanded after rendering.
	private void writeTreeAdd(int parentId, String name, boolean open ) {
		pid++;
		println("a.add("+pid+","+parentId+",'"+getJsString(name)+"','');");
		if(open){
			openList.add(pid);
		}
	}

	/**
	 * Escapes text for a single-quoted JavaScript string inside the inline script. '<' becomes
	 * \x3C so no text can close the script element, and U+2028 and U+2029 are escaped because they
	 * end string literals. Example: "it's" becomes "it\'s". The icon and span markup keep their
	 * '<', which is escaped here and decoded again by the script.
	 */
	private String getJsString(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '\\': buf.append("\\\\"); break;
			case '\'': buf.append("\\'"); break;
			case '"': buf.append("\\\""); break;
			case '\n': buf.append("\\n"); break;
			case '\r': buf.append("\\r"); break;
			case '<': buf.append("\\x3C"); break;
			case '\u2028': buf.append("\\u2028"); break;
			case '\u2029': buf.append("\\u2029"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Joins failure texts, then error texts, into one span whose class is the status. getXmlFormat
	 * turns a leading newline into "<br />", and those 6 characters are cut so each message does
	 * not start with an empty line.
	 */
	private String getErrorValue(Node n, String status) throws Exception {
		StringBuffer buf = new StringBuffer();
		NodeList nodes = n.getChildNodes();
		int nodeCount = nodes.getLength();
		Node node;
		buf.append("<span class=\"" + getXmlFormat(status) + "\">");

		NodeList errorNodes = NodeUtil.getNodeList(n, "failure");
		int errorNodeCount = errorNodes.getLength();
		String tmp;
		for (int j = 0; j < errorNodeCount; j++) {
			node = errorNodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				tmp = getXmlFormat(NodeUtil.getTextContent(node));
				if(tmp.startsWith("<br />")){
					tmp = tmp.substring(6);
				}
				buf.append(tmp);
			}
		}

		errorNodes = NodeUtil.getNodeList(n, "error");
		errorNodeCount = errorNodes.getLength();
		for (int j = 0; j < errorNodeCount; j++) {
			node = errorNodes.item(j);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				tmp = getXmlFormat(NodeUtil.getTextContent(node));
				if(tmp.startsWith("<br />")){
					tmp = tmp.substring(6);
				}
				buf.append(tmp);
			}
		}

		buf.append("</span>");

		return buf.toString();
	}

	/**
	 * Example: an error item under parent 3 while pid is 5 adds node 6 under 3, marked open, and
	 * message node 7 under 6. The item's children are then attached to 6. A passing item adds only
	 * node 6.
	 */
	private void parseTestCase(Node n, int parentId) throws Exception {

		int pid = 0;
		
		String name = getXmlFormat(NodeUtil.getAttributeNN(n, "name"));
		String status = NodeUtil.getAttributeNN(n, "status");
		boolean isError = false;
		if (status.equals("error")) {
			isError = true;
		} else if (status.equals("failure")) {
			isError = true;
		}

		if (isError) {

			writeTreeAdd(parentId,  getImageHtml(status) + name ,true);
			pid =this.pid;

			writeTreeAdd(pid, 
					getErrorValue(n, status),
					false);

		} else	{
			writeTreeAdd(parentId, getImageHtml(status) + name, false);
			pid = this.pid;
			
		}

		parseChildNode(n.getChildNodes(), pid);

	}

	/**
	 * With isSuccessWrite false, a passing test is skipped together with all its children,
	 * including its process nodes.
	 */
	private void parseTest(Node n, int parentId) throws Exception {

		String status = NodeUtil.getAttributeNN(n, "status");
		boolean isError = false;
		if (status.equals("error")) {
			isError = true;
		} else if (status.equals("failure")) {
			isError = true;
		}

		if (!isSuccessWrite && !isError) {
			return;
		}

		parseTestCase(n, parentId);
	}

	/**
	 * Adds a leaf holding the process text, with an icon chosen by the process's own status
	 * attribute.
	 */
	private void parseProcess(Node n, int parentId) throws Exception {

		String value = getXmlFormat(NodeUtil.getTextContent(n));
		String status = NodeUtil.getAttributeNN(n, "status");
		boolean isError = false;
		if (status.equals("error")) {
			isError = true;
		} else if (status.equals("failure")) {
			isError = true;
		}
		if (!isSuccessWrite && !isError) {
			return;
		}

		writeTreeAdd(parentId, getImageHtml(status)
				+ value, false);

	}
	
	/**
	 * Unlike the base version, no newline follows each line break tag, so "a\r\nb" becomes "a<br
	 * />b" and node text stays on one line.
	 */
	@Override
	protected String getXmlFormat(String str) {

		if (str == null) {
			return "";
		}
		return str.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
				.replaceAll("\"", "&quot;").replaceAll("'", "&#39;")
				.replaceAll("\r\n", "\n").replaceAll("\n", "<br />");

	}
	/**
	 * Ids of tree nodes to open after rendering, filled by writeTreeAdd.
	 */
	private ArrayList<Integer> openList;

}
