/*
 * Runs a decision table made of five phases: GetData, SetCase, Execute, Finally and Error. Each
 * phase is an iterator of execute objects with a parallel vector of user error codes.
 * executeXM_Server runs the phases in order through executeXM_Execute and moves on only while the
 * status stays "1". Execute runs just one row, chosen by the control data's execute parameter, and
 * Error runs when the status becomes "2". The text file, backup and break key methods all reach
 * through the first Execute row. XM_Initialize must run before any of them, because it creates the
 * iterators and vectors they dereference.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;

public class  XM_ServerDecisionTable
	extends XM_ServerExecute 
{
	/**
	 * Each phase iterator holds execute objects, except the Execute iterator, which holds one
	 * nested iterator per selectable row.
	 */
	protected XM_ObjectIterator m_DataGetIterator;
	protected XM_ObjectIterator m_CondisionSetIterator;
	protected XM_ObjectIterator m_ExecuteIterator;
	protected XM_ObjectIterator m_FinallyIterator;
	protected XM_ObjectIterator m_ErrorIterator;
	/**
	 * Each element is the user error code for the execute at the same position in its phase. For
	 * Execute, each element is instead a Vector matched to the row at the same index.
	 */
	protected Vector m_DataGetUserErrors;
	protected Vector m_CondisionSetUserErrors;
	protected Vector m_ExecuteUserErrors;
	protected Vector m_FinallyUserErrors;
	protected Vector m_ErrorUserErrors;

	public XM_ServerDecisionTable(String objectName){
		super(objectName);
	}
	public XM_ServerDecisionTable(String objectName,XM_ServerControlData serverControlData){
		super(objectName,serverControlData);
	}
	/**
	 * The parent initializes first, then empty iterators and vectors are created; until this runs
	 * every field is null and the execute methods fail.
	 */
	public void XM_Initialize(){
		super.XM_Initialize();
		m_DataGetIterator = new XM_ObjectList().getIterator();
		m_CondisionSetIterator = new XM_ObjectList().getIterator();
		m_ExecuteIterator = new XM_ObjectList().getIterator();
		m_FinallyIterator = new XM_ObjectList().getIterator();
		m_ErrorIterator = new XM_ObjectList().getIterator();
		m_DataGetUserErrors = new Vector();
		m_CondisionSetUserErrors = new Vector();
		m_ExecuteUserErrors = new Vector();
		m_FinallyUserErrors = new Vector();
		m_ErrorUserErrors = new Vector();
	}
	public void XM_Terminate(){
		super.XM_Terminate();
		
		m_DataGetIterator.clear();
		m_DataGetIterator.XM_Terminate();
		m_DataGetIterator = null;
		
		m_CondisionSetIterator.clear();
		m_CondisionSetIterator.XM_Terminate();
		m_CondisionSetIterator = null;
		
		// Walks the Execute rows, terminating each nested iterator and clearing the user error
		// vector at the same index. m_ExecuteUserErrors needs at least as many elements as there
		// are rows, or get throws.
		XM_ObjectIterator tmpExecuteIte;
		int tmpUserErrorsIte = 0;
		for(tmpExecuteIte = (XM_ObjectIterator)m_ExecuteIterator.firstXM_Object();
	        tmpExecuteIte != null;
	        tmpExecuteIte = (XM_ObjectIterator)m_ExecuteIterator.nextXM_Object()){
			tmpExecuteIte.clear();
			tmpExecuteIte.XM_Terminate();
			tmpExecuteIte = null;
			
			Vector tmpUserErrors = (Vector)m_ExecuteUserErrors.get(tmpUserErrorsIte++);
			tmpUserErrors.clear();
			tmpUserErrors = null;
		}
		m_ExecuteIterator.clear();
		m_ExecuteIterator.XM_Terminate();
		m_ExecuteIterator = null;
		
		m_FinallyIterator.clear();
		m_FinallyIterator.XM_Terminate();
		m_FinallyIterator = null;

		m_DataGetUserErrors.clear();
		m_CondisionSetUserErrors.clear();
		m_ExecuteUserErrors.clear();
		m_FinallyUserErrors.clear();
		m_ErrorUserErrors.clear();

		m_DataGetUserErrors = null;
		m_CondisionSetUserErrors = null;
		m_ExecuteUserErrors = null;
		m_FinallyUserErrors = null;
		m_ErrorUserErrors = null;
	}
	public String getXM_ClassName(){
		return "XM_ServerDecisionTable";
	}
	public String executeXM_Server() throws Exception, Throwable{
		// "1" means continue; each later phase runs only while the status is still "1".
		String status = "1";
		super.executeXM_Server();
			XM_ServerTraceLog.XM_traceIOLog(this,"処理前 情報");

			try{
				XM_ServerTraceLog.XM_traceIOLog(this, "DecisionType GetData 実行");
				status = executeXM_Execute(m_DataGetIterator,"DicisionType [GetData] 実行",m_DataGetUserErrors);
				if(status.equals("1")){
					XM_ServerTraceLog.XM_traceIOLog(this, "DecisionType [SetCase] 実行");
					status = executeXM_Execute(m_CondisionSetIterator,"DicisionType SetCase 実行",m_CondisionSetUserErrors);
				}
				if(status.equals("1")){
					// the execute parameter selects which Execute row to run; it is consumed here
					int executeCount = 0;
					// A non-numeric parameter leaves executeCount at 0. The finally block resets
					// the parameter to "", so the next call defaults to row 0 unless the parameter
					// is set again.
					if(!m_ServerControlData.getExecuteParameter().equals("")){
						try{
							executeCount = Integer.valueOf(m_ServerControlData.getExecuteParameter()).intValue();
						}	
						catch(Exception e){
						}
						finally{
							m_ServerControlData.setExecuteParameter("");
						}
					}
					int exeSize = m_ExecuteIterator.size();
					// With no Execute rows this phase is skipped and the status stays "1". With 3
					// rows, a parameter of "2" runs the last row, while "3" throws and ends up in
					// the Error phase.
					if(exeSize > 0){
						if(exeSize <= executeCount)
							throw new Exception(" DecisionType Executeの実行パラメータが オーバしています。 ( ExecuteSize = ["+exeSize+"] ExecuteCount ["+executeCount+"] )");
						XM_ObjectIterator tmpExecuteIterator = (XM_ObjectIterator)m_ExecuteIterator.getXM_RowObject(executeCount);

				    	XM_ServerTraceLog.XM_traceIOLog(this,
			    	        new StringBuffer().append("DecisionType [Execute] の実行 executeCount = [").
			    	            append(executeCount).append("]").toString());
						// The row's own user error vector is passed, so codes are looked up by
						// position within that row.
						status = executeXM_Execute(tmpExecuteIterator,"DecisionType [Execute] の実行",(Vector)m_ExecuteUserErrors.get(executeCount));

					}
				}
				if(status.equals("1")){
					XM_ServerTraceLog.XM_traceIOLog(this, "DecisionType [Finally] の実行");
					status = executeXM_Execute(m_FinallyIterator,"DecisionType [Finally] の実行",m_FinallyUserErrors);
				}
					// A "4" from any phase stops the remaining phases, Finally included, but the
					// caller still sees success. For example, "4" from GetData skips SetCase,
					// Execute and Finally and returns "1".
					if(status.equals("4"))
					status = "1";
			}
			catch(Exception e){
				// Any exception from a phase or from the row selection maps to "2", which triggers
				// the Error phase below.
				status = "2";
				getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
		    }
			catch(Throwable e){
				status = "2";
				getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
		    }
			finally{
			    try{
					// Only "2" runs the Error phase; other statuses such as "9" or a substituted
					// user error code are returned unchanged without it.
					if(status.equals("2")){
						XM_ServerTraceLog.XM_traceIOLog(this,"DecisionType [Error] の実行");
						status = executeXM_Execute(m_ErrorIterator,"DecisionType [Error] の実行",m_ErrorUserErrors);
						// The Error phase's own result is discarded so the caller always sees the
						// failure.
						status = "2";
					}
				}
				catch(Exception e){
					status = "2";
					getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
				}
				catch(Throwable e){
					status = "2";
					getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
				}
				// Returning inside finally makes the method hand back status even if the Error
				// phase itself threw.
				return status;
			}
	}
	/**
	 * Runs one phase's executes in order. It returns "1" when all succeed or one returns "5",
	 * passes "4" and "9" through, and returns "2" on an exception. For any other status it records
	 * error details in the control record and returns that status.
	 */
	public String executeXM_Execute(XM_ObjectIterator argIte,String argMsg,Vector argUserErrors) throws Exception{
		String status = "1";
		XM_ServerExecute tmpExecute;
		// statusSkipC is how many following executes to skip, and statusSkipCount is how many have
		// been skipped so far.
		int statusSkipC = 0;
		int statusSkipCount = 0;
		// Advanced in the loop update, which also runs after continue, so it always equals the
		// current execute's index, skipped ones included.
		int userErrorsIte = 0;
		try{
			for(tmpExecute = (XM_ServerExecute)argIte.firstXM_Object();
		    	tmpExecute != null;
			    tmpExecute = (XM_ServerExecute)argIte.nextXM_Object(), userErrorsIte++){
				// skip the executes requested by a preceding skip status
				if(statusSkipC > statusSkipCount){
					// Skipped executes count as success. Example: a rule parameter of "2" at index
					// 0 skips indexes 1 and 2, and index 3 runs because 2 > 2 is false.
					status = "1";
					statusSkipCount++;
					continue;
				}
				// Reset once the skip run is over, so a later "3" starts a fresh count.
				statusSkipC = 0;
				statusSkipCount = 0;

					getXM_ControlRecord().XM_setDetailMsg(this,argMsg+" Execute Name = "+tmpExecute.getClass().getName());
					XM_ServerProfile.XM_Profile(getXM_ControlRecord(),tmpExecute," Start ");
					status = tmpExecute.executeXM_Server();
					XM_ServerProfile.XM_Profile(getXM_ControlRecord(),tmpExecute," End   ");
				// user error: replaced by the configured status code, if any
				if(status.equals("6")){
					// An element must exist at this index, otherwise get throws and the phase
					// returns "2". An empty code keeps "6", which then falls through to the error
					// recording below.
					String userErrorCode = (String)argUserErrors.get(userErrorsIte);
					if(!userErrorCode.equals(""))
						status = userErrorCode;
				}
				if(!status.equals("1")){
					// "5" ends the phase early but is reported as success.
					if(status.equals("5")){
						status = "1";
						break;
					}
					// "4" ends this phase; executeXM_Server also skips the later phases for it.
					if(status.equals("4")){
						status = "4";
						break;
					}
					// "9" ends the phase and is returned unchanged; executeXM_Server neither
					// continues nor runs the Error phase.
					if(status.equals("9")){
						status = "9";
						break;
					}
					
					// skip status: the rule parameter gives the number of following executes to skip
					if(status.equals("3")){
						getXM_ControlRecord().XM_setDetailMsg(this,argMsg+" Execute Name = "+tmpExecute.getClass().getName()+" Status Skip Param = "+tmpExecute.getRuleParam());
						// A blank parameter skips one execute. A non-numeric one throws
						// NumberFormatException, caught below as "2".
						if(tmpExecute.getRuleParam().trim().equals(""))
							statusSkipC = 1;
						else
							statusSkipC = Integer.valueOf(tmpExecute.getRuleParam().trim()).intValue();
						statusSkipCount = 0;
						continue;
					}
					// When the execute's class name contains XM_ServerRule, the class of the rule
					// it wraps is recorded instead.
					String errorException = tmpExecute.getClass().getName();
					if(errorException.indexOf("XM_ServerRule") > 0)
						errorException = ((XM_ServerRule)tmpExecute).getRule().getClass().getName();
					// Slot 16 receives the failing execute's message and status, slots 26 and 27
					// copies of slots 9 and 11, and slot 28 the class name.
					getXM_ControlRecord().setXM_ControlData(16,tmpExecute.getMsg()+"でエラーが発生しました Status = "+status);
					getXM_ControlRecord().setXM_ControlData(26,getXM_ControlRecord().getXM_ControlData(9));
					getXM_ControlRecord().setXM_ControlData(27,getXM_ControlRecord().getXM_ControlData(11));
					getXM_ControlRecord().setXM_ControlData(28,errorException);
					break;
				}
		    }
		}
		catch(Exception e){
			status = "2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
		}
		catch(Throwable e){
			status = "2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
		}
		finally{
			// Returning in finally means any Exception or Throwable in the loop still yields a
			// status string.
			return status;
		}
	}
	/**
	 * Opens through the first object of the first Execute row, cast to XI_TextFileIO. A null or
	 * empty Execute iterator returns "1" without doing anything, and a failed cast or other
	 * exception gives "2".
	 */
	public String executeXM_TextFileOpen() throws Exception{
	    String status = "1";
	    
	    if(this.m_ExecuteIterator == null) return status;

	    XM_ObjectIterator inputTffFileInteratorList = null;
	    XI_TextFileIO inputFile = null;
	    try{
	        if(this.m_ExecuteIterator.size() == 0) return status;
	        
	        inputTffFileInteratorList = (XM_ObjectIterator)this.m_ExecuteIterator.firstXM_Object();
	        inputFile = (XI_TextFileIO)inputTffFileInteratorList.firstXM_Object();
	        status = inputFile.openXM_File();
	    }catch(Exception e){
	        this.getXM_ControlRecord().XM_setDetailMsg(this,"text file open abnormal end");
	        status = "2";
	        this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),e);
	    }finally{
	        if(inputTffFileInteratorList != null){
	            inputTffFileInteratorList = null;
	        }
	        if(inputFile != null){
	            inputFile = null;
	        }
	        return status;
	    }
	}
	/**
	 * Same lookup as executeXM_TextFileOpen, but closes the file.
	 */
	public String executeXM_TextFileClose() throws Exception{
	    String status = "1";
	    
	    if(this.m_ExecuteIterator == null) return status;

	    XM_ObjectIterator inputTffFileInteratorList = null;
	    XI_TextFileIO inputFile = null;
	    try{
	        if(this.m_ExecuteIterator.size() == 0) return status;
	        
	        inputTffFileInteratorList = (XM_ObjectIterator)this.m_ExecuteIterator.firstXM_Object();
	        inputFile = (XI_TextFileIO)inputTffFileInteratorList.firstXM_Object();
	        status = inputFile.closeXM_File();
	    }catch(Exception e){
	        this.getXM_ControlRecord().XM_setDetailMsg(this,"text file close abnormal end");
	        status = "2";
	        this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),e);
	    }finally{
	        if(inputTffFileInteratorList != null){
	            inputTffFileInteratorList = null;
	        }
	        if(inputFile != null){
	            inputFile = null;
	        }
	        return status;
	    }
	}
	/**
	 * Same lookup, returning the status of the file's first read.
	 */
	public String executeXM_TextFileFirstRead() throws Exception{
	    String status = "1";
	    
	    if(this.m_ExecuteIterator == null) return status;

	    XM_ObjectIterator inputTffFileInteratorList = null;
	    XI_TextFileIO inputFile = null;
	    try{
	        if(this.m_ExecuteIterator.size() == 0) return status;
	        
	        inputTffFileInteratorList = (XM_ObjectIterator)this.m_ExecuteIterator.firstXM_Object();
	        inputFile = (XI_TextFileIO)inputTffFileInteratorList.firstXM_Object();
	        status = inputFile.readXM_First();
	    }catch(Exception e){
	        this.getXM_ControlRecord().XM_setDetailMsg(this,"input file first read abnormal end");
	        status = "2";
	        this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),e);
	    }finally{
	        if(inputTffFileInteratorList != null){
	            inputTffFileInteratorList = null;
	        }
	        if(inputFile != null){
	            inputFile = null;
	        }
	        return status;
	    }
	}
	/**
	 * Same lookup, returning the status of the next read; it depends on
	 * executeXM_TextFileFirstRead having positioned the file.
	 */
	public String executeXM_TextFileNextRead() throws Exception{
	    String status = "1";
	    
	    if(this.m_ExecuteIterator == null) return status;

	    XM_ObjectIterator inputTffFileInteratorList = null;
	    XI_TextFileIO inputFile = null;
	    try{
	        if(this.m_ExecuteIterator.size() == 0) return status;
	        
	        inputTffFileInteratorList = (XM_ObjectIterator)this.m_ExecuteIterator.firstXM_Object();
	        inputFile = (XI_TextFileIO)inputTffFileInteratorList.firstXM_Object();
	        status = inputFile.readXM_Next();
	    }catch(Exception e){
	        this.getXM_ControlRecord().XM_setDetailMsg(this,"input file next read abnormal end");
	        status = "2";
	        this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),e);
	    }finally{
	        if(inputTffFileInteratorList != null){
	            inputTffFileInteratorList = null;
	        }
	        if(inputFile != null){
	            inputFile = null;
	        }
	        return status;
	    }
	}
	/**
	 * Exports the input record of the first Execute row's first object, taken as an XM_Dlcp. Any
	 * exception, such as a failed cast, is logged and null is returned.
	 */
	public String getXM_BackUpData(){
	    String outputData = null;

	    XM_ObjectIterator inputTffFileInteratorList = null;
	    XM_Dlcp inputFile = null;
	    XM_DataRecord inputDlcpRecord = null;
	    try{
	        inputTffFileInteratorList = (XM_ObjectIterator)this.m_ExecuteIterator.firstXM_Object();
	        inputFile = (XM_Dlcp)inputTffFileInteratorList.firstXM_Object();
	        inputDlcpRecord = inputFile.getInputRecord();
	        outputData = inputDlcpRecord.XM_Export();
	    }catch(Exception e){
	        this.getXM_ControlRecord().XM_setDetailMsg(this,"input file get back up data abnormal end");
	        this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),e);
	    }finally{
	        if(inputTffFileInteratorList != null){
	            inputTffFileInteratorList = null;
	        }
	        if(inputFile != null){
	            inputFile = null;
	        }
	        if(inputDlcpRecord != null){
	            inputDlcpRecord = null;
	        }
	        return outputData;
	    }
	}
	/**
	 * Imports into the same record that getXM_BackUpData exports, so that data can be written
	 * back; failures are only logged.
	 */
	public void setXM_BackUpData(String backData){
	    XM_ObjectIterator inputTffFileInteratorList = null;
	    XM_Dlcp inputFile = null;
	    XM_DataRecord inputDlcpRecord = null;
	    try{
	        inputTffFileInteratorList = (XM_ObjectIterator)this.m_ExecuteIterator.firstXM_Object();
	        inputFile = (XM_Dlcp)inputTffFileInteratorList.firstXM_Object();
	        inputDlcpRecord = inputFile.getInputRecord();
	        inputDlcpRecord.XM_Import(backData);
	    }catch(Exception e){
	        this.getXM_ControlRecord().XM_setDetailMsg(this,"input file set back up data abnormal end");
	        this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),e);
	    }finally{
	        if(inputTffFileInteratorList != null){
	            inputTffFileInteratorList = null;
	        }
	        if(inputFile != null){
	            inputFile = null;
	        }
	        if(inputDlcpRecord != null){
	            inputDlcpRecord = null;
	        }
	    }
	}
	/**
	 * Always runs the first object of row 0, ignoring the execute parameter, and returns its
	 * status. It returns null when there are no rows or an Exception occurs; other Throwables
	 * propagate.
	 */
	public String executeXM_BreakKeyProc() throws Exception,Throwable{
	    String inputData = null;

	    XM_ObjectIterator tempIterator = null;
	    XM_Dlcp  tempDlcp = null;
	    try{
	        this.getXM_ControlRecord().XM_setDetailMsg(this,"Get ExecuteIterator getXM_RowObject ( ExecuteCount = [0] )");
	        if(this.m_ExecuteIterator.size() > 0){
	            tempIterator = (XM_ObjectIterator)this.m_ExecuteIterator.getXM_RowObject(0);
	            this.getXM_ControlRecord().XM_setDetailMsg(this,"Get ExecuteIterator tempIterator( ExecuteCount = [0] )");
	            XM_ServerTraceLog.XM_traceIOLog(this,"Execute Dicision execute[0] Start");
	    		tempDlcp = (XM_Dlcp)tempIterator.getXM_RowObject(0);
	            XM_ServerTraceLog.XM_traceIOLog(this,"Execute Before Infomation");
	            inputData = tempDlcp.executeXM_Server();
	            XM_ServerTraceLog.XM_traceIOLog(this,"Execute After Infomation");
	        }
	    }catch(Exception e){
	        this.getWedgeLog().errorLog(this.getXM_ControlRecordVector(),e);
	        inputData = null;
	    }finally{
	        if(tempIterator != null){
	            tempIterator = null;
	        }
	        if(tempDlcp != null){
	            tempDlcp = null;
	        }
	    }
	    
	    return inputData;
	}
	/**
	 * The getters return the fields themselves, so changes through them affect the table directly.
	 */
	public XM_ObjectIterator getXM_DataGetIterator(){
		return m_DataGetIterator;
	}
	public XM_ObjectIterator getXM_CondisionSetIterator(){
		return m_CondisionSetIterator;
	}
	public XM_ObjectIterator getXM_ExecuteIterator(){
		return m_ExecuteIterator;
	}
	public XM_ObjectIterator getXM_FinallyIterator(){
		return m_FinallyIterator;
	}
	public XM_ObjectIterator getXM_ErrorIterator(){
		return m_ErrorIterator;
	}
	public Vector getDataGetUserErrors(){
		return m_DataGetUserErrors;
	}
	public Vector getCondisionSetUserErrors(){
		return m_CondisionSetUserErrors;
	}
	/**
	 * Each element is a Vector of codes for one Execute row, not a code.
	 */
	public Vector getExecuteUserErrors(){
		return m_ExecuteUserErrors;
	}
	public Vector getFinallyUserErrors(){
		return m_FinallyUserErrors;
	}
	public Vector getErrorUserErrors(){
		return m_ErrorUserErrors;
	}
}
