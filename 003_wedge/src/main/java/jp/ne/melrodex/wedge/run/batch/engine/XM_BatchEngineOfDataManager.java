/*
 * Builds the batch data manager from the BATCH_DATA definition table, creating one XM_Data per row
 * and filling in its type, length, scale, limits, default and other attributes from that row's
 * columns. For each item, XM_ExecuteEngine first calls setDbTransfer to store the DB transfer
 * class name. It then calls getDataCheck, which either creates the named check class through
 * createDataCheck or falls back to one shared default check. The data manager is passed to every
 * XM_Data constructor; nothing in this class adds the items to it explicitly. Errors are logged
 * where they arise and rethrown, ending the whole build.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.batch.main.XM_BatchMain;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;

/**
 * DataManagerデータの実行前処理
 *
 */
public class XM_BatchEngineOfDataManager extends XM_ServerEngineOfManager {

public XM_BatchEngineOfDataManager (XM_ServerControlData argCtlData) {
    super(argCtlData);
}

/**
 * DataManagerデータの内容の作成を行う
 *
 * XM_DataManager
 *     |-- XM_Data
 *
 * @param  argWedgeDataManager       データ管理クラス
 * @return DataManager 
 * @exception Exception,Throwable    実行時例外
 */
public XM_DataManager XM_ExecuteEngine(
    XM_WedgeDataManager argWedgeDataManager)
    throws Exception, Throwable
{
    // The start trace is written before any work, and the normal-end trace only when every row is
    // processed without an exception.
    XM_ServerTraceLog.XM_traceIOLog(
        getXM_ControlRecord().getVector(),
        "*** XM_BatchEngineOfDataManager XM_ExecuteEngine start ***");

    WedgeRecord  po_DataRecord = null;
    WedgeDataRecord dr_DataRecord = null;    
    XM_DataManager wkt_DataManager = null;
    String wkt_DataManagerName ="";

    String wkt_DataName  = null;
    String wkt_DataPhysicalName = null;
    XM_Data wkt_Data     = null;

    try {
        // The name read from the engine's control data is used both for the data manager and for a
        // separate server manager.
        wkt_DataManagerName = getXM_ControlData(9);

        wkt_DataManager = new XM_DataManager(wkt_DataManagerName);
        wkt_DataManager.XM_Initialize();
        wkt_DataManager.setXM_ControlData(m_ServerControlData);
        XM_ServerManager wkt_ServerManager = new 
            XM_ServerManager(wkt_DataManagerName); 
        wkt_ServerManager.XM_Initialize();
        // A single DefaultDataCheck instance is created here and shared by every data item that
        // names no check class of its own.
        DefaultDataCheck po_Check = new DefaultDataCheck();

        /**
         * レコードオブジェクトの取得
         */
        po_DataRecord = argWedgeDataManager.getObject(
            "WEDGE_XM_BATCH",
            "BATCH_DATA");

        // Rows are processed in index order; a table with zero rows yields an initialized data
        // manager with no items created.
        int size = po_DataRecord.getSize();

        for(int i = 0;i < size; i++){

            dr_DataRecord = po_DataRecord.getObject(i);
            wkt_DataName = dr_DataRecord.getObject(
                "LOGICAL_NAME").getValue();
            
            wkt_DataPhysicalName = dr_DataRecord.getObject(
                "PHYSICAL_NAME").getValue();
                                         
            msg = "XM_BatchEngineOfDataManager Make Of Batch data Class  = XM_Data" + "/n" +
                  "                                                LOGICAL Name  = " + 
                  wkt_DataName  + "/n" +
                  "                                                PHYSICAL Name = " + wkt_DataPhysicalName;

            // The logical and physical names of each item are recorded as a detail message before
            // the item is built.
            getXM_ControlRecord().XM_setDetailMsg(
            this ,msg);

            // The manager, physical name and logical name are fixed at construction; every other
            // attribute is set afterwards from the same row.
            wkt_Data = new XM_Data(
                wkt_DataManager ,
                wkt_DataPhysicalName,
                wkt_DataName);
            
            // ITEM_TYPE and DATA_TYPE are parsed with Integer.valueOf, so a non-numeric value
            // throws NumberFormatException and aborts the build; the other columns are passed on
            // as strings.
            wkt_Data.setXM_ItemType(Integer.valueOf(dr_DataRecord.getObject(
                "ITEM_TYPE").getValue()));
            wkt_Data.setXM_DataType(Integer.valueOf(dr_DataRecord.getObject(
                "DATA_TYPE").getValue()));
            wkt_Data.setXM_Omit(dr_DataRecord.getObject(
                "OMIT").getValue());
            wkt_Data.setXM_Fix(dr_DataRecord.getObject(
                "DATA_FIX").getValue());
            wkt_Data.setXM_Default(dr_DataRecord.getObject(
                "DEFAULT_VALUE").getValue());
            wkt_Data.setXM_Length(dr_DataRecord.getObject(
                "LENGTH").getValue());
            wkt_Data.setXM_Scale(dr_DataRecord.getObject(
                "SCALE").getValue());
                     
            wkt_Data.setXM_Enum(dr_DataRecord.getObject(
                "ENUM").getValue());
            wkt_Data.setXM_Maximum(dr_DataRecord.getObject(
                "MAXIMUM").getValue());
            wkt_Data.setXM_Minimum(dr_DataRecord.getObject(
                "MINIMUM").getValue());

            // The transfer class is set before the check class is resolved, so a failure in
            // setDbTransfer leaves this item with no check assigned.
            this.setDbTransfer(dr_DataRecord ,wkt_Data);

            wkt_Data.setWedgeCheck(this.getDataCheck(dr_DataRecord ,wkt_Data ,po_Check));
           
        }
    } catch (Exception e) {
        // Failures are rethrown unchanged after the finally block clears the row references.
        throw e;
    } catch (java.lang.Throwable t) {
        throw t;
    } finally {
        /**
         * 各ObjectのNullClear
         */
        po_DataRecord = null;
        dr_DataRecord = null;
    }    
    XM_ServerTraceLog.XM_traceIOLog(
        getXM_ControlRecord().getVector(),
        "*** XM_BatchEngineOfDataManager XM_ExecuteEngine normal end ***");
     
    // The returned manager is the one passed to each XM_Data constructor during the loop.
    return wkt_DataManager;
}

/**
 * DB転送クラス名の設定を行う
 *
 * @param  argDataRecord  データ構成レコード
 * @param  argData        設定先のXM_Data
 */
public void setDbTransfer(WedgeDataRecord argDataRecord, XM_Data argData)
    throws Exception, Throwable
{
    // Stores the DB_TRANSFER_CLASS_NAME column on the item, using "" when the column value is null
    // so that a null name is never set.
    String wkt_Name = "";
    try {
        wkt_Name = argDataRecord.getObject(
            "DB_TRANSFER_CLASS_NAME").getValue();
        if (wkt_Name == null) {
            wkt_Name ="";
        }
        
        argData.setXM_DbTransferClass(wkt_Name);

    } catch (Exception e) {
        // On failure, the current message is stored in the engine's control data at index 17 and
        // the error is logged before it is rethrown.
        setXM_ControlData(
            17,
            msg);

        WedgeLog.errorLog(
            getXM_ControlRecord().getVector() ,e);
        throw e;

    } catch (Throwable t) {
        setXM_ControlData(
            17,
            msg);
        WedgeLog.errorLog(
            getXM_ControlRecord().getVector() ,t);
        throw t;

    } finally {
        // Nothing
    }
}

/**
 * データチェッククラスの取得を行う
 *
 * @param  argDataRecord        データ構成レコード
 * @param  argData              チェッククラスを設定するXM_Data
 * @param  po_DefaultDataCheck  チェッククラス名が未設定の場合に使うチェッククラス
 * @return DataCheckInterface
 */
public DataCheckInterface getDataCheck(
    WedgeDataRecord    argDataRecord,
    XM_Data             argData,
    DataCheckInterface  po_DefaultDataCheck
)
    throws Exception, Throwable
{
    // Resolves the check object for one data item; the caller passes the result to setWedgeCheck
    // on that item.
    String wkt_Name = "";
    String wkt_Class ="";
    DataCheckInterface  po_DataClass = null;
    
    try {

        wkt_Name = argDataRecord.getObject(
            "CHECK_CLASS_NAME").getValue();

        // チェッククラス名が設定されていない場合は
        // 既定のチェッククラスを返す
        if (!(wkt_Name.equals(""))) {

            wkt_Class = argDataRecord.getObject(
                "CHECK_CLASS").getValue();

            // The check instance is created from CHECK_CLASS_NAME; the CHECK_CLASS value read
            // above is not used when creating it.
            po_DataClass = this.createDataCheck(wkt_Name);

            if (po_DataClass == null) {
                msg = 
                "***  XM_ServerEngineOfDataManager FormatClass no Define ";
                throw new Exception(msg);
            }
            
            // A custom check is also stored through setCheckClass, whereas the default path leaves
            // the item's check class unset and only returns the default.
            argData.setCheckClass(po_DataClass);
        } else {
            po_DataClass = po_DefaultDataCheck;
        }
    } catch (Exception e) {
        // The message logged here is whatever msg was last set, such as the class-name message
        // from createDataCheck, and the error is then rethrown.
        WedgeLog.errorLog(msg ,e);
        throw e;
    } catch (Throwable t) {
        WedgeLog.errorLog(msg ,t);
        throw t;
    }
    return po_DataClass;
}

/**
 * データチェッククラスを生成する
 *
 * @param  argClassName                  クラス名
 * @exception Exception,Throwable        実行時例外
 * @return DataCheckInterface
 */
public DataCheckInterface createDataCheck(String argClassName)
    throws Exception, Throwable
{
    // Instantiates a check class by name, so the class must have an accessible no-argument
    // constructor and implement DataCheckInterface, or the cast fails.
    DataCheckInterface  w_DataClass = null;
    
    try {

        msg = "XM_ServerEngineOfCheckClass Make    = " + argClassName;
        // クラスローダが未設定の場合は Class.forName で生成する
        ClassLoadManager loadfactory = XM_BatchMain.ClassLoadManager;
        // When the batch main class has no class loader manager, the class is loaded with
        // Class.forName; otherwise the manager's loadClass is used, so classes unknown to the
        // default loader can be found.
        if(loadfactory == null){
            w_DataClass =
               ((DataCheckInterface)(Class.forName(argClassName)).newInstance());
        } else {
           w_DataClass =
               
               ((DataCheckInterface)(loadfactory.loadClass(argClassName)).newInstance());
        }
    } catch (Exception ex) {
        // Loading, instantiation or cast errors are logged with the class-name message and
        // rethrown to getDataCheck.
        WedgeLog.errorLog(msg ,ex);
        throw ex;
    } catch (Throwable ti) {
        WedgeLog.errorLog(msg ,ti);
        throw ti;
    }
    return  w_DataClass;
}

}
