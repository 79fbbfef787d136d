/*
 * The status of an emergency post.
 */
package art.library.model.devices.sos;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.sos.musatel.status.SosStatusMusatel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Sos status")
public class SosStatus extends DeviceStatus {

    /**
     * Musatel status with the call state, current connection and audio. It is null until set, so
     * readers must check it before use.
     */
    @JsonProperty("Musatel")
    public SosStatusMusatel musatel	= null;

    public SosStatus() {
    }

}
