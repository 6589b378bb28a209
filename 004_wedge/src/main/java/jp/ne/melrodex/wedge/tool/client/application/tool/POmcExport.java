package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * POMCをエクスポートするツール。
 */
public class POmcExport extends AbstractExportImportTool {

	/**
	 * コンストラクタ。
	 */
	public POmcExport() {
	}
	
	/**
	 * クライアントWDG名を得る。
	 * @return	クライアントWDG名。
	 */
	protected String getClientWdgName() {
		return "OMC_EXPORT.WDG";
	}
	
	/**
	 * XML名を得る。
	 * @return	XML名。
	 */
	protected String getXmlName() {
		// This reuses the OMC_EXPORT definition; only the transaction WDG differs from the OMC
		// tools.
		return "OMC_EXPORT";
	}
	
	/**
	 * トランザクションWDG名を得る。
	 * @return	トランザクションWDG名。
	 */
	protected String getTranWdgName() {
		return "POMC_EXPORT_TRAN.WDG";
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
