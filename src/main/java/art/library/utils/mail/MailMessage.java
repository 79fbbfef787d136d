/*
 * Subject and plain body of one mail, both sent as UTF-8 by SMTP.
 */
package art.library.utils.mail;

public class MailMessage {

	public String subject = "";
	public String text = "";

	public MailMessage() {
	}

	public MailMessage(String subject, String text) {
		this.subject = subject;
		this.text = text;
	}
}
