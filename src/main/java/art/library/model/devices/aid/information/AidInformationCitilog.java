/*
 * The Citilog part of an incident detector: the lanes it watches.
 */
package art.library.model.devices.aid.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Aid information citilog")
public class AidInformationCitilog {

    @JsonProperty("Lanes")
    public List<AidInformationCitilogLane> llane	= new ArrayList<>();

    public AidInformationCitilog() {
    }

}
