package jp.ne.melrodex.wedge.run.interfaces;

/**
 * Validator contract for an item. The checkData variants return false on a failed check, and the
 * reason is then read from getErrorMessage, getErrorCode and getErrorIndex.
 */
public interface DataCheckInterface {
	
	/**
	 * Execution scopes for a check: 1 for a single item, 2 for a transaction, and 99 for none.
	 */
	public static final int EXECUTE_ITEM = 1;
	public static final int EXECUTE_TRANSACTION = 2;
	public static final int EXECUTE_NONE = 99;
	
	/**
	 * チェック処理実行<br>
	 * @param item エディットボックスに入力された文字列<br>
	 * @return チェックOKの場合はTrue 異常の場合はerror.logを編集し、falseを返却<br>
	 * @throws Throwable
	 */
	public boolean checkData(String item) throws Throwable;

	/**
	 * チェック処理実行<br>
	 * @param maxSize マルチラインの最大行数<br>
	 * @return チェックOKの場合はTrue 異常の場合はerror.logを編集し、falseを返却<br>
	 * @throws Throwable
	 */
	public boolean checkData(int maxSize) throws Throwable;

	/**
	 * 入力中の1文字を受け付けるか (即座の入力チェック)。組み込みのチェックは文字ごとの
	 * チェックを持たず、全て受け付ける
	 */
	public default boolean isInsertOk(String text, String insert, int offset) {
		return true;
	}

	/**
	 * チェック処理実行<br>
	 * @param maxSize マルチラインの最大行数<br>
	 * @param item チェック対象項目<br>
	 * @return チェックOKの場合はTrue 異常の場合はerror.logを編集し、falseを返却<br>
	 * @throws Throwable
	 */
	public boolean checkData(int maxSize, String item) throws Throwable;

	/**
	 * チェック処理実行<br>
	 * @param maxSize マルチラインの最大行数<br>
	 * @param item チェック対象項目<br>
	 * @param eventCode イベントコード<br>
	 * @return チェックOKの場合はTrue<br>
	 * @throws Throwable 例外 <br>
	 */
	public boolean checkData(int maxSize, String item, int eventCode)
	throws Throwable;

	/**
	 * @功   能: エラーメッセージの取得<br>
	 * @引	   数: なし<br>
	 * @戻り値: エラーメッセージ<br>
	 */
	public String getErrorMessage();

	/**
	 * @功   能: エラーコードの取得<br>
	 * @引	   数: なし<br>
	 * @戻り値: エラーコード<br>
	 */
	public String getErrorCode();

	/**
	 * @功   能: 対象バリデートの行数<br>
	 * @引		数: なし<br>
	 * @戻り値: エラー行数<br>
	 */
	public int getErrorIndex();

	/**
	 * @功   能: チェック対象のデータ<br>
	 * @引	   数: DataInterface<br>
	 * @戻り値: なし<br>
	 */
	public void setData(DataInterface dit);

	/**
	 * @功   能: バリデートに渡すDataInterfaceを代入する<br>
	 * @引	   数: データインタフェース<br>
	 * @戻り値: なし<br>
	 */
	public void setDataForGateway(DataInterface dit);
}
