/*
 * Transfers one or more local files through a servlet whose URL comes from a config file, using
 * one FileTransfer per execute. getIOParameter binds record 0 as local names, record 1 as remote
 * names and, only when record 1 exists, record 2 as the transfer type. execute resolves and loads
 * the config, picks the transfer type, then transfers each local name in order. A remote name
 * missing from record 1 is taken from the local file name. A message returned by a transfer asks
 * the user whether to go on. It returns 1 on success and 4 on any error or when the user stops;
 * exit drops the bound records.
 */
package jp.ne.melrodex.wedge.rule.client.webtribe;

import java.io.File;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.rule.common.file.FileTransfer;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class FileTransferRule extends AbstractClient {
  DataInterface itemLocalFileName = null;
  DataInterface itemRemoteFileName = null;
  DataInterface itemTransferType = null;

  /**
   * コンフィグ情報クラス
   */
  FileTransferRuleConf config = null;

  /**
   * Webサーバーのconfigで定義されているUrl
   */
  String configUrl = null;
  
  public FileTransferRule() {
  }

  /**
   * 実行メソッド
   */
  public int execute() {
    String transType = null;
    String localFileName = null;
    String remoteFileName = null;
    String returnServletMes = null;
    try {
      //Webサーバーのconfigで定義されているUrl
      if (configUrl == null) {
        if (isApplet() || isJWS()) {
          // In an applet or Java Web Start the config is read relative to the code base, otherwise
          // through a relative path; the result is kept in the field for later calls.
          configUrl = getCodeBase().toExternalForm() + "/conf/FileTransferClient.wdg";
        } else {
          configUrl = "conf/FileTransferClient.wdg";
        }
      }
  
      //コンフィグ情報クラス
      if (config == null || isClientTraceMode()) {
        config = new FileTransferRuleConf();
        config.setConfigFileName(configUrl);
        config.load();
      }
  
      if (config == null) {
        showErrorDialog(WedgeMessage.getRuleMessage("CMN_GET_DEFINE_ERROR", configUrl));
        return 4;
      }
  
      // When record 2 is not bound, which is always so when record 1 is absent, the rule parameter
      // gives the transfer type.
      transType = itemTransferType == null ? getRuleParameter() : itemTransferType.getString();
      if (transType == null || transType.length() == 0) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SET_TRANSFER_TYPE"));
        return 4;
      }
      
      // Only the first local name is checked for emptiness here; later names are checked only
      // through the remote name they yield.
      localFileName = itemLocalFileName.getString();
      if (localFileName == null || localFileName.length() == 0) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SELECT_FILE", transType));
        return 4;
      }

      String url = config.getFileTransferUrl();
      if (url == null || url.length() == 0) {
        showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SET_SERVLET_NAME"));
        return 4;
      }

      FileTransfer ft = new FileTransfer();
      for (int i = 0; i < itemLocalFileName.getSize(); i++) {
        localFileName = itemLocalFileName.getString(i);
        if (itemRemoteFileName == null) {
          // For example "dir/sub/a.txt" gives the remote name "a.txt".
          remoteFileName = new File(localFileName).getName();
        } else {
          // Remote names are read by the same index as local names, so record 1 needs at least as
          // many elements as record 0.
          remoteFileName = itemRemoteFileName.getString(i);
        }
        if (remoteFileName == null || remoteFileName.length() == 0) {
          showErrorDialog(WedgeMessage.getRuleMessage("FL_NO_SET_REMOTE_FILE_NAME", remoteFileName));
          return 4;
        }
        returnServletMes = ft.transfer(localFileName, remoteFileName, transType, url);
        if (returnServletMes == null) {
        } else {
          // 0 is JOptionPane.YES_OPTION: Yes moves on to the next file, while No or closing the
          // dialog returns 4, and files already sent stay sent.
          if (0 == JOptionPane.showConfirmDialog(getContentPane(), WedgeMessage.getRuleMessage("FL_QUESTION_CONTINUE", returnServletMes)
          , WedgeMessage.getRuleMessage("FL_CONFILM_DIALOG"), JOptionPane.YES_NO_OPTION)) {
          } else {
            return 4;
          }
        }
      }
    } catch (Exception e) {
      // Exceptions are only logged, not shown in a dialog.
      writeLog(WedgeMessage.getRuleMessage("CMN_ERROR", e.getMessage()), e);
      return 4;
    }
    return 1;
  }


  /**
   * 入力変数取得
   */
  public int getIOParameter() {
    itemLocalFileName = this.getInRecord(0);
    if (itemLocalFileName == null) {
      // Without record 0 there is nothing to transfer, so 2 is returned.
      return 2;
    }
    itemRemoteFileName = this.getInRecord(1);
    if (itemRemoteFileName == null) {
    } else {
      itemTransferType = this.getInRecord(2);
    }
    return 1;
  }
  
  /**
   * exitメソッド。
   */
  public void exit() {
    itemLocalFileName = null;
    itemRemoteFileName = null;
    itemTransferType = null;
  }
}
