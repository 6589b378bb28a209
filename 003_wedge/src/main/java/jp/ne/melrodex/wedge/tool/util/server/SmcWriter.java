/*
 * Fixed names for the SMC console, read by RepositoryWriter.writeXamc: three BAT WDGs are loaded,
 * START runs, and each BAT_SUB_TREE row in BAT_TREE drives one run of TRAN_SELECT_PROGRAM and one
 * export of BAT to a file ending in .SMC.
 */
package jp.ne.melrodex.wedge.tool.util.server;

/**
 * SMCクラス
 *
 *
 */
public class SmcWriter implements RepositoryWriterInterface2 {

	public String[] getClientWdgNames(){
		return new String[]{
			"BAT.WDG",
			"BAT_TREE.WDG",
			"BAT_WORK.WDG"
		};
	}

	/**
	 * BAT.WDG is also a client WDG, so writeXamc loads it through both addClientWdg and
	 * addTransactionWdg.
	 */
	public String[] getTransactionWdgNames(){
		return new String[]{
			"BAT.WDG"
		};
	}

	public String[] getTransactionNames(){
		return new String[]{
			"TRAN_SELECT_PROGRAM"
		};
	}

	public String[] getExportXmlNames(){
		return new String[]{
			"BAT"
		};
	}

	public String[] getExportRecordNames(){
		return new String[]{
			null
		};
	}


	public String getPhysicalNameTransactionWdgName() {
		return "BAT.WDG";
	}

	public String getPhysicalNameTransactionName() {
		return "START";
	}

	public String getPhysicalNameXmlName() {
		return "BAT_TREE";
	}

	public String getPhysicalNameRecordName() {
		return "BAT_SUB_TREE";
	}

	public String getArgXmlName() {
		return "BAT_TREE";
	}

	public String getArgRecordName() {
		return "SELECT_ID";
	}

	public String getExtension() {
		return "SMC";
	}

}
