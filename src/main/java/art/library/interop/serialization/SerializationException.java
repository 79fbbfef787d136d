/*
 * Checked exception that carries an error message plus optional stack text, which can be taken
 * from a caught exception's printed trace. Jackson serializes the stack text, and printing falls
 * back to the message when no stack text is set.
 */
package art.library.interop.serialization;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SerializationException extends Exception{

    @JsonProperty("Stack message")
    private String stackMessage = null;

    public SerializationException(String errorMessage){
        super(errorMessage);
    }
    public SerializationException(String errorMessage, String stackMessage){
        super(errorMessage);
        this.stackMessage = stackMessage;
    }
    /**
     * Keeps the cause's full printed stack trace only as text. The cause itself is not passed to
     * the superclass, so getCause stays null.
     */
    public SerializationException(String errorMessage, Exception exception){
        super(errorMessage);
        StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        this.stackMessage = sw.toString();
    }

    @JsonIgnore
    public String getStackMessage(){
        if(this.stackMessage != null){
            return this.stackMessage;
        }else{
            return this.getMessage();
        }
    }
    @Override
    @JsonIgnore
    public void printStackTrace() {
        String message = getStackMessage();
        if (message != null)
            System.out.println(message);
    }
}
