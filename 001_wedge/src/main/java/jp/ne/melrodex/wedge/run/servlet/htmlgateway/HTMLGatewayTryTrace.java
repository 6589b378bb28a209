/*
 * A servlet variant of HTMLGateway whose _service forwards to the parent's four-argument _service
 * with true as the extra argument.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTML Gateway トライアル実行 です。
 */
public class HTMLGatewayTryTrace extends HTMLGateway {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -4667444376279345682L;

	public void _service(	HttpServletRequest request, HttpServletResponse response, HTMLGatewayManager manager)
												throws Exception {

		_service(request, response, manager, true);
	}
}
