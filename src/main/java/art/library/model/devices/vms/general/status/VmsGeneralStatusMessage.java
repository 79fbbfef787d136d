/*
 * Holds one message for a variable message sign (display time, blinking, priority and board
 * document) and answers two queries by walking the document's object list in order. Both queries
 * catch every exception and answer false, so a missing document or object list gives a negative
 * answer rather than an error.
 */
package art.library.model.devices.vms.general.status;

import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticPictogram;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Vms general status message")
public class VmsGeneralStatusMessage {

    @JsonProperty("Time")
    public float time				= 3f;
    @JsonProperty("Blinking")
    public boolean blinking			= false;
    @JsonProperty("Priority")
    public int priority				= 0;
    @JsonProperty("Board document")
    public BoardDocument document	= null;

    @JsonIgnore
    public boolean containText(String text) {
        // Both sides are upper-cased, so "stop" matches "STOP". An empty search string matches the
        // first text object found, because indexOf returns 0.
        try {
            for (BoardObject object : document.lobject) {
                if (object instanceof BoardStaticText) {
                    BoardStaticText boardText = (BoardStaticText) object;
                    if (boardText.text.toUpperCase().indexOf(text.toUpperCase()) > -1) {
                        return true;
                    }
                }
                if (object instanceof BoardText) {
                    BoardText boardText = (BoardText) object;
                    if (boardText.text.toUpperCase().indexOf(text.toUpperCase()) > -1) {
                        return true;
                    }
                }
            }
            // Reached when no static or dynamic text contains the search string, which includes an
            // empty object list.
            return false;
        } catch (Exception exception) {
            return false;
        }
    }

    // Pictograms are numbered from 1 in document order
    @JsonIgnore
    public boolean isPictogramBlinking(int pictogram) {
        try {
            // Only pictograms advance the count, so other objects do not shift the numbering: with
            // objects [text, pictogram, pictogram], asking for 2 returns the third object's
            // blinking flag.
            int number				= 0;
            BoardStaticPictogram boardPictogram;
            for (BoardObject object : document.lobject) {
                if (object instanceof BoardStaticPictogram) {
                    if (++number == pictogram) {
                        boardPictogram = (BoardStaticPictogram) object;
                        return boardPictogram.blinking;
                    }
                }
            }
            // A number of 0, a negative number or one above the pictogram count ends here.
            return false;
        } catch (Exception exception) {
            return false;
        }
    }

}
