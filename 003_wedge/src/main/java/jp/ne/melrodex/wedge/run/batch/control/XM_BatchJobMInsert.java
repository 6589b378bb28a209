/*
 * Writes one new row into the WEDGE_BATCONTROL_M table for the current batch step, as a subclass
 * of XM_ServerUpdateDlcp. executeXM_Server first builds the eight XM_Data items in Def_Data and
 * places them in the input record. It then sets an empty output record and the INSERT text, fills
 * the values in Set_InputValue and hands off to the parent's executeXM_Server. The key comes from
 * the job number and a program counter held in m_ServerControlData, and Set_InputValue raises that
 * counter by one on each run. Def_Data must run before Set_InputValue, which writes into the
 * objects Def_Data creates.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

public class XM_BatchJobMInsert
	extends XM_ServerUpdateDlcp
{

	/**
	 * One item per table column; Def_Data replaces them on each run, and finalize terminates them
	 * and sets them to null.
	 */
	protected 	XM_Data	BATCONTROL_HID;
	protected 	XM_Data	BATCONTROL_MID;
	protected 	XM_Data	BATCONTROL_NAME;
	protected 	XM_Data	BATCONTROL_STARTDATE;
	protected 	XM_Data	BATCONTROL_STARTTIME;
	protected 	XM_Data	BATCONTROL_ENDDATE;
	protected 	XM_Data	BATCONTROL_ENDTIME;
	protected 	XM_Data	BATCONTROL_ENDSTATUS;

	
	public XM_BatchJobMInsert()
	{
		super("XM_BatchJobMInsert");
	}

	public XM_BatchJobMInsert(String label)
	{
		super(label);
	}

	/**
	 * Runs finalize directly, so every field is null afterwards until Def_Data runs again; calling
	 * Set_InputValue in between would throw a NullPointerException.
	 */
	public void XM_Terminate()
	{
		finalize();
	}

	/**
	 * Parent cleanup runs first, then each field that is still set is terminated and cleared. The
	 * null checks let this run a second time, once through XM_Terminate and again when the JVM
	 * finalizes the object, without terminating a cleared field.
	 */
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

		if(BATCONTROL_NAME != null){
			BATCONTROL_NAME.XM_Terminate();
			BATCONTROL_NAME = null;
		}

		if(BATCONTROL_STARTDATE != null){
			BATCONTROL_STARTDATE.XM_Terminate();
			BATCONTROL_STARTDATE = null;
		}

		if(BATCONTROL_STARTTIME != null){
			BATCONTROL_STARTTIME.XM_Terminate();
			BATCONTROL_STARTTIME = null;
		}

		if(BATCONTROL_ENDDATE != null){
			BATCONTROL_ENDDATE.XM_Terminate();
			BATCONTROL_ENDDATE = null;
		}

		if(BATCONTROL_ENDTIME != null){
			BATCONTROL_ENDTIME.XM_Terminate();
			BATCONTROL_ENDTIME = null;
		}

		if(BATCONTROL_ENDSTATUS != null){
			BATCONTROL_ENDSTATUS.XM_Terminate();
			BATCONTROL_ENDSTATUS = null;
		}

	}

	/**
	 * Result codes: "1" on success. When the parent returns anything other than "1", that value is
	 * logged and returned at once, skipping the end trace. "2" is returned when any Exception or
	 * Throwable escapes a step, including a NullPointerException from an unset field.
	 */
	public String executeXM_Server() throws Exception, Throwable
	{

		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), "*** XM_BatchJobMInsert start ***");
		
		String sRet = "1";

		try{

			getXM_ControlRecord().XM_setDetailMsg(this, "XM_BatchJobMInsert start");

			// Data情報定義
			Def_Data();
		
			// 入力情報定義
			setInputRecord(Def_inputRecord());
	
			// 出力情報定義
			setOutputRecord(Def_outputRecord());

			setDlcpSql(Def_SQL());			
	
			// Must follow Def_Data, because it writes values into the XM_Data objects that
			// Def_Data has just created and the input record now holds.
			Set_InputValue();

			sRet = super.executeXM_Server();
			if ( !sRet.equals("1")){
				getWedgeLog().errorLog(getXM_ControlRecordVector(), "XM_BatchJobMInsert Error");
				return(sRet);
			}

		}catch(Exception e){

			sRet = "2";

			getWedgeLog().errorLog(getXM_ControlRecordVector(), e );

		}catch(Throwable ex){

			sRet = "2";

			getWedgeLog().errorLog(getXM_ControlRecordVector(), ex);

		}

		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), "*** XM_BatchJobMInsert end result : " + sRet);

		return sRet;
	}

	public void Def_Data()
	{
		
		BATCONTROL_HID = new XM_Data("BATCONTROL_HID","BATCONTROL_HID");
		BATCONTROL_HID.setXM_ItemType(1);
		BATCONTROL_HID.setXM_DataType(3);
		BATCONTROL_HID.setXM_Omit("false");
		BATCONTROL_HID.setXM_Default(""); 
		// HID is declared 7 long and MID 2 long, so step counters from 1 to 99 fit the
		// two-character MID.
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

		BATCONTROL_NAME = new XM_Data("BATCONTROL_NAME","BATCONTROL_NAME");
		BATCONTROL_NAME.setXM_ItemType(1);
		BATCONTROL_NAME.setXM_DataType(2);
		BATCONTROL_NAME.setXM_Omit("false");
		BATCONTROL_NAME.setXM_Default(""); 
		BATCONTROL_NAME.setXM_Length("60"); 
		BATCONTROL_NAME.setXM_Scale("");
		BATCONTROL_NAME.setXM_Enum(""); 
		BATCONTROL_NAME.setXM_Maximum(""); 
		BATCONTROL_NAME.setXM_Minimum(""); 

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

		BATCONTROL_ENDDATE = new XM_Data("BATCONTROL_ENDDATE","BATCONTROL_ENDDATE");
		BATCONTROL_ENDDATE.setXM_ItemType(1);
		BATCONTROL_ENDDATE.setXM_DataType(2);
		BATCONTROL_ENDDATE.setXM_Omit("false");
		BATCONTROL_ENDDATE.setXM_Default(""); 
		BATCONTROL_ENDDATE.setXM_Length("10"); 
		BATCONTROL_ENDDATE.setXM_Scale("");
		BATCONTROL_ENDDATE.setXM_Enum(""); 
		BATCONTROL_ENDDATE.setXM_Maximum(""); 
		BATCONTROL_ENDDATE.setXM_Minimum(""); 

		BATCONTROL_ENDTIME = new XM_Data("BATCONTROL_ENDTIME","BATCONTROL_ENDTIME");
		BATCONTROL_ENDTIME.setXM_ItemType(1);
		BATCONTROL_ENDTIME.setXM_DataType(2);
		BATCONTROL_ENDTIME.setXM_Omit("false");
		BATCONTROL_ENDTIME.setXM_Default(""); 
		BATCONTROL_ENDTIME.setXM_Length("8"); 
		BATCONTROL_ENDTIME.setXM_Scale("");
		BATCONTROL_ENDTIME.setXM_Enum(""); 
		BATCONTROL_ENDTIME.setXM_Maximum(""); 
		BATCONTROL_ENDTIME.setXM_Minimum(""); 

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
	 * Items are added in the same order as the columns and ? markers in Def_SQL, first item to
	 * first marker; keep the two lists in step when a column is added or moved.
	 */
	public XM_DataRecord Def_inputRecord()
	{
	
		XM_DataRecord inputRecord = new XM_DataRecord(
			m_ServerControlData.getXM_ControlRecord());

		inputRecord.addXM_Object(BATCONTROL_HID);
		inputRecord.addXM_Object(BATCONTROL_MID); 
		inputRecord.addXM_Object(BATCONTROL_NAME); 
		inputRecord.addXM_Object(BATCONTROL_STARTDATE);
		inputRecord.addXM_Object(BATCONTROL_STARTTIME);
		inputRecord.addXM_Object(BATCONTROL_ENDDATE); 
		inputRecord.addXM_Object(BATCONTROL_ENDTIME); 
		inputRecord.addXM_Object(BATCONTROL_ENDSTATUS); 
	
		return(inputRecord);
		
	}


	/**
	 * An INSERT reads nothing back, so the output record is built with no items.
	 */
	public XM_DataRecord Def_outputRecord()
	{
	
		XM_DataRecord outputRecord = new XM_DataRecord(
			m_ServerControlData.getXM_ControlRecord());
			
		return(outputRecord);			
	
	}
	
	public String Def_SQL()
	{
		
		return("INSERT INTO WEDGE_BATCONTROL_M (BATCONTROL_HID, BATCONTROL_MID, BATCONTROL_NAME, BATCONTROL_STARTDATE, BATCONTROL_STARTTIME, BATCONTROL_ENDDATE, BATCONTROL_ENDTIME, BATCONTROL_ENDSTATUS) VALUES(?, ?, ?, ?, ?, ?, ?, ?)");
		
	}

	public void Set_InputValue()
	{

		// HID is the job number turned to text, for example job 1234567 gives "1234567", which
		// fits the declared length of 7.
		String sJobNo = String.valueOf(m_ServerControlData.getXM_BatchControlJobNo());
		
		BATCONTROL_HID.setXM_Value(sJobNo);
		
		// Reads the program counter, raises it and stores it back, so MID is one above the last
		// stored value: a counter at 3 gives MID "4" and leaves 4 in m_ServerControlData for the
		// next step. The counter is raised before the parent runs the insert, so a failed insert
		// still uses up that number.
		int iProgNo = m_ServerControlData.getXM_BatchControlProgNo();
		iProgNo++;
		m_ServerControlData.setXM_BatchControlProgNo(iProgNo);
		String sProgNo = String.valueOf(iProgNo);
		
		BATCONTROL_MID.setXM_Value(sProgNo);

		String sLabel = getXM_Label();
		
		// NAME takes whatever getXM_Label returns for this instance.
		BATCONTROL_NAME.setXM_Value(sLabel);
		
		// Start, end and status columns are inserted as empty strings; among the shown code,
		// XM_BatchJobMUpdate1 is what writes the start date, start time and status.
		BATCONTROL_STARTDATE.setXM_Value("");
		BATCONTROL_STARTTIME.setXM_Value("");
		BATCONTROL_ENDDATE.setXM_Value("");
		BATCONTROL_ENDTIME.setXM_Value("");
		BATCONTROL_ENDSTATUS.setXM_Value("");
	
	}
	
}
