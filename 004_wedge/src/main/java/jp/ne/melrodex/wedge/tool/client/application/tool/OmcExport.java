package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * OMCをエクスポートするツール。
 */
public class OmcExport extends AbstractExportImportTool {

	/**
	 * コンストラクタ。
	 */
	public OmcExport() {
	}
	
	/**
	 * クライアントWDG名を得る。
	 * @return	クライアントWDG名。
	 */
	protected String getClientWdgName() {
		// The client WDG and XML name are shared with OmcImport, so exported data has the layout
		// the import expects.
		return "OMC_EXPORT.WDG";
	}
	
	/**
	 * XML名を得る。
	 * @return	XML名。
	 */
	protected String getXmlName() {
		return "OMC_EXPORT";
	}
	
	/**
	 * トランザクションWDG名を得る。
	 * @return	トランザクションWDG名。
	 */
	protected String getTranWdgName() {
		return "OMC_EXPORT_TRAN.WDG";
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
		// 1 selects export mode; the import tools return 0.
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
