/*
 * Fixed names for the SAMC console, read by RepositoryWriter.writeXamc: three CS WDGs and
 * AMC_SERVER_TRAN.WDG are loaded, START runs, and each row of CS_SERVERSUB_TREE in CS_TREE drives
 * one run of TRAN_SELECT_PROGRAM and one export of CS to a file ending in .SAMC.
 */
package jp.ne.melrodex.wedge.tool.util.server;

/**
 * SAMCクラス
 *
 *
 */
public class SamcWriter implements RepositoryWriterInterface2 {


	public String[] getClientWdgNames(){
		return new String[]{
			"CS.WDG",
			"CS_TREE.WDG",
			"CS_WORK.WDG"
		};
	}

	public String[] getTransactionWdgNames(){
		return new String[]{
			"AMC_SERVER_TRAN.WDG"
		};
	}

	public String[] getTransactionNames(){
		return new String[]{
			"TRAN_SELECT_PROGRAM"
		};
	}

	public String[] getExportXmlNames(){
		return new String[]{
			"CS"
		};
	}

	public String[] getExportRecordNames(){
		return new String[]{
			null
		};
	}


	public String getPhysicalNameTransactionWdgName() {
		return "AMC_SERVER_TRAN.WDG";
	}

	public String getPhysicalNameTransactionName() {
		return "START";
	}

	public String getPhysicalNameXmlName() {
		return "CS_TREE";
	}

	public String getPhysicalNameRecordName() {
		// Differs from CamcWriter: rows come from this record instead of CS_FRAME_TREE.
		return "CS_SERVERSUB_TREE";
	}

	public String getArgXmlName() {
		return "CS_TREE";
	}

	public String getArgRecordName() {
		return "SELECT_ID";
	}

	public String getExtension() {
		return "SAMC";
	}


}
