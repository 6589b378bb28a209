/*
 * Imports a user-chosen file into the data container named in the rule definition. executeBefore
 * must run first: it reads the container name and resolves the clear-id and empty-check target
 * record sets, throwing if any target is missing. execute refuses while any empty-check target
 * holds rows. Otherwise it reads the file, imports it, gives each row of every clear-id target an
 * ID from getDummyId, refreshes the active card and marks the program modified. getObject reports
 * the outcome as one Boolean, and terminate and finalize drop the resolved targets.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

/**
 *
 * [VIM]ルール
 * ImportRepository
 *
 */
public class ImportRepository extends AbstractClientRule {

	//--コンテナタグ
	private String xmlName = null;

	//IDをクリアするターゲット
	private WedgeRecord clearIdTargets[] = null;

	//空きチェックをするターゲット
	private WedgeRecord emptyCheckTargets[] = null;

	/**
	 * These counts stay 0 when the definition lists no targets. The loops in execute, clearId and
	 * terminate then never touch the null arrays.
	 */
	private int clearIdTargetCount = 0;
	private int emptyCheckTargetCount = 0;
	
	/**
	 * コンストラクタ
	 *
	 */
	public ImportRepository() {
		super();
	}

	/**
	 * 解放処理
	 *
	 */
	public void terminate() {

		if (clearIdTargets != null) {
			for (int i = 0; i < clearIdTargetCount; i++) {
				clearIdTargets[i] = null;
			}
			clearIdTargets = null;
		}

		if (emptyCheckTargets != null) {
			for (int i = 0; i < emptyCheckTargetCount; i++) {
				emptyCheckTargets[i] = null;
			}
			emptyCheckTargets = null;
		}

		xmlName = null;

		super.terminate();
	}

	/**
	 *
	 * @throws java.lang.Throwable
	 */
	public void finalize() throws Throwable {
		
		try {
			// finalize delegates to terminate, whose null checks let it run safely even after an
			// earlier explicit call.
			terminate();
		} finally {
			super.finalize();
		}
		
	}

	/**
	 * 実行処理
	 *
	 * @exception java.lang.Exception
	 */
	public void execute() throws Exception {

		action.setStatus(Action.STATUS_NOERROR);

		if (xmlName == null || xmlName.equals("")) return;

		//ターゲット領域の空きチェック
		for (int i = 0; i < emptyCheckTargetCount; i++) {
			// The first target that already has rows stops the rule with status 1 before any file
			// dialog opens.
			if (emptyCheckTargets[i].getSize() > 0) {
				//データがすでに存在するので更新できません。
				action.setMessage(WedgeMessage.getToolClientMessage("TCE0199"));
				action.setStatus(1);
				return;
			}
		}

		FileChooser fileChooser = null;
		String xml = null;

		fileChooser = Desktop.fileChooser;
		fileChooser.clearFilter();
		fileChooser.addFilter(new String[] { "xml" }, "xml(*.xml)");
		fileChooser.addFilter(new String[] { "" }, "All(*.*)");

		try {

			// setModified runs even when the chosen path is empty.
			if (fileChooser.showOpenDialog(pm.mainPanel) == JFileChooser.APPROVE_OPTION) {

				xml = fileChooser.getSelectedFile().getAbsolutePath();
				if (xml == null || xml.equals("")) {
				}
				else {
					xml = getFileData(xml);
					// The whole file arrives as one string. If reading failed, getFileData has
					// already shown its own error dialog and returns its initial empty result,
					// which is what gets imported.
					pm.data.Import(xmlName, xml);

					//IDクリア
					clearId();
					
					// IDs are rewritten before the refresh so the card shows the replaced values.
					// When no card is active, the refresh is skipped.
					BaseCard card = pm.getActiveCard();
					if (card != null) {
						card.refreshData(null);
					}

					xml = null;

				}
				pm.setModified();
			}

		} catch (Exception ex) {
			//問題発生状態をセット
			action.setMessage(WedgeMessage.getToolClientMessage("TCE0074"));	//ファイルインポート処理中に問題が発生しました。
			// Any failure during reading, import or ID clearing sets STATUS_ERROR, which getObject
			// then reports as false.
			action.setStatus(Action.STATUS_ERROR);
			ex.printStackTrace();
		} finally {
			fileChooser = null;
			xml = null;
		}

	}

