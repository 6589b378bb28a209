/*
 * Transfers one or more local files to a server URL read from a configuration file, and asks the
 * user after each reported problem whether to go on. getIOParameter binds the input items before
 * execute runs. execute loads or reuses the cached configuration, resolves the transfer type and
 * the remote names, and hands each file to FileTransfer. exit drops the item references.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.File;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ファイル転送を行うルールです。
 */
public class FileTransferRule extends AbstractBusinessRule {

	/**
	 * Input 0 (local file names) is required, so returns 2 without it; input 2 (transfer type) is
	 * read only when input 1 (remote names) exists, otherwise execute takes the type from the rule
	 * parameter.
	 */
	public int getIOParameter() {
		this.itemLocalFileName = getInRecord(0);
		if (this.itemLocalFileName == null) {
			return 2;
		}
		this.itemRemoteFileName = getInRecord(1);
		if (this.itemRemoteFileName != null) {
			this.itemTransferType = getInRecord(2);
		}
		return 1;
	}

	// 設定情報
	FileTransferRuleConf config = null;
	/**
	 * Resolved on the first execute and reused by later executions of the same instance.
	 */
	String configUrl = null;
	// 入力ファイル名アイテム
	DataInterface itemLocalFileName = null;
	// 出力ファイル名アイテム
	DataInterface itemRemoteFileName = null;
	// 転送タイプアイテム
	DataInterface itemTransferType = null;

	public void exit() {
		this.itemLocalFileName = null;
		this.itemRemoteFileName = null;
		this.itemTransferType = null;
	}

	public int execute() {
		FileTransfer filetrans = null;
		String str = null;
		try {
			if (configUrl == null) {
				if (this.isApplet() || this.isJWS()) {
					configUrl = this.getCodeBase().toExternalForm() + "/conf/FileTransferClient.wdg";
				} else {
					configUrl = "conf/FileTransferClient.wdg";
				}
			}
			// The loaded configuration is kept between executions, except in client trace mode,
			// where it is reloaded on every run.
			if (config == null || this.isClientTraceMode()) {
				config = new FileTransferRuleConf();
				config.setConfigFileName(configUrl);
				config.load();
			}
			if (config == null) {
				showErrorDialog("設定情報取得エラー : " + configUrl);
				return 4;
			}
			String type;
			if (itemTransferType == null) {
				type = this.getRuleParameter();
			} else {
				type = itemTransferType.getValue();
			}
			if (type == null || type.length() == 0) {
				showErrorDialog("転送ファイルタイプが設定されていません");
				return 4;
			}
			// This check looks at the first value only; the loop below then walks every index of
			// the item.
			String localFileName = itemLocalFileName.getValue();
			if (localFileName == null || localFileName.length() == 0) {
				showErrorDialog(type + "ファイルが選択されていません");
				return 4;
			}
			// 転送先
			String serverUrl = config.getFileTransferUrl();
			if (serverUrl == null || serverUrl.length() == 0) {
				showErrorDialog("設定情報 : サーブレット名未設定");
				return 4;
			}
			filetrans = new FileTransfer();
			for (int i = 0; i < itemLocalFileName.getSize(); i++) {
				localFileName = itemLocalFileName.getValue(i);
				String remoteFileName;
				if (itemRemoteFileName == null) {
					// Without a remote-name item, the file name part of the local path is used,
					// e.g. "data/a.csv" becomes "a.csv".
					remoteFileName = (new File(localFileName)).getName();
				} else {
					remoteFileName = itemRemoteFileName.getValue(i);
				}
				if (remoteFileName == null || remoteFileName.length() == 0) {
					showErrorDialog("リモートファイル名未設定エラー : " + remoteFileName);
					return 4;
				}
				str = filetrans.transfer(localFileName, remoteFileName, type, serverUrl);
				// A non-null result is a message from the transfer; any answer but Yes (option 0)
				// returns 4 and skips the remaining files, while Yes moves on to the next file.
				if (str != null) {
					if (0 != JOptionPane.showConfirmDialog(getContentPane(), str + "\n　処理を継続しますか？", "確認ダイアログ", JOptionPane.YES_NO_OPTION)) {
						return 4;
					}
				}
			}
			filetrans = null;
			return 1;
		} catch (Exception e) {
			writeLog("", e);
			showErrorDialog("エラー : " + e.getMessage());
			return 4;
		}
	}
}
