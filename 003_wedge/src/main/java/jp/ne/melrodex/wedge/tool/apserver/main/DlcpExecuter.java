/*
 * Runs one parsed dlcp against a database server and folds the result back into the server data
 * held by WedgeParserOfServerData. executeDlcp picks one of four path methods from the dlcp type
 * and the sizes of its input and output record definitions. Each path resolves the named server
 * record, obtains SQL, wraps the control record and record exports in a server_data XML envelope,
 * sends it through executeDbServer, and replaces serverData's control record with the one parsed
 * from the reply. Status travels as "1" (OK) or "2" (error) in the control record, and a step
 * failure caught in a path writes status, detail and exception text there before returning "2".
 * The setters must be called before executeDlcp, and the dlcpInRecord field carries the resolved
 * input record from the paths to the trace and history logging until updateHistoryLog clears it.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserFromDBData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeSQLGenerater;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeIDBServerMain;

/**
 *
 * DlcpExecuterクラス（実装クラス）
 *
 */
public class DlcpExecuter {

	/**
	 * Status codes written to and compared against the control record's status field; XOK is also
	 * what the path methods return on success and on an empty input record.
	 */
	private static final String XERROR = "2";
	private static final String XOK    = "1";

	/**
	 * Field names in the control record: status, the exception and detail messages set on step
	 * failures, the error class set to the path and dlcp name at the start of each path, and the
	 * database code and message read for the failure trace.
	 */
	private static final String CR_STATUS = "status";
	private static final String CR_EXPMSG = "exceptionmessage";
	private static final String CR_DTLMSG = "detailmessage";
	private static final String CR_ERRCLS = "errorclass";
	private static final String CR_DBCODE = "dbcode";
	private static final String CR_DBMSG  = "dbmessage";

    /**
     * @param string
     */
    public void setExecuteMode(String string) {
		executeMode = string;
	}
	/**
	 * Any value other than "run" turns on trace logging; there is no default, so setExecuteMode
	 * must be called before executeDlcp, whose equals calls on this field would otherwise throw
	 * NullPointerException.
	 */
	private String executeMode = null;
    /**
     * @param string
     */
    public void setTraceFile(String string) {
		traceFile = string;
	}
	/**
	 * WedgeLog's target is switched to this file only around trace messages.
	 */
	private String traceFile = null;
	/**
	 * @param string
	 */
	public void setErrLogFile(String string) {
		errLogFile = string;
	}
	/**
	 * Restored as WedgeLog's target after each trace message in executeDlcp.
	 */
	private String errLogFile = null;

	/**
	 * Input server record resolved by the latest input-reading path; read by the failure trace and
	 * updateHistoryLog, and reset to null only in updateHistoryLog's finally block.
	 * executeOutputDlcp does not assign it.
	 */
	WedgeServerRecord dlcpInRecord = null;
	
