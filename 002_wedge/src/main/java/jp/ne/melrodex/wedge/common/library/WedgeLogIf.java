package jp.ne.melrodex.wedge.common.library;

/**
 * ログ出力I/Fです。
 */
public interface WedgeLogIf {

	/**
	 * 処理結果エラーなどのログファイル名を設定する
	 * @param fileName
	 */
	public void setLogFileName(String fileName);

	/**
	 * エラーログファイル名を設定する
	 * @param fileName
	 */
	public void setErrorLogFileName(String fileName);

	/**
	 * 警告ログファイル名を設定する
	 * @param fileName
	 */
	public void setWarningLogFileName(String fileName);

	/**
	 * インフォメーションログファイル名を設定する
	 * @param fileName
	 */
	public void setInformationLogFileName(String fileName);

	/**
	 * エラーログを出力
	 * @param t
	 * @param message
	 */
	public void errorLog(String message, Throwable t);

	/**
	 * エラーログを出力
	 * @param message
	 */
	public void errorLog(String message);

	/**
	 * 警告ログを出力
	 * @param t
	 * @param message
	 */
	public void warningLog(String message, Throwable t);

	/**
	 * 警告ログを出力
	 * @param message
	 */
	public void warningLog(String message);

	/**
	 * インフォメーションログを出力
	 * @param t
	 * @param message
	 */
	public void informationLog(String message, Throwable t);

	/**
	 * インフォメーションログを出力
	 * @param message
	 */
	public void informationLog(String message);

}
