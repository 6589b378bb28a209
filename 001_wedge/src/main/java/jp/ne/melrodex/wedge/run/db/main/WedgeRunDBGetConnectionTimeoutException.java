/*
 * Exception that is a DcException and also carries the WedgeWarningException marker; its only
 * constructor passes the message unchanged to DcException.
 */
package jp.ne.melrodex.wedge.run.db.main;

import jp.ne.melrodex.wedge.common.exception.WedgeWarningException;
import jp.ne.melrodex.wedge.run.db.control.dc.DcException;

/**
 * WARNING例外。
 * DCからconnectionのGETでtimeout時に発生。<br>
 *
 */
public class WedgeRunDBGetConnectionTimeoutException  extends DcException 
                 implements WedgeWarningException {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。
	 * @param msg メッセージ
	 */
	public WedgeRunDBGetConnectionTimeoutException( String msg ) {

		super( msg );
	}
}
