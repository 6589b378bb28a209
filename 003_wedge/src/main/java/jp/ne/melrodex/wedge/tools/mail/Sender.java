/*
 * Collects SMTP settings, addresses, a subject and extra headers through setters and add methods,
 * then Send turns them into a javax.mail Session and MimeMessage and hands it to Transport.send.
 * The address lists and the header table are created in the constructor and reused by every later
 * Send, so entries build up across sends on the same instance. Send checks from and to first,
 * converts each address list to an InternetAddress array, turns on SMTP authentication only when a
 * user name is set, and picks a charset for subject and body. terminate empties and nulls the
 * collections, so no add method or Send may follow it.
 */
package jp.ne.melrodex.wedge.tools.mail;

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

/**
 * Sends a mail through an SMTP server.
 */
public class Sender {

	//SMTP server name
	private String smtpServer = null;
	public void setSmtpServer( String smtpServer ) { this.smtpServer = smtpServer; }

	//user name
	private String userName = null;
	public void setUserName( String userName ) { this.userName = userName; }

	//password
	private String password = null;
	public void setPassword( String password ) { this.password = password; }

	//recipient addresses (To)
	private Vector to = null;
	/**
	 * Appends with no check; the string is parsed only in Send, so a malformed entry surfaces
	 * there as an exception.
	 */
	public void addTo( String address ) { to.addElement( address ); }

	//recipient addresses (Cc)
	private Vector cc = null;
	public void addCc( String address ) { cc.addElement( address ); }

	//recipient addresses (Bcc)
	private Vector bcc = null;
	public void addBcc( String address ) { bcc.addElement( address ); }

	//reply-to addresses
	private Vector replyTo = null;
	public void addReplyTp( String address ) { replyTo.addElement( address ); }

	//sender address
	private String from = null;
	public void setFrom( String from ) { this.from = from; }

	//subject
	private String subject = null;
	public void setSubject( String subject ) { this.subject = subject; }

	//additional headers
	private Hashtable headers = null;
	/**
	 * A second call with the same name replaces the earlier value, as Hashtable.put does; a null
	 * name or value makes put throw NullPointerException.
	 */
	public void setHeader( String name, String value ) { headers.put( name, value ); }

	/**
	 * Sends the mail.
	 * @param body mail body
	 * @param attachments attached files (not used)
	 * @throws Exception when an address is missing or invalid, or sending fails
	 */
	public void Send( String body, String[] attachments ) throws Exception {
		InternetAddress[] addressTo = null;
		InternetAddress[] addressCc = null;
		InternetAddress[] addressBcc = null;
		InternetAddress[] addressReplyTo = null;
		InternetAddress   addressFrom = null;

		Properties props = new Properties();

		try {

			//sender address
			if( from == null ) throw new RuntimeException( "The 'from' field is not specified." );
			// InternetAddress parses the string here and throws AddressException when it is
			// malformed, before any network work starts.
			addressFrom = new InternetAddress( from );

			//To addresses
			if( to.size() < 1 ) throw new RuntimeException( "The 'to' field is not specified." );
			// The array length matches the list so entries map one to one; the cast holds because
			// the add methods only accept strings.
			addressTo = new InternetAddress[ to.size() ];
			for( int i=0; i<to.size(); i++ ) {
				addressTo[ i ] = new InternetAddress( (String) to.get( i ) );
			}

			//Cc addresses
			if( cc.size() > 0 ) {
				addressCc = new InternetAddress[ cc.size() ];
				for( int i=0; i<cc.size(); i++ ) {
					addressCc[ i ] = new InternetAddress( (String) cc.get( i ) );
				}
			}

			//Bcc addresses
			if( bcc.size() > 0 ) {
				addressBcc = new InternetAddress[ bcc.size() ];
				for( int i=0; i<bcc.size(); i++ ) {
					addressBcc[ i ] = new InternetAddress( (String) bcc.get( i ) );
				}
			}

			//reply-to addresses
			if( replyTo.size() > 0 ) {
				addressReplyTo = new InternetAddress[ replyTo.size() ];
				for( int i=0; i<replyTo.size(); i++ ) {
					addressReplyTo[ i ] = new InternetAddress( (String) replyTo.get( i ) );
				}
			}

			// Properties is a Hashtable, so a null smtpServer makes this put throw
			// NullPointerException before a session exists.
			props.put( "mail.smtp.host", smtpServer );
			props.put( "mail.smtp.from", from );

			Authenticator authenticator = null;
			// The anonymous Authenticator reads userName and password from this instance when the
			// session asks for them during sending, not when it is created.
			if( userName != null ) {
				props.put( "mail.smtp.auth", "true" );
				authenticator = new Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication( userName, password );
					}
				};
			}

			// getInstance creates a new session for each call, so smtpServer and from given in
			// a later Send take effect.
			Session session = Session.getInstance( props, authenticator );

			MimeMessage message = new MimeMessage( session );

			//additional headers
			Enumeration keys = headers.keys();
			String key = null;
			while( keys.hasMoreElements() ) {
				key = (String) keys.nextElement();
				message.setHeader( key, (String) headers.get( key ) );
				key = null;
			}
			key = null;

			//addresses
			message.setRecipients( Message.RecipientType.TO, addressTo );
			// The arrays stay null when their list is empty, so these guards skip setRecipients
			// and setReplyTo instead of passing null.
			if( cc.size() > 0 ) message.setRecipients( Message.RecipientType.CC, addressCc );
			if( bcc.size() > 0 ) message.setRecipients( Message.RecipientType.BCC, addressBcc );
			if( replyTo.size() > 0 ) message.setReplyTo( addressReplyTo );
			message.setFrom( addressFrom );

			//plain when every character is single-byte in SJIS, otherwise iso-2022-jp
			if( subject != null ) {
				if( subject.length() == subject.getBytes( "SJIS" ).length ) {
					message.setSubject( subject );
				} else {
					message.setSubject( subject, "iso-2022-jp" );
				}
			}
			
			// For example "Hello" has 5 characters and 5 SJIS bytes, so plain setText is used; one
			// full-width Japanese character has length 1 but 2 bytes and selects iso-2022-jp.
			if( body.length() == body.getBytes( "SJIS" ).length ) {
				message.setText( body );
			} else {
				message.setText( body, "iso-2022-jp" );
			}
			Transport.send( message );

		} catch( Exception ex ) {
			// Any exception from validation, address parsing or sending reaches the caller
			// unchanged.
			throw ex;
		}
	}

	public Sender() {
		super();
		headers = new Hashtable();
		to = new Vector();
		cc = new Vector();
		bcc = new Vector();
		replyTo = new Vector();
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * After this the collection fields are null, so any add method or Send on the instance throws
	 * NullPointerException; a second call does nothing because of the null checks.
	 */
	public void terminate() {
		if( headers != null ) { headers.clear(); headers = null; }
		if( to != null ) { to.clear(); to = null; }
		if( cc != null ) { cc.clear(); cc = null; }
		if( bcc != null ) { bcc.clear(); bcc = null; }
		if( replyTo != null ) { replyTo.clear(); replyTo = null; }
	}

}
