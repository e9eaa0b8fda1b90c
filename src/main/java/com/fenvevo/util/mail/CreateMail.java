package com.fenvevo.util.mail;

import java.io.InputStream;
import java.util.Properties;

/**
 * Builds a change report from mailConfig.properties on the classpath: SMTPHOST, SMTPPORT,
 * SENDER and RECIPIENT.
 */
public class CreateMail {
	private final String subject;

	private final String content;

	public CreateMail(String subject, String content) {
		this.subject = subject;
		this.content = content;
	}

	/**
	 * Returns null when no recipient is set, so that nothing is sent.
	 */
	public MailInfo getMailInfo(String remark) throws Exception {
		Properties props = new Properties();
		try (InputStream in = CreateMail.class.getResourceAsStream("/mailConfig.properties")) {
			props.load(in);
		}
		String recipient = props.getProperty("RECIPIENT", "").trim();
		if (recipient.equals("")) {
			return null;
		}
		MailInfo info = new MailInfo();
		info.setSubject(subject);
		info.setContent(content);
		info.setRemark(remark);
		info.setServer(props.getProperty("SMTPHOST", "localhost").trim());
		info.setPort(props.getProperty("SMTPPORT", "25").trim());
		info.setSender(props.getProperty("SENDER", "").trim());
		info.setRecipient(recipient);
		return info;
	}
}
