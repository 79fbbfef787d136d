/*
 * A named sequence of cameras shown one after another.
 */
package art.library.model.devices.cctv.camera.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a named list of steps. The group and the name are separate strings.
 */
@JsonRootName("Camera information sequence")
public class CameraInformationSequence {

    @JsonProperty("Group")
    public String group										= null;
    @JsonProperty("Name")
    public String name										= null;
    /**
     * Steps are kept in list order. The list starts empty, so a new sequence has no cameras.
     */
    @JsonProperty("Cameras")
    public List<CameraInformationSequenceCamera> lcamera	= new ArrayList<>();

    public CameraInformationSequence() {
    }

}
