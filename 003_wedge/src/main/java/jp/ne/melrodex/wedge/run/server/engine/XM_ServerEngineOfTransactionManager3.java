/*
 * Looks up one server transaction by its physical name in table CS_STRAN of WEDGE_XM_SERVER and
 * writes a description of it to the server engine's repository file. The output is a
 * "record=STRAN" header line with the logical and physical names, then an input section and an
 * output section. Each section is written by createXM_TranIORecord: a header, one data name per
 * linked row, and a closing "recordEnd". Write order is fixed by the call order in
 * XM_ExecuteEngine.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * トランザクションサーバ エンジン サーバトランザクション要求マネージャクラス
 */
public class XM_ServerEngineOfTransactionManager3 {
	
	/**
	 * Target of every writeRepositoryFile call; set once by the constructor.
	 */
	private XM_ServerEngine3                 serverEngine = null;
	/**
	 * Holds the current step's message; it also becomes the exception text when the transaction is
	 * missing.
	 */
	private String msg = null;
	
	/**
	 *  コンストラクタ
	 *  @param   xm_ServerEngine  サーバ エンジンオブジェクト（テンポラリファイル群を管理）
	 */
	public XM_ServerEngineOfTransactionManager3( XM_ServerEngine3 xm_ServerEngine ){
		this.serverEngine = xm_ServerEngine;
	}
	
	/**
	 * サーバ トランザクション実行
	 * @param  p_TranName サーバトランザクション名
	 */
	public void XM_ExecuteEngine(XM_WedgeDataManager xm_DataManager,String p_TranName) throws Exception{
		
		try{
		msg = "XM_ServerEngineOfTransactionManager XM_ExecuteEngine start";
		
		String[] keys = new String[1];
		String[] values = new String[1];
		// One-column filter: match rows whose PHYSICAL_NAME equals the requested transaction name.
		keys[0] = "PHYSICAL_NAME";    values[0] = p_TranName;
		
		// Only the element at index 0 of the filtered rows is used; a null there means no match.
		Object obj = xm_DataManager.getObject("WEDGE_XM_SERVER","CS_STRAN").getObject(keys, values).getObject(0);
		WedgeDataRecord datarecord = null;
		if (obj == null) {
			// サーバ・トランザクションが取得できなかった！
			if (p_TranName.equals("")) {
				msg = "server transaction がリポジトリに存在しません。[TranName = null]";
			}
			else {
				msg = "server transaction がリポジトリに存在しません。 [TranName = " + p_TranName + "]";
			}
			throw new Exception(msg);
		}
		else {
			datarecord = (WedgeDataRecord)obj;;
		}
		
		// Part1 実行クラスの取得
		// サーバートランザクションProperties IDのput
		serverEngine.writeRepositoryFile("record=STRAN");
		// Logical name goes before physical name, right after the header line.
		serverEngine.writeRepositoryFile(datarecord.getObject("LOGICAL_NAME").getValue());
		serverEngine.writeRepositoryFile(datarecord.getObject("PHYSICAL_NAME").getValue());
		
		// Part2 テンポラリファイル
		// サーバートランザクション 入力レコードIDのput
		createXM_TranIORecord("CS_STRAN_IN_RECORD", "record=STRAN_IN_RECORD", datarecord, xm_DataManager, p_TranName);
		
		// サーバートランザクション 出力レコードIDのput
		createXM_TranIORecord("CS_STRAN_OUT_RECORD", "record=STRAN_OUT_RECORD", datarecord, xm_DataManager, p_TranName);
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * サーバ サーバトランザクションPropertiesの取得
	 */
	public XM_DataRecord createXM_TranIORecord(String tablename, String keyname, WedgeDataRecord datarecord, XM_WedgeDataManager xm_DataManager,String p_TranName) throws Exception{
		
		XM_DataRecord ret = null;
		
		try{
			msg = "トランザクション 入力レコード作成";
			
			String[] keys2 = new String[1];
			String[] values2 = new String[1];
			// Rows in the IN/OUT tables are linked to the transaction by its ID, not by its name.
			keys2[0] = "SERVERTRANSACTION_ID";    values2[0] = datarecord.getObject("ID").getValue();
		
			WedgeObjectIterator it = 
							xm_DataManager.getObject("WEDGE_XM_SERVER",tablename).getObject(keys2, values2);
			
			int recordCount = it.size();
			
			// The section header is written even when no rows match, so an empty section is just
			// header plus "recordEnd".
			serverEngine.writeRepositoryFile(keyname);
			WedgeDataRecord td_data = null;
			
			for (int kk=0; kk<recordCount; kk++) {
				Object obj = it.getObject(kk);
				// Null entries are skipped without writing a line.
				if(obj != null){
				
				td_data = (WedgeDataRecord)obj;
				//サーバートランザクション 入出力Properties IDのput
				
				serverEngine.writeRepositoryFile(td_data.getObject("SERVERDATA_PNAME").getValue());
				}
			}
			// Closes the section.
			serverEngine.writeRepositoryFile("recordEnd");
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}
}
