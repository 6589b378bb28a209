package jp.ne.melrodex.wedge.tool.client.application.tool;

/**
 * Imports the HREG master through the same client WDG and XML as HregExport, but with the import
 * transaction.
 */
public class HregImport extends AbstractExportImportTool {

	/**
	 *  コンストラクタ
	 */
	public HregImport() {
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
		return "HREG_IMPORT_TRAN.WDG";
	}

	/*
	 * トランザクション名取得
	 * @return トランザクション名
	 */
	protected String getTranName() {
		return "INSERT_ALL";
	}

	/*
	 * 処理区分
	 * @return 処理区分
	 */
	protected int getProcessType() {
		return 0;
	}

	/*
	 * インポート可判定
	 * @return 可ならtrue
	 */
	protected boolean isImportOk() {
		// インポートしたデータが1件でもあればtrue
		if (data.getObject("HREG_EXPORT", "HREG_NUMBER_TABLE") != null) {
			if (data.getObject("HREG_EXPORT", "HREG_NUMBER_TABLE").getSize() > 0) {
				return true;
			}
		}
		return false;
	}
}
