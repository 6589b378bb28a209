/*
 * Fixed names for the WOMC console, read by RepositoryWriter.writeXmc; it differs from OmcWriter
 * only in loading OMC_EXPORT_TRAN.WDG as its transaction WDG.
 */
package jp.ne.melrodex.wedge.tool.util.server;

public class WOmcWriter implements RepositoryWriterInterface {

	public String[] getClientWdgNames(){
		return new String[]{
			"OMC_EXPORT.WDG"
		};
	}

	public String[] getTransactionWdgNames(){
		return new String[]{
			"OMC_EXPORT_TRAN.WDG"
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