	/**
	 * Dispatches the dlcp to one path, optionally writes the update history, and traces a non-OK
	 * result; the returned string is the status from the control record parsed out of the database
	 * reply, or "2" when a step failed. Example: with 3 input fields and 0 output fields the dlcp
	 * goes to executeInputDlcp; with 0 input and 5 output it goes to executeOutputDlcp.
	 */
	public String executeDlcp (
			WedgeServerDataRecord control
			, WedgeIDBServerMain      dbServer
			, WedgeParsedDlcp        dlcp
			, WedgeParserOfServerData serverData ) throws Exception
	{

		String typ      = "";
		String xretcode = XOK;

		typ = dlcp.getDlcpType();

		// WedgeLog writes to one file at a time, so each trace message switches the target to
		// traceFile and then back to errLogFile; the same pattern repeats below.
		if ( ! executeMode.equals("run") ) {
			WedgeLog.setLogFileName(traceFile);
			WedgeLog.informationLog("dlcp start execute..." + dlcp.getName());
			WedgeLog.setLogFileName(errLogFile);
		}
		
		// These are sizes of the dlcp's parsed record definitions, not of the data, and only they
		// (besides the deleteforupdate type) choose the path.
		int iRSize = dlcp.getInputRecord().getSize();
		int oRSize = dlcp.getOutputRecord().getSize();

		//実行はdlcpの型にかかわらす、inputとoutputのレコード数で実行方法を決める
		if ( typ.equals("deleteforupdate") ) {
			// The deleteforupdate type takes this path whatever the record sizes, ahead of the
			// size-based rules.
			xretcode = executeDeleteForUpdateDlcp ( control, dbServer, dlcp, serverData );
		}else if ( oRSize==0 && iRSize==0) {
			if ( ! executeMode.equals("run") ) {
				WedgeLog.setLogFileName(traceFile);
				WedgeLog.informationLog(dlcp.getName() + " is not have in/out record.");
				WedgeLog.setLogFileName(errLogFile);
			}
			// With neither input nor output fields the delete-for-update path is reused; it is the
			// one path that sends its request without an empty-input check.
			xretcode = executeDeleteForUpdateDlcp ( control, dbServer, dlcp, serverData );
		}else if ( oRSize==0 ) {
			// Input only: this path returns OK without contacting the database when the resolved
			// input record is empty.
			xretcode = executeInputDlcp ( control, dbServer, dlcp, serverData );
		}else if ( iRSize==0) {
			// Output only: rows returned by the database are written into the output definition's
			// destination collection.
			xretcode = executeOutputDlcp ( control, dbServer, dlcp, serverData );
		}else {
			// Both present: the same empty-input short cut as the input path, and returned rows
			// are applied only when the parsed status is "1".
			xretcode = executeInputOutputDlcp ( control, dbServer, dlcp, serverData );
		}

		//ログ更新
	  try{
		// The history entry is written only when the log mode is exactly "true" (case-sensitive),
		// and it is written whatever status the path returned.
		if ( dlcp.getLogMode()!=null ) {
			if ( dlcp.getLogMode().equals("true") ) {
				// updateHistoryLog clears dlcpInRecord, so after it runs the failure trace below
				// takes the branch without the input record dump.
				updateHistoryLog(control,dlcp);
		    }
		}
	  }catch (Exception ex) {
		  throw ex;
	  }
	  
		if ( ! executeMode.equals("run") ) {
			// The path method has already replaced serverData's control record with the one from
			// the database reply, so the code and message read here come from that reply; if the
			// path failed before the import step, they are whatever the original control record
			// holds.
			WedgeServerDataRecord ctlr = serverData.getControlRecord().firstObject();

			if (!(xretcode.equals(XOK)) ) {//ステータスが正常でない場合はトレースに出力

				WedgeLog.setLogFileName(traceFile);
				if (dlcpInRecord!=null) {
					WedgeLog.informationLog(
						"dlcp status is not OK." +
						"DBSTATUS=" + ctlr.getObject(CR_DBCODE).getValue() +
						":" + ctlr.getObject(CR_DBMSG).getValue() +
						"\n in count=" + dlcpInRecord.getSize() +
						"\n in =\n" + dlcpInRecord.Export()
					);
				}else {
					WedgeLog.informationLog(
						"dlcp status is not OK." +
						"DBSTATUS=" + ctlr.getObject(CR_DBCODE).getValue() +
						":" + ctlr.getObject(CR_DBMSG).getValue()
					);
				}
				WedgeLog.setLogFileName(errLogFile);
			}
		}
		return xretcode;
	}
	//------------------------------------------------------------------------
	private void updateHistoryLog(WedgeServerDataRecord control,WedgeParsedDlcp dlcp){
		// Builds one history entry: table name, then user@client address, dlcp type and the
		// server.servertran.dlcp path, then the SQL, then one line per input row with its ID and,
		// when present, PHYSICAL_NAME and LOGICAL_NAME. Failures are logged to the error log and
		// do not propagate, so history logging does not change the dlcp's status.
		StringBuffer buf = new StringBuffer();
		WedgeServerDataRecord in ;
			
		try {
			// Switched back in the finally block to ToolApServerMain.errLogFile, the static
			// setting rather than this instance's errLogFile field.
			WedgeLog.setLogFileName(ToolApServerMain.updateHistoryLogFile);
			
			// The control fields appuser, clientpip, server and servertran are read here; a
			// failure reading any of them ends in the catch block and no entry is written.
			buf.append(dlcp.getTableName()).append("\n").append("  ")
				.append(control.getObject("appuser").getValue()).append("@")
				.append(control.getObject("clientpip").getValue()) .append(" type=")
				.append(dlcp.getDlcpType()).append(" dlcp=")
				.append(control.getObject("server").getValue()).append(".")
				.append(control.getObject("servertran").getValue()).append(".")
				.append(dlcp.getName()).append("\n").append("  sql=")
				.append(dlcp.getSQL()).append("\n");
			
			if (dlcpInRecord!=null) {
				// Walks the record with firstObject on the first pass and nextObject afterwards,
				// counted by getSize; for 2 rows that is one firstObject call and one nextObject
				// call.
				for (int i=0,x=dlcpInRecord.getSize(); i<x; i++ ) {
					if ( i==0) in = dlcpInRecord.firstObject();
					else           in = dlcpInRecord.nextObject();
						
					// ID is read for every row, while the two name fields are appended only when
					// the row carries them.
					buf.append("    id=").append(in.getObject("ID").getValue());
						
					if ( in.getObject("PHYSICAL_NAME")!=null )
						buf.append(",pname=").append(in.getObject("PHYSICAL_NAME").getValue());
	
					if ( in.getObject("LOGICAL_NAME")!=null )
						buf.append(",lname=").append(in.getObject("LOGICAL_NAME").getValue());
					buf.append("\n");
				}
			}	
				
			WedgeLog.informationLog(buf.toString() );
			
		} catch (Exception e) {
			WedgeLog.errorLog("Log update history failed.", e);
			new RuntimeException("Log update history failed.");
		}finally {
			WedgeLog.setLogFileName(ToolApServerMain.errLogFile);
			buf=null;in=null;
			// Clearing the shared field here means the next dlcp starts without this input record,
			// whether or not the entry was written.
			dlcpInRecord = null;			
		}					
	}


