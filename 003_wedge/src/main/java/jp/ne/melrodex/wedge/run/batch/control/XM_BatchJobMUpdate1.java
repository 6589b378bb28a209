/*
 * Marks a batch step as started by updating its WEDGE_BATCONTROL_M row with the current date, the
 * current time and the status START. It follows the same sequence as XM_BatchJobMInsert: define
 * five XM_Data items, bind them into the input record, set an empty output record and the UPDATE
 * text, fill the values, then delegate to the parent's executeXM_Server. The row is chosen by the
 * job number and the program counter from m_ServerControlData. This class reads that counter
 * without changing it, so after XM_BatchJobMInsert has raised the counter, this update targets the
 * row that insert wrote.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import java.text.DateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

public class XM_BatchJobMUpdate1
	extends XM_ServerUpdateDlcp
{

	protected 	XM_Data	BATCONTROL_HID;
	protected 	XM_Data	BATCONTROL_MID; 
	protected 	XM_Data	BATCONTROL_STARTDATE;
	protected 	XM_Data	BATCONTROL_STARTTIME;
	protected 	XM_Data	BATCONTROL_ENDSTATUS;

	
	public XM_BatchJobMUpdate1()
	{
		super("XM_BatchJobMUpdate1");
	}

	public XM_BatchJobMUpdate1(String label)
	{
		super(label);
	}

	/**
	 * Runs finalize directly; the fields stay null afterwards until Def_Data rebuilds them.
	 */
	public void XM_Terminate()
	{
		finalize();
	}

	protected void finalize()
	{
		super.finalize();

		if(BATCONTROL_HID != null){
			BATCONTROL_HID.XM_Terminate();
			BATCONTROL_HID = null;
		}

		if(BATCONTROL_MID != null){
			BATCONTROL_MID.XM_Terminate();
			BATCONTROL_MID = null;
		}

		if(BATCONTROL_STARTDATE != null){
			BATCONTROL_STARTDATE.XM_Terminate();
			BATCONTROL_STARTDATE = null;
		}

		if(BATCONTROL_STARTTIME != null){
			BATCONTROL_STARTTIME.XM_Terminate();
			BATCONTROL_STARTTIME = null;
		}

		if(BATCONTROL_ENDSTATUS != null){
			BATCONTROL_ENDSTATUS.XM_Terminate();
			BATCONTROL_ENDSTATUS = null;
		}


	}

	/**
	 * Same result codes as the insert: "1" on success; the parent's own code when it is not "1",
	 * logged and returned early without the end trace; "2" on any caught Exception or Throwable.
	 */
	public String executeXM_Server() throws Exception, Throwable
	{

		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), "*** XM_BatchJobMUpdate1 start ***");
		
		String sRet = "1";

		try{

			getXM_ControlRecord().XM_setDetailMsg(this, "XM_BatchJobMUpdate1 start");

			// Data情報定義
			Def_Data();
		
			// 入力情報定義
			setInputRecord(Def_inputRecord());
	
			// 出力情報定義
			setOutputRecord(Def_outputRecord());

			setDlcpSql(Def_SQL());			
	
			Set_InputValue();

			sRet = super.executeXM_Server();
			if ( !sRet.equals("1")){
				getWedgeLog().errorLog(getXM_ControlRecordVector(), "XM_BatchJobMUpdate1 Error");
				return(sRet);
			}

		}catch(Exception e){

			sRet = "2";

			getWedgeLog().errorLog(getXM_ControlRecordVector(), e );

		}catch(Throwable ex){

			sRet = "2";

			getWedgeLog().errorLog(getXM_ControlRecordVector(), ex);

		}

		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), "*** XM_BatchJobMUpdate1 end result : " + sRet);

		return sRet;
	}

	public void Def_Data()
	{
		
		BATCONTROL_HID = new XM_Data("BATCONTROL_HID","BATCONTROL_HID");
		BATCONTROL_HID.setXM_ItemType(1);
		BATCONTROL_HID.setXM_DataType(3);
		BATCONTROL_HID.setXM_Omit("false");
		BATCONTROL_HID.setXM_Default(""); 
		BATCONTROL_HID.setXM_Length("7"); 
		BATCONTROL_HID.setXM_Scale("");
		BATCONTROL_HID.setXM_Enum(""); 
		BATCONTROL_HID.setXM_Maximum(""); 
		BATCONTROL_HID.setXM_Minimum(""); 

		BATCONTROL_MID = new XM_Data("BATCONTROL_MID","BATCONTROL_MID");
		BATCONTROL_MID.setXM_ItemType(1);
		BATCONTROL_MID.setXM_DataType(3);
		BATCONTROL_MID.setXM_Omit("false");
		BATCONTROL_MID.setXM_Default(""); 
		BATCONTROL_MID.setXM_Length("2"); 
		BATCONTROL_MID.setXM_Scale("");
		BATCONTROL_MID.setXM_Enum(""); 
		BATCONTROL_MID.setXM_Maximum(""); 
		BATCONTROL_MID.setXM_Minimum(""); 

		BATCONTROL_STARTDATE = new XM_Data("BATCONTROL_STARTDATE","BATCONTROL_STARTDATE");
		BATCONTROL_STARTDATE.setXM_ItemType(1);
		BATCONTROL_STARTDATE.setXM_DataType(2);
		BATCONTROL_STARTDATE.setXM_Omit("false");
		BATCONTROL_STARTDATE.setXM_Default(""); 
		BATCONTROL_STARTDATE.setXM_Length("10"); 
		BATCONTROL_STARTDATE.setXM_Scale("");
		BATCONTROL_STARTDATE.setXM_Enum(""); 
		BATCONTROL_STARTDATE.setXM_Maximum(""); 
		BATCONTROL_STARTDATE.setXM_Minimum(""); 

		BATCONTROL_STARTTIME = new XM_Data("BATCONTROL_STARTTIME","BATCONTROL_STARTTIME");
		BATCONTROL_STARTTIME.setXM_ItemType(1);
		BATCONTROL_STARTTIME.setXM_DataType(2);
		BATCONTROL_STARTTIME.setXM_Omit("false");
		BATCONTROL_STARTTIME.setXM_Default(""); 
		BATCONTROL_STARTTIME.setXM_Length("8"); 
		BATCONTROL_STARTTIME.setXM_Scale("");
		BATCONTROL_STARTTIME.setXM_Enum(""); 
		BATCONTROL_STARTTIME.setXM_Maximum(""); 
		BATCONTROL_STARTTIME.setXM_Minimum(""); 

		BATCONTROL_ENDSTATUS = new XM_Data("BATCONTROL_ENDSTATUS","BATCONTROL_ENDSTATUS");
		BATCONTROL_ENDSTATUS.setXM_ItemType(1);
		BATCONTROL_ENDSTATUS.setXM_DataType(2);
		BATCONTROL_ENDSTATUS.setXM_Omit("false");
		BATCONTROL_ENDSTATUS.setXM_Default(""); 
		BATCONTROL_ENDSTATUS.setXM_Length("10"); 
		BATCONTROL_ENDSTATUS.setXM_Scale("");
		BATCONTROL_ENDSTATUS.setXM_Enum(""); 
		BATCONTROL_ENDSTATUS.setXM_Maximum(""); 
		BATCONTROL_ENDSTATUS.setXM_Minimum(""); 
	
	}


	/**
	 * SET values come first, then the WHERE keys, matching the five ? markers in Def_SQL: start
	 * date, start time, status, HID, MID. A change to the order in the SQL needs the same change
	 * here.
	 */
	public XM_DataRecord Def_inputRecord()
	{
	
		XM_DataRecord inputRecord = new XM_DataRecord(
			m_ServerControlData.getXM_ControlRecord());
	
		inputRecord.addXM_Object(BATCONTROL_STARTDATE);
		inputRecord.addXM_Object(BATCONTROL_STARTTIME);
		inputRecord.addXM_Object(BATCONTROL_ENDSTATUS); 
		inputRecord.addXM_Object(BATCONTROL_HID); 
		inputRecord.addXM_Object(BATCONTROL_MID); 
	
		return(inputRecord);
		
	}


	public XM_DataRecord Def_outputRecord()
	{
	
		XM_DataRecord outputRecord = new XM_DataRecord(
			m_ServerControlData.getXM_ControlRecord());
			
		return(outputRecord);			
	
	}
	
	/**
	 * Only start date, start time and status are written; end date and end time keep whatever the
	 * row already holds.
	 */
	public String Def_SQL()
	{
		
		return("UPDATE WEDGE_BATCONTROL_M SET BATCONTROL_STARTDATE = ?, BATCONTROL_STARTTIME = ?, BATCONTROL_ENDSTATUS = ? WHERE BATCONTROL_HID = ? AND BATCONTROL_MID = ?");
		
	}

	public void Set_InputValue()
	{

		String sJobNo = String.valueOf(m_ServerControlData.getXM_BatchControlJobNo());
		
		BATCONTROL_HID.setXM_Value(sJobNo);
		
		// No increment here, unlike the insert: a counter at 4 gives MID "4", the same key that an
		// insert which raised the counter to 4 would have written.
		String sProgNo = String.valueOf(m_ServerControlData.getXM_BatchControlProgNo());
		
		BATCONTROL_MID.setXM_Value(sProgNo);

		// One Date feeds both strings, so the date and the time come from the same instant.
		Date dt = new Date();
		
		// Default-style formatters use the JVM's default locale and time zone, so the shape of the
		// text, such as separators and the order of fields, depends on the server settings.
		DateFormat dateFormat = DateFormat.getDateInstance(); 
		DateFormat timeFormat = DateFormat.getTimeInstance(); 
		 	
		String sStartDate = dateFormat.format(dt);
		String sStartTime = timeFormat.format(dt);
		
		BATCONTROL_STARTDATE.setXM_Value(sStartDate);
		BATCONTROL_STARTTIME.setXM_Value(sStartTime);
		// Status becomes the literal START; the end date and end time are not part of this update.
		BATCONTROL_ENDSTATUS.setXM_Value("START");
	
	}
	
}
