/*
 * Import settings for the OMC data, used by AbstractExportImportTool: the same client WDG and XML
 * name as OmcExport, an import transaction WDG running INSERT_ALL, and process type 0. isImportOk
 * accepts the loaded data only if nine OMC_EXPORT records exist, each with size above zero, and
 * OMC_DATA exists.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * OMCをインポートするツール。
 */
public class OmcImport extends AbstractExportImportTool {

	/**
	 * コンストラクタ。
	 */
	public OmcImport() {
	}
	
	/**
	 * クライアントWDG名を得る。
	 * @return	クライアントWDG名。
	 */
	protected String getClientWdgName() {
		// Same as OmcExport, so the layout written on export is the one read back here.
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
		// Only the transaction WDG and name differ from OmcExport; the data layout is shared.
		return "OMC_IMPORT_TRAN.WDG";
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
		
		// 各レコードが存在し、データを持っていなければならない
		if(data.getObject("OMC_EXPORT", "OMC_NUMBER_TABLE") == null) return false;
		// Each record is checked for null first, so getSize is never called on a missing record;
		// the first failed check returns false.
		if(data.getObject("OMC_EXPORT", "OMC_NUMBER_TABLE").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_NAME_H") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_NAME_H").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_NAME_D") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_NAME_D").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_BASE_H") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_BASE_H").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_BASE_D") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_BASE_D").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_DLCP_H") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_DLCP_H").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_DLCP_D") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_DLCP_D").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_BUSINESSRULE_H") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_BUSINESSRULE_H").getSize() <= 0) return false;

		if(data.getObject("OMC_EXPORT", "OMC_BUSINESSRULE_D") == null) return false;
		if(data.getObject("OMC_EXPORT", "OMC_BUSINESSRULE_D").getSize() <= 0) return false;

		// OMC_DATA only has to exist; it may be empty.
		if(data.getObject("OMC_EXPORT", "OMC_DATA") == null) return false;
				
		return true;		
	}
}
