/*
 * Builds and sends one plain-text mail over SMTP through JavaMail. Callers create an instance,
 * fill in sender, recipients, subject and headers, then call Send with the body; terminate clears
 * the collected lists. Addresses are kept as strings and are parsed into InternetAddress objects
 * only inside Send, so a malformed address surfaces there. Authentication is requested only when a
 * user name has been set.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailSender {
    // SMTP サーバー
    private String smtpServer = null;
    public void setSmtpServer(String host) {
        this.smtpServer = host;
    }
    
    // 認証ユーザー名
    private String userName = null;
    public void setUserName(String userName) {
        this.userName = userName;
    }

    // 認証パスワード
    private String password = null;
    public void setPassword(String password) {
        this.password = password;
    }

    // To
    private Vector to = null;
    public void addTo(String mailAddress) {
        to.addElement(mailAddress);
    }

    // Cc
    private Vector cc = null;
    public void addCc(String mailAddress) {
        cc.addElement(mailAddress);
    }

    // Bcc
    private Vector bcc = null;
    public void addBcc(String mailAddress) {
        bcc.addElement(mailAddress);
    }

    // Reply-To
    private Vector replyTo = null;
    public void addReplyTp(String mailAddress) {
        replyTo.addElement(mailAddress);
    }

    // From
    private String from = null;
    public void setFrom(String mailAddress) {
        this.from = mailAddress;
    }

    // Subject
    private String subject = null;
    public void setSubject(String subject) {
        this.subject = subject;
    }

    // ヘッダー行（X-Mailerなど）
    private Hashtable headers = null;
    /**
     * A second call with the same header name replaces the earlier value, because the table keeps
     * one value per key.
     */
    public void setHeader(String headerType, String headerValue) {
        headers.put(headerType, headerValue);
    }

    /**
     * メイン部分の送信
     */
    public void Send(String mailBody, String[] extentionFiles) throws Exception {
        InternetAddress[] toAddress = null;
        InternetAddress[] ccAddress = null;
        InternetAddress[] bccAddress = null;
        InternetAddress[] replyToAddress = null;
        InternetAddress fromAddress = null;
        
        Properties props = new Properties();

        try {
            // From のチェック
            if(from != null) {
                fromAddress = new InternetAddress(from);
            } else {
                throw new RuntimeException("The 'from' field is not specified.");
            }
            
            // To のチェック
            if(to.size() >= 1) {
                toAddress = new InternetAddress[to.size()];
                for(int i=0; i<to.size(); i++) {
                    toAddress[i] = new InternetAddress((String)to.get(i));
                }
            } else {
                throw new RuntimeException("The 'to' field is not specified.");
            }

            // Cc のチェック
            if(cc.size() >= 1) {
                ccAddress = new InternetAddress[cc.size()];
                for(int i=0; i<cc.size(); i++) {
                    ccAddress[i] = new InternetAddress((String)cc.get(i));
                }
            }

            // Bcc のチェック
            if(bcc.size() >= 1) {
                bccAddress = new InternetAddress[bcc.size()];
                for(int i=0; i<bcc.size(); i++) {
                    bccAddress[i] = new InternetAddress((String)bcc.get(i));
                }
            }
            
            // Reply-To のチェック
            if(replyTo.size() >= 1) {
                replyToAddress = new InternetAddress[replyTo.size()];
                for(int i=0; i<replyTo.size(); i++) {
                    replyToAddress[i] = new InternetAddress((String)replyTo.get(i));
                }
            }
            
            // メール送信の準備
            props.put("mail.smtp.host", this.smtpServer);
            props.put("mail.smtp.from", this.from);
            if (this.userName != null) {
                props.put("mail.smtp.auth", "true");
            }

            // The authenticator reads userName and password when JavaMail calls it during sending,
            // not when it is created.
            Session session = Session.getInstance(props, new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(userName, password);
                }
            });
            MimeMessage message = new MimeMessage(session);
            
            // ヘッダーの構築
            Enumeration headerKeys = headers.keys();
            while (headerKeys.hasMoreElements()) {
                String key = (String) headerKeys.nextElement();
                String value = (String) headers.get(key);
                message.setHeader(key, value);
            }
            
            // 宛先情報の設定
            message.setRecipients(Message.RecipientType.TO, toAddress);
            if(cc.size() > 0) {
                message.setRecipients(Message.RecipientType.CC, ccAddress);
            }
            if(bcc.size() > 0) {
                message.setRecipients(Message.RecipientType.BCC, bccAddress);
            }
            
            // Reply-To情報の設定
            if(replyTo.size() > 0) {
                message.setReplyTo(replyToAddress);
            }

            // fromの設定
            message.setFrom(fromAddress);

            // 件名の設定
            if(subject != null) {
                // A string whose Shift_JIS byte count equals its character count holds only
                // single-byte characters and uses the default charset; otherwise ISO-2022-JP is
                // named. For example, "Report" is 6 characters and 6 bytes, while "報告" is 2
                // characters and 4 bytes.
                if (subject.length() == subject.getBytes("SJIS").length) {
                    message.setSubject(subject);                    
                } else {
                    message.setSubject(subject, "iso-2022-jp");
                }
            }

            // The body gets the same single-byte test as the subject. A null body throws here,
            // whereas a null subject is simply skipped.
            if (mailBody.length() == mailBody.getBytes("SJIS").length) {
                message.setText(mailBody);
            } else {
                message.setText(mailBody, "iso-2022-jp");
            }

            // Transport.send uses the session attached to the message, connects, delivers to all
            // recipients and closes the connection.
            Transport.send(message);

        } catch (Exception e) {
            throw e;
        } 
    }


    public MailSender() {
        headers = new Hashtable();
        to = new Vector();
        cc = new Vector();
        bcc = new Vector();
        replyTo = new Vector();
    }

    /**
     * Clears the lists and header table and sets them to null. Each is checked for null first, so
     * repeated calls, including the one from finalize, do nothing further.
     */
    public void terminate() {
        if(headers != null) {
            headers.clear();
            headers = null;
        }
        if(to != null) {
            to.clear();
            to = null;
        }
        if(cc != null) {
            cc.clear();
            cc = null;
        }
        if(bcc != null) {
            bcc.clear();
            bcc = null;
        }
        if(replyTo != null) {
            replyTo.clear();
            replyTo = null;
        }
    }

    public void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

}
