package jp.ne.melrodex.wedge.common.exception;

import java.util.Vector;

/**
 * コンフィグモジュール不在例外クラス
 *
 */
public class WedgeConfigModuleNotDefException extends WedgeConfigException {

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeConfigModuleNotDefException( String msg ) {
		// Only the type differs from WedgeConfigException. Callers can catch it to tell an
		// unusable module setting apart from a missing definition.
		super( msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeConfigModuleNotDefException( Throwable th, String msg ) {
		super( th, msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeConfigModuleNotDefException( String msg, Vector params ) {
		super( msg, params );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeConfigModuleNotDefException( Throwable th, String msg, Vector params ) {
		super( th, msg, params );
	}
}
