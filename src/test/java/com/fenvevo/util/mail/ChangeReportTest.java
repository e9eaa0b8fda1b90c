/*
 * Runs the wizard against a test SMTP server and checks the change-report mail it sends. The
 * GreenMail extension is static and listens on a dynamic port. militaryUse writes that port into a
 * mailConfig.properties under the temporary settings directory, along with the sender, the
 * recipient and the MILITARY_USE switch. One test expects a single mail that lists each changed
 * value, one expects no mail when nothing changes, and one sends directly to a port where nothing
 * listens.
 */
package com.fenvevo.util.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.configwizzard.Fixture;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class ChangeReportTest {
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	@TempDir
	Path dir;

	@Test
	void okMailsEachChangedValueToTheRecipient() throws Exception {
		Fixture.install(dir, 1);
		// Exit status 0 is expected when two changed values are given as input after ok.
		assertEquals(0, Fixture.runWizard(dir, militaryUse(), "ok", "PORT=2004", "LOCK_TOTAL_LOCKS=200000"));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("dba@localhost", mails[0].getAllRecipients()[0].toString());
		String report = (String) mails[0].getContent();
		// \D* lets any markup sit between the name, the old value 2003 and the new value 2004,
		// while still requiring that order; the report is passed as the failure message.
		assertTrue(Pattern.compile("PORT</b>\\D*2003\\D*2004").matcher(report).find(), report);
		assertTrue(Pattern.compile("LOCK_TOTAL_LOCKS</b>\\D*100000\\D*200000").matcher(report).find(), report);
	}

	@Test
	void okWithoutChangesSendsNothing() throws Exception {
		Fixture.install(dir, 1);
		assertEquals(0, Fixture.runWizard(dir, militaryUse(), "ok"));
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	void anUnreachableServerGivesTheException() throws Exception {
		MailInfo info = new CreateMail("subject", "<b>report</b>").getMailInfo("remark");
		// The port comes from a socket that is closed at the end of this block, so nothing listens
		// on it when send runs.
		try (ServerSocket closed = new ServerSocket(0)) {
			info.setPort(String.valueOf(closed.getLocalPort()));
		}
		assertThrows(MessagingException.class, () -> new SendMail().send(info));
	}

	/** A mailConfig.properties that turns the report on and sends it to the test's server. */
	private Path militaryUse() throws Exception {
		Path settings = Files.createDirectories(dir.resolve("settings"));
		// The SMTP port is read from the running extension, so the file matches whichever port it
		// picked.
		Files.writeString(settings.resolve("mailConfig.properties"), "MILITARY_USE=true\nSMTPHOST=localhost\nSMTPPORT="
				+ smtp.getSmtp().getPort() + "\nSENDER=wizard@localhost\nRECIPIENT=dba@localhost\n");
		return settings;
	}
}
