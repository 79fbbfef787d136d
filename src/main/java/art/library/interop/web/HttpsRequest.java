/*
 * Sends authenticated POST requests over HTTPS and returns the reply as text or bytes. Object and
 * String bodies become UTF-8 bytes and flow into a byte-array requestJSON. The overloads without
 * timeouts use 5000 ms to connect and 60000 ms to read, and those taking a single timeout use it
 * for both. requestBytes takes either a byte array, with optional timeouts where -1 keeps the
 * connection defaults, or an InputStream that is copied to the request in 8192-byte chunks, with
 * defaults of 10000 and 60000 ms. Every status outside 200–299 becomes a SerializationException
 * built from the error body, and each connection is disconnected in a finally block.
 */
package art.library.interop.web;

import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;

public class HttpsRequest {

    /**
     * With a single timeout, this chain goes through the String overload and ends in the
     * byte-array overload that applies the timeout to both connecting and reading.
     */
    public static String requestJSON(String url, String user, String password, Object object, int timeout) throws SerializationException,Exception{
        return requestJSON(url, user, password, Serialization.serialize(object), timeout);
    }

    public static String requestJSON (String url, String user, String password, String bodycontent, int timeout) throws SerializationException,Exception{
        return requestJSON(url, user, password, bodycontent.getBytes(StandardCharsets.UTF_8), timeout);
    }

    /**
     * Without a timeout, this chain ends in the two-timeout overload through the byte-array one
     * that supplies the defaults.
     */
    public static String requestJSON(String url, String user, String password, Object object) throws SerializationException,Exception{
        return requestJSON(url, user, password, Serialization.serialize(object));
    }

    public static String requestJSON(String url, String user, String password, String bodycontent) throws SerializationException,Exception{
        return requestJSON(url, user, password, bodycontent.getBytes(StandardCharsets.UTF_8));
    }

    public static String requestJSON(String url, String user, String password, byte[] bodycontent) throws SerializationException,Exception{
        // The defaults are 5000 ms to connect and 60000 ms for each read.
        return requestJSON(url, user, password, bodycontent, 5000,60000);
    }

