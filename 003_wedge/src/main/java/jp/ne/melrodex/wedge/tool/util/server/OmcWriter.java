/*
 * Fixed names for the console value "OMC", read by RepositoryWriter.writeXmc: OMC_EXPORT.WDG and
 * POMC_EXPORT_TRAN.WDG are loaded, SELECT_ALL runs, and all of OMC_EXPORT goes to one file.
 */
package jp.ne.melrodex.wedge.tool.util.server;

/**
 * pOMCクラス
 *
 */
public class OmcWriter implements RepositoryWriterInterface {

	public String[] getClientWdgNames(){
		return new String[]{
			"OMC_EXPORT.WDG"
		};
	}

	public String[] getTransactionWdgNames(){
		return new String[]{
			"POMC_EXPORT_TRAN.WDG"
		};
	}

	public String[] getTransactionNames(){
		return new String[]{
			"SELECT_ALL"
		};
	}

	public String[] getExportXmlNames(){
		return new String[]{
			"OMC_EXPORT"
		};
	}

	public String[] getExportRecordNames(){
		return new String[]{
			null
		};
	}

}
