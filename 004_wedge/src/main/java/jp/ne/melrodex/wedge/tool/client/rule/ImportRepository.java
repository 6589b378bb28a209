/*
 * Lets the user pick a file and imports its text into the named data repository, then gives every
 * row of the configured clear-id records a dummy ID. executeBefore reads the target xml name and
 * resolves each clear-id target record. execute opens the shared file chooser, reads the file,
 * calls pm.data.Import, runs clearId, refreshes the active card and marks the data modified.
 * Exceptions inside execute become STATUS_ERROR with the TCE0074 message, which getObject reports
 * as FALSE.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

/**
 * データリポジトリをインポートするルール。
 */
public class ImportRepository extends AbstractClientRule {
	/**
	 * Repository name; null or empty makes execute return with STATUS_NOERROR without opening a
	 * dialog.
	 */
	private String xmlName = null;
	/**
	 * Records whose row IDs are replaced after import; clearIdTargetCount equals this array's
	 * length once executeBefore has filled it.
	 */
	private WedgeRecord[] clearIdTargets = null;

	private int clearIdTargetCount = 0;

	/**
	 * このオブジェクトの終了処理を行う。
	 */
	public void terminate() {
		// Each entry up to the count is nulled before the array itself is dropped.
		if (clearIdTargets != null) {
			for (int i = 0; i < clearIdTargetCount; i++) {
				clearIdTargets[i] = null;
			}
			clearIdTargets = null;
		}
		xmlName = null;
		super.terminate();
	}

	/**
	 * このオブジェクトの終了処理を行う。
	 * @throws Throwable finalize で発生した例外
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * 選択したファイルのデータをリポジトリへインポートする。
	 * エラー時はメッセージを設定し、失敗ステータスとする。
	 */
	public void execute() throws Exception {
		// Set before any other step so the early return below reports success.
		action.setStatus(Action.STATUS_NOERROR);

		if (xmlName == null || xmlName.equals("")) {
			return;
		}
		ProgramManager pm = this.pm;
		FileChooser dialog = Desktop.fileChooser;
		// Desktop.fileChooser is shared, so the filters are cleared first and filters added by
		// earlier uses do not pile up.
		dialog.clearFilter();
		dialog.addFilter(new String[] { "xml" }, "xml(*.xml)");
		dialog.addFilter(new String[] { "" }, "All(*.*)");
		try {
			if (dialog.showOpenDialog(pm.mainPanel) == JFileChooser.APPROVE_OPTION) {
				String fileName = dialog.getSelectedFile().getAbsolutePath();
				// fileからデータを取得する。
				if (fileName != null && !fileName.equals("")) {
					String fileData = getFileData(fileName);
					// Order matters: the import must finish before clearId so the freshly imported
					// rows get dummy IDs, and the card is refreshed last so it shows the final
					// data.
					pm.data.Import(xmlName, fileData);
					clearId();
					BaseCard card = pm.getActiveCard();
					if (card != null) {
						card.refreshData(null);
					}
				}
				// Runs whenever the user approved the dialog, even when the chosen path was empty
				// and nothing was imported.
				pm.setModified();
			}
		} catch (Exception e) {
			// The exception is printed and swallowed, not rethrown, so callers see only the error
			// status and message.
			action.setMessage(WedgeMessage.getToolClientMessage("TCE0074"));
			action.setStatus(Action.STATUS_ERROR);
			e.printStackTrace();
		} finally {
		}
	}

	/**
	 * 取り込んだデータのIDをダミーでセットする。
	 */
	private void clearId() {
		try {
			// Rows are walked with the record's cursor: firstObject for j equal to 0, then
			// nextObject; three rows give first, next, next, and each row gets its own getDummyId
			// value.
			for (int i = 0; i < clearIdTargetCount; i++) {
				int size = clearIdTargets[i].getSize();
				for (int j = 0; j < size; j++) {
					WedgeDataRecord wdr;
					if (j == 0) {
						wdr = clearIdTargets[i].firstObject();
					} else {
						wdr = clearIdTargets[i].nextObject();
					}
					wdr.getObject("ID").setValue(pm.data.getDummyId());
				}
			}
		} finally {
		}
	}

	/**
	 * 定義からインポート先とＩＤクリア対象のレコードを読み込む。
	 */
	public void executeBefore() {
		try {
			xmlName = definition.getElement("xml").getProperty("name");
			// The clear-id element must exist; when getChilds returns null, the count stays 0 and
			// clearId does nothing.
			Element[] targets = definition.getElement("clear-id").getChilds("target");
			if (targets != null) {
				clearIdTargetCount = targets.length;
				clearIdTargets = new WedgeRecord[clearIdTargetCount];
				for (int i = 0; i < clearIdTargetCount; i++) {
					clearIdTargets[i] = pm.data.getObject(targets[i].getProperty("xml"), targets[i].getProperty("record"));
					// An unresolved target throws with the TCD0002 message and its xml:record
					// pair, so execute never runs with a null entry.
					if (clearIdTargets[i] == null) {
						throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0002") + " - " + targets[i].getProperty("xml") + ":" + targets[i].getProperty("record"));
					}
					targets[i] = null;
				}
			}
		} finally {
		}
	}

	private String getFileData(String filename) {
		String data = "";
		StringBuffer sb = new StringBuffer();
		try {
			// Reads the file as UTF-8 line by line and appends a space after each line, so line
			// breaks are dropped: lines a and b become "a b ".
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
			StringBuffer inSb = new StringBuffer();
			String s = "";
			while ((s = in.readLine()) != null) {
				inSb.append(s + " ");
			}
			in.close();
			data = inSb.toString();
		} catch (Exception e) {
			Object[] para = new Object[1];
			para[0] = filename;
			ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCT0013", para));
			ProgramManager.dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
			ProgramManager.dialog.show("ERROR");
		} finally {
			sb = null;
		}
		return data;
	}

	/**
	 * 何もしません。
	 * @param o 使用しない
	 */
	public void setObject(Object[] o) {}

	/**
	 * 実行結果を返します。
	 * @return 成功時は TRUE、それ以外は FALSE を格納した配列
	 */
	public Object[] getObject() {
		Object[] o = new Object[1];
		// TRUE only for STATUS_NOERROR.
		if (action.getStatus() == Action.STATUS_NOERROR) {
			o[0] = Boolean.TRUE;
		} else {
			o[0] = Boolean.FALSE;
		}
		return o;
	}

}
