/*
 * Uploads every file named in input item 0 through V10xFileTransfer, using the servlet URL from
 * V10xFileTransferRuleConf. getIOParameter binds the items. execute resolves the configuration,
 * the file type and each remote name, then sends the files one by one and asks the user whether to
 * continue after a failed upload. Problems are shown in dialogs and give status 4.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.File;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class V10xFileTransferRule extends AbstractBusinessRule {

    DataInterface itemLocalFileName = null;
    DataInterface itemRemoteFileName = null;
    DataInterface itemTransferType = null;

    /**
     * config and configUrl persist across execute calls, so the configuration is loaded once
     * unless client trace mode forces a reload each time.
     */
    V10xFileTransferRuleConf config = null;

    String configUrl = null;

    public int execute(){

	try{

	    int i;

	    if(configUrl == null){
		// Applet and Java Web Start runs read the configuration from under the code base; other
		// runs use the relative path as is.
		if(isApplet() || isJWS()){
		    configUrl = 
			this.getCodeBase().toExternalForm() + "/conf/FileTransferClient.wdg";
		}else{
		    configUrl = "conf/FileTransferClient.wdg";
		}
	    }

	    if(config == null || isClientTraceMode()){
		config = new V10xFileTransferRuleConf();
		config.setConfigFileName(configUrl);
		config.load();
	    }

	    if(config == null){
		this.showErrorDialog("設定情報取得エラー : " + configUrl);
		return 4; 
	    }

	    String fileKind;

	    // The file type comes from input item 2 when it is bound, otherwise from the rule
	    // parameter.
	    if(itemTransferType == null){
		fileKind = getRuleParameter();
	    }else{
		fileKind = itemTransferType.getValue();
	    }

	    if(fileKind == null || fileKind.length() == 0){
		this.showErrorDialog("転送ファイルタイプが設定されていません");
		return 4; 
	    }

	    String localFileName = itemLocalFileName.getValue();
	    if(localFileName == null || localFileName.length() == 0){
		this.showErrorDialog(fileKind + "ファイルが選択されていません");
		return 4; 
	    }

	    String fileTransferUrl = config.getFileTransferUrl();
	    if(fileTransferUrl == null || fileTransferUrl.length() == 0){
		this.showErrorDialog("設定情報 : サーブレット名未設定");
		return 4; 
	    }

	    V10xFileTransfer transfer = new V10xFileTransfer();

	    String remoteFileName = null;

	    for(i = 0;i < itemLocalFileName.getSize();i++){
		localFileName = itemLocalFileName.getValue(i);
		// Without a remote-name item, the remote name is the last path element of the local file,
		// for example "/tmp/data/a.csv" gives "a.csv".
		if(itemRemoteFileName == null){
		    File file = new File(localFileName);
		    remoteFileName = file.getName();
		    file = null;
		}else{
		    remoteFileName = itemRemoteFileName.getValue(i);
		}
		if(remoteFileName == null || remoteFileName.length() == 0){
		    this.showErrorDialog("リモートファイル名未設定エラー : " + remoteFileName);
		    return 4; 
		}

		String errMsg = transfer.transfer(localFileName,
						  remoteFileName,
						  fileKind,
						  fileTransferUrl);

		if(errMsg != null){
		    String msg = errMsg + "\n　処理を継続しますか？";
		    int select = JOptionPane.showConfirmDialog(this.getContentPane(),
							       msg,
							       "確認ダイアログ",
							       JOptionPane.YES_NO_OPTION);
		    // Choosing No or closing the dialog stops with status 4, and files already sent stay
		    // sent.
		    if(select != JOptionPane.YES_OPTION){
			return 4;
		    }
		}
	    }

	}catch(Exception e){
	    this.writeLog("", e);
	    this.showErrorDialog("エラー : " + e.getMessage());
	    return 4; 
	}
	return 1;

    }// execute end

    public int getIOParameter() {
	itemLocalFileName = getInRecord(0);
	if(itemLocalFileName == null) return 2;
        
        itemRemoteFileName = getInRecord(1);
	if(itemRemoteFileName != null){
	    // Item 2 is only read when item 1 is bound, so a type item needs a remote-name item before
	    // it.
	    itemTransferType = getInRecord(2);
	}

	return 1;
    }

    public void exit() {
	itemLocalFileName = null;
	itemRemoteFileName = null;
	itemTransferType = null;
    }

}
