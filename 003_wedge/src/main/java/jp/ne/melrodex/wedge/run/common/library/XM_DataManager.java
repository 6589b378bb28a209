/*
 * Adds to XM_ServerManager only a DataCheckInterface slot, which callers fill with setDataCheck
 * and read with getDataCheck; lifecycle calls defer to the parent.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;

public class XM_DataManager extends XM_ServerManager {
	protected DataCheckInterface m_chk;

	//==========================================
	// constructor
	//==========================================
	public XM_DataManager() {
		// With no name given, the manager registers under its own class name.
		super("XM_DataManager");
	}

	public XM_DataManager(String nameString) {
		super(nameString);
	}

	//==========================================
	// Method matrix
	//==========================================
	public void XM_Initialize() {
		super.XM_Initialize();
	}
	
	public void XM_Terminate() {
		// Termination runs through finalize, which only calls the parent's finalize.
		finalize();
	}
	
	protected void finalize() {
		super.finalize();
	}
	
	/**
	 * @return String クラス名
	 */	
	public String getXM_ClassName() {
		return "XM_DataManager";
	}

	public DataCheckInterface getDataCheck(){
		return m_chk;
	}

	public void setDataCheck(DataCheckInterface chk){
		m_chk = chk;
	}
}
