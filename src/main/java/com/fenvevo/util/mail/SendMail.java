package com.fenvevo.util.mail;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends a change report over SMTP.
 */
public class SendMail {

	/**
	 * The remark goes into the subject, the content as HTML. Any failure to reach the server or
	 * to deliver is thrown.
	 */
	public void send(MailInfo info) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", info.getServer());
		props.put("mail.smtp.port", info.getPort());
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(info.getSender()));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(info.getRecipient()));
		message.setSubject(info.getSubject() + " (" + info.getRemark() + ")", "UTF-8");
		message.setContent(info.getContent(), "text/html; charset=UTF-8");
		Transport.send(message);
	}
}
