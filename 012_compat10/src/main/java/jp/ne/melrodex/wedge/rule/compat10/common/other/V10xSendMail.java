package jp.ne.melrodex.wedge.rule.compat10.common.other;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.tools.mail.Sender;

/**
 * Send mail.<br>
 * Please refer to the jp.ne.melrodex.wedge.tools.mail.Sender.
 */
public class V10xSendMail extends AbstractBusinessRule {

	/**
	 * SMTPサーバ
	 * <br>
	 */
	private DataInterface smtpServer = null;
	
	/**
	 * 送信元
	 * <br>
	 */
	private DataInterface from = null;
	
	/**
	 * 送信先
	 * <br>
	 */
	private DataInterface to = null;
	
	/**
	 * Mailタイトル
	 * <br>
	 */
	private DataInterface subject = null;
	
	/**
	 * Mail本文
	 * <br>
	 */
	private DataInterface body = null;
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
		smtpServer = null;
		from	= null;
		to		= null;
		subject	= null;
		body	= null;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		// Input order is fixed: 0 SMTP server, 1 sender, 2 recipient, 3 subject, 4 body. All five
		// are required.
		smtpServer = this.getInRecord(0);
		from	= this.getInRecord(1);
		to		= this.getInRecord(2);
		subject	= this.getInRecord(3);
		body	= this.getInRecord(4);
		
		if(smtpServer == null ||
		   from == null		  ||
		   to == null		  ||
		   subject == null	  ||
		   body == null)	 		return 2;
		
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#execute()
	 */
	public int execute() throws Exception {
		//Senderインスタンス生成
		Sender sender = new Sender();
		//SMTPサーバ設定
		sender.setSmtpServer(smtpServer.getValue());
		//Email送信元
		sender.setFrom(from.getValue());
		//Email送信先
		sender.addTo(to.getValue());
		//Eメールタイトル
		sender.setSubject(subject.getValue());
		//ヘッダ
		sender.setHeader("X-Mailer","WebtribeMailer(implemented on JavaMail)");
		//Eメール本文送信
		sender.Send(body.getValue(),null);
		
		// There is one recipient, taken from the single value of record 2. Any exception from
		// Sender propagates out of execute, so reaching here means the send call returned.
		return 1;
	}

}
