/*
 * Saves the exported text of a named data set, written as UTF-8, to a file the user picks in a
 * save dialog. executeBefore reads the data set name from the xml element. execute exports it,
 * proposes a file name built from the definition, and sets STATUS_ERROR with message TCE0077 if
 * any step throws.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

public class ExportRepository extends AbstractClientRule {
	private String	xmlName		= null;
	private String	filename	= null;

	public void execute() throws Exception {
		this.action.setStatus(Action.STATUS_NOERROR);
		// An absent or empty name ends the rule with STATUS_NOERROR and shows no dialog.
		if (xmlName == null || xmlName.equals("")) {
			return;
		}
		ProgramManager pm = this.pm;
		FileChooser fc = Desktop.fileChooser;
		File file = null;
		String defaultName = "";
		// The chooser is a static field held by Desktop and shared by its callers, so filters from
		// earlier use are cleared before the xml and all-files filters are added.
		fc.clearFilter();
		fc.addFilter(new String[] { "xml" }, "xml(*.xml)");
		fc.addFilter(new String[] { "" }, "All(*.*)");

		try {
			String exportText = pm.data.Export(xmlName);
			String xmlID = definition.getElement("filename").getProperty("xml");
			String recordName = definition.getElement("filename").getProperty("record");
			String fieldName = definition.getElement("filename").getProperty("field");
			String ext = definition.getElement("filename").getProperty("ext");
			// The proposed name is the value of the given field in the first row of the given
			// record, plus the ext property. A value of orders with ext xml proposes orders.xml.
			defaultName = pm.data.getObject(xmlID, recordName).firstObject().getObject(fieldName).getValue() + "."
					+ ext;
			fc.setSelectedFile(new File(defaultName));
			// A cancelled dialog leaves STATUS_NOERROR.
			if (fc.showSaveDialog(pm.mainPanel) == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();
				if (file != null) {
					OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
					osw.write(exportText, 0, exportText.length());
					osw.flush();
					osw.close();
					osw = null;
				}
			}
		} catch (Exception e) {
			this.action.setMessage(WedgeMessage.getToolClientMessage("TCE0077"));
			this.action.setStatus(Action.STATUS_ERROR);
			e.printStackTrace();
		} finally {
			file = null;
			fc = null;
			pm = null;

		}
	}

	public void executeBefore() {
		try {
			xmlName = definition.getElement("xml").getProperty("name");
		} finally {

		}
	}

	public void setObject(Object[] objs) {}

	public Object[] getObject() {
		return null;
	}
}
