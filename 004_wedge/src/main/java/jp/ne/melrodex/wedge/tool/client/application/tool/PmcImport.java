/*
 * Import settings for PMC: the same client WDG and XML name as PmcExport, an import transaction
 * WDG running INSERT_ALL, and process type 0.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * PMCをインポートするツール。
 */
public class PmcImport extends AbstractExportImportTool {

	/**
	 * コンストラクタ。
	 */
	public PmcImport() {
	}
	
	/**
	 * クライアントWDG名を得る。
	 * @return	クライアントWDG名。
	 */
	protected String getClientWdgName() {
		return "PMC_EXPORT.WDG";
	}
	
	/**
	 * XML名を得る。
	 * @return	XML名。
	 */
	protected String getXmlName() {
		return "PMC_EXPORT";
	}
	
	/**
	 * トランザクションWDG名を得る。
	 * @return	トランザクションWDG名。
	 */
	protected String getTranWdgName() {
		return "PMC_IMPORT_TRAN.WDG";
	}

	/**
	 * トランザクション名を得る。
	 * @return	トランザクション名。
	 */
	protected String getTranName() {
		return "INSERT_ALL";		
	}
	
	/**
	 * 処理モードを得る。
	 * @return	処理モード。0:インポート、1:エクスポート。
	 */
	protected int getProcessType() {
		return 0;		
	}

	/**
	 * インポートが正しいかどうかを点検する。
	 */
	protected boolean isImportOk() {
		
		// レコードが存在し、データを持っていなければならない
		if(data.getObject("PMC_EXPORT", "PMC_NUMBER_TABLE") == null) return false;
		// Only PMC_NUMBER_TABLE must exist with a size above zero; the null check comes first so
		// getSize is never called on null.
		if(data.getObject("PMC_EXPORT", "PMC_NUMBER_TABLE").getSize() <= 0) return false;

		return true;		
	}
}
