package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * Exports the HREG master; ExportAll writes it into the jar as HREG/HREG.xml.
 */
public class HregExport extends AbstractExportImportTool {

	/**
	 *  コンストラクタ
	 */
	public HregExport() {
		super();
	}

	/*
	 * クライアントWDG取得
	 * @return クライアントWDG
	 */
	protected String getClientWdgName() {
		return "HREG_EXPORT.WDG";
	}

	/*
	 * 親XML名取得
	 * @return 親XML名
	 */
	protected String getXmlName() {
		return "HREG_EXPORT";
	}

	/*
	 * トランザクションWDG名取得
	 * @return トランザクションWDG名
	 */
	protected String getTranWdgName() {
		return "HREG_EXPORT_TRAN.WDG";
	}

	/*
	 * トランザクション名取得
	 * @return トランザクション名
	 */
	protected String getTranName() {	
		return "SELECT_ALL";
	}

	/*
	 * 処理区分
	 * @return 処理区分
	 */
	protected int getProcessType() {
		// 1 marks export here; HregImport returns 0.
		return 1;
	}

	/*
	 * インポート可判定
	 * @return 可ならtrue
	 */
	protected boolean isImportOk() {
		// 無条件でtrue
		return true;
	}
}
