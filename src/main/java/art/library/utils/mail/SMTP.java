/*
 * Sends one MailMessage per call through the server named in an SMTPConfiguration. Each call
 * builds a fresh session from the configuration and addresses the mail to every listed recipient.
 */
package art.library.utils.mail;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Date;
import java.util.Properties;

// Sends a message to the recipients of the configuration through its SMTP server
public class SMTP {

	private SMTPConfiguration configuration;

	public SMTP(SMTPConfiguration configuration) {
		this.configuration = configuration;
	}

	public void send(MailMessage message) throws Exception {
		// Authentication is used only when a non-empty user is set; the password is then passed on
		// send.
		boolean authentication = configuration.smtpUser != null && configuration.smtpUser.length() > 0;

		Properties properties = new Properties();
		properties.put("mail.smtp.host", configuration.smtpHost);
		properties.put("mail.smtp.port", String.valueOf(configuration.smtpPort));
		properties.put("mail.smtp.auth", String.valueOf(authentication));
		properties.put("mail.smtp.starttls.enable", String.valueOf(configuration.smtpStartTLS));
		// Session.getInstance creates a new session for each send, so configuration changes take
		// effect on the next message.
		Session session = Session.getInstance(properties);

		MimeMessage mime = new MimeMessage(session);
		if (configuration.from != null) mime.setFrom(new InternetAddress(configuration.from));
		for (String recipient : configuration.lrecipient) {
			mime.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
		}
		mime.setSubject(message.subject, "UTF-8");
		mime.setText(message.text, "UTF-8");
		mime.setSentDate(new Date());

		// With authentication, the user and password are handed to Transport.send instead of being
		// stored in the session properties.
		if (authentication) Transport.send(mime, configuration.smtpUser, configuration.smtpPassword);
		else Transport.send(mime);
	}
}
