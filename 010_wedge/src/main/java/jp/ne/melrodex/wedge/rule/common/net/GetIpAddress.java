/*
 * Writes the local host's address, as text from InetAddress.getLocalHost().getHostAddress(), into
 * the first output record; getIOParameter rejects the rule when no output record exists.
 */
package jp.ne.melrodex.wedge.rule.common.net;

import java.net.InetAddress;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;

public class GetIpAddress extends AbstractCommon{

	@Override
	public int getIOParameter() {
		if(getOutRecordCount() == 0 ) return RULE_IO_OUT_COUNT_ERROR;
		return RULE_IO_OK;
	}

	@Override
	public int execute() throws Throwable {
		
		InetAddress inet = InetAddress.getLocalHost();
		String ipAddress = inet.getHostAddress();
		getOutRecord(0).setString(ipAddress);
		
		return RULE_RET_OK;
	}

	@Override
	public void exit() {

	}

}
