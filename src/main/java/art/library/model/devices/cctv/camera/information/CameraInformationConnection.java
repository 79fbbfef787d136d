/*
 * How a camera is reached: address, user, ports and whether its video is multicast by default.
 */
package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Camera information connection")
public class CameraInformationConnection {

    @JsonProperty("Address")
    public String address			= null;
    @JsonProperty("User")
    public String user				= null;
    @JsonProperty("Http port")
    public int httpPort				= 0;
    @JsonProperty("Onvif port")
    public int onvifPort			= 0;
    @JsonProperty("Rtsp port")
    public int rtspPort				= 0;
    @JsonProperty("Default multicast")
    public boolean defaultMulticast	= false;

    public CameraInformationConnection() {
    }

}
