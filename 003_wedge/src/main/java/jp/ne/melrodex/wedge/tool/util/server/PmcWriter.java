/*
 * Fixed names for the PMC console, read by RepositoryWriter.writeXmc: both PMC WDGs are loaded,
 * SELECT_ALL runs, and all of PMC_EXPORT goes to one file.
 */
package jp.ne.melrodex.wedge.tool.util.server;

/**
 * PMCクラス
 *
 */
public class PmcWriter implements RepositoryWriterInterface {

	public String[] getClientWdgNames(){
		return new String[]{
			"PMC_EXPORT.WDG"
		};
	}

	public String[] getTransactionWdgNames(){
		return new String[]{
			"PMC_EXPORT_TRAN.WDG"
		};
	}

	public String[] getTransactionNames(){
		return new String[]{
			"SELECT_ALL"
		};
	}

	public String[] getExportXmlNames(){
		return new String[]{
			"PMC_EXPORT"
		};
	}

	public String[] getExportRecordNames(){
		return new String[]{
			null
		};
	}

}
