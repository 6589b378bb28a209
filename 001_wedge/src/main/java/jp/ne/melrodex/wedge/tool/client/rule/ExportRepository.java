/*
 * Writes the data container named in the rule definition to a file the user chooses. executeBefore
 * reads the container name from the xml element, so it must run before execute. execute exports
 * the container as text and proposes a file name taken from a configured record field plus an
 * extension. It confirms before overwriting an existing file and writes the text as UTF-8. action
 * status 0 means done or cancelled, and 1 means a failure whose message has been set.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

/**
 * [VEX]ルール
 * ExportRepository
 *
 */
public class ExportRepository extends AbstractClientRule {
	private String xmlName = null;

	private String filename = null;
	
	/**
	 * コンストラクタ
	 *
	 */
	public ExportRepository() {
		super();
	}

	/**
	 * 実行前処理
	 *
	 */
	public void executeBefore() {

		//--コンテナタグ
		xmlName = definition.getElement("xml").getProperty("name");

	}

	/**
	 * 実行します。
	 *
	 * @exception java.lang.Exception
	 */
	public void execute() throws Exception {

		action.setStatus(0);

		// An empty or missing container name ends the rule at status 0 with no dialog.
		if (xmlName == null || xmlName.equals("")) return;

		FileChooser fileChooser = null;
		File exportFile = null;
		OutputStreamWriter writer = null;
		String xml = null;

		fileChooser = Desktop.fileChooser;
		fileChooser.clearFilter();
		fileChooser.addFilter(new String[] { "xml" }, "xml(*.xml)");
		fileChooser.addFilter(new String[] { "" }, "All(*.*)");

		try {

			xml = pm.data.Export(xmlName);
			writer = null;
			exportFile = null;
			// This local shadows the field: from here on, xmlName names the container that holds
			// the file-name record, not the container being exported.
			String xmlName = null;	//エレメント
			String recName = null;	//レコード
			String colName = null;	//フィールド
			String colExt = null;	//拡張子
			xmlName = definition.getElement("filename").getProperty("xml");
			recName = definition.getElement("filename").getProperty("record");
			colName = definition.getElement("filename").getProperty("field");
			colExt = definition.getElement("filename").getProperty("ext");
			// The name comes from the first row only. For example, a field value of ORDER with ext
			// xml proposes ORDER.xml.
			String exportName = pm.data.getObject(xmlName, recName).firstObject().getObject(colName).getValue()+"."+colExt;
			fileChooser.setSelectedFile(new File(exportName));
			// A result of 0 is JFileChooser's approve result, and a cancel falls through with
			// status 0 and nothing written.
			if (fileChooser.showSaveDialog(pm.mainPanel) == 0) {

				exportFile = fileChooser.getSelectedFile();
				if (exportFile.exists()) {
					// Declining to overwrite returns with status 0, the same as a cancelled
					// dialog.
					if (!RuleLibrary.yesNoDialog(pm, WedgeMessage.getToolClientMessage("TCQ0004"), WedgeMessage.getToolClientMessage("TCT0012"))) {	//ファイルが存在してます。上書きしますか?
						fileChooser = null;
						exportFile = null;
						xml = null; writer = null; xmlName = null; recName = null; colName = null; colExt = null; 	//変数消去
						return;
					}
				}

				if (exportFile != null) {

					writer = new OutputStreamWriter(new FileOutputStream(exportFile), "UTF-8");
					writer.write(xml, 0, xml.length());
					writer.flush();
					writer.close();
					writer = null;

				}

			}

		} catch (Exception ex) {
			//問題発生状態をセット
			action.setMessage(WedgeMessage.getToolClientMessage("TCE0077"));	//ファイルエクスポート処理中に問題が発生しました。
			// Any export, lookup or write error ends here with status 1, and no file-writing step
			// after the failure runs.
			action.setStatus(1);
			ex.printStackTrace();
		} finally {
			fileChooser = null;
			exportFile = null;
			xml = null;
			writer = null;
		}

	}

	/**
	 * パラメータ受取
	 *
	 * @param obj
	 */
	public void setObject(Object[] obj) {
	}

	/**
	 * パラメータ受渡
	 *
	 * @return
	 */
	public Object[] getObject() {
		return null;
	}

}
