package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * PMCをエクスポートするツール。
 */
public class PmcExport extends AbstractExportImportTool {

	/**
	 * コンストラクタ。
	 */
	public PmcExport() {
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
		// It must match PmcImport so exported files can be read back.
		return "PMC_EXPORT";
	}
	
	/**
	 * トランザクションWDG名を得る。
	 * @return	トランザクションWDG名。
	 */
	protected String getTranWdgName() {
		return "PMC_EXPORT_TRAN.WDG";
	}

	/**
	 * トランザクション名を得る。
	 * @return	トランザクション名。
	 */
	protected String getTranName() {
		return "SELECT_ALL";		
	}
	
	/**
	 * 処理モードを得る。
	 * @return	処理モード。0:インポート、1:エクスポート。
	 */
	protected int getProcessType() {
		// 1 selects export mode.
		return 1;		
	}

	/**
	 * インポートが正しいかどうかを点検する。
	 */
	protected boolean isImportOk() {		
		// Export has nothing to validate, so this always passes.
		return true;		
	}
}
