/*
 * Sends a status code and a text body as the reply to an HttpExchange. The message and exception
 * overloads wrap their text, or the exception's toString, in a 400 result and pass it to the
 * general overload.
 */
package art.library.interop.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;

public class WebserverResult {

    public int code = 400;
    public String message ="";

    public WebserverResult(int code, String message){
        this.code = code;
        this.message = message;
    }

    public static void result(HttpExchange httpExchange, String message){
        WebserverResult.result(httpExchange, new WebserverResult(400, message));
    }
    public static void result(HttpExchange httpExchange, Exception exception){
        WebserverResult.result(httpExchange, new WebserverResult(400, exception.toString()));
    }

    public static void result(HttpExchange httpExchange, WebserverResult result) {
        OutputStream os = null;
        // Any failure while sending is swallowed, so callers get no sign that the reply failed.
        // The finally block closes the body stream again on every path.
        try {
            // An empty message is replaced so that the reply is never empty, and this also changes
            // the caller's result object.
            if(result.message.length() == 0) result.message = "Unexpected error";
            // Content length must be the encoded byte count, not the character count
            byte[] body = result.message.getBytes();
            httpExchange.sendResponseHeaders(result.code, body.length);
            os = httpExchange.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception e) {}
        finally {
            try {os.close();} catch (Exception e) {}
        }
    }
}
