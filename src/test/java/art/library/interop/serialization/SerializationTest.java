/*
 * Checks Serialization end to end: parameters survive compress and decompress, and calls made with
 * Serialization.invoke reach a Store through Serialization.listen on a loopback socket. One server
 * thread serves a single connection and calls listen over and over, so the set, the get and the
 * failing get all travel on the same socket. When the client socket closes, the server's read ends
 * with EOFException and the thread stops quietly.
 */
package art.library.interop.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

// The client's wire protocol: gzip(JSON) parameters and a get/set call answered by Serialization.listen on 127.0.0.1
public class SerializationTest {

    // A server side as the servers write it: get/set switch on the operation
    public static class Store {
        /**
         * Filled by set and read by get; only the server thread touches it.
         */
        private Map<String, Object> values = new HashMap<>();

        /**
         * Any operation other than getValue fails with a SerializationException; the test expects
         * its message to reach the client unchanged.
         */
        public InteropResponse get(InteropParameters parameters) throws SerializationException {
            String operation = parameters.getParameterValue("operation");
            if (!operation.equals("getValue")) throw new SerializationException("Unknown operation " + operation);
            return new InteropResponse(values.get((String) parameters.getParameterValue("name")));
        }

        /**
         * Stores the body as an int[] under the given name; any failure while reading it is turned
         * into a SerializationException with the same message.
         */
        public InteropResponse set(InteropParameters parameters) throws SerializationException {
            try {
                values.put(parameters.getParameterValue("name"), parameters.getBodyContentValue(int[].class));
                return new InteropResponse(Boolean.TRUE);
            } catch (Exception exception) {
                throw new SerializationException(exception.getMessage());
            }
        }
    }

    @Test
    public void roundTripAndCalls() throws Exception {
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter("operation", "setValue");
        parameters.addParameter("name", "levels");
        parameters.addBodycontent(new int[] {3, 1, 4});
        // The copy must equal the original by Serialization.equals after a full round trip through
        // the compressed form.
        InteropParameters copy = Serialization.decompress(InteropParameters.class, Serialization.compress(parameters));
        assertTrue(Serialization.equals(parameters, copy));

        // Port 0 takes any free port, with a backlog of 5, bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            Store store = new Store();
            // Each listen call answers one request, so the loop lets this single connection carry
            // every call the test makes.
            Thread thread = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream dis = new DataInputStream(socket.getInputStream());
                    DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                    while (true) Serialization.listen(store, dis, dos);
                } catch (EOFException exception) {
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            });
            thread.start();
            try (Socket socket = new Socket("127.0.0.1", server.getLocalPort())) {
                // The first argument names the Store method to call; set answers Boolean.TRUE.
                InteropResponse response = Serialization.invoke("set", parameters, socket);
                assertEquals(Boolean.TRUE, response.getResponse());

                InteropParameters get = new InteropParameters();
                get.addParameter("operation", "getValue");
                get.addParameter("name", "levels");
                response = Serialization.invoke("get", get, socket);
                // The stored {3, 1, 4} must come back as an int[], with 4 at index 2.
                assertEquals(4, ((int[]) response.getResponse())[2]);

                // Changes the operation on the same parameters object, which get then rejects.
                get.setParameter("operation", "getOther");
                try {
                    Serialization.invoke("get", get, socket);
                    fail();
                } catch (SerializationException exception) {
                    // The server's exception arrives on the client as a SerializationException
                    // that keeps the text built in Store.get.
                    assertEquals("Unknown operation getOther", exception.getMessage());
                }
            }
        }
    }
}
