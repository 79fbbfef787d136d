/*
 * Checks that Shared.mailNotificacion delivers a message to the SMTP server in the configuration.
 * A thread on a loopback port plays one SMTP session and keeps every line it receives; once it is
 * done, the test looks for the recipient, the subject and the body in those lines.
 */
package art.servers;

import static org.junit.Assert.assertTrue;

import art.library.utils.mail.MailMessage;
import art.library.utils.mail.SMTPConfiguration;
import art.servers.configuration.Configuration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * A mail notification of the server reaches the SMTP server of its configuration: here a small SMTP
 * receiver on 127.0.0.1 that keeps what it is sent.
 */
public class MailNotificationTest {

	@Test
	public void notificationReachesSmtpServer() throws Exception {
		// Port 0 takes a free port, with a backlog of one connection.
		try (ServerSocket smtpServer=new ServerSocket(0,1,InetAddress.getByName("127.0.0.1"))) {
			StringBuilder received=new StringBuilder();
			// The receiver runs alongside the test, so the notification can talk to it.
			Thread receiver=new Thread(() -> receive(smtpServer,received));
			receiver.start();

			SMTPConfiguration smtp=new SMTPConfiguration();
			smtp.smtpHost="127.0.0.1";
			smtp.smtpPort=smtpServer.getLocalPort();
			smtp.from="server@localhost";
			smtp.lrecipient.add("operator@localhost");
			// Replaces the static Shared.configuration with one holding only this SMTP entry.
			Shared.configuration=new Configuration();
			Shared.configuration.lsmtp.add(smtp);

			// The notification must report success.
			assertTrue(Shared.mailNotificacion(null,new MailMessage("CO alarm","co-1 over its alarm threshold")));
			// Waits up to 10 seconds for the session to end before the builder is read.
			receiver.join(10000);
			assertTrue(received.toString().contains("RCPT TO:<operator@localhost>"));
			assertTrue(received.toString().contains("Subject: CO alarm"));
			assertTrue(received.toString().contains("co-1 over its alarm threshold"));
		}
	}

	// one SMTP session: every line the client sends is kept
	private static void receive(ServerSocket smtpServer, StringBuilder received) {
		// The greeting is sent first, since an SMTP client waits for 220 before it speaks.
		try (Socket socket=smtpServer.accept()) {
			BufferedReader in=new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
			PrintWriter out=new PrintWriter(socket.getOutputStream(),true);
			out.print("220 localhost\r\n");
			out.flush();
			boolean data=false;
			String line;
			while ((line=in.readLine())!=null) {
				received.append(line).append("\n");
				String reply=null;
				// In data mode, lines are kept but not answered until a lone "." ends the message,
				// which gets 250.
				if (data) {
					if (line.equals(".")) {
						data=false;
						reply="250 OK";
					}
				} else if (line.toUpperCase().startsWith("DATA")) {
					data=true;
					reply="354 End data with <CR><LF>.<CR><LF>";
				} else if (line.toUpperCase().startsWith("QUIT")) {
					out.print("221 Bye\r\n");
					out.flush();
					return;
				} else {
					// Every other command is simply accepted with 250.
					reply="250 OK";
				}
				if (reply!=null) {
					out.print(reply+"\r\n");
					out.flush();
				}
			}
		} catch (Exception exception) {
		}
	}
}
