/*
 * Opens an application frame named by the action's XML node. When the frame runner is a
 * StartFrame, the action hides it and loads in-data, common memory and optional data from child
 * elements, either from files or from inline XML. It then shows the StartFrame again, types the
 * frame name into its combo box and clicks its show button through the test helper. For any other
 * runner it starts the frame directly on the event thread. getProcessString describes the same
 * steps as text for reports.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.action;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.StartFrame;
import jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportTestCase;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;

import junit.extensions.jfcunit.finder.NamedComponentFinder;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FrameRunnerAction extends AbstractJFCTestAction implements IReportTestCase {

	public void processElement() throws Throwable {
		this.framerun();
	}

	private void framerun() throws Throwable {
		final FrameRunnerInterface frame = ClientToolKit.getFrameRunner();

		// Only the StartFrame path can be driven through its widgets and fed data; other runners
		// get the direct execute call below.
		if (frame instanceof StartFrame) {
			final StartFrame startFrame = (StartFrame)frame;

			// The frame stays hidden while its data is loaded and is made visible again only
			// afterwards.
			startFrame.setVisible(false);

			final String hideonclose_reload = NodeUtil.getAttribute(getXmlNode(), "hideonclose_reload");
			// Only an explicit "false" turns reload-on-close off; a missing attribute or any other
			// value turns it on.
			if ("false".equalsIgnoreCase(hideonclose_reload)) {
				startFrame.setHideOnCloseReLoad(false);
			} else {
				startFrame.setHideOnCloseReLoad(true);
			}

			final NodeList nodes = getXmlNode().getChildNodes();
			final int max = nodes.getLength();

			// Child elements are handled in document order, and tags other than indata, memory and
			// optdata are ignored.
			for (int i = 0; i < max; i++) {
				final Node node = nodes.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				} else if (node.getNodeName().equals("indata")) {
					final Object value = getInDataInfo(node);
					if (value instanceof File) {
						startFrame.loadInData((File)value);
					} else {
						// Inline data becomes bytes in the platform default charset.
						startFrame.loadInData(value.toString().getBytes());
					}
				} else if (node.getNodeName().equals("memory")) {
					final Object value = getMemoryDataInfo(node);

					if (value instanceof File) {
						startFrame.loadCommonMemoryData((File)value);
					} else {
						startFrame.loadCommonMemoryData(value.toString().getBytes());
					}
				} else if (node.getNodeName().equals("optdata")) {
					final Object value = getOptDataInfo(node);

					if (value instanceof File) {
						startFrame.loadOptionalData((File)value);
					} else {
						startFrame.loadOptionalData(value.toString().getBytes());
					}
				}
			}
			startFrame.setVisible(true);

			flushAWT();

			// Widgets are located by component name; find with index 0 takes the first match.
			NamedComponentFinder finder = new NamedComponentFinder(JComboBox.class, "cmbFrameName");

			Component cmb = finder.find(startFrame, 0);

			String frameName = NodeUtil.getAttribute(getXmlNode(), "framename");

			// The combo box's editor component is assumed to be a text component; the frame name
			// is typed into it as a user would.
			getTestHelper().setString(this, (JTextComponent)((JComboBox)cmb).getEditor().getEditorComponent(), frameName);

			flushAWT();

			flushAWT();

			finder = new NamedComponentFinder(JButton.class, "btnShow");
			Component btn = finder.find(startFrame, 0);

			// A single click on the show button; the double flushAWT after it lets the resulting
			// events be processed.
			getTestHelper().enterClickAndLeave(this, (JButton)btn, 1);

			flushAWT();
			flushAWT();

		} else {
			final String frameName = NodeUtil.getAttribute(getXmlNode(), "framename");

			// Deferred to the event dispatch thread, so this method returns before the frame has
			// been opened.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					FrameExecuter.execute(ClientToolKit.getFrameRunner(), frameName, null, null, null);
				}
			});
		}
	}

	/**
	 * A file attribute wins, and the children are then not read. Otherwise each item element
	 * becomes one line: the name, a tab, then its value texts separated by tabs. Example: item
	 * name="A" with values 1 and 2 gives "A\t1\t2\n".
	 */
	private Object getInDataInfo(Node node) {
		String fileName = NodeUtil.getAttribute(node, "file");

		if (fileName != null) return new File(fileName);

		StringBuffer text = new StringBuffer();
		final NodeList nodes = node.getChildNodes();
		final int max1 = nodes.getLength();

		for (int i = 0; i < max1; i++) {
			final Node nodeItem = nodes.item(i);
			if (nodeItem.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			} else if (nodeItem.getNodeName().equals("item")) {
				text.append(NodeUtil.getAttributeNN(nodeItem, "name")).append("\t");

				NodeList nodeValues = nodeItem.getChildNodes();
				final int max2 = nodeValues.getLength();
				// isF marks the first value, so tabs go only between values and never before the
				// first.
				boolean isF = true;
				for (int j = 0; j < max2; j++) {
					Node nodeValue = nodeValues.item(j);
					if (nodeValue.getNodeType() == Node.ELEMENT_NODE && nodeValue.getNodeName().equals("value")) {
						if (!isF) {
							text.append("\t");
						} else {
							isF = false;
						}
						text.append(NodeUtil.getTextContent(nodeValue));
					}
				}

				text.append("\n");
			}
		}

		return text.toString();
	}

	/**
	 * Same file-or-inline rule; each string element becomes "key\ttext\n", e.g. key="k" with text
	 * v gives "k\tv\n".
	 */
	private Object getMemoryDataInfo(Node node) {
		String fileName = NodeUtil.getAttribute(node, "file");

		if (fileName != null) return new File(fileName);

		StringBuffer text = new StringBuffer();
		final NodeList nodes = node.getChildNodes();
		final int max1 = nodes.getLength();

		for (int i = 0; i < max1; i++) {
			Node nodeItem = nodes.item(i);
			if (nodeItem.getNodeType() == Node.ELEMENT_NODE && nodeItem.getNodeName().equals("string")) {
				text.append(NodeUtil.getAttributeNN(nodeItem, "key")).append("\t");
				text.append(NodeUtil.getTextContent(nodeItem)).append("\n");
			}
		}

		return text.toString();
	}

	/**
	 * Same file-or-inline rule; each list element becomes key, tab, its values quoted and
	 * comma-separated, tab, the send attribute, newline. Example: key="k", values a and b,
	 * send="s" gives "k\t\"a\",\"b\"\ts\n".
	 */
	private Object getOptDataInfo(Node node) {
		String fileName = NodeUtil.getAttribute(node, "file");

		if (fileName != null) return new File(fileName);

		StringBuffer text = new StringBuffer();
		final NodeList nodes = node.getChildNodes();
		final int max1 = nodes.getLength();

		for (int i = 0; i < max1; i++) {
			Node nodeItem = nodes.item(i);
			if (nodeItem.getNodeType() == Node.ELEMENT_NODE && nodeItem.getNodeName().equals("list")) {
				text.append(NodeUtil.getAttributeNN(nodeItem, "key")).append("\t");

				NodeList nodeValues = nodeItem.getChildNodes();
				final int max2 = nodeValues.getLength();
				boolean isF = true;
				for (int j = 0; j < max2; j++) {
					Node nodeValue = nodeValues.item(j);
					if (nodeValue.getNodeType() == Node.ELEMENT_NODE && nodeValue.getNodeName().equals("value")) {
						if (!isF) {
							text.append(",");
						} else {
							isF = false;
						}
						text.append("\"").append(NodeUtil.getTextContent(nodeValue)).append("\"");
					}
				}

				text.append("\t").append(NodeUtil.getAttributeNN(nodeItem, "send"));
				text.append("\n");
			}
		}

		return text.toString();
	}

	/**
	 * Re-parses the same child elements as framerun, so the description matches what is loaded.
	 */
	public String getProcessString() {
		StringBuffer buff = new StringBuffer();
		buff.append(NodeUtil.getAttribute(getXmlNode(), "framename")).append(" の画面を起動する。 ");

		final NodeList nodes = getXmlNode().getChildNodes();
		final int max = nodes.getLength();
		for (int i = 0; i < max; i++) {
			final Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			} else if (node.getNodeName().equals("indata")) {
				final Object value = getInDataInfo(node);

				if (value instanceof File) {
					// File sources are prefixed with "-" and shown as absolute paths; inline
					// sources show the built text without the dash.
					buff.append(" ").append("-indata=").append(((File)value).getAbsolutePath());
				} else {
					buff.append(" ").append("indata=").append(value.toString());
				}
			} else if (node.getNodeName().equals("memory")) {
				final Object value = getMemoryDataInfo(node);

				if (value instanceof File) {
					buff.append(" ").append("-memory=").append(((File)value).getAbsolutePath());
				} else {
					buff.append(" ").append("memory=").append(value.toString());
				}
			} else if (node.getNodeName().equals("optdata")) {
				final Object value = getOptDataInfo(node);

				if (value instanceof File) {
					buff.append(" ").append("-optdata=").append(((File)value).getAbsolutePath());
				} else {
					buff.append(" ").append("optdata=").append(value.toString());
				}
			}
		}

		return buff.toString();
	}
}
