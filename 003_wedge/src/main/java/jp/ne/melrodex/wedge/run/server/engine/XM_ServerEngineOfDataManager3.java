/*
 * Writes the CS_SERVERDATA table into the repository as a "record=SERVERDATA" block through the
 * parent XM_ServerEngine3. Each row becomes fourteen lines in a fixed order, and the block ends
 * with "recordEnd". XM_ServerEngineOfDataManager2 reads the block back line by line in the same
 * order, so the writer and the reader must change together.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * データ制御のServer側エンジン
Data_D-&gt;XM_Data
 */

public class XM_ServerEngineOfDataManager3 {

/**
 * 親エンジンオブジェクト
 */
private XM_ServerEngine3 serverEngine = null;

/**
 * エラーメッセージ
 */
private String msg = null;

/** コンストラクタ
 */
public XM_ServerEngineOfDataManager3(XM_ServerEngine3 serverEngine){
	// The parent engine owns the repository output file.
	this.serverEngine = serverEngine;
}

/**
 * データのServer側の展開処理
 * @param XM_WedgeDataManager wdm
 * @exception Exception
 */
public void XM_ExecuteEngine(XM_WedgeDataManager wdm)throws Exception{
   
   WedgeRecord wedgeRecords = null;
   WedgeDataRecord dataRecord = null;

try{

   // The header is written even when the table is empty, which gives only the header and
   // "recordEnd".
   wedgeRecords = wdm.getObject("WEDGE_XM_SERVER","CS_SERVERDATA");

   //レポジトリ書き込み
   serverEngine.writeRepositoryFile("record=SERVERDATA");

   // msg only records progress here, and it is not read within this class.
   msg = "***  XM_ServerEngineOfDataManager Create Start  ***";

   //項目の取得
   for( int cnt = 0; cnt < wedgeRecords.getSize(); cnt++ ){
    	//１レコード作成
      msg = "***  XM_ServerEngineOfDataManager Item Create ItemCont = " + cnt;
      // The logical name comes first because the reader checks that position for "recordEnd", so a
      // logical name equal to "recordEnd" would end the block early.
      dataRecord = wedgeRecords.getObject(cnt);

      //レポジトリ書き込み
      serverEngine.writeRepositoryFile(dataRecord.getObject("LOGICAL_NAME").getValue());              //論理名
      serverEngine.writeRepositoryFile(dataRecord.getObject("PHYSICAL_NAME").getValue());             //物理名
      serverEngine.writeRepositoryFile(dataRecord.getObject("DATA_TYPE").getValue());                  //データ型
      serverEngine.writeRepositoryFile(dataRecord.getObject("DB_TRANSFER_CLASS_NAME").getValue());             //DBTransferClass名
      serverEngine.writeRepositoryFile(dataRecord.getObject("CHECK_CLASS_NAME").getValue());        //CheckClass Name
      serverEngine.writeRepositoryFile(dataRecord.getObject("DATA_FIX").getValue());                      //データ固定
      serverEngine.writeRepositoryFile(dataRecord.getObject("LENGTH").getValue());                   //長さ
      serverEngine.writeRepositoryFile(dataRecord.getObject("SCALE").getValue());                    //スケール
      serverEngine.writeRepositoryFile(dataRecord.getObject("DEFAULT_VALUE").getValue());                  //初期値
      serverEngine.writeRepositoryFile(dataRecord.getObject("OMIT").getValue());                     //省略
      serverEngine.writeRepositoryFile(dataRecord.getObject("ENUM").getValue());                     //列挙
      // Minimum comes before maximum, and the reader depends on this order.
      serverEngine.writeRepositoryFile(dataRecord.getObject("MINIMUM").getValue());                  //最小
      serverEngine.writeRepositoryFile(dataRecord.getObject("MAXIMUM").getValue());                  //最大
      serverEngine.writeRepositoryFile(dataRecord.getObject("ITEM_TYPE").getValue());                 //項目型
      
    }

    //レポジトリ書き込み
    serverEngine.writeRepositoryFile("recordEnd");

 	
 	} catch(Exception e) {
	    // Rethrown unchanged, so the caller handles the failure.
	    throw e;
	}
}

}//END
