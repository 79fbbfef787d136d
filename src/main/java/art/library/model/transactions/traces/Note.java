/*
 * A line for the debug log: its kind (0 plain, 1 information, 2 warning, 3 error), the message and
 * the moment it was written.
 */
package art.library.model.transactions.traces;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Note")
public class Note {

    @JsonProperty("Timestamp")
    public long timestamp	= 0;
    @JsonProperty("Type")
    public int type			= 0;
    @JsonProperty("Message")
    public String message	= null;

    public Note() {
    }

    public Note(int type, String message) {
	this.timestamp	= System.currentTimeMillis();
	this.type		= type;
	this.message	= message;
    }

}
