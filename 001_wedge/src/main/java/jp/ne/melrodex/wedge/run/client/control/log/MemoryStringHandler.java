/*
 * Sends formatted log records to a trace-log dialog held by the Managers singleton. setConfigNode
 * reads an optional line limit and dialog class from configuration, builds the dialog (falling
 * back to LogDialog), sets its modality and registers it with Managers. publish looks up that
 * dialog on every call and does nothing while Managers holds none. Formatter and level are kept in
 * this class's fields.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;
import jp.ne.melrodex.wedge.run.client.main.LogDialog;
import jp.ne.melrodex.wedge.run.interfaces.ConfigSetterInterface;

public class MemoryStringHandler
    extends Handler implements ConfigSetterInterface{

  protected java.util.logging.Formatter formatter = null;

  protected Level logLevel = Level.ALL;

  /**
   * Maximum number of lines kept in the dialog; any negative value, including the default -1,
   * means no trimming.
   */
  int limit = -1;

  /**
   * 設定ファイルから与えられたノードを元に設定を行う
   * <p>
   * limit, dialogを評価
   * <p>
   * @param node Element オブジェクト
   */
  public void setConfigNode(Element node) {
    String ldName = null;
    boolean ldModal = false;
    if (node != null) {
      Element ld = node.getElement("limit");
      if (ld != null) {
        String limitString = ld.getProperty("value");
        try {
          // A missing or non-numeric value makes parseInt throw NumberFormatException, so limit
          // keeps its previous value.
          limit = Integer.parseInt(limitString);
        }
        catch (NumberFormatException ex) {
        }
      }
      ld = node.getElement("dialog");
      if (ld != null) {
        ldName = ld.getProperty("class");
        String tmpString = ld.getProperty("modal");
        // Only "true", in any letter case, makes the dialog modal; a missing attribute or any
        // other text leaves it non-modal.
        if (tmpString != null && tmpString.equalsIgnoreCase("true") ) {
          ldModal = true;
        }
      }
    }
    // This also runs when node is null, so a non-modal LogDialog is still created and registered
    // in that case.
    TraceLogDialogInterface td = this.getTracelogDialog(ldName);
    td.setModal(ldModal);
    Managers.getInstance().setTraceLogDialog(td);
  }

  /** TraceLogDialogの取得
   * className が null、空文字、のいずれかの場合と、クラスが見つからない場合は
   * LogDialogのオブジェクトを返す。
   * @param className クラス名
   * @return TraceLogDialogInterface
   */
  private TraceLogDialogInterface getTracelogDialog(String className) {
    if (className != null && className.length() > 0) {
      TraceLogDialogInterface ld;
      try {
        // The class needs a public no-argument constructor and must implement
        // TraceLogDialogInterface. Any failure, including a ClassCastException, is caught and
        // replaced by a LogDialog.
        ld = (TraceLogDialogInterface) Class.forName(className).
            newInstance();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        ld = new LogDialog(Managers.getInstance());
      }
      return ld;
    }
    else {
      return new LogDialog(Managers.getInstance());
    }
  }

/**
   * トレースログダイアログへレコードを出力する
   *
   * @param logRecord LogRecord
   */
  public void publish(LogRecord logRecord) {

    // The inherited isLoggable compares the record's level against getLevel(), which means this
    // class's logLevel.
    if (!isLoggable(logRecord)) {
      return;
    }

    TraceLogDialogInterface td = Managers.getInstance().getTraceLogDialog();
    if (td != null) {
      td.publish(logRecord, getFormatter().format(logRecord));
      // A limit of 0 also trims, because only negative values skip the cut.
      if (limit >= 0)
        td.cutLog(limit); // 行数で上限を設定
    }

  }

  public void flush() {
  }

  public void close() {
  }

  public void setFormatter(java.util.logging.Formatter newFormatter) throws
      SecurityException {
    newFormatter.getClass();

    formatter = newFormatter;
  }

  public Formatter getFormatter() {
    return formatter;
  }

  public synchronized void setLevel(Level ll) throws SecurityException {
    if (ll == null) {
      throw new NullPointerException();
    }
    logLevel = ll;
  }

  public synchronized Level getLevel() {
    return logLevel;
  }

}
