/*
 * A message for a variable message sign.
 */
package art.library.model.devices.vms.general.commands;

import art.library.vmsboard.BoardDocument;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Wraps the board document to show; it starts null, so a message read without the "Board document"
 * key carries none.
 */
@JsonRootName("Vms general commands message")
public class VmsGeneralCommandsMessage {

    @JsonProperty("Board document")
    public BoardDocument document	= null;

    public VmsGeneralCommandsMessage() {
    }

}
