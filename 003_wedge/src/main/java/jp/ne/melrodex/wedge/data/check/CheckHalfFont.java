/*
 * Accepts a value only if it passes the shared common check and is all single-byte in Shift_JIS.
 * The last call records whether a failure came from the common check, so the getters return the
 * matching code, message and index.
 */
package jp.ne.melrodex.wedge.data.check;

public class CheckHalfFont extends DefaultDataCheck {

	private static final String errorCode = "";
	private static final String message = "半角文字を入力してください";
	private int errorIndex = -1;
	private boolean isCommonError = false;
	
	/**
	 * データチェックを行います。
	 *
	 * @param check チェックの種類
	 * @param data チェック対象
	 * @param index エラーのリスト何番目の時用
	 * @throws 例外発生時。フレームワークエラー
	 */
	public boolean checkData(int check, String data, int index) throws Throwable {
	
		// 共通エラーフラグをリセットします。		
		isCommonError = false;

		// 共通チェックを行います。
		boolean flag = checkCommon(data, isOmitCheck(check), index);

		if (flag) {
			// Shift_JIS encodes full-width characters in two bytes, so any such character makes
			// the byte count exceed the character count. abc gives 3 bytes for 3 chars and passes;
			// aあ gives 3 bytes for 2 chars and fails.
			if (data.getBytes("Shift_JIS").length != data.length()) {
				flag = false;
				isCommonError = false;
			}
		} else
			isCommonError = true;

		if (!flag)
			errorIndex = index;

		return flag;
	}
	
	/**
	 * エラーコードを取得します。
	 *
	 * @return エラーコード
	 */
	public String getErrorCode() {
		
		if (isCommonError) {
			return getCheckCommonErrorCode();
		} else {
			return errorCode;			
		}
	}

	/**
	 * エラーメッセージを取得します。
	 *
	 * @return エラーメッセージ
	 */
	public String getErrorMessage() {

		if (isCommonError) {
			return getCheckCommonErrorMessage();
		} else {
			return message;			
		}
	}

	/**
	 * エラーリスト添字を取得します。
	 *
	 * @return エラーリスト添字
	 */
	public int getErrorIndex() {

		if (isCommonError) {
			return getCheckCommonErrorIndex();
		} else {
			return errorIndex;
		}
	}
}
