/*
 * Static helpers for the application server's exchange with a DB server reached over RMI, and for
 * building its XML replies. A DB server stub is looked up by its registry name. dbServerNormalEnd
 * or dbServerAbortEnd then sends it the exported control record, wrapped in server_data and
 * control_record elements, as UTF-8 bytes and decodes the reply as UTF-8. responseOfError first
 * tries an abort end and then returns the control record, or a generic error XML, inside
 * server_data. responseOfService returns the control record followed by every output transaction
 * record.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.rmi.Naming;

import jp.ne.melrodex.wedge.common.datacontrol.ControlRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfDefServer;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeIDBServerMain;

public class ApServerLib2 {
	
	public static WedgeIDBServerMain getWedgeDBServer(String dbServerName, WedgeServerDataRecord controlRecord) throws Exception {

		// Naming.lookup resolves the RMI name; the cast throws ClassCastException if the bound
		// object is not a WedgeIDBServerMain.
		WedgeIDBServerMain dbServerService = (WedgeIDBServerMain) Naming.lookup(dbServerName);
		return dbServerService;
	}

	public static String dbServerNormalEnd(WedgeServerDataRecord controlRecord, WedgeIDBServerMain dbServerService) throws Exception {

		// Without a stub nothing is sent and null is returned, so callers must accept a null
		// result; the abort variant below behaves the same way.
		if (dbServerService == null) {
			return null;
		}

		String sResult = null;
		String sInData = null;

		
		try {
			StringBuffer sos = null;
			sos = new StringBuffer();
			sos.append("<server_data>\n");
			sos.append("<control_record>\n");
			sos.append(controlRecord.Export());
			sos.append("</control_record>\n");
			sos.append("</server_data>\n");
			sInData = sos.toString();
			sResult = new String(dbServerService.executeEndDBServer(sInData.getBytes("UTF8")), "UTF8");
		} catch (Exception ex) {
			throw ex;
		} finally {
			sInData = null;
		}
		return sResult;
	}

	
	public static String dbServerAbortEnd(WedgeServerDataRecord controlRecord, WedgeIDBServerMain dbServerService) throws Exception {

		if (dbServerService == null) {
			return null;
		}
		String sResult = null;
		
		String sInData = null;

		try {
			StringBuffer sb = null;
			sb = new StringBuffer();
			sb.append("<server_data>\n");
			sb.append("<control_record>\n");
			sb.append(controlRecord.Export());
			sb.append("</control_record>\n");
			sb.append("</server_data>\n");
			sInData = sb.toString();
			sResult = new String(dbServerService.executeAbortEndDBServer(sInData.getBytes("UTF8")), "UTF8");
		} catch (Exception ex) {
			throw ex;			
		} finally {
			sInData = null;
		}
		return sResult;
	}


    /**
     * An abort failure is not propagated: the exception, including one caused by a null control
     * record, is logged and the error response is still built.
     */
    public static String responseOfError(WedgeServerDataRecord controlRecord, WedgeIDBServerMain dbServerService) {

		String sResult = null;
		try {
			dbServerAbortEnd(controlRecord, dbServerService);
	    } catch (Exception ex1) {
	        WedgeLog.errorLog(controlRecord, "Db Server AbortEnd(RollBack) failed.");
	   	}

        StringBuffer sResult0 = null;
		sResult0 = new StringBuffer();
		sResult0.append("<server_data>\n");
        // Unlike the end requests, the control record here is not wrapped in a control_record
        // element.
        if (controlRecord != null){
  	        sResult0.append(controlRecord.Export());        		
        }else{
			sResult0.append(ControlRecord.getErrorXml());
        }
		sResult0.append("</server_data>\n");
		sResult = sResult0.toString();
				
		return sResult;
	}
	
	/**
	 * Output records are cast to WedgeServerRecord and exported in index order after the control
	 * record; an element of another type throws ClassCastException.
	 */
	public static String responseOfService(WedgeServerDataRecord controlRecord, WedgeParserOfServerData serverData) throws Exception {

		StringBuffer sResult = null;		
		serverData.getControlRecord();
		WedgeObjectIterator outputTranRecord = serverData.getOutputTranRecord();
		sResult = new StringBuffer();
		sResult.append("<server_data>\n");
		sResult.append(controlRecord.Export());
		
		int size = outputTranRecord.size();
		for (int xx = 0; xx < size; xx++)	{
			WedgeServerRecord instance = (WedgeServerRecord) outputTranRecord.getObject(xx);
			sResult.append(instance.Export());				
		}

		sResult.append("</server_data>\n");
				
		return sResult.toString();
	}		

	/**
	 * The definition parser is attached first, so it is in place when Import parses the requester
	 * data.
	 */
	public static void parseRequesterData(String requesterData, WedgeParserOfServerData serverData, WedgeParserOfDefServer parserOfDefServer) throws Exception {

		serverData.setParserOfDefServer(parserOfDefServer);
		serverData.Import(requesterData);		

	}
	
}
