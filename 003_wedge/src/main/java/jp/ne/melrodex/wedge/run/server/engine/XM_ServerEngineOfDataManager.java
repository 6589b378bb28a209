/*
 * Builds the server's in-memory data definitions from the CS_SERVERDATA table. XM_ExecuteEngine
 * turns each row into an XM_Data tied to a fresh XM_DataManager and copies its type, length, range
 * and other attributes. It then calls setDbTransfer for the DB transfer class name and
 * getDataCheck for the validator. getDataCheck returns one shared DefaultDataCheck when no check
 * class is named; otherwise createDataCheck builds an instance through the server's
 * ClassLoadManager or Class.forName. The helpers record control status 17 with the current msg,
 * log the error and rethrow, and the finished manager is stored only if every row succeeds.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * データ制御のServer側エンジン
 * 1.データ情報を作成する。
 * Data_D-&gt;XM_Data
 */

public class XM_ServerEngineOfDataManager extends XM_ServerEngineOfManager {
/** コンストラクタ
 */
public XM_ServerEngineOfDataManager(XM_ServerControlData scd){
	// Hands the server control data to the base class, which supplies msg, the control record and
	// setXM_DataManager used below.
	super(scd);

}

/**
 * データのServer側の展開処理
 * @param XM_WedgeDataManager wdm
 * @param String[] index
 * @exception Exception,Throwable
 */
public void XM_ExecuteEngine(XM_WedgeDataManager wdm,String[] index)throws Exception,Throwable{
   DataCheckInterface wedgeCheckInterface = null;
   // A single DefaultDataCheck instance is shared by every item that names no check class.
   DefaultDataCheck defaultCheck = new  DefaultDataCheck();
   XM_DataManager XM_DataManager = new XM_DataManager();
   // The manager is initialized before any XM_Data is constructed with it in the loop.
   XM_DataManager.XM_Initialize();
   WedgeRecord WedgeRecords = null;
   WedgeDataRecord DataRecord = null;
   String tempPName = null;
   String tempLName = null;
   XM_Data wedgeData = null;
   String dataType="";
   msg = "XM_ServerEngineOfDataTransfer XM_ExecuteEngine start";
   // index needs at least ten elements, because element 9 is passed to XM_ServerManager and also
   // appears in the data-type warning.
   XM_ServerManager svm = new XM_ServerManager(index[9]);
   svm.XM_Initialize();
	try{
   	WedgeRecords = wdm.getObject("WEDGE_XM_SERVER","CS_SERVERDATA");
    msg = "***  XM_ServerEngineOfDataManager Create Start  ***";

    //項目の取得
    for( int cnt = 0; cnt < WedgeRecords.getSize(); cnt ++ ){
    	//１レコード作成
      msg = "***  XM_ServerEngineOfDataManager Item Create ItemCont = " + cnt;
      DataRecord = WedgeRecords.getObject(cnt);

     	tempPName = DataRecord.getObject("PHYSICAL_NAME").getValue();
     	tempLName = DataRecord.getObject("LOGICAL_NAME").getValue();
     	// Each item is constructed with the manager and its physical and logical names, and no
     	// separate registration call is made here.
     	wedgeData = new XM_Data(XM_DataManager,tempPName,tempLName);

     	// Each item starts with no value, and DEFAULT_VALUE is stored separately as an attribute
     	// below.
     	wedgeData.setValue(null);
     	// ITEM_TYPE is parsed without a guard, so a non-numeric value throws NumberFormatException
     	// and aborts the whole build.
     	wedgeData.setXM_ItemType(Integer.valueOf(DataRecord.getObject("ITEM_TYPE").getValue()));
	    //データ型
     	dataType = DataRecord.getObject("DATA_TYPE").getValue();
     	try{
     	   // An unparsable DATA_TYPE such as "X" only logs a warning, and the item is still built
     	   // without a data type set.
     	   wedgeData.setXM_DataType(Integer.valueOf(dataType));
     	}catch(Throwable et){
     	  WedgeLog.warningLog(" *** [" + index[9] + "] Data_D DataType Undefined **** Data = " + tempPName + " [" + dataType + "]");
     	}
	    //省略
     	wedgeData.setXM_Omit(DataRecord.getObject("OMIT").getValue());
     	wedgeData.setXM_Fix(DataRecord.getObject("DATA_FIX").getValue());
	    //初期値
     	wedgeData.setXM_Default(DataRecord.getObject("DEFAULT_VALUE").getValue());
     	wedgeData.setXM_Length(DataRecord.getObject("LENGTH").getValue());
     	wedgeData.setXM_Scale(DataRecord.getObject("SCALE").getValue());
     	wedgeData.setXM_Enum(DataRecord.getObject("ENUM").getValue());
     	wedgeData.setXM_Maximum(DataRecord.getObject("MAXIMUM").getValue());
     	wedgeData.setXM_Minimum(DataRecord.getObject("MINIMUM").getValue());

      // The transfer class and the check are attached only after all of the item's scalar
      // attributes are set.
      setDbTransfer(DataRecord, wedgeData);
      wedgeCheckInterface = getDataCheck(DataRecord, wedgeData, defaultCheck);
      wedgeData.setWedgeCheck(wedgeCheckInterface);
     }

 	// Control data is attached once, after every item has been built.
 	XM_DataManager.setXM_ControlData(m_ServerControlData);

 	// Reached only if no row failed, so a failed build never stores a partial manager.
 	this.setXM_DataManager(XM_DataManager);
 	
 	} catch(Exception e) {
	    throw e;
	}catch(Throwable e2){
	    throw e2;
	}
}
/*
 * 振り替え処理取得
 * @param　WedgeDataRecord DataRecord
 * @param　XM_Data wedgeData
 */

public void setDbTransfer(WedgeDataRecord DataRecord, XM_Data wedgeData)throws Exception,Throwable{
   String dbClassName = null;
   try{
   	//振替え定義
   	dbClassName=DataRecord.getObject("DB_TRANSFER_CLASS_NAME").getValue();
   	// A missing DB_TRANSFER_CLASS_NAME becomes the empty string, so XM_Data always receives a
   	// non-null name.
   	if(dbClassName ==  null){
   		dbClassName = "";
   	}
    wedgeData.setXM_DbTransferClass(dbClassName);

   } catch(Exception e){
      // Status 17 with the last msg goes into the control record, whose vector is logged with the
      // exception before it is rethrown.
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
   } catch(Throwable et){
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),et);
      throw et;
   } finally {
   	dbClassName = null;
   }
}
/*
 * データインターフェースある場合はインターフェースを取得する
 * @param　WedgeDataRecord DataRecord
 * @param　XM_Data wedgeData
 * @return DataCheckInterface CheckInterface
 */

