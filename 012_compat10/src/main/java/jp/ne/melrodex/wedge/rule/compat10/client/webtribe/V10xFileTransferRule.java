/*
 * Uploads each file listed in the first input item to the servlet named in the client
 * configuration. getIOParameter binds up to three input records: local file names, optional remote
 * names and, only when remote names exist, the transfer type. execute loads the configuration,
 * resolves the transfer type and servlet URL, then calls V10xFileTransfer.transfer once per local
 * file value. It returns 1 on success, and returns 4 for a missing setting, an exception, or a
 * user who declines to continue after a failed file.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.webtribe;

import java.io.File;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力項目で指定されたローカルファイルを、ファイル転送サーブレットへ転送します。<br/>
 */
public class V10xFileTransferRule extends AbstractClient {

    /**
     * Bound by getIOParameter and cleared by exit; execute reads itemLocalFileName directly, so
     * getIOParameter must have bound it first.
     */
    DataInterface itemLocalFileName = null;
    DataInterface itemRemoteFileName = null;
    DataInterface itemTransferType = null;

    /**
     * Kept across executions and reloaded only when absent or when client trace mode is on.
     */
    V10xFileTransferRuleConf config = null;

    // 定義ファイル名
    String configUrl = null;

    /**
     * 実行処理
     */
    public int execute() {

        try {
            //  定義ファイル名
            if (configUrl == null) {
                if (isApplet() || isJWS()) {
                    configUrl = getCodeBase().toExternalForm() + "/" + "conf/FileTransferClient.wdg";
                } else {
                    configUrl = "conf/FileTransferClient.wdg";
                }
            }

            if (config == null || isClientTraceMode()) {
                // 設定情報をロード
                config = new V10xFileTransferRuleConf();
                config.setConfigFileName(configUrl);
                config.load();
            }

            if (config == null) {
                showErrorDialog(WedgeMessage.getRuleMessage("CMN_GET_DEFINE_ERROR",configUrl));
                return 4;
            }

            // ファイル転送タイプ
            String transferType = null;

            // When no third input record is bound, including when there is no second one, the rule
            // parameter supplies the transfer type.
            if (this.itemTransferType == null) {
                transferType = this.getRuleParameter();
            } else {
                transferType = this.itemTransferType.getValue();
            }

            if (transferType == null || transferType.length() == 0) {
                showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SET_TRANSFER_TYPE"));
                return 4;
            }

            // Only the first value is checked for emptiness here; the loop below takes each value
            // as it is.
            String localFileName = this.itemLocalFileName.getValue();

            if (localFileName == null || localFileName.length() == 0) {
                showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SELECT_FILE",transferType));
                return 4;
            }

            String serverURL = config.getFileTransferUrl();

            if (serverURL == null || serverURL.length() == 0) {
                showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SET_SERVLET_NAME"));
                return 4;
            }

            V10xFileTransfer fileTransfer = new V10xFileTransfer();

            // Files are sent one at a time in record order. The loop stops early only on an empty
            // remote name or when the user declines to continue.
            for(int i=0;i<this.itemLocalFileName.getSize();i++) {

            	localFileName = this.itemLocalFileName.getValue(i);
            	String remoteFileName = null;

                if (this.itemRemoteFileName == null) {
                	// Without a remote-name item, the remote name is the last path element of the
                	// local name, so "/home/u/a.csv" gives "a.csv".
                	File file = new File(localFileName);
                	remoteFileName = file.getName();
                } else {
                    remoteFileName = this.itemRemoteFileName.getValue(i);
                }

                if (remoteFileName == null || remoteFileName.length() == 0) {
                    showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SET_REMOTE_FILE_NAME",remoteFileName));
                    return 4;
                }

                String resultMsg = fileTransfer.transfer(localFileName, remoteFileName, transferType, serverURL);
            	
            	if (resultMsg != null) {
                    // A failed file asks whether to continue. Yes moves on to the next file, and
                    // any other answer ends the rule with 4; OK_OPTION and YES_OPTION share the
                    // value 0, so the check matches Yes.
                    int result = JOptionPane.showConfirmDialog(this.getContentPane(), WedgeMessage.getRuleMessage("FL_QUESTION_CONTINUE",resultMsg),
                    		WedgeMessage.getRuleMessage("FL_CONFILM_DIALOG"), JOptionPane.YES_NO_OPTION);
                    if (JOptionPane.OK_OPTION != result) {
                        return 4;
                    }
            	}
            }

        } catch (Exception e) {
            // Any exception, including errors from loading the configuration, is logged and shown,
            // and the rule ends with 4.
            writeLog("", e);
            showErrorDialog(WedgeMessage.getRuleMessage("CMN_ERROR",e.getMessage()));
            return 4;
        }

        return 1;
    }

    /**
     * 入出力パラメータの設定
     */
    public int getIOParameter() {

        // 入力パラメータの取得
        this.itemLocalFileName = this.getInRecord(0);
        // Without a first input record the method returns 2 and the other records are not looked
        // up.
        if (this.itemLocalFileName == null) {
            return 2;
        }

        this.itemRemoteFileName = this.getInRecord(1);
        if (this.itemRemoteFileName != null) {
                // The third record is read only when a second one exists, so a transfer type item
                // needs a remote name item before it.
                this.itemTransferType = this.getInRecord(2);
        }

        return 1;
    }

    /**
     * 終了処理
     */
    public void exit() {

        // Only the item references are cleared; config and configUrl stay set for the next
        // execution.
        this.itemLocalFileName = null;
        this.itemRemoteFileName = null;
        this.itemTransferType = null;
    }
}
