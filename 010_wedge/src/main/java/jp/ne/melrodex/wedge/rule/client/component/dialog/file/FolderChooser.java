/*
 * Shows a folder selection dialog and writes the chosen path into the rule's first output record.
 * getIOParameter must run before execute, because it binds the optional first input record, which
 * holds the initial directory, and the required first output record. exit drops both references.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * フォルダチューザーを実行する
 */
public class FolderChooser extends AbstractClient {

	DataInterface itemInitDir = null;
	DataInterface itemSelectedFolder = null;
	
	/**
	 * 実行する
	 */
	public int execute() {

		try {
			FileChooser fcs = new FileChooser(getContentPane(), isJWS(), true);

			// The initial directory is applied only when the first input record exists and holds a
			// non-empty string. Otherwise the chooser keeps its own default.
			if ((itemInitDir != null)
					&& (itemInitDir.getString() != null)
					&& (itemInitDir.getString().length() > 0)) {
				
				fcs.setInitialDirectoy(itemInitDir.getString());
			}

			// 2: ファイルとフォルダ
			fcs.setSelectionMode(2);

			String[] result = fcs.showDialog();

			// Only the first path in the returned array is stored. A null or empty result shows an
			// information dialog and returns 4, the same code an exception gives.
			if ((result != null) && (result.length != 0)) {
				itemSelectedFolder.setString(result[0]);
			} else {
				RuleLibrary.showInfomationDialog(
						getContentPane(),
						WedgeMessage.getRuleMessage("DF_NOSELECT_FOLDER"));
				return 4;
			}

			return 1;

		} catch (Exception e) {
			writeLog(WedgeMessage.getRuleMessage("CMN_ERROR", e.getMessage()),
					e);
			return 4;
		}
	}

	/**
	 * パラメータセット
	 */
	public int getIOParameter() {
		itemInitDir = getInRecord(0);
		itemSelectedFolder = getOutRecord(0);

		// The output record is mandatory, so a missing one fails the parameter check with -3. A
		// missing input record is allowed.
		if (itemSelectedFolder == null) {
			setErrorMessageMustOutRecord(1);
			return -3;
		}
		
		return 1;
	}
	
	/**
	 * 処理後開放 
	 */
	public void exit() {
		itemInitDir = null;
		itemSelectedFolder = null;
	}
}
