/*
 * Builds the call-transaction manager from the line-based repository file read through repIO
 * rather than from the data manager. XM_ExecuteEngine creates and registers an XM_ServerManager
 * named by args[9]. When the "record=CALL_STRAN" section is present, it reads entries until
 * "recordEnd". After each entry's seven lines it reads an input section and then an output section
 * with createXM_CallStranIORecord, so the file must list them in that order. Failures store the
 * step message in control data slot 17, are logged and rethrown.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.run.common.library.XM_CallStran;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;

public class XM_ServerEngineOfCallStranManager2 extends XM_ServerEngineOfManager {

  private int dataCount = 7;
  private int dataCountIn = 1;
  private int dataCountOut = 1;

  /**
   * Shared reader; each readLineRepository call advances it, so the order of calls below must
   * match the file layout.
   */
  XM_RepositoryIO repIO = null;

  public XM_ServerEngineOfCallStranManager2(XM_RepositoryIO repIO,XM_ServerControlData serverControlData){
    super(serverControlData);
    this.repIO = repIO;
  }

  public void XM_ExecuteEngine(String[] args) throws Exception,Throwable {

    try {
      msg = "XM_ServerEngineOfCallStranManager XM_ExecuteEngine start";

      // 相手先呼出しトランザクションマネージャへ登録

      XM_ServerManager callStranManager = new XM_ServerManager(args[9]);
      callStranManager.XM_Initialize();

      setXM_CallStranManager(callStranManager);

      msg = "XM_ServerEngineOfCallStranManager createXM_RuleIterator start";

      // Without a CALL_STRAN section the method returns early, leaving the registered manager
      // empty.
      if (!repIO.isRepositoryRecord("record=CALL_STRAN")) {
        return;
      }

      String callId = null;
      String callLabel = null;
      String callPhysicalName = null;
      String callServerRevision = null;
      String callServerSub = null;
      String callServerTran = null;

      // Each entry is seven lines: id, physical name, label, server sub, server tran, revision
      // and server revision; "recordEnd" in the id position ends the loop. If the file ends
      // early, readLineRepository returning null would cause an exception here.
      while(true) {
        callId = repIO.readLineRepository();
        if (callId.equals("recordEnd")) {
          break;
        }
        callPhysicalName = repIO.readLineRepository();
        callLabel = repIO.readLineRepository();
        callServerSub = repIO.readLineRepository();
        callServerTran = repIO.readLineRepository();

        String revision = repIO.readLineRepository();
        String serverRevision = repIO.readLineRepository();

        // Same argument order as the data-manager variant: the server revision first, then the
        // call revision.
        if (! checkRevision(serverRevision,revision)){
          msg = "Call Server Transaction Revision UnMacth";
          throw new Exception(msg);
        }

        XM_CallStran callStran = new XM_CallStran(callId);

        callStran.XM_Initialize();
        callStran.setXM_Label(callLabel);
        callStran.setXM_PhysicalName(callPhysicalName);
        callStran.setXM_ServerControlData(getXM_ServerControlData());
        // The input section must come straight after the entry's seven lines and before the output
        // section, because both are read in sequence from the same reader.
        callStran.setInputRecord(createXM_CallStranIORecord("record=CALL_STRAN_IN_RECORD"));
        callStran.setOutputRecord(createXM_CallStranIORecord("record=CALL_STRAN_OUT_RECORD"));
        callStran.setCallServerRevision(revision);
        callStran.setCallServerSub(callServerSub);
        callStran.setCallServerTran(callServerTran);
        callStranManager.addXM_Object(callStran);
      }

    } catch (Exception e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    } catch (Throwable e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    }
  }

  /**
   * Reads one data-ID list section into a record; if the label is missing, the record comes back
   * empty.
   */
  public XM_DataRecord createXM_CallStranIORecord(String dataRecordLabel) throws Exception,Throwable {

    XM_DataRecord ioRecord = null;

    try {
      msg = "XM_ServerEngineOfCallStranManager createXM_CallStranInputRecord start";

      ioRecord = new XM_DataRecord(getXM_ControlRecord());

      String dataId;
      if (repIO.isRepositoryRecord(dataRecordLabel)) {
        while (true) {
          dataId = repIO.readLineRepository();
          if (dataId.equals("recordEnd")) {
            break;
          }
          // Each line up to recordEnd is a data name, resolved through the engine's data manager
          // and appended in file order.
          ioRecord.addXM_Object(((XM_DataManager)getXM_DataManager()).getXM_Object(dataId));
        }
      }
    } catch (Exception e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    } catch (Throwable e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    }
    return ioRecord;
  }
}
