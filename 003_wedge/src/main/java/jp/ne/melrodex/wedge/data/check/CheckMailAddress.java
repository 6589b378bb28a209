/*
 * Checks the rough shape of an e-mail address with a few string rules, after the shared common
 * check. The last call decides whether the getters report the common error or this class's own
 * message.
 */
package jp.ne.melrodex.wedge.data.check;

public class CheckMailAddress extends DefaultDataCheck {
	
	private static final String errorCode = "";
	private static final String message = "メールアドレスが間違っています";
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
	
		// 共通チェックを行います。
		boolean flag = checkCommon(data, isOmitCheck(check), index);
		// Set before the address rules run, so a later address-rule failure leaves it false and
		// the getters return this class's message.
		isCommonError = !flag;
		
		if (flag)
			flag = check(data, isOmitCheck(check));
		
		if (!flag)
			errorIndex = index;

		return flag;
	}
	
	/**
	 * Emailのチェックを行います。
	 *
	 * @param data チェック対象
	 * @return 正常時true
	 */
	public boolean check(String data, boolean omitFlag) throws Throwable {
	
		// An empty value is accepted when blank-input checking is off. When checking is on, the
		// empty string continues and fails at the missing @.
		if (data.length() == 0 && !omitFlag)
			return true;

		int idx = data.indexOf("@");
		if (idx == -1)
			return false;

		String local = data.substring(0, idx);
		String domain = data.substring(idx + 1, data.length());

		if (local.length() == 0)
			return false;

		if (domain.length() == 0)			
			return false;

		// The length checks above must come first, because substring(0,1) on an empty part would
		// throw.
		if (local.substring(0,1).equals("."))
			return false;		

		if (domain.substring(0,1).equals("."))
			return false;

		if (domain.indexOf(".") == -1)
			return false;

		if (local.length() < 3)
			return false;

		if (local.indexOf(".") != local.lastIndexOf("."))
			return false;

		if (domain.length() < 4)
			return false;

		return true;
	}
	
	/**
	 * エラーコードを取得します。
	 *
	 * @return エラーコード
	 */
	public String getErrorCode() {
		
		if (isCommonError)
			return getCheckCommonErrorCode();
		return errorCode;
	}

	/**
	 * エラーメッセージを取得します。
	 *
	 * @return エラーメッセージ
	 */
	public String getErrorMessage() {

		if (isCommonError)
			return getCheckCommonErrorMessage();
		return message;
	}

	/**
	 * エラーリスト添字を取得します。
	 *
	 * @return エラーリスト添字
	 */
	public int getErrorIndex() {

		return errorIndex;
	}
}