public DataCheckInterface getDataCheck(WedgeDataRecord DataRecord,XM_Data wedgeData,DataCheckInterface defaultCheck)throws Exception,Throwable{
   String formatClassName = null;
	String formatClass = null;
	DataCheckInterface CheckInterface = null;

try{
     formatClassName = DataRecord.getObject("CHECK_CLASS_NAME").getValue();

     // A null CHECK_CLASS_NAME throws NullPointerException here, which is logged with status 17
     // and rethrown. The default check is only returned, and setCheckClass is not called for it.
     if( formatClassName.equals("") ){
     	//既定
     	CheckInterface = defaultCheck;
     	
     } else {
     	//別定義
       formatClass = DataRecord.getObject("CHECK_CLASS").getValue();
       // createDataCheck logs and rethrows its own load failures, so the null test below only
       // guards against a null instance.
       CheckInterface = createDataCheck(formatClassName);
       if( CheckInterface ==  null){
           msg = "***  XM_ServerEngineOfDataManager FormatClass no Define ";
           throw new Exception(msg);

       }
       // A named check is stored here as the check class, and the caller also sets it as the wedge
       // check.
       wedgeData.setCheckClass(CheckInterface);
     }

   } catch(Exception e){
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
   } catch(Throwable et){
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),et);
      throw et;
   } finally {
   	formatClassName = null;
   	formatClass = null;
   }
   return CheckInterface;
}
/*
 * データインターフェースある場合はインターフェースを取得する
 * @param　String className
 * @return　DataCheckInterface CheckInterface
 */

public DataCheckInterface createDataCheck(String chekcName)throws Exception,Throwable{
	DataCheckInterface CheckInterface = null;
try{
     // msg is set before loading, so a failure logs the name of the class being created.
     msg = "XM_ServerEngineOfCheckClass Make    = "+chekcName;

     // When the server-wide ClassLoadManager is present, it resolves the class instead of the
     // default class loader.
     ClassLoadManager clm = XM_ServerMain.ClassLoadManager;
     if( clm ==  null){
       // The class must have a public no-argument constructor and implement DataCheckInterface, or
       // the failure is logged and rethrown.
       CheckInterface =  (DataCheckInterface)Class.forName(chekcName).newInstance();
     } else {
       // This branch has the same rules as the Class.forName branch: a public no-argument
       // constructor and an implementation of DataCheckInterface.
       CheckInterface = (DataCheckInterface)clm.loadClass(chekcName).newInstance();
     }

   } catch(Exception e){
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
      throw e;
   } catch(Throwable et){
      setXM_ControlData(17,msg);
      WedgeLog.errorLog(getXM_ControlRecord().getVector(),et);
      throw et;
   }
   return CheckInterface;
}
}
