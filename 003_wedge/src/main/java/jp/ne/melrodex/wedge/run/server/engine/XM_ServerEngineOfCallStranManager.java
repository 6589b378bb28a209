/*
 * Builds the call-transaction manager for one server transaction from the repository data manager.
 * XM_ExecuteEngine creates an XM_ServerManager named by args[9] and registers it. It then finds
 * the CS_STRAN row whose PHYSICAL_NAME is args[11]. For each CS_CALL_STRAN row of that transaction
 * it checks revisions, builds an XM_CallStran and adds it to the manager. The input and output
 * builders resolve each listed SERVERDATA_PNAME to an object from the engine's data manager, so
 * those data items must already be there. On failure every method stores the last step message in
 * control data slot 17, logs it and rethrows.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_CallStran;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

public class XM_ServerEngineOfCallStranManager extends XM_ServerEngineOfManager {

  public XM_ServerEngineOfCallStranManager(XM_ServerControlData serverControlData){
    super(serverControlData);
  }

  /**
   * args must have at least twelve entries, because index 9 names the manager and index 11 names
   * the transaction.
   */
  public void XM_ExecuteEngine(XM_WedgeDataManager dataManager,String[] args) throws Exception,Throwable {

    String[] key = null;
    String[] value = null;
    Object object = null;

    try {
      msg = "XM_ServerEngineOfCallStranManager XM_ExecuteEngine start";

      // 相手先呼出しトランザクションマネージャへ登録

      XM_ServerManager callStranManager = new XM_ServerManager(args[9]);
      callStranManager.XM_Initialize();

      // The manager is registered before it is filled, so if a later step throws, it stays
      // registered holding only the entries added up to that point.
      setXM_CallStranManager(callStranManager);

      msg = "XM_ServerEngineOfCallStranManager createXM_RuleIterator start";

      key = new String[1];
      value = new String[1];

      String tran = args[11];

      key[0] = "PHYSICAL_NAME";
      value[0] = tran;

      WedgeObjectIterator transactionIterator = dataManager.getObject("WEDGE_XM_SERVER","CS_STRAN").getObject(key,value);

      msg = "XM_ServerEngineOfCallStranManager Create Transaction Data Record ";

      // Only the first matching transaction is used; null means no transaction has that physical
      // name.
      object = transactionIterator.getObject(0);
      if ( object == null ) {
        msg = "server transaction record no define";
        throw new Exception(msg);
      }
      WedgeDataRecord transactionDataRecord = (WedgeDataRecord)object;

      msg = "XM_ServerEngineOfCallStranManager get CallStran Iteratore ";

      // 相手先ｻｰﾋﾞｽ呼出しトランザクション
      key[0] = "SERVER_TRAN_ID";
      // From here the filter is the transaction ID rather than its physical name.
      value[0] = transactionDataRecord.getObject("ID").getValue();

      WedgeRecord callStranRecord = dataManager.getObject("WEDGE_XM_SERVER","CS_CALL_STRAN");
      WedgeObjectIterator callStranIterator = callStranRecord.getObject(key, value);

      msg = "XM_ServerEngineOfCallStranManager get tempWedgeRecord Iteratore ";
      for ( int i=0, icnt = callStranIterator.size(); i<icnt; i++ ){
        WedgeDataRecord wedgeServerCallStranDataRecord;

        object = callStranIterator.getObject(i);
        if ( object == null ) {
          msg = "server CallStran no define";
          throw new Exception(msg);
        }
        wedgeServerCallStranDataRecord = (WedgeDataRecord)object;

        // checkRevision gets the row's SERVERSUB_REVISION first and REVISION second; a false
        // result stops the whole build.
        if (! checkRevision(wedgeServerCallStranDataRecord.getObject("SERVERSUB_REVISION").getValue(),wedgeServerCallStranDataRecord.getObject("REVISION").getValue())){
          // 相手先呼出しトランザクションディフィニション不整合
          msg = "Call Server Transaction Revision UnMacth";
          throw new Exception(msg);
        }
        String logicName = wedgeServerCallStranDataRecord.getObject("LOGICAL_NAME").getValue();
        String phisicalName = wedgeServerCallStranDataRecord.getObject("PHYSICAL_NAME").getValue();

        msg = "XM_ServerEngineOfCallStranManager Make Of Server CallStran /n                                                LOGICAL Name  = " +
              logicName +
              "/n                                                PHYSICAL Name = " +
              phisicalName;

       // The call-transaction ID also keys its input and output rows in the two builders below.
       XM_CallStran callStran = new XM_CallStran(
                                     wedgeServerCallStranDataRecord.getObject("ID").getValue());

        callStran.XM_Initialize();
        callStran.setXM_Label(logicName);
        callStran.setXM_PhysicalName(phisicalName);

        // Each call transaction shares this engine's server control data.
        callStran.setXM_ServerControlData(getXM_ServerControlData());

        callStran.setInputRecord(createXM_CallStranInputRecord(wedgeServerCallStranDataRecord,dataManager));
        callStran.setOutputRecord(createXM_CallStranOutputRecord(wedgeServerCallStranDataRecord,dataManager));
        // REVISION is kept on the call transaction only after it has passed the revision check
        // above.
        callStran.setCallServerRevision(wedgeServerCallStranDataRecord.getObject("REVISION").getValue());
        callStran.setCallServerSub(wedgeServerCallStranDataRecord.getObject("CALL_SERVERSUB_PNAME").getValue());
        callStran.setCallServerTran(wedgeServerCallStranDataRecord.getObject("CALL_STRAN_PNAME").getValue());
        callStranManager.addXM_Object(callStran);

        callStranRecord.nextObject();
      }

    } catch (Exception e) {
      // msg still names the step that was running, so the control data and the log show where the
      // build stopped.
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    } catch (Throwable e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    } finally {
      object = null;
      key = null;
      value = null;
    }
  }

  /**
   * Returns a record holding the data objects listed in CS_CALL_STRAN_IN_RECORD for this call
   * transaction, in row order. With no rows it is empty but not null.
   */
  public XM_DataRecord createXM_CallStranInputRecord(WedgeDataRecord wedgeDataRecord,XM_WedgeDataManager dataManager) throws Exception,Throwable {

    XM_DataRecord ioRecord = null;
    String[] key = null;
    String[] value = null;

    try {
      msg = "XM_ServerEngineOfCallStranManager createXM_CallStranInputRecord start";

      key = new String[1];
      value = new String[1];

      // 相手先ｻｰﾋﾞｽ呼出しﾄﾗﾝｻﾞｸｼｮﾝ入力ﾚｺｰﾄﾞ
      key[0] = "CALL_STRAN_ID";
      value[0] = wedgeDataRecord.getObject("ID").getValue();

      WedgeRecord callStranDataRecord = dataManager.getObject("WEDGE_XM_SERVER","CS_CALL_STRAN_IN_RECORD");
      WedgeObjectIterator callStranIterator = callStranDataRecord.getObject(key, value);

      // The record is tied to this engine's control record.
      ioRecord = new XM_DataRecord(getXM_ControlRecord());

      msg = "XM_ServerEngineOfCallStranManager (Input) Get tempWedgeRecord Iterator";
      for ( int i=0, icnt = callStranIterator.size(); i<icnt; i++ ) {
        String dataName;

        Object object = callStranIterator.getObject(i);
        if ( object == null ) {
          msg = "server CallStran input record no define";
          throw new Exception(msg);
        }

        dataName = ((WedgeDataRecord)object).getObject("SERVERDATA_PNAME").getValue();

        // Each name is resolved through the engine's data manager, cast to XM_DataManager.
        ioRecord.addXM_Object(((XM_DataManager)getXM_DataManager()).getXM_Object(dataName));
      }
    } catch (Exception e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    } catch (Throwable e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    }finally {
      key = null;
      value = null;
    }
    return ioRecord;
  }

  /**
   * Same as the input builder but reads CS_CALL_STRAN_OUT_RECORD.
   */
  public XM_DataRecord createXM_CallStranOutputRecord(WedgeDataRecord wedgeDataRecord,XM_WedgeDataManager dataManager) throws Exception,Throwable {

    XM_DataRecord ioRecord = null;
    String[] key = null;
    String[] value = null;

    try {
      msg = "XM_ServerEngineOfCallStranManager createXM_CallStranOutputRecord start";

      key = new String[1];
      value = new String[1];

      // 相手先ｻｰﾋﾞｽ呼出し出力ﾚｺｰﾄﾞ
      key[0] = "CALL_STRAN_ID";
      value[0] = wedgeDataRecord.getObject("ID").getValue();

      WedgeRecord callStranDataRecord = dataManager.getObject("WEDGE_XM_SERVER","CS_CALL_STRAN_OUT_RECORD");
      WedgeObjectIterator callStranIterator = callStranDataRecord.getObject(key, value);

      // Created before the loop, so the caller still gets a record object when no output rows
      // match.
      ioRecord = new XM_DataRecord(getXM_ControlRecord());

      msg = "XM_ServerEngineOfCallStranManager (Output) Get tempWedgeRecord Iterator";
      for ( int i=0, icnt = callStranIterator.size(); i<icnt; i++ ) {
        String dataName = null;
        Object object = callStranIterator.getObject(i);
        if ( object == null ) {
          msg = "server CallStran output record no define";
          throw new Exception(msg);
        }
        dataName = ((WedgeDataRecord)object).getObject("SERVERDATA_PNAME").getValue();
        ioRecord.addXM_Object(((XM_DataManager)getXM_DataManager()).getXM_Object(dataName));
      }
    } catch (Exception e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    } catch (Throwable e) {
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
    }finally {
      key = null;
      value = null;
    }
    return ioRecord;
  }
}
