/*
 * Writes a transaction's input and output records to the server sub-trace log, framed by separator
 * lines and headed by the transaction's physical name and a message. Tracing is decided per
 * request: each method returns at once unless control data item 14 of the transaction is exactly
 * "ON", so a null or any other value turns it off. The one-message form records only the input
 * record and is used before execution. The form with a result also records the status and the
 * output record and is used after execution.
 */
package jp.ne.melrodex.wedge.run.server.control;

import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * XM_ServerTraceLogクラス
 */
public class XM_ServerTraceLog extends jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog {

  /**
   * コンストラクタ
   */
  public XM_ServerTraceLog(WedgeLog2 wl) {
    super(wl);
  }

  public static void XM_traceIOLog(XM_ServerTran tran, String msg) {

    if (tran.getXM_ServerControlData().getXM_ControlData(14) == null) {
      return;
    }
    if (!tran.getXM_ServerControlData().getXM_ControlData(14).equals("ON")) {
      return;
    }

    String separatestring =
      "------------------------------< トランザクション >------------------------------\n";

    String msgstr =
      separatestring +
      tran.getXM_PhysicalName() + " : " + msg + "\n" +
      "    Input Record\n" + 
      "        " + jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog.XM_DataRecordToTraceStr(tran.getInputTranRecord()) +
      "\n" +
      "----------------------------------------------------------------------------\n";

    jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog.WedgeLog.serverSubTraceLog(tran.getXM_ControlRecordVector(), msgstr);

  }

  /**
   * The status goes on its own indented line; for example, result "1" gives "    status = 1".
   */
  public static void XM_traceIOLog(XM_ServerTran tran, String result, String msg) {

    if (tran.getXM_ServerControlData().getXM_ControlData(14) == null) {
      return;
    }
    if (!tran.getXM_ServerControlData().getXM_ControlData(14).equals("ON")) {
      return;
    }

    String resultstr = "";
    resultstr = "    status = " + result + "\n";

    String separatestring =
      "------------------------------< トランザクション >------------------------------\n";

    String msgstr =
      separatestring +
      tran.getXM_PhysicalName() + " : " + msg + "\n" +
      resultstr +
      "    Input Record\n" +
      jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog.XM_DataRecordToTraceStr(tran.getInputTranRecord()) +
      "\n    Output Record\n" +
      jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog.XM_DataRecordToTraceStr(tran.getOutputTranRecord()) +
      "----------------------------------------------------------------------------\n";

    // Output goes through the static logger of the common base class, tagged with the
    // transaction's control record vector.
    jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog.WedgeLog.serverSubTraceLog(tran.getXM_ControlRecordVector(), msgstr);

  }

}
