/*
 * Accepts values that pass the common check and parse as an int of zero or more. It records
 * whether the last failure came from the common check, so the getters pick the matching code,
 * message and index.
 */
package jp.ne.melrodex.wedge.data.check;

public class PositiveNumber extends DefaultDataCheck {

	private static final String errorCode = "";
	private static final String message = "正数を入力してください";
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
		
		boolean omit = isOmitCheck(check);

		// 共通チェックを行います。		
		boolean flag = checkCommon(data, omit, index);

		if (flag) {
		
			// 未入力チェックの例外処理を行います。
			if (data.length() == 0 && !omit)
				return true;

			// With blank checking on, an empty value reaches parseInt("") and fails. 12.5, abc and
			// 3000000000 (beyond int range) all throw and fail, while 0 passes because the test is
			// pN >= 0.
			try {
				int pN = Integer.parseInt(data);

				if (pN >= 0) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Throwable t) {
				flag = false;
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
