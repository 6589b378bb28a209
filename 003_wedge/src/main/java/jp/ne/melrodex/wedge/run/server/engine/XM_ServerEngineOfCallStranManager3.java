/*
 * Writes the call-stran definitions of one server transaction into the repository through the
 * parent XM_ServerEngine3. XM_ExecuteEngine finds the CS_STRAN row by physical name and uses its
 * ID to select the CS_CALL_STRAN rows. It then writes a "record=CALL_STRAN" block with seven value
 * lines per row. After each row's values it calls createXM_CallStranIORecord twice, nesting an
 * input block and an output block that list the mapped server data names for that row. Every block
 * closes with "recordEnd", so a reader must take the nested blocks in this same order.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * CallStranManager(KxDatabase)に依存しない外部呼出機能定義のレポジトリ出力
 *
 * 対象：UI＆STRAN
 *
 * １．UIとSTRANの対応付け（CS_CALL_STRANテーブルによる）
 *
 * ２．UIとSTRANのデータ対応付け（CS_CALL_STRAN_IN_RECORD / CS_CALL_STRAN_OUT_RECORDテーブルによる）
 */
public class XM_ServerEngineOfCallStranManager3
{

/**
 * エラーメッセージ
 */
private String msg = null;

/**
 * 親エンジンオブジェクト
 */
private XM_ServerEngine3 serverEngine = null;

/**
 * コンストラクタ
 */
public XM_ServerEngineOfCallStranManager3(XM_ServerEngine3 serverEngine) {
  // The parent engine owns the repository output, and every line written by this class goes
  // through its writeRepositoryFile.
  this.serverEngine = serverEngine;
}

/**
 * 外部呼出機能の定義処理（WDMo呼出し）
　*
 * @param　 XM_WedgeDataManager wdm
 * @param   String physical_name 機能名(PHYSICAL NAME)
 * @exception  Exception
 */
public void XM_ExecuteEngine(XM_WedgeDataManager wdm,String physical_name) throws Exception
{
  //WdMo指定パラメータ
  String[] mindex = new String[1];
  // These one-element arrays hold the key column name and key value for a table lookup, and the
  // second lookup below overwrites them.
  String[] sindex = new String[1];
  
  //WdMo
  WedgeObjectIterator tempWedgeRecords = null; 
  Object tempWedgeRecord  = null ;
  WedgeRecord wedgeTable;
  
try{
   // msg tracks the step reached, and it becomes the exception message when a required record is
   // missing.
   msg = "XM_ServerEngineOfCallStranManager XM_ExecuteEngine start";
   
   mindex[0] = "PHYSICAL_NAME" ;
   sindex[0] = physical_name;
   
   //TRAN Access
   wedgeTable = wdm.getObject("WEDGE_XM_SERVER", "CS_STRAN");
   // Selects the CS_STRAN rows whose PHYSICAL_NAME equals the requested function name.
   tempWedgeRecords = wedgeTable.getObject(mindex,sindex);
   
   //TRANデータ（serverside対応）
   msg = "XM_ServerEngineOfCallStranManager Create Transaction Data Record ";
   // Only the first matching transaction row is used, and any further matches are ignored.
   tempWedgeRecord = tempWedgeRecords.getObject(0);
   if(tempWedgeRecord  ==  null){
       msg = "server transaction record no define";
      	throw new Exception(msg);
   }
   WedgeDataRecord tranData =(WedgeDataRecord)tempWedgeRecord ;
   
   //CallStran Access
   msg = "XM_ServerEngineOfCallStranManager get CallStran Iteratore ";
   
   mindex[0] = "SERVER_TRAN_ID" ;
   // The transaction's ID becomes the join key; with ID "T1", only CS_CALL_STRAN rows whose
   // SERVER_TRAN_ID is "T1" are written.
   sindex[0] = tranData.getObject("ID").getValue() ;
   
   wedgeTable = wdm.getObject("WEDGE_XM_SERVER", "CS_CALL_STRAN");
   tempWedgeRecords = wedgeTable.getObject(mindex,sindex);
   
   //出力先テーブル作成
   msg = "XM_ServerEngineOfCallStranManager get tempWedgeRecord Iteratore ";
   // The header is written even when no rows match, which gives an empty block of only the header
   // and "recordEnd".
   serverEngine.writeRepositoryFile("record=CALL_STRAN");
               
   //CallStranデータをレポジトリ出力
   for(int i= 0;i<tempWedgeRecords.size();i++){
              
     // A null entry stops the whole export with an exception instead of skipping the row, after
     // earlier rows have already been passed to writeRepositoryFile.
     tempWedgeRecord  = tempWedgeRecords.getObject(i);
     
     if(tempWedgeRecord  ==  null){
       msg = "server CallStran no define";
      	throw new Exception(msg);
     }
     
     WedgeDataRecord tempData_out =(WedgeDataRecord)tempWedgeRecord ;
     
     //ID
     serverEngine.writeRepositoryFile(tempData_out.getObject("ID").getValue());
     //物理名
     serverEngine.writeRepositoryFile(tempData_out.getObject("PHYSICAL_NAME").getValue());
     //論理名
     serverEngine.writeRepositoryFile(tempData_out.getObject("LOGICAL_NAME").getValue());
     //呼出UI
     serverEngine.writeRepositoryFile(tempData_out.getObject("CALL_SERVERSUB_PNAME").getValue());
     //呼出STRAN
     serverEngine.writeRepositoryFile(tempData_out.getObject("CALL_STRAN_PNAME").getValue());
     //リビジョン
     serverEngine.writeRepositoryFile(tempData_out.getObject("REVISION").getValue());
     //サーバサブリビジョン
     serverEngine.writeRepositoryFile(tempData_out.getObject("SERVERSUB_REVISION").getValue());
     
     //call_stran_in_record
     createXM_CallStranIORecord("CS_CALL_STRAN_IN_RECORD", "record=CALL_STRAN_IN_RECORD",tempData_out,wdm);  
     
     //call_stran_out_record
     createXM_CallStranIORecord("CS_CALL_STRAN_OUT_RECORD", "record=CALL_STRAN_OUT_RECORD", tempData_out,wdm);  
     
     // wedgeTable still refers to the CS_CALL_STRAN table here, because the helper keeps its own
     // table in a local variable; the loop itself reads rows by index.
     wedgeTable.nextObject();
   }

   // Closes the outer CALL_STRAN block only after every row and its nested input and output
   // blocks.
   serverEngine.writeRepositoryFile("recordEnd");

}catch(Exception e){
      // Rethrown unchanged, so the caller handles the failure.
      throw e;

}finally{
      wdm = null;
      tempWedgeRecords = null; 
      tempWedgeRecord  = null ;
}

}

/**
 * CallStranのデータ対応付け情報の作成処理
 *
 * @param　 title:テーブル名
 * @param　 str:レポジトリ上のレコード名("record="+レコード名の形式で記述)
 * @param　 tempData_out:CallStran表のレコード 
 * @param　 XM_WedgeDataManager wdm
 * @exception  Exception
 */
private void createXM_CallStranIORecord(String title, String str, WedgeDataRecord tempData_out, XM_WedgeDataManager wdm)throws Exception{
  //WdMo指定パラメータ
  String[] mindex = new String[1];
  String[] sindex = new String[1];
  
  //WdMo
  WedgeObjectIterator tempWedgeRecords = null; 
  Object tempWedgeRecord  = null ;
  WedgeRecord wedgeTable;
  
try{
               // Shares the msg field with XM_ExecuteEngine, so a failure in this helper leaves
               // the helper's step text behind.
               msg = "XM_ServerEngineOfCallStranManager createXM_CallStranInputRecord start";
               
               //CallStranのIDに対応する
               
               mindex[0] = "CALL_STRAN_ID" ;
               // Links the IO table to the call-stran row through CALL_STRAN_ID equal to that
               // row's ID.
               sindex[0] = tempData_out.getObject("ID").getValue();  
               
               wedgeTable = wdm.getObject("WEDGE_XM_SERVER", title);
               // title selects CS_CALL_STRAN_IN_RECORD or CS_CALL_STRAN_OUT_RECORD, so one method
               // serves both directions. The header str is written before the loop, so a row with
               // no mappings still yields the header and "recordEnd".
               tempWedgeRecords = wedgeTable.getObject(mindex,sindex);
                
                //レコード開始
                serverEngine.writeRepositoryFile(str);
                msg = "XM_ServerEngineOfCallStranManager (Input) Get tempWedgeRecord Iterator";
                
                for(int i= 0;i<tempWedgeRecords.size();i++){
                
                  tempWedgeRecord  = tempWedgeRecords.getObject(i);
                 
                  if(tempWedgeRecord  ==  null){
                     msg = "server CallStran input record no define";
                     throw new Exception(msg);
                  }
              
                  // Only SERVERDATA_PNAME is exported, one line per mapped item; two input
                  // mappings produce the header, two names and "recordEnd".
                  WedgeDataRecord tempData_in =(WedgeDataRecord)tempWedgeRecord ;
                  //server_DataPhysical_Name
                  serverEngine.writeRepositoryFile(tempData_in.getObject("SERVERDATA_PNAME").getValue());
                  
                }
   
                // Closes this nested block, after which the caller goes on to the next block or
                // row.
                serverEngine.writeRepositoryFile("recordEnd");
	
	}catch(Exception e){
      	   throw e;
        }finally{
      	   tempWedgeRecords = null; 
           tempWedgeRecord  = null ;
	}

}


}//END
