/*
 * Builds a fresh mail session from the sender info, with the server address passed through the
 * application settings. It then composes one plain-text message and sends it in a single blocking
 * call.
 */
package com.garletro.camera;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.garletro.camera.settings.ApplicationSettings;

/**
 * Sends a plain-text mail over SMTP, logging in when the sender info asks for it.
 */
public class SimpleMailSender {

	/**
	 * The server ("host:port" of the info) is looked up through the server setting. Throws when
	 * the mail can't be sent.
	 */
	public boolean sendTextMail(MailSenderInfo mailInfo) throws MessagingException {
		String address = ApplicationSettings.getInstance().getServerAddress(
				mailInfo.getMailServerHost() + ":" + mailInfo.getMailServerPort());
		// The looked-up address is split at its last colon: "h:25" gives host "h" and port "25".
		int colon = address.lastIndexOf(':');
		Properties pro = mailInfo.getProperties();
		pro.put("mail.smtp.host", address.substring(0, colon));
		pro.put("mail.smtp.port", address.substring(colon + 1));
		// Stays null unless the info asks for a login, and the session then talks to the server
		// without credentials.
		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			final String userName = mailInfo.getUserName();
			final String password = mailInfo.getPassword();
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(userName, password);
				}
			};
		}
		// getInstance builds a new session on each call rather than the shared default one, so
		// each mail uses this call's properties.
		Session sendMailSession = Session.getInstance(pro, authenticator);
		Message mailMessage = new MimeMessage(sendMailSession);
		mailMessage.setFrom(new InternetAddress(mailInfo.getFromAddress()));
		mailMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(mailInfo.getToAddress()));
		mailMessage.setSubject(mailInfo.getSubject());
		mailMessage.setSentDate(new Date());
		mailMessage.setText(mailInfo.getContent());
		// Connects, sends and closes; any failure surfaces as a MessagingException, so a returned
		// value is always true.
		Transport.send(mailMessage);
		return true;
	}
}
