/*
 * Sends one mail from five input records holding SMTP host, sender, recipient, subject and body,
 * by filling a MailSender and calling its Send. getIOParameter must run before execute, and exit
 * drops the references.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SendMail extends AbstractCommon {
    private DataInterface smtpServer = null;
    private DataInterface from = null;   
    private DataInterface to = null;
    private DataInterface subject = null;
    private DataInterface body = null;

     /**
     * 終了処理
     */
    public void exit() {
        smtpServer = null;
        from = null;
        to = null;
        subject = null;
        body = null;
    }
    
    /**
     * 入出力パラメータの取得
     *
     * @return 処理結果
     */    
    public int getIOParameter() {
        
        // In
        this.smtpServer = getInRecord(0);
        this.from = getInRecord(1);
        this.to = getInRecord(2);
        this.subject = getInRecord(3);
        this.body = getInRecord(4);

        if((this.smtpServer == null )|| (this.from == null) 
                || (this.to == null) || (this.subject == null) || (this.body == null)) {
            return -2;
        }
        
        return 1;
    }

    /**
     * 実行処理を行う
     */
    public int execute() throws Exception {
        // メール送信
        MailSender ms = new MailSender();
        ms.setSmtpServer(smtpServer.getString()); 
        ms.setFrom(from.getString()); 
        ms.addTo(to.getString());
        ms.setSubject(subject.getString());
        ms.setHeader("X-Mailer", "WebtribeMailer(implemented on JavaMail)");
        String[] extentionFiles = null;
        ms.Send(this.body.getString(), extentionFiles);

        return 1;
    }        
}
