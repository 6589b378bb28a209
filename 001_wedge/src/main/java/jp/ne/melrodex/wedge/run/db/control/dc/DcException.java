/*
 * Checked exception for data control failures, optionally chaining a cause through the standard
 * Exception constructor.
 */
package jp.ne.melrodex.wedge.run.db.control.dc;

/**
 * DC（データコントロール）の実行時の例外。
 */
public class DcException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。
	 * @param msg メッセージ
	 */
	public DcException(String msg) {
		super(msg);
	}

	public DcException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
