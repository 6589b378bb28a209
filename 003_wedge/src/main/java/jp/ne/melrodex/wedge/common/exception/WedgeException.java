package jp.ne.melrodex.wedge.common.exception;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * 例外クラス
 *
 */
public class WedgeException extends Exception {

	/**
	 * 上位例外
	 */
	protected Throwable th = null;

	/**
	 * 詳細メッセージ
	 */
	protected String msg = null;

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeException( String msg ) {
		super( msg );
		// The message is also kept in the field, because getMessage is overridden to return this
		// field and not the one in Throwable.
		this.msg = msg;
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @exception なし
	 */
	public WedgeException( Throwable th, String msg ) {
		super( msg );
		this.msg = msg;
		this.th = th;
	}

	/**
	 * コンストラクタ
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeException( String msg, Vector params ) {
		this( msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg エラーメッセージ
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeException( Throwable th, String msg, Vector params ) {
		this( th, msg );
	}

	/**
	 * コンストラクタ
	 * @param[in] msg メッセージキー
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeException( String msg, String[] params ) {
		this( WedgeMessage.getCommonMessage( msg, params ) );
	}

	/**
	 * コンストラクタ
	 * @param[in] th 上位例外
	 * @param[in] msg メッセージキー
	 * @param[in] params 埋め込みパラメータ
	 * @exception なし
	 */
	public WedgeException( Throwable th, String msg, String[] params ) {
		this( th, WedgeMessage.getCommonMessage( msg, params ) );
	}

	/**
	 * 上位例外を返す
	 * @return 上位例外
	 * @exception なし
	 */
	public Throwable getException() {
		// This returns the cause kept in the field. The cause is not passed to the Throwable
		// superclass, so getCause does not report it.
		return this.th;
	}

	/**
	 * detailMessage を返す
	 * @return detailMessage の文字列
	 * @exception なし
	 */
	public String getMessage() {
		// Subclasses that build the message from super.getMessage() get this field's value.
		return this.msg;
	}
}
