/*
 * Fixed names for the DMC console, read by RepositoryWriter.writeXmc: both WDGs are loaded,
 * SELECT_ALL runs, and all of DMC_EXPORT goes to one file.
 */
package jp.ne.melrodex.wedge.tool.util.server;

/**
 * DMCクラス
 *
 */
public class DmcWriter implements RepositoryWriterInterface {

	public String[] getClientWdgNames(){
		return new String[]{
			"DMC_EXPORT.WDG"
		};
	}

	public String[] getTransactionWdgNames(){
		return new String[]{
			"DMC_EXPORT_TRAN.WDG"
		};
	}

	public String[] getTransactionNames(){
		return new String[]{
			"SELECT_ALL"
		};
	}

	public String[] getExportXmlNames(){
		return new String[]{
			"DMC_EXPORT"
		};
	}

	public String[] getExportRecordNames(){
		return new String[]{
			null
		};
	}

}
