/*
 * Fixed names for the HAMC console, read by RepositoryWriter.writeXamc: three HTMLAMC WDGs and
 * HTMLAMC_TRAN.WDG are loaded, START runs, and each CS_FRAME_TREE row in HTMLAMC_TREE drives one
 * run of TRAN_SELECT_PROGRAM and one export of HTMLAMC to a file ending in .HAMC.
 */
package jp.ne.melrodex.wedge.tool.util.server;

/**
 * HAMCクラス
 *
 *
 */
public class HamcWriter implements RepositoryWriterInterface2 {

	public String[] getClientWdgNames(){
		return new String[]{
			"HTMLAMC.WDG",
			"HTMLAMC_TREE.WDG",
			"HTMLAMC_WORK.WDG"
		};
	}

	public String[] getTransactionWdgNames(){
		return new String[]{
			"HTMLAMC_TRAN.WDG"
		};
	}

	public String[] getTransactionNames(){
		return new String[]{
			"TRAN_SELECT_PROGRAM"
		};
	}

	public String[] getExportXmlNames(){
		return new String[]{
			"HTMLAMC"
		};
	}

	public String[] getExportRecordNames(){
		return new String[]{
			null
		};
	}


	public String getPhysicalNameTransactionWdgName() {
		return "HTMLAMC_TRAN.WDG";
	}

	public String getPhysicalNameTransactionName() {
		return "START";
	}

	public String getPhysicalNameXmlName() {
		return "HTMLAMC_TREE";
	}

	public String getPhysicalNameRecordName() {
		// Same record name as CamcWriter uses, but here it is looked up in HTMLAMC_TREE.
		return "CS_FRAME_TREE";
	}

	public String getArgXmlName() {
		return "HTMLAMC_TREE";
	}

	public String getArgRecordName() {
		return "SELECT_ID";
	}

	public String getExtension() {
		return "HAMC";
	}

}
