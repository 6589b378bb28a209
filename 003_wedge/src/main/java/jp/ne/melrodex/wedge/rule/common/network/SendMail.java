/*
 * Sends one mail through the Sender helper from five input items: server, sender, recipient,
 * subject and body, bound by getIOParameter from input records 0 to 4. Any failure in execute
 * propagates as an exception rather than a return code.
 */
package jp.ne.melrodex.wedge.rule.common.network;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.tools.mail.Sender;

public class SendMail extends AbstractBusinessRule
{
	private DataInterface smtpServer = null;
	private DataInterface from = null;
	private DataInterface to = null;
	private DataInterface subject = null;
	private DataInterface body = null;

	@Override
	public void exit()
	{
		smtpServer = null;
		from = null;
		to = null;
		subject = null;
		body = null;
	}

	@Override
	public int getIOParameter()
	{
		smtpServer = this.getInRecord(0);
		from = this.getInRecord(1);
		to = this.getInRecord(2);
		subject = this.getInRecord(3);
		body = this.getInRecord(4);

		// All five items are required, and a missing one makes the rule return 2.
		if (smtpServer == null || from == null || to == null || subject == null || body == null)
		{
			return 2;
		}
		return 1;
	}

	@Override
	public int execute() throws Exception
	{
		Sender sender = new Sender();
		sender.setSmtpServer(smtpServer.getValue());
		sender.setFrom(from.getValue());
		// Only one addTo call is made, so the whole recipient value goes to a single addTo.
		sender.addTo(to.getValue());
		sender.setSubject(subject.getValue());
		sender.setHeader("X-Mailer", "WedgeMailer(implemented on JavaMail");
		sender.Send(body.getValue(),null);

		return 1;
	}
}
