/*
 * Builds the same XM_DataManager as the table-based engine, but reads the definitions from
 * repository text through XM_RepositoryIO. The repository must be positioned at a
 * "record=SERVERDATA" header. Each item then takes fourteen consecutive lines, in the order
 * XM_ServerEngineOfDataManager3 writes them, and "recordEnd" in the logical-name position ends the
 * block. Each item becomes an XM_Data with its attributes, its DB transfer class and a check from
 * getDataCheck, which uses a shared DefaultDataCheck or loads a named class through
 * createDataCheck. The manager is stored with setXM_DataManager only after the whole block is read
 * without error.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * データ制御のServer側エンジン（レポジトリ読み込み）
 * 1.データ情報を作成する。
 * Data_D-&gt;XM_Data
 */

public class XM_ServerEngineOfDataManager2 extends XM_ServerEngineOfManager {

/**
 * 項目数
 */
private int dataCount = 14;

/**
 * レポジトリ読み込みオブジェクト
 */
XM_RepositoryIO repIO = null;

/** コンストラクタ
 */
public XM_ServerEngineOfDataManager2(XM_RepositoryIO rIO, XM_ServerControlData scd){
	super(scd);
	// The reader is shared with the caller, and this engine consumes lines from its current
	// position, so it must be called when the SERVERDATA block comes next.
	repIO = rIO;

}

/**
 * データのServer側の展開処理
 * @param String[] index
 * @exception Exception,Throwable
 */
public void XM_ExecuteEngine(String[] index)throws Exception,Throwable{

   //wedgeCheck用のIn
   DataCheckInterface wedgeCheckInterface = null;

   //現在処理中の項目
   int inCount =0;

   String logicalName               =null;//論理名
   String physicalName              =null;//物理名
   String dataType                  =null;//データ型
   String dbTransferClassName       =null;//DBTransferClass名
   String checkClassName            =null;//CheckClass Name
   String dataFix                   =null;//データ固定
   String wlength                   =null;//長さ
   String wscale                    =null;//スケール
   String defaultValue              =null;//初期値
   String omit                      =null;//省略
   String wedgeEnum                 =null;//列挙
   String wedgeMaximum              =null;//最大
   String wedgeMinimum              =null;//最小
   String itemType                  =null;//項目型

   XM_DataManager XM_DataManager = new XM_DataManager();
   // The manager is initialized before any XM_Data is constructed with it.
   XM_DataManager.XM_Initialize();

   msg = "XM_ServerEngineOfDataTransfer XM_ExecuteEngine start";
   // index needs at least ten elements, because element 9 is passed to XM_ServerManager and also
   // appears in the data-type warning.
   XM_ServerManager svm = new XM_ServerManager(index[9]);
   svm.XM_Initialize();

   // One default check instance is shared by every item whose check class name is empty.
   DefaultDataCheck defaultCheck = new  DefaultDataCheck();

   XM_Data wedgeData = null;

	// The header line must come next; otherwise a Throwable aborts the read before any item is
	// built. The item counter in msg is post-incremented, so the first item is reported as 0.
	try{
        //レポジトリ読み込み
        if(!repIO.isRepositoryRecord("record=SERVERDATA"))throw new Throwable("リポジトリデータ　不正（サーバデータ定義）");  

	msg = "***  XM_ServerEngineOfDataManager Create Start  ***";

    //項目の取得
    while(true){

    	//１レコード作成
      msg = "***  XM_ServerEngineOfDataManager Item Create ItemCont = " + inCount++;

      //レポジトリから項目を読み込む
      logicalName =repIO.readLineRepository();    
      // The terminator is checked only where a logical name is expected. A block with two items is
      // the header, 28 value lines and "recordEnd".
      if(logicalName.equals("recordEnd"))break;
      // The remaining thirteen lines are read without checks, so a truncated item shifts every
      // later field.
      physicalName    =repIO.readLineRepository();      
      dataType        =repIO.readLineRepository();      
      dbTransferClassName =repIO.readLineRepository();      
      checkClassName  =repIO.readLineRepository();
      dataFix         =repIO.readLineRepository();
      wlength         =repIO.readLineRepository();
      wscale          =repIO.readLineRepository();
      defaultValue    =repIO.readLineRepository();
      omit            =repIO.readLineRepository();
      wedgeEnum       =repIO.readLineRepository();
      // Minimum is read before maximum, which matches the writer's MINIMUM then MAXIMUM order.
      wedgeMinimum    =repIO.readLineRepository();
      wedgeMaximum    =repIO.readLineRepository();
      itemType        =repIO.readLineRepository();
      
      //１レコード作成
      wedgeData = new XM_Data(XM_DataManager,physicalName,logicalName);
      wedgeData.setValue(null);

      // A non-numeric item type throws NumberFormatException and aborts the build, unlike the data
      // type below.
      wedgeData.setXM_ItemType(Integer.valueOf(itemType));
     
     	try{
     	   // An unparsable data type logs a warning and leaves the item without a data type.
     	   wedgeData.setXM_DataType(Integer.valueOf(dataType));
     	}catch(Throwable et){
     	  WedgeLog.warningLog(" *** [" + index[9] + "] Data_D DataType Undefined **** Data = " + physicalName + " [" + dataType + "]");
     	}

     	wedgeData.setXM_Omit(omit);
     	wedgeData.setXM_Fix(dataFix);
     	wedgeData.setXM_Default(defaultValue);
     	wedgeData.setXM_Length(wlength);
     	wedgeData.setXM_Scale(wscale);
     	wedgeData.setXM_Enum(wedgeEnum);
     	wedgeData.setXM_Maximum(wedgeMaximum);
     	wedgeData.setXM_Minimum(wedgeMinimum);

      // The class name is passed as read, without the empty-string substitution that the
      // table-based setDbTransfer makes.
      wedgeData.setXM_DbTransferClass(dbTransferClassName);
      
      wedgeCheckInterface = getDataCheck(checkClassName, wedgeData, defaultCheck);
      wedgeData.setWedgeCheck(wedgeCheckInterface);

     }

 	// Control data is attached once, after the terminator is reached.
 	XM_DataManager.setXM_ControlData(m_ServerControlData);

 	// This line is skipped when any item fails, so a failed read never stores a partial manager.
 	this.setXM_DataManager(XM_DataManager);
 	
 	} catch(Exception e) {
	    throw e;
	}catch(Throwable e2){
	    throw e2;
	}
}

/**
 * データインターフェースある場合はインターフェースを取得する
 * @param　String checkClassName
 * @param　XM_Data wedgeData
 * @return DataCheckInterface CheckInterface
 */

public DataCheckInterface getDataCheck(String checkClassName,XM_Data wedgeData,DataCheckInterface defaultCheck)throws Exception,Throwable{
  
   DataCheckInterface CheckInterface = null;

try{

     // An empty check class name selects the shared default check; a null value throws
     // NullPointerException, which is logged and rethrown.
     if( checkClassName.equals("") ){
     	//既定
     	CheckInterface = defaultCheck;
     	
     } else {
     	//別定義
       CheckInterface = createDataCheck(checkClassName);
       // createDataCheck already logs and rethrows load failures, so this test only guards against
       // a null instance.
       if( CheckInterface ==  null){
           msg = "***  XM_ServerEngineOfDataManager FormatClass no Define ";
           throw new Exception(msg);

       }
       // setCheckClass is called only for a named class, and the default check is set only through
       // the caller's setWedgeCheck.
       wedgeData.setCheckClass(CheckInterface);
     }

   } catch(Exception e){
      // Records status 17 with the last msg in the control record, logs its vector with the error
      // and rethrows.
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
/**
 * データインターフェースある場合はインターフェースを取得する
 * @param　String className
 * @return　DataCheckInterface CheckInterface
 */

public DataCheckInterface createDataCheck(String chekcName)throws Exception,Throwable{
	DataCheckInterface CheckInterface = null;
try{
     // msg is set before loading, so a logged failure names the class.
     msg = "XM_ServerEngineOfCheckClass Make    = "+chekcName;

     ClassLoadManager clm = XM_ServerMain.ClassLoadManager;
     if( clm ==  null){
       // Without a ClassLoadManager the class is resolved through Class.forName; loading failures
       // are logged with status 17 and rethrown.
       CheckInterface =  (DataCheckInterface)Class.forName(chekcName).newInstance();
     } else {
       // When the server provides a ClassLoadManager, it resolves the class, which must have a
       // public no-argument constructor and implement DataCheckInterface.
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