	/**
	 * クリアID
	 *
	 */
	private void clearId() {

		WedgeRecord work = null;

		try {
			for (int i = 0; i < clearIdTargetCount; i++) {
				int rowCount = clearIdTargets[i].getSize();
				for (int j = 0; j < rowCount; j++) {
					// Each target is walked as a cursor, with firstObject for row 0 and nextObject
					// after that. For example, three rows get firstObject, nextObject and
					// nextObject, and each row's ID is set from getDummyId.
					work = (j == 0) ? clearIdTargets[i].firstObject() : clearIdTargets[i].nextObject();
					work.getObject("ID").setValue(pm.data.getDummyId());
					work = null;
				}
			}
		} finally {
			work = null;
		}

	}

	/**
	 * 実行前処理
	 *
	 */
	public void executeBefore() {

		Element[] targets = null;
		
		try {

			//--コンテナタグ
			xmlName = definition.getElement("xml").getProperty("name");

			//--IDクリアターゲット
			targets = null;
			// Each target names an xml container and a record. Resolving them once here lets
			// execute and clearId work on the live record sets.
			targets = definition.getElement("clear-id").getChilds("target");
			if (targets != null) {
				clearIdTargetCount = targets.length;
				clearIdTargets = new WedgeRecord[clearIdTargetCount];
				for (int i = 0; i < clearIdTargetCount; i++) {
					clearIdTargets[i] =
						pm.data.getObject(
							targets[i].getProperty("xml"),
							targets[i].getProperty("record"));
					// An unresolved target aborts executeBefore with a RuntimeException naming
					// xml:record. Any empty-check targets after a failing clear-id target are then
					// never resolved.
					if (clearIdTargets[i] == null) {
						throw new RuntimeException(
							WedgeMessage.getToolClientMessage("TCD0002")
								+ " - "
								+ targets[i].getProperty("xml")
								+ ":"
								+ targets[i].getProperty("record"));
					}				
					targets[i] = null;
				}
			}

			//--空きチェックターゲット
			targets = null;
			targets = definition.getElement("empty-check").getChilds("target");
			if (targets != null) {
				emptyCheckTargetCount = targets.length;
				emptyCheckTargets = new WedgeRecord[emptyCheckTargetCount];
				for (int i = 0; i < emptyCheckTargetCount; i++) {
					emptyCheckTargets[i] =
						pm.data.getObject(
							targets[i].getProperty("xml"),
							targets[i].getProperty("record"));
					// The same missing-target rule applies to the empty-check list.
					if (emptyCheckTargets[i] == null) {
						throw new RuntimeException(
							WedgeMessage.getToolClientMessage("TCD0002")
								+ " - "
								+ targets[i].getProperty("xml")
								+ ":"
								+ targets[i].getProperty("record"));
					}				
					targets[i] = null;
				}
			}

		} finally {
			targets = null;
		}

	}

	/**
	 * ファイルデータ取得
	 *
	 * @param filePath
	 * @return
	 */
	private String getFileData(String filePath) {

		String result = "";
		String line = "";
		StringBuffer wk = new StringBuffer();
		BufferedReader reader = null;
		
		try {
			reader = null;
			wk = new StringBuffer();

			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
				line = "";
				while ((line = reader.readLine()) != null) {
					// Lines are joined with a space in place of their line breaks, so a two-line
					// file containing a and b becomes "a b ".
					wk.append(line + " ");
				}
				line = null;
				reader.close();
				reader = null;
				// The result is set only after the whole file has been read. On any read error,
				// the dialog is shown instead and nothing is thrown to the caller.
				result = wk.toString();

			} catch (Exception ex) {
				//読込みエラー
				ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCT0013", new Object[] {filePath} ));
				ProgramManager.dialog.setOptionType(-1);
				ProgramManager.dialog.show("ERROR");
			}

		} finally {
			reader = null;
			wk = null;
		}
		return result;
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
		Object[] result = new Object[1];
		// True only when execute ended at STATUS_NOERROR, which includes the early return for an
		// empty container name and a cancelled dialog.
		if (action.getStatus() == Action.STATUS_NOERROR) {
			result[0] = Boolean.TRUE;	//正常
		} else {
			result[0] = Boolean.FALSE;	//エラー
		}
		return result;
	}

}