    public static String requestJSON (String url, String user, String password, byte[] bodycontent, int connectionTimeout, int readTimeout) throws SerializationException,Exception{

        String answer;
        HttpsURLConnection connection= null;
        ByteArrayOutputStream outputStreamBody = null;
        try {

            URL httpsurl = new URL(url);

            connection = (HttpsURLConnection) httpsurl.openConnection();
            // Both timeouts are set unconditionally here and are in milliseconds. 0 means waiting
            // without limit, and a negative value makes the connection throw
            // IllegalArgumentException, so -1 cannot be used on this path the way requestBytes
            // allows.
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(readTimeout);

            // The Basic value is "user:password" in the platform default charset and then Base64,
            // e.g. user "a" and password "b" give "YTpi".
            String encoding = Base64.getEncoder().encodeToString((user+":"+password).getBytes());

            connection.setRequestMethod("POST");
            connection.addRequestProperty("Authorization", "Basic "+encoding);
            connection.addRequestProperty("User-Agent", "ALUVISA");
            connection.addRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);


            // A zero-length body skips the write entirely, so the request is sent with no content.
            if(bodycontent.length>0 ){
                connection.getOutputStream().write(bodycontent);         ;
                connection.getOutputStream().flush();
            }
            // Reading the status code sends the request and blocks for the reply, so the body must
            // already be written and flushed.
            int responseCode = connection.getResponseCode();
            // A status outside 2xx, e.g. 401 or 503, has its body on the error stream rather than
            // the input stream.
            if(responseCode < 200 || responseCode >= 300){
                BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                String lineRead;
                answer = "";
                // Every line gets "\n" appended, so "\r\n" endings are normalized and a trailing
                // newline is always present; e.g. the error body "bad" becomes the message
                // "bad\n".
                while ((lineRead = httpResponseReader.readLine()) != null) {
                    answer += lineRead + "\n";
                }
                throw new SerializationException(answer);
            }

            // The success body is read line by line the same way, so the returned text also ends
            // with "\n" whenever it is non-empty.
            BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String lineRead;
            answer="";
            while ((lineRead = httpResponseReader.readLine()) != null) {
                answer += lineRead+"\n";
            }
            return answer;

        } catch (Exception e) {
            // Exceptions pass through unchanged, after the finally block has run.
            throw e;
        }finally {
            // Each cleanup step has its own try, so a failure closing the body stream cannot skip
            // the disconnect.
            try {outputStreamBody.close();} catch (Exception e) {}
            try {connection.disconnect();} catch (Exception e) {}
        }
    }

    /**
     * Sends the same request as the two-timeout version, but with one timeout for both connect and
     * read, and the body is written even when empty. For example, a timeout of 3000 allows 3 s to
     * connect and up to 3 s for each blocking read.
     */
    public static String requestJSON(String url, String user, String password, byte[] bodycontent, int timeout) throws SerializationException,Exception{

        String answer;
        HttpsURLConnection connection= null;
        ByteArrayOutputStream outputStreamBody = null;
        try {

            URL httpsurl = new URL(url);
            connection = (HttpsURLConnection) httpsurl.openConnection();

            String encoding = Base64.getEncoder().encodeToString((user+":"+password).getBytes());

            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Authorization", "Basic "+encoding);
            connection.addRequestProperty("User-Agent", "ALUVISA");
            connection.addRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);

            connection.getOutputStream().write(bodycontent);
            connection.getOutputStream().flush();
            int responseCode = connection.getResponseCode();
            if(responseCode < 200 || responseCode >= 300){
                BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                String lineRead;
                answer = "";
                while ((lineRead = httpResponseReader.readLine()) != null) {
                    answer += lineRead+"\n";
                }
                throw new SerializationException(answer);
            }

            BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String lineRead;
            answer="";
            while ((lineRead = httpResponseReader.readLine()) != null) {
                answer += lineRead+"\n";
            }
            return answer;

        } catch (Exception e) {
            throw e;
        }finally {
            try {outputStreamBody.close();} catch (Exception e) {}
            try {connection.disconnect();} catch (Exception e) {}

        }
    }

    public static byte[] requestBytes(String url, String user, String password, byte[] bodycontent) throws SerializationException,Exception{
        // -1 for both timeouts means none is set, leaving the connection defaults in place.
        return requestBytes( url,  user,  password,  bodycontent, -1, -1);
    }

    public static byte[] requestBytes(String url, String user, String password, byte[] bodycontent, int connectionTimeout, int readTimeout) throws SerializationException,Exception{

        HttpsURLConnection connection= null;
        ByteArrayOutputStream outputStreamBody = null;


        try {

            URL httpsurl = new URL(url);
            connection = (HttpsURLConnection) httpsurl.openConnection();
            // Negative timeouts are skipped, so only values of 0 or more override the defaults.
            if(connectionTimeout >= 0) connection.setConnectTimeout(connectionTimeout);
            if(readTimeout >= 0) connection.setReadTimeout(readTimeout);

            String encoding = Base64.getEncoder().encodeToString((user+":"+password).getBytes());

            connection.setRequestMethod("POST");
            connection.addRequestProperty("Authorization", "Basic "+encoding);
            connection.addRequestProperty("User-Agent", "ALUVISA");
            // The byte body is labelled as octet-stream here, while the HTTP version's
            // requestBytes labels the same kind of call as JSON.
            connection.addRequestProperty("Content-Type", "application/octet-stream");
            connection.setDoOutput(true);



            // The body is always written, even when it has zero bytes.
            connection.getOutputStream().write(bodycontent);
            connection.getOutputStream().flush();

            int responseCode = connection.getResponseCode();
            if(responseCode < 200 || responseCode >= 300){
                BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                String lineRead;
                String answer = "";
                while ((lineRead = httpResponseReader.readLine()) != null) {
                    answer += lineRead + "\n";
                }
                // Unlike the InputStream variant, the status code is not added here, so an error
                // reply with an empty body gives an exception with an empty message.
                throw new SerializationException(answer);
            }

            // The success body is returned as raw bytes with no line handling, so binary replies
            // arrive intact.
            return readFully(connection.getInputStream());

        } catch (Exception e) {
            throw e;
        }finally {
            try {outputStreamBody.close();} catch (Exception e) {}
            try {connection.disconnect();} catch (Exception e) {}
        }
    }

    public static byte[] requestBytes(String url, String user, String password, InputStream bodycontent) throws SerializationException,Exception{
        // The defaults for streamed bodies are 10000 ms to connect and 60000 ms for each read.
        return requestBytes( url,  user,  password,  bodycontent, 10000, 60000);
    }

    public static byte[] requestBytes(String url, String user, String password, InputStream bodycontent, int connectionTimeout, int readTimeout) throws SerializationException,Exception{

        HttpsURLConnection connection= null;
        ByteArrayOutputStream outputStreamBody = null;


        try {

            URL httpsurl = new URL(url);
            connection = (HttpsURLConnection) httpsurl.openConnection();
            // These timeouts are applied without a range check, so a negative value is rejected by
            // the connection with IllegalArgumentException.
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(readTimeout);

            String encoding = Base64.getEncoder().encodeToString((user+":"+password).getBytes());

            connection.setRequestMethod("POST");
            connection.addRequestProperty("Authorization", "Basic "+encoding);
            connection.addRequestProperty("User-Agent", "ALUVISA");
            // No Content-Type header is set for streamed bodies.
            connection.setDoOutput(true);


            byte[] data = new byte[8192];
            int datalength = 0;

            // Copies the caller's stream in chunks of up to 8192 bytes until read stops returning
            // data. The input stream is not closed here, so it stays the caller's to close.
            while ((datalength = bodycontent.read(data)) > 0) {
                connection.getOutputStream().write(data, 0, datalength);
            }
            connection.getOutputStream().flush();
            int responseCode = connection.getResponseCode();
            if(responseCode < 200 || responseCode >= 300){
                BufferedReader httpResponseReader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                String lineRead;
                String answer = "";
                while ((lineRead = httpResponseReader.readLine()) != null) {
                    answer += lineRead + "\n";
                }
                // The status code is put directly in front of the error body, e.g. 403 with body
                // "denied" gives "403denied\n"; an empty body gives just "403".
                if(answer.length() > 0) throw new SerializationException(responseCode+""+answer);
                throw new SerializationException(""+responseCode);
            }

            return readFully(connection.getInputStream());

        } catch (Exception e) {
            throw e;
        }finally {
            try {outputStreamBody.close();} catch (Exception e) {}
            try {connection.disconnect();} catch (Exception e) {}
        }
    }

    /**
     * Collects the whole response in memory through 1024-byte reads until end of stream. I/O
     * errors come out as an unchecked RuntimeException wrapping the cause.
     */
    private static byte[] readFully(InputStream input)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            for (int data; (data = input.read(buffer)) != -1;)
                bos.write(buffer, 0, data);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
        byte[] result = bos.toByteArray();
        try {bos.close();} catch (Exception e) {}
        return result;
    }
}
