/*
 * Starts a batch job named by the first value in the input record. The name is checked with
 * isJobName, and a fixed batch script is then run with the name plus ".job" as its argument. Any
 * failure, including a rejected name or a first item that is not XM_Data, sets control slot 15 and
 * the status to "2" and is logged.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_BatRun;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

public class XM_ServerRunJobDlcp extends XM_Dlcp {
	public XM_ServerRunJobDlcp(){
		super("XM_ServerRunJobDlcp");
	}
	
	public XM_ServerRunJobDlcp(String _className){
		super(_className);
	}
	public String executeXM_Server() throws Exception, Throwable {
		String rtnStatus = super.executeXM_Server();
		try{
			getXM_ControlRecord().XM_setDetailMsg(this,"*** XM_ServerRunJobDlcp Start ***");
			//入力レコードよりジョブ名を取得する
			String cmdStr;
			XM_Data xData = (XM_Data)m_InputRecord.firstXM_Object();
			cmdStr = xData.getXM_Value();
			if(!isJobName(cmdStr)){
				throw new Exception("ジョブ名が不正です。 [" + cmdStr + "]");
			}
			XM_BatRun batObj = new XM_BatRun();
			String[] paramCmd ={null,null};
			//runjobを実行する	
			paramCmd[0] = "d:\\Web_MriJava\\Exe_Enviroment\\JobStart.bat";
			paramCmd[1] = cmdStr + ".job";
			getXM_ControlRecord().XM_setDetailMsg(this,"*** runjob Execute ParamCmd = " + paramCmd);
			batObj.exec(paramCmd);
			}
		catch(Exception ex){
			getXM_ControlRecord().setXM_ControlData(15,"2");
			rtnStatus = "2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(),ex);
		} catch (Throwable t){
			getXM_ControlRecord().setXM_ControlData(15,"2");
			rtnStatus = "2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(),t);
		}
		
		return rtnStatus;
	}

	/**
	 * Rejects a null or empty name, any name containing "..", any of the characters & | < > ^ " %
	 * \ / :, and any control character. For example, "nightly" passes and becomes "nightly.job",
	 * while "a/b" and "x&y" fail.
	 */
	private static boolean isJobName(String name) {
		if (name == null || name.length() == 0 || name.indexOf("..") >= 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if ("&|<>^\"%\\/:".indexOf(c) >= 0 || Character.isISOControl(c)) {
				return false;
			}
		}
		return true;
	}
}