	//------------------------------------------------------------------------
	private String executeDeleteForUpdateDlcp	(
			  WedgeServerDataRecord  control
			, WedgeIDBServerMain       dbServer
			, WedgeParsedDlcp      dlcp
			, WedgeParserOfServerData serverData )
			throws Exception
	{
		// Recording the path and dlcp name as error class first means any error logged through
		// control identifies them. Each later step sets msg to name itself, and a failure in it
		// fills status "2", detail message and exception text on control and returns "2".
		control.getObject(CR_ERRCLS).setValue("executeDeleteForUpdateDlcp: " + dlcp.getName() );

		//何故WedgeServerRecodを保持するのか？
		WedgeServerRecord serverRecord = null;
		String      sqlStatement = "";
		String      request      = "";
		String      response     = "";
		WedgeParserFromDBData parserFromDB = null;
		String      msg          = "'dlcp before' failed.";
		int         size         = 0;
		String      sqlreturn    = "";
		String      tranfileXml  = "";

		try{
			//-------------------------------------------------
			//[input dlcp 対象]
			//-------------------------------------------------
			msg = "'dlcp before' failed.";

			//インプットデータからdlcpのインプットレコードにデータをセット
			serverRecord = this.inputCreateServerRecord(dlcp.getInputRecord(), serverData);
			// Published so executeDlcp's failure trace and updateHistoryLog can report the rows
			// sent.
			dlcpInRecord = serverRecord;

			size = 0;
			if ( serverRecord != null ) {
				size = serverRecord.getSize();
			}
		} catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);	
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
			WedgeLog.errorLog ( control, e);
			return XERROR;
		}

		try{
			//-------------------------------------------------
			//[create sql]
			//-------------------------------------------------
			msg = "'create sql' failed.";

			sqlStatement = getSQL ( dlcp );
		} catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);	
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
			WedgeLog.errorLog ( control, e);
			return XERROR;
		}

		try{
			//-------------------------------------------------
			//[create xml for server]
			//-------------------------------------------------
			msg = "'create xml for server' failed.";

			tranfileXml  = "<server_data>\n";
			tranfileXml += "<control_record>\n";
			tranfileXml += serverData.getControlRecord().Export();
			tranfileXml += "</control_record>\n";
			tranfileXml += "<inputrecord>\n";
			// A null serverRecord, from an unrecognised fromRecord source, leaves the inputrecord
			// element empty instead of failing, so the request is still sent.
			if ( serverRecord != null ) {
				tranfileXml += serverRecord.ExportForDBServer();
			}
			tranfileXml += "</inputrecord>\n";
			tranfileXml += "</server_data>\n";
		} catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);	
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
			WedgeLog.errorLog ( control, e);
			return XERROR;
		}

		try{
			//-------------------------------------------------
			//[execute DbServer]
			//-------------------------------------------------
			msg = "'execute DbServer' failed.";

			sqlreturn = executeDbServer ( dbServer, tranfileXml, sqlStatement, dlcp );
			
			// An empty or null reply is only logged here; the import step below then decides the
			// outcome.
			if ( sqlreturn==null || sqlreturn.equals("")) {
				WedgeLog.errorLog( "DbServer Response is null(at executeDeleteForUpdateDlcp).");
			}
		} catch (RemoteException e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
			WedgeLog.errorLog ( control, e);
			return XERROR;
		} catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);	
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
			WedgeLog.errorLog ( control, e);
			return XERROR;
		}

		//-------------------------------------------------
		//[import DbServer responce]
		//-------------------------------------------------
		msg = "'import DbServer responce' failed.";
		// The parsed control record replaces serverData's and control is re-pointed to its first
		// object, so the returned status is the database server's; a failure inside Import is
		// recorded on the original control.
		parserFromDB = new WedgeParserFromDBData(null);
		try{
			parserFromDB.Import ( sqlreturn );
			serverData.setControlRecord ( parserFromDB.getControlRecord());
			control = serverData.getControlRecord().firstObject();
		} catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);	
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
			WedgeLog.errorLog ( control, e);
			return XERROR;
		}

		//-------------------------------------------------
		//[dlcpの実行結果を新しいコントローラレコードにセットして制御を戻す]
		//-------------------------------------------------
		if ( control!=null ) return control.getObject(CR_STATUS).getValue();
		else{
			// Reached when the parsed control record has no first object; returns "2" without
			// writing to any control record.
			WedgeLog.errorLog ( "null was setted to control at executeDeleteForUpdateDlcp.");
			return XERROR;
		}
	}

	//------------------------------------------------------------------------
	private String executeInputDlcp	(
			  WedgeServerDataRecord  control
			, WedgeIDBServerMain       dbServer
			, WedgeParsedDlcp      dlcp
			, WedgeParserOfServerData serverData )
			throws Exception
	{
		// Sends the input record to the database server; only the returned control record is
		// applied, no rows are written back. Steps and error handling follow
		// executeDeleteForUpdateDlcp.
		control.getObject(CR_ERRCLS).setValue("executeInputDlcp: " + dlcp.getName() );

		//何故WedgeServerRecodを保持するのか？
		WedgeServerRecord serverRecord = null;
		String      sqlStatement = "";
		String      request      = "";
		String      response     = "";
		WedgeParserFromDBData parserFromDB = null;
		String      msg          = "'dlcp before' failed.";
		int         size         = 0;

	  try{
		//-------------------------------------------------
		//[input dlcp 対象]
		//-------------------------------------------------
		msg = "'dlcp before' failed.";

		//インプットデータからdlcpのインプットレコードにデータをセット
		serverRecord = this.inputCreateServerRecord(dlcp.getInputRecord(), serverData);
		dlcpInRecord = serverRecord;
		
		if ( serverRecord != null ) {
			size = serverRecord.getSize();
		}else {
			new Exception("dlcp inputRecord is null.");
		}
	  } catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
		WedgeLog.errorLog ( control, e );
		return XERROR;
	  }

		// An empty input record, or one that could not be resolved so size stays 0, counts as
		// success: status "1" is set on the incoming control and no database call is made.
		if ( size==0 ) {
			control.getObject(CR_STATUS).setValue(XOK);
			return XOK;
		}

	  try{
		//-------------------------------------------------
		//[create sql]
		//-------------------------------------------------
		msg = "'create sql' failed.";

		sqlStatement = getSQL ( dlcp );
	  } catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
		WedgeLog.errorLog ( control, e );
		return XERROR;
	  }
		
		//-------------------------------------------------
		//[create xml for server]
		//-------------------------------------------------
		String tranfileXml  = "<server_data>\n";
		tranfileXml += "<control_record>\n";
		tranfileXml += serverData.getControlRecord().Export();
		tranfileXml += "</control_record>\n";
		tranfileXml += "<inputrecord>\n";
		// serverRecord is non-null here, since a null record leaves size at 0 and returns above.
		// This block is outside any try, so an export exception propagates out of executeDlcp
		// without status being set.
		tranfileXml += serverRecord.ExportForDBServer();
		tranfileXml += "</inputrecord>\n";
		tranfileXml += "</server_data>\n";
		
		//-------------------------------------------------
		//[execute DbServer]
		//-------------------------------------------------
		msg = "'execute DbServer' failed.";
		String sqlreturn    = "";

	  try{
		sqlreturn = executeDbServer ( dbServer, tranfileXml, sqlStatement, dlcp );

		if ( sqlreturn == null ||sqlreturn.equals("")) {
			WedgeLog.errorLog( "DbServer Response is null(at executeInputDlcp).");
		}
	  } catch (RemoteException e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
		WedgeLog.errorLog ( control, e);
		return XERROR;
	  } catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
		WedgeLog.errorLog ( control, e );
		return XERROR;
	  }

		//-------------------------------------------------
		//[import DbServer responce]
		//-------------------------------------------------
		msg = "'import DbServer responce' failed.";

		parserFromDB = new WedgeParserFromDBData(null);
	  try{
		// Only the control record is taken from the reply on this path.
		parserFromDB.Import ( sqlreturn );
		serverData.setControlRecord ( parserFromDB.getControlRecord());
		control = serverData.getControlRecord().firstObject();
	  } catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());
		WedgeLog.errorLog ( control, e );
		return XERROR;
	  }

		//-------------------------------------------------
		//[dlcpの実行結果を新しいコントローラレコードにセットして制御を戻す]
		//-------------------------------------------------
		if ( control!=null ) return control.getObject(CR_STATUS).getValue();
		else{
			WedgeLog.errorLog ( "null was setted to control at executeInputDlcp.");
			return XERROR;
		}
	}
	//------------------------------------------------------------------------
	private String executeOutputDlcp	(
			  WedgeServerDataRecord  control
			, WedgeIDBServerMain       dbServer
			, WedgeParsedDlcp      dlcp
			, WedgeParserOfServerData serverData )
			throws Exception
	{
		// Runs a dlcp that only produces rows: the destination record named by the output
		// definition is resolved, created empty if absent, and exported as the outputrecord
		// element; after the call the record parsed from the reply replaces it in tranoutput or
		// working.
		control.getObject(CR_ERRCLS).setValue("executeOutputDlcp: " + dlcp.getName() );

		WedgeParsedRecord     outputRecord;
		WedgeServerRecord     outputServerRecord = null;
		String          sqlStatement   = "";
		String          request        = "";
		String          response       = "";
		WedgeParserFromDBData parserFromDB   = null;
		String          msg            = "'dlcp before' failed.";

	  try{
		//-------------------------------------------------
		//[output dlcp 対象]
		//-------------------------------------------------
		msg = "'dlcp before' failed.";
				
		//アウトプットデータの準備
		outputRecord     = dlcp.getOutputRecord();
		// Later steps call methods on this record outside the try blocks, so toRecord must name
		// one of traninput, working or tranoutput.
		outputServerRecord = this.outputCreateServerRecord(outputRecord,serverData);
		if ( outputServerRecord == null ) {
			new Exception("dlcp outputRecord is null.");
		}
	  } catch (Exception e){

		control.getObject(CR_STATUS).setValue(XERROR);
		control.getObject(CR_DTLMSG).setValue(msg);
		control.getObject(CR_EXPMSG).setValue(e.getMessage());
	    
		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }

	  try{
		//-------------------------------------------------
		//[create sql]
		//-------------------------------------------------
		msg = "'create sql' failed.";
		sqlStatement = getSQL ( dlcp );
	  } catch (Exception e){

		control.getObject(CR_STATUS).setValue(XERROR);
		control.getObject(CR_DTLMSG).setValue(msg);
		control.getObject(CR_EXPMSG).setValue(e.getMessage());
	    
		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }
		
		//-------------------------------------------------
		//[create xml for server]
		//-------------------------------------------------
		outputServerRecord.append ( outputRecord );
		String tranfileXml  = "<server_data>\n";
		tranfileXml += "<control_record>\n";
		tranfileXml += serverData.getControlRecord().Export();
		tranfileXml += "</control_record>\n";
		tranfileXml += "<outputrecord>\n";
		tranfileXml += outputServerRecord.ExportForDBServer();
		tranfileXml += "</outputrecord>\n";
		tranfileXml += "</server_data>\n";

		//-------------------------------------------------
		//[execute DbServer]
		//-------------------------------------------------
		msg = "'execute DbServer' failed.";
		String sqlreturn   = "";
	  try{
		sqlreturn = executeDbServer ( dbServer, tranfileXml, sqlStatement, dlcp );
		if ( sqlreturn==null || sqlreturn.equals("")) {
			WedgeLog.errorLog( "DbServer Response is null(at executeOutputDlcp).");
		}
	  } catch (RemoteException e){

		control.getObject(CR_STATUS).setValue(XERROR);
		control.getObject(CR_DTLMSG).setValue(msg);
		control.getObject(CR_EXPMSG).setValue(e.getMessage());

		WedgeLog.errorLog ( control, e);
		return XERROR;

	  } catch (Exception e){

		control.getObject(CR_STATUS).setValue(XERROR);
		control.getObject(CR_DTLMSG).setValue(msg);
		control.getObject(CR_EXPMSG).setValue(e.getMessage());
	    
		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }

		//-------------------------------------------------
		//[アウトプットレコードのクリア]
		//-------------------------------------------------
		outputServerRecord.clear();

		//-------------------------------------------------
		//[いきなり アウトプットレコードが返って来るのでパースする]
		//-------------------------------------------------
		msg = "'import DbServer responce' failed.";
		// Returned rows are written back whatever status the reply carries, unlike
		// executeInputOutputDlcp, which skips them on a non-OK status.
		parserFromDB = new WedgeParserFromDBData(null);
	  try{
		parserFromDB.Import ( sqlreturn );
		serverData.setControlRecord ( parserFromDB.getControlRecord());
		control = serverData.getControlRecord().firstObject();

		//-------------------------------------------------
		//[tranoutput / working にセットする]
		//-------------------------------------------------
		this.setOutputTranDataFromDBServer ( parserFromDB, outputRecord, serverData );

	  } catch (Exception e){

		control.getObject(CR_STATUS).setValue(XERROR);
		control.getObject(CR_DTLMSG).setValue(msg);
		control.getObject(CR_EXPMSG).setValue(e.getMessage());
	    
		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }

		//-------------------------------------------------
		//[outputdlcpの実行結果を新しいコントローラレコードにセットして制御を戻す]
		//-------------------------------------------------
		if ( control!=null ) {
			return control.getObject(CR_STATUS).getValue();
		}else{
			WedgeLog.errorLog ( "null was setted to control at executeOutputDlcp.");
			return XERROR;
		}
	}
	//------------------------------------------------------------------------
	private String executeInputOutputDlcp	(
			  WedgeServerDataRecord  control
			, WedgeIDBServerMain       dbServer
			, WedgeParsedDlcp      dlcp
			, WedgeParserOfServerData serverData )
			throws Exception
	{
		// Combines the input and output paths: both records are resolved, an empty input record
		// returns "1" without a call, the envelope carries inputrecord and outputrecord elements,
		// and returned rows are applied only when the parsed status is "1".
		control.getObject(CR_ERRCLS).setValue("executeInputOutputDlcp: " + dlcp.getName() );

		WedgeServerRecord     serverRecord;
		WedgeParsedRecord     outputRecord;
		WedgeServerRecord     outputServerRecord = null;
		String          sqlStatement   = "";
		String          request        = "";
		String          response       = "";
		WedgeParserFromDBData parserFromDB   = null;
		String          msg            = "'dlcp before' failed.";

		//input
		serverRecord = null;

		int      size = 0;

	  try{
		//-------------------------------------------------
		//[input dlcp 対象]
		//-------------------------------------------------
		msg = "'dlcp before' failed.";
				
		//インプットデータからdlcpのインプットレコードにデータをセット
		serverRecord = this.inputCreateServerRecord(dlcp.getInputRecord(), serverData);
		dlcpInRecord = serverRecord;
		if ( serverRecord != null ) {
			size = serverRecord.getSize();
		}else {
			new Exception("dlcp inputRecord is null.");
		}
		
		//アウトプットデータの準備
		outputRecord     = dlcp.getOutputRecord();
		// Same destination rule as executeOutputDlcp: toRecord must name one of the three
		// collections, since the record is used after the size test without a null check.
		outputServerRecord = this.outputCreateServerRecord(outputRecord,serverData);

		if ( outputServerRecord == null ) {
			new Exception("dlcp outputRecord is null.");
		}

	  }catch (Exception e) {
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());

		WedgeLog.errorLog ( control, e);
		return XERROR;
	  }

		// This check comes after the output record was resolved, so a missing destination record
		// has already been created and inserted even when nothing is sent.
		if ( size == 0 ) {
			control.getObject(CR_STATUS).setValue(XOK);
			return XOK;
		}

	  try{
		//-------------------------------------------------
		//[create sql]
		//-------------------------------------------------
		msg = "'create sql' failed.";
		sqlStatement = getSQL ( dlcp );
	  }catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());

		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }

		//-------------------------------------------------
		//[create xml for server]
		//-------------------------------------------------
		outputServerRecord.append ( outputRecord );

		String tranfileXml  = "<server_data>\n";

		tranfileXml += "<control_record>\n";
		tranfileXml += serverData.getControlRecord().Export();
		tranfileXml += "</control_record>\n";
		tranfileXml += "<inputrecord>\n";
		// Non-null for the same reason as in executeInputDlcp: a null record keeps size at 0.
		tranfileXml += serverRecord.ExportForDBServer();
		tranfileXml += "</inputrecord>\n";
		tranfileXml += "<outputrecord>\n";
		tranfileXml += outputServerRecord.ExportForDBServer();
		tranfileXml += "</outputrecord>\n";
		tranfileXml += "</server_data>\n";

		//-------------------------------------------------
		//[execute DbServer]
		//-------------------------------------------------
		msg = "'execute DbServer' failed.";
		String sqlreturn   = "";
	  try{
		sqlreturn = executeDbServer ( dbServer, tranfileXml, sqlStatement, dlcp );
		if ( sqlreturn==null||sqlreturn.equals("") ) {
			WedgeLog.errorLog( "DbServer Response is null(at executeInputOutputDlcp).");
		}

	  }catch (RemoteException e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());

		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }catch (Exception e){
			control.getObject(CR_STATUS).setValue(XERROR);
			control.getObject(CR_DTLMSG).setValue(msg);
			control.getObject(CR_EXPMSG).setValue(e.getMessage());

		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }

		// Empties the destination record once the request has been sent; setServerRecordFromDBAll
		// later replaces it by name with the record from the reply.
		outputServerRecord.clear();

		//-------------------------------------------------
		//[いきなり アウトプットレコードが返って来るのでパースする]
		//-------------------------------------------------
		msg = "'import DbServer responce' failed.";
		parserFromDB = new WedgeParserFromDBData(null);
	  try{
		parserFromDB.Import ( sqlreturn );
		serverData.setControlRecord ( parserFromDB.getControlRecord());
		control = serverData.getControlRecord().firstObject();

		//ステータスが正常でない場合はアウトプットをセットしない
		if ( control!=null && !control.getObject(CR_STATUS).getValue().equals(XOK) ) {
			// Returning here leaves the destination record cleared and the returned control record
			// in serverData; a null control skips this test and the output is still applied.
			return XERROR;
		}
		this.setOutputTranDataFromDBServer ( parserFromDB, outputRecord, serverData );

	  } catch (Exception e){

		control.getObject(CR_STATUS).setValue(XERROR);
		control.getObject(CR_DTLMSG).setValue(msg);
		control.getObject(CR_EXPMSG).setValue(e.getMessage());
	    
		WedgeLog.errorLog ( control, e);
		return XERROR;

	  }
		//-------------------------------------------------
		//[dlcpの実行結果を新しいコントローラレコードにセットして制御を戻す]
		//-------------------------------------------------
		if ( control!=null ) 	return control.getObject(CR_STATUS).getValue();
		else{
			WedgeLog.errorLog ( "null was setted to control at executeOutputDlcp.");
			return XERROR;
		}
	}

	//------------------------------------------------------------------------
	private String getSQL (
			  WedgeParsedDlcp   dlcp
	) throws Exception
	{
		// Generated SQL comes from WedgeSQLGenerater; otherwise the first value of the dlcp's SQL
		// iterator is used with every '@' replaced by a space, e.g. "SELECT@*@FROM@T" becomes
		// "SELECT * FROM T". Errors are logged and rethrown so the caller's 'create sql' step
		// records them.
		String sql = "";
		try{

			if ( dlcp.isCreateSQL() ) {
				WedgeSQLGenerater sql_generater = new WedgeSQLGenerater (null);
				sql = sql_generater.createSQL(dlcp);
			}else{
				WedgeDataIterator  ite = dlcp.getSQL();
				// Resetting first makes the value read the first one, whatever position earlier
				// reads left the iterator at.
				ite.reset();
				sql = ite.getCurrentValue().replace('@',' ');
			}

		}catch (Exception e){

			WedgeLog.errorLog ( "Create Sql error.", e);
			throw e;

		}
		return sql;
	}

	//------------------------------------------------------------------------
	private WedgeServerRecord inputCreateServerRecord (
			  WedgeParsedRecord        inputRecord
			, WedgeParserOfServerData      serverData 
	) throws Exception
	{

		// Finds the record named like the input definition in the collection its fromRecord names
		// (traninput, working or tranoutput); an absent record is created empty under that name
		// and inserted. Any other source returns null, which every caller handles as an empty
		// input.
		WedgeServerRecord result ;
		String        fromPlace  = inputRecord.getFromRecord();
		String        recordName = inputRecord.getName();
		WedgeObjectIterator wedgeServerRecodes;

		if ( fromPlace.equals("traninput") )
		{
			wedgeServerRecodes = serverData.getInputTranRecord();
		}else if ( fromPlace.equals("working") )
		{
			wedgeServerRecodes = serverData.getWorkingRecord();
		}else if ( fromPlace.equals("tranoutput") )
		{
			wedgeServerRecodes = serverData.getOutputTranRecord();
		}else{
			return null;
		}

		//無ければ作成して追加する
		WedgeServerRecord   serverRecord  = (WedgeServerRecord)wedgeServerRecodes.getObject(recordName);
		if ( serverRecord == null ) {
			result = new WedgeServerRecord();
			result.setName( recordName );
			// Inserting makes the new record part of serverData, so later lookups of the same name
			// in this collection find this object.
			wedgeServerRecodes.insertAfter( result );
		}else{
			result = serverRecord;
		}

		wedgeServerRecodes = null;
		fromPlace = null;
		recordName    = null;

		return result;
	}

	//------------------------------------------------------------------------
	private WedgeServerRecord outputCreateServerRecord (
			  WedgeParsedRecord        outputRecord
			, WedgeParserOfServerData      serverData  )
			throws Exception
	{
		// Same lookup-or-create as inputCreateServerRecord, keyed by the output definition's
		// toRecord destination instead of fromRecord.
		WedgeServerRecord result ;
		String        toPlace    = outputRecord.getToRecord();
		String        recordName = outputRecord.getName();
		WedgeObjectIterator     serverRecordIterator;

		if ( toPlace.equals("traninput") )
		{
			serverRecordIterator = serverData.getInputTranRecord();
		}else if ( toPlace.equals("working") )
		{
			serverRecordIterator = serverData.getWorkingRecord();
		}else if ( toPlace.equals("tranoutput") )
		{
			serverRecordIterator = serverData.getOutputTranRecord();
		}else{
			return null;
		}

		//無ければ作成して追加する
		WedgeServerRecord   ret = (WedgeServerRecord)serverRecordIterator.getObject(recordName);
		if ( ret == null ) {
			result = new WedgeServerRecord();
			result.setName( recordName );
			serverRecordIterator.insertAfter( result );
		}else{
			result = ret;
		}

		return result;
	}

	//------------------------------------------------------------------------
	private void setOutputTranDataFromDBServer (
			  WedgeParserFromDBData parserFromDB
			, WedgeParsedRecord     outputRecord
			, WedgeParserOfServerData serverData
	) throws Exception
	{
		// Only tranoutput and working destinations receive returned rows; a traninput destination
		// leaves serverData unchanged apart from the control record already replaced.
		String toPlace = outputRecord.getToRecord();


		//-------------------------------------------------
		//[DBServerからデータが返ってきた時の処理]
		//-------------------------------------------------
		if ( toPlace.equals("tranoutput") )
		{
			setServerRecordFromDBAll(parserFromDB, serverData.getOutputTranRecord());
		}else if ( toPlace.equals("working") )
		{
			setServerRecordFromDBAll(parserFromDB, serverData.getWorkingRecord());
		}

	}

	//------------------------------------------------------------------------
	private void setServerRecordFromDBAll ( WedgeParserFromDBData parser
			, WedgeObjectIterator ite
		) throws Exception
	{
		// Replaces by name: the find/delete pair removes an existing record carrying the returned
		// record's name before the returned record is inserted, so the collection holds the
		// reply's version under that name.
		WedgeServerRecord  dRServerRecord = parser.getOutputRecord();
		WedgeServerRecord  tmpServerRecord =(WedgeServerRecord)ite.find(dRServerRecord.getName());
		if ( tmpServerRecord != null ) {
			ite.delete();
		}
		ite.insertAfter ( dRServerRecord );
		dRServerRecord=null;
	}

	//------------------------------------------------------------------------
	private int getSqlTypeInt (
			  WedgeParsedDlcp   dlcp
	) {
		// Maps the dlcp type, ignoring case, to the code passed to the database server: select 1,
		// insert 2, update 3, delete 4; anything else, such as deleteforupdate, gives 0.
		int sqlTypeInt = 0;

		if ( dlcp.getDlcpType().equalsIgnoreCase("insert") ) sqlTypeInt = 2;
		else if ( dlcp.getDlcpType().equalsIgnoreCase("update") ) sqlTypeInt = 3;
		else if ( dlcp.getDlcpType().equalsIgnoreCase("delete") ) sqlTypeInt = 4;
		else if ( dlcp.getDlcpType().equalsIgnoreCase("select") ) sqlTypeInt = 1;
	
		return sqlTypeInt;
	}
	private String executeDbServer (
			  WedgeIDBServerMain       dbServer
			, String               requestXml
			, String               sqlStatement 
			, WedgeParsedDlcp      dlcp
	) throws UnsupportedEncodingException , RemoteException
	{
		// The request XML is encoded and the reply decoded as UTF-8. The overload with a type code
		// is used only for generated SQL whose dlcp reports isNoHistory false; hand-written SQL
		// and no-history dlcps use the two-argument call.
		String result = null;

		if ( dlcp.isCreateSQL() && (!dlcp.isNoHistory()))  {
			int sqlTypeInt = getSqlTypeInt(dlcp);			
				result = new String (dbServer.executeDBServer(requestXml.getBytes("UTF8"), sqlStatement, sqlTypeInt),"UTF8");			
		} else {
			result = new String (dbServer.executeDBServer(requestXml.getBytes("UTF8") ,sqlStatement ),"UTF8");
		}
		return result;
	}
}
