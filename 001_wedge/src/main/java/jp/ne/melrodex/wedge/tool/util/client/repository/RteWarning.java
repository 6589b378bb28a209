/*
 * Unchecked message-only exception, thrown by SAMC export when a server has no transactions.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

public class RteWarning extends RuntimeException {

	public RteWarning(String e) {
		super(e);
	}

}
