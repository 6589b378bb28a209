/*
 * Turns DLCP repository data held in the server transaction into SQL. setRecord reads the output
 * record named by xml_DLCP_Record and five work records with fixed names. It loads the client-side
 * records of the same names from the definition file xmlName + ".WDG" and appends the server rows
 * into them. executeRule passes these six client records to WedgeDcSqlGenerate, then SqlStrCopy
 * writes each client row's DLCP_SQL back into the matching server output row. Subclasses must set
 * xmlName and xml_DLCP_Record before executeRule runs, and Terminate releases every record and the
 * data manager afterwards.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.ToolApServerMain;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

//------------------------------------------------------------------------------
// RepositoryDCSqlGenarate
// リポジトリ用DCをSqlに変換する。
// 継承して使って下さい。
//  ｜RepositoryDCSqlGenerateセッター｜
//  xmlName = WedgeXMLファイル名
//  xml_DLCP_Record = DCPRepositoryを指定しているレコード名
//------------------------------------------------------------------------------
public class RepositoryDCSqlGenarate extends WedgeServerRule
                                     implements DatRuleConstant
{
	/**
	 * Client-side records filled by setRecord and handed to WedgeDcSqlGenerate; SqlStrCopy later
	 * reads DLCP_SQL from csDcWedgeRecord.
	 */
	protected WedgeRecord tableWedgeRecord;
	protected WedgeRecord dlcphWedgeRecord;
	protected WedgeRecord dlcpdColWedgeRecord;
	protected WedgeRecord dlcpdWhereWedgeRecord;
	protected WedgeRecord dlcpdOrderWedgeRecord;
	protected WedgeRecord csDcWedgeRecord;
	
	protected WedgeLog wedgeLog;
	protected AbstractWedgeConf config = null;
	   
	/**
	 * Created anew by setRecord only when the DLCP output record has rows, so it can still be null
	 * when Terminate runs.
	 */
	protected WedgeDataManager WedgeDataManager;	
	protected WedgeObjectIterator tranWorkRecords;
	protected WedgeObjectIterator tranOutRecords;
	
	/**
	 * Server output record whose DLCP_SQL column receives the generated SQL in SqlStrCopy.
	 */
	protected WedgeServerRecord csDcWedgeServerRecord;
	
	/**
	 * Server work records fetched by fixed names; each is appended into the client record of the
	 * same name.
	 */
	protected WedgeServerRecord tableWedgeServerRecord;
	protected WedgeServerRecord dlcphWedgeServerRecord;
	protected WedgeServerRecord dlcpdColWedgeServerRecord;
	protected WedgeServerRecord dlcpdWhereWedgeServerRecord;
	protected WedgeServerRecord dlcpdOrderWedgeServerRecord;
	/**
	 * Each method writes this to control's "exceptionmessage" in its finally block, so it is
	 * published whether or not an error occurred.
	 */
	protected String msg = "";

	/**
	 * xml_DLCP_Record names both the server output record and its client counterpart; xmlName is
	 * the definition loaded as xmlName + ".WDG".
	 */
	public String xml_DLCP_Record = "";
	public String xmlName = "";

	/*====================================================================*/
	public String executeRule(){
		//returnCode
		String ret_code = "5";
		wedgeLog = wedgeLog;
		config = ToolApServerMain.config;
		try{
			//DCPSQL作成クラスの生成
			WedgeDcSqlGenerate dcSql = new WedgeDcSqlGenerate(wedgeLog);
			//Wedgeサーバーデータの退避
			tranWorkRecords = m_ServerData.getWorkingRecord();
			tranOutRecords = m_ServerData.getOutputTranRecord();
			// Returns false when the DLCP output record is empty; SQL generation and
			// copy-back are then skipped, but the rule still returns "1".
			if(setRecord()){
				//SQL生成
				dcSql.csDcWedgeRecord = this.csDcWedgeRecord;
				// SqlStrCopy afterwards reads DLCP_SQL from this same csDcWedgeRecord object.
				dcSql.tableWedgeRecord = this.tableWedgeRecord;
				dcSql.dlcphWedgeRecord = this.dlcphWedgeRecord;
				dcSql.dlcpdColWedgeRecord = this.dlcpdColWedgeRecord;
				dcSql.dlcpdWhereWedgeRecord = this.dlcpdWhereWedgeRecord;
				dcSql.dlcpdOrderWedgeRecord = this.dlcpdOrderWedgeRecord;
				dcSql.makeSqlString();

				//クライアントにデータを返す
				SqlStrCopy(csDcWedgeRecord,csDcWedgeServerRecord);

				//run以外のときはログ出力
				if(!ToolApServerMain.config.getExecuteMode().equals("run")){
					// Export dumps the server record after the copy-back; this happens in every
					// execute mode other than "run".
					WedgeLog.informationLog("Genarete After : \n" + csDcWedgeServerRecord.Export());
				}
			}
			//OK return
			ret_code = "1";
		}
		catch(Throwable e){
			// The helpers log and rethrow, so a failure in setRecord, the generator or SqlStrCopy
			// all end here as code "2".
			msg = "Engine of DC SQL Genarate Error";
			WedgeLog.errorLog(msg, e);
			ret_code = "2";
		}
		finally{
			control.setObjectValue("exceptionmessage", msg);
		}
		return ret_code;
	}
	
	// ルールの初期化を行う
	public void Initialize( WedgeApServerLogFile wedgeApServerLog, String className )
	{
		super.Initialize( wedgeApServerLog, className );
	}

	// ルールの終了処理を行う
	public void Terminate()
	{
		tableWedgeRecord = null;
		dlcphWedgeRecord = null;
		dlcpdColWedgeRecord = null;		
		dlcpdWhereWedgeRecord = null;
		dlcpdOrderWedgeRecord = null;
		csDcWedgeRecord = null;
		// The check is needed because setRecord creates the manager only when DLCP rows exist, and
		// never if it was not called.
		if(WedgeDataManager != null){
			WedgeDataManager.Terminate();
			WedgeDataManager = null;
		}
		
		csDcWedgeServerRecord = null;
		tableWedgeServerRecord = null;
		dlcphWedgeServerRecord = null;
		dlcpdColWedgeServerRecord = null;
		dlcpdWhereWedgeServerRecord = null;
		dlcpdOrderWedgeServerRecord = null;
		tranWorkRecords = null;
		tranOutRecords = null;
		super.Terminate();
	}
	
	/*====================================================================*/
	private void dataAddCopy(WedgeServerRecord serverRecord,WedgeRecord clientRecord)
	throws Exception, Throwable{
		try{
			// A null first row means an empty record, and nothing is appended; the row on which
			// atEnd() becomes true is copied by the call after the loop.
			WedgeServerDataRecord sRow = serverRecord.firstObject();
			if(sRow != null){
        		while(!serverRecord.atEnd()){
        			dataAddCopy_sub(sRow,clientRecord);
        			sRow = serverRecord.nextObject();
        		}
        		dataAddCopy_sub(sRow,clientRecord);
	        }
		}
		catch(Throwable e){
			msg = "Server Data To Client Data AddCopy Error";
			WedgeLog.errorLog(msg, e);
			throw e;
		}
		finally{
			control.setObjectValue("exceptionmessage", msg);
		}
	}
	/*====================================================================*/
	private void dataAddCopy_sub(WedgeServerDataRecord sRow,WedgeRecord clientRecord)
	throws Exception, Throwable{
		try{
			WedgeServerData sData = sRow.firstObject();
			if(sData != null){
				// One client row is appended per server row that has fields, and values are paired
				// by position: the nth server field goes into the nth client field, so both
				// layouts must list fields in the same order.
				WedgeDataRecord cRow = clientRecord.append();
				WedgeData cData = cRow.firstObject();
				while(!sRow.atEnd()){
					cData.setValue(sData.getValue());
					sData = sRow.nextObject();
					cData = cRow.nextObject();
				}
				// The final field, reached when atEnd() is true, is copied here.
				cData.setValue(sData.getValue());
	        }
		}
		catch(Throwable e){
			msg = "Server Data To Client Data dataAddCopy_sub Error";
			WedgeLog.errorLog(msg, e);
			throw e;
		}
		finally{
			control.setObjectValue("exceptionmessage", msg);
		}
	}
	
	/*====================================================================*/
	private void SqlStrCopy(WedgeRecord clientRecord,WedgeServerRecord serverRecord)
	throws Exception, Throwable{
		try{
			WedgeDataRecord cRow = clientRecord.firstObject();
			if(cRow != null){
        		// Rows are paired by position, relying on setRecord having built the client rows
        		// from these server rows in the same order.
        		WedgeServerDataRecord sRow = serverRecord.firstObject();
        		while(!clientRecord.atEnd()){
        			// Only DLCP_SQL is written back; other server fields keep their values.
        			WedgeServerData sData = sRow.getObject("DLCP_SQL");
        			WedgeData cData = cRow.getObject("DLCP_SQL");
        			sData.setValue(cData.getValue());
        			cRow = clientRecord.nextObject();
        			sRow = serverRecord.nextObject();
        		}
        		WedgeServerData sData = sRow.getObject("DLCP_SQL");
    			WedgeData cData = cRow.getObject("DLCP_SQL");
    			sData.setValue(cData.getValue());
	        }
		}
		catch(Throwable e){
			msg = "Server Data To Client Data Copy Error";
			WedgeLog.errorLog(msg, e);
			throw e;
		}
		finally{
			control.setObjectValue("exceptionmessage", msg);
		}
	}
	
	/*====================================================================*/
	private boolean setRecord()
	throws Exception, Throwable{
		boolean ret = true;
		try{
			//DCPリポジトリ情報の引き出し
			this.csDcWedgeServerRecord = (WedgeServerRecord)tranOutRecords.getObject(this.xml_DLCP_Record);
			// With zero rows, false is returned and executeRule skips generation and copy-back yet
			// still returns "1".
			if(this.csDcWedgeServerRecord.getSize() > 0){
				//レコードがありそれでは、制御情報を加える
				this.tableWedgeServerRecord = (WedgeServerRecord)tranWorkRecords.getObject("DAT_DLCP_DATA_D");
				this.dlcphWedgeServerRecord = (WedgeServerRecord)tranWorkRecords.getObject("DAT_DLCP_H");
				this.dlcpdColWedgeServerRecord = (WedgeServerRecord)tranWorkRecords.getObject("DAT_DLCP_D_SELECT");			
				this.dlcpdWhereWedgeServerRecord = (WedgeServerRecord)tranWorkRecords.getObject("DAT_DLCP_D_WHERE");
				this.dlcpdOrderWedgeServerRecord = (WedgeServerRecord)tranWorkRecords.getObject("DAT_DLCP_D_ORDER");			

				//制御XMLのロード
				WedgeDataManager = new WedgeDataManager(this.config);
				WedgeDataManager.addXML(xmlName + ".WDG");
				//クライアント側レコードの取得
				this.csDcWedgeRecord = WedgeDataManager.getObject(xmlName,xml_DLCP_Record);
				this.tableWedgeRecord = WedgeDataManager.getObject(xmlName,"DAT_DLCP_DATA_D");
				this.dlcphWedgeRecord = WedgeDataManager.getObject(xmlName,"DAT_DLCP_H");
				this.dlcpdColWedgeRecord = WedgeDataManager.getObject(xmlName,"DAT_DLCP_D_SELECT");			
				this.dlcpdWhereWedgeRecord = WedgeDataManager.getObject(xmlName,"DAT_DLCP_D_WHERE");
				this.dlcpdOrderWedgeRecord = WedgeDataManager.getObject(xmlName,"DAT_DLCP_D_ORDER");			
				//クライアントデータに同じ構造でServerData を追加する
				dataAddCopy(this.csDcWedgeServerRecord,this.csDcWedgeRecord);
				dataAddCopy(this.tableWedgeServerRecord,this.tableWedgeRecord);
				dataAddCopy(this.dlcphWedgeServerRecord,this.dlcphWedgeRecord);
				dataAddCopy(this.dlcpdColWedgeServerRecord,this.dlcpdColWedgeRecord);			
				dataAddCopy(this.dlcpdWhereWedgeServerRecord,this.dlcpdWhereWedgeRecord);
				dataAddCopy(this.dlcpdOrderWedgeServerRecord,this.dlcpdOrderWedgeRecord);			
			}
			else {
				ret = false;
			}
		}
		catch(Throwable e){
			// The Throwable is logged and rethrown, and executeRule turns it into code "2".
			msg = "Server Data To Client Data Convert Error";
			WedgeLog.errorLog(msg, e);
			throw e;
		}
		finally{
			control.setObjectValue("exceptionmessage", msg);
			// Any exception is passed on to the caller after the message is published.
		}
		return ret;
	}
}
