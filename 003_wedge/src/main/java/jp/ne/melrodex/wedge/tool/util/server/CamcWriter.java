/*
 * Fixed names for the CAMC console, read by RepositoryWriter.writeXamc: three CS WDGs and
 * AMC_CLIENT_TRAN.WDG are loaded, START runs, and each CS_FRAME_TREE row in CS_TREE drives one run
 * of TRAN_SELECT_PROGRAM and one export of CS to its own file.
 */
package jp.ne.melrodex.wedge.tool.util.server;

/**
 * CAMCクラス
 *
 *
 */
public class CamcWriter implements RepositoryWriterInterface2 {

	public String[] getClientWdgNames(){
		return new String[]{
			"CS.WDG",
			"CS_TREE.WDG",
			"CS_WORK.WDG"
		};
	}

	public String[] getTransactionWdgNames(){
		return new String[]{
			"AMC_CLIENT_TRAN.WDG"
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

	/**
	 * A null entry makes the writer export the whole CS XML instead of one record.
	 */
	public String[] getExportRecordNames(){
		return new String[]{
			null
		};
	}


	public String getPhysicalNameTransactionWdgName() {
		return "AMC_CLIENT_TRAN.WDG";
	}

	public String getPhysicalNameTransactionName() {
		return "START";
	}

	public String getPhysicalNameXmlName() {
		return "CS_TREE";
	}

	public String getPhysicalNameRecordName() {
		return "CS_FRAME_TREE";
	}

	public String getArgXmlName() {
		return "CS_TREE";
	}

	public String getArgRecordName() {
		// writeXamc clears this record and puts in one row holding the current row's ID before
		// each selection run.
		return "SELECT_ID";
	}

	public String getExtension() {
		return "CAMC";
	}

}
