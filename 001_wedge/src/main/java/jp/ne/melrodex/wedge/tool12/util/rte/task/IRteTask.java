package jp.ne.melrodex.wedge.tool12.util.rte.task;

import java.io.OutputStream;

/**
 * RTE コンパイラの出力一件 (一つのリソース)。状態は "0" 未実行, "1" 正常, "2" エラー。
 */
public interface IRteTask {
	/** リソース名 */
	public String getKey();

	/** 種類 (CAMC, SAMC, HAMC, SMC, HREG, PMC_DESKTOP, PMC_USER, VERSION)。出力先のディレクトリ名 */
	public String getDirectoryName();

	/** 出力ファイル名 */
	public String getFileName();

	/**
	 * "0" not run, "1" done, "2" error. The table shows it as is.
	 */
	public String getStatus();

	public void setStatus(String status);

	public String getResultMessage();

	/**
	 * Holds the exception message of the last failed export. A successful export sets it to "".
	 */
	public void setResultMessage(String message);

	/** リソースを書き出します。 */
	public void export(OutputStream out) throws Exception;
}
