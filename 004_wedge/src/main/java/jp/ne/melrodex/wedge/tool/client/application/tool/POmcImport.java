/*
 * Import settings for POMC: they share the client WDG and OMC_EXPORT XML name with OmcImport but
 * use their own import transaction WDG with INSERT_ALL and process type 0.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * POMCをインポートするツール。
 */
public class POmcImport extends AbstractExportImportTool {

	/**
	 * コンストラクタ。
	 */
	public POmcImport() {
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
		return "OMC_EXPORT";
	}
	
	/**
	 * トランザクションWDG名を得る。
	 * @return	トランザクションWDG名。
	 */
	protected String getTranWdgName() {
		return "POMC_IMPORT_TRAN.WDG";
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
		if(data.getObject("OMC_EXPORT", "OMC_NUMBER_TABLE") == null) return false;
		// Only OMC_NUMBER_TABLE is checked, after a null check: it must exist with a size above
		// zero.
		if(data.getObject("OMC_EXPORT", "OMC_NUMBER_TABLE").getSize() <= 0) return false;

		return true;		
	}
}
