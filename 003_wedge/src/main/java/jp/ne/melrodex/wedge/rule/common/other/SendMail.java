/*
 * Sends one mail built from five input items. getIOParameter binds input records 0 to 4 to the
 * SMTP server, sender, recipient, subject and body fields. execute copies their values into a new
 * Sender and sends it, and exit drops the references. execute dereferences all five fields without
 * a null check, so it relies on getIOParameter having returned 1 first.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.tools.mail.Sender;

/**
 * メール送信
 */
public class SendMail extends AbstractBusinessRule {

    private DataInterface	smtpServer		= null;
    private DataInterface	from			= null;
    private DataInterface	to				= null;
    private DataInterface	subject			= null;
    private DataInterface	body			= null;

    /**
     * <li>ルール終了処理
     * <br>使用したオブジェクトの参照を破棄する
     */
    public void exit() {
        smtpServer		= null;
        from			= null;
        to				= null;
        subject			= null;
        body			= null;
    }

    /**
     * <li>レコードセットチェック
     * <br>入力項目を取得し、いずれかが取得できない場合は2を返す
     * <br>処理を続行する場合は1を返す
     * @return           1: 処理を続行する  2: 処理を終了する
     */
    public int getIOParameter() {
        smtpServer		= getInRecord(0);
        from			= getInRecord(1);
        to				= getInRecord(2);
        subject			= getInRecord(3);
        body			= getInRecord(4);
        // Any one of the five items missing gives 2, and execute assumes all five were found.
        if(	smtpServer		== null ||
            from			== null ||
            to				== null ||
            subject			== null ||
            body			== null
           ){
            return 2;
        }
        return 1;
    }

    /**
     * <li>ルール実行
     * <br>入力項目の内容でメールを送信する
     * @return           1: 正常終了
     * @exception Exception
     */
    public int execute() throws Exception {
        Sender sender = new Sender();
        sender.setSmtpServer(smtpServer.getValue());
        sender.setFrom(from.getValue());
        // Only one recipient is added, taken from the item's single value.
        sender.addTo(to.getValue());
        sender.setSubject(subject.getValue());
        sender.setHeader("X-Mailer", "WebtribeMailer(implemented on JavaMail)");
        // The body goes with a null second argument. Anything Send throws leaves execute through
        // its declared Exception.
        sender.Send(body.getValue() ,null);

        return 1;
    }
}
