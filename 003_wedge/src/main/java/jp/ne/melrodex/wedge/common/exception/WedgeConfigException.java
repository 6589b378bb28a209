package jp.ne.melrodex.wedge.common.exception;

import java.util.Vector;

/**
 * コンフィグ例外クラス
 *
 */
public class WedgeConfigException extends WedgeException {

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeConfigException( String msg ) {
		// Passes straight to WedgeException, which keeps the message and the cause in its own
		// fields.
		super( msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeConfigException( Throwable th, String msg ) {
		super( th, msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeConfigException( String msg, Vector params ) {
		super( msg, params );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeConfigException( Throwable th, String msg, Vector params ) {
		super( th, msg, params );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg メッセージキー
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeConfigException( Throwable th, String msg, String[] params ) {
		super( th, msg, params );
	}
}
