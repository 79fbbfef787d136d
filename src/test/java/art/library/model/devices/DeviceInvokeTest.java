/*
 * Checks that Device.invoke sends a call to the internal or the external server address depending
 * on its last argument. A loopback server answers each get with the operation it was asked for,
 * and closedPort gives a port that nothing is listening on. Pointing one address at the live
 * server and the other at the closed port shows which address each call used.
 */
package art.library.model.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.tunnel.enviromental.co.Co;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class DeviceInvokeTest {

    /** A device server that answers every get with the operation it was asked for. */
    public static class Server {
	public InteropResponse get(InteropParameters parameters) {
	    return new InteropResponse((Object) parameters.getParameterValue("operation"));
	}
    }

    @Test
    public void reachesItsServerAtTheAddressAsked() throws Exception {
	try (ServerSocket serverSocket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
	    // Accepts one connection at a time and answers one request on it before closing it; errors
	    // are ignored so the loop keeps serving until the server socket closes.
	    Thread thread	= new Thread(() -> {
		while (!serverSocket.isClosed()) {
		    try (Socket socket = serverSocket.accept()) {
			Serialization.listen(new Server(), new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
		    } catch (Exception exception) {
		    }
		}
	    });
	    // A daemon thread does not keep the JVM running once the try block has closed the server
	    // socket.
	    thread.setDaemon(true);
	    thread.start();

	    Co co		= new Co("co-1");
	    co.information.serverAddress			= "127.0.0.1";
	    co.information.serverPort				= serverSocket.getLocalPort();
	    co.information.serverAddressExternal	= "127.0.0.1";
	    // Only the internal address is live, so the call with false must use it.
	    co.information.serverPortExternal		= closedPort();
	    InteropParameters parameters	= new InteropParameters();
	    parameters.addParameter("operation", "getScalableVectorGraphics");

	    // The server echoes the operation, and it comes back as the first element of the response
	    // value.
	    assertEquals("getScalableVectorGraphics", co.invoke("get", parameters, 5000, false).getValue()[0]);
	    try {
		// With true the call goes to the external port, where nothing listens, and must fail with
		// SerializationException.
		co.invoke("get", parameters, 5000, true);
		fail("the external port is closed");
	    } catch (SerializationException exception) {
	    }
	    // The ports swap: now only the external address is live, so the call with true must
	    // succeed.
	    co.information.serverPortExternal		= serverSocket.getLocalPort();
	    co.information.serverPort				= closedPort();
	    assertEquals("getScalableVectorGraphics", co.invoke("get", parameters, 5000, true).getValue()[0]);
	}
    }

    /**
     * Binds a free loopback port and returns its number after closing the socket, so nothing is
     * listening on it afterwards.
     */
    private static int closedPort() throws Exception {
	try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
	    return socket.getLocalPort();
	}
    }

}
