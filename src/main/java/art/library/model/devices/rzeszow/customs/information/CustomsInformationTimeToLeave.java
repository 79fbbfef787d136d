/*
 * The time to leave of a customs post: the plate readers at the border and at the car park, and
 * the signs that show it.
 */
package art.library.model.devices.rzeszow.customs.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Customs information time to leave")
public class CustomsInformationTimeToLeave {

    @JsonProperty("Border")
    public List<CustomsInformationTimeToLeaveLpr> lborder	= new ArrayList<>();
    @JsonProperty("Parking")
    public List<CustomsInformationTimeToLeaveLpr> lparking	= new ArrayList<>();
    @JsonProperty("Vms border")
    public List<String> lvmsBorder							= new ArrayList<>();
    @JsonProperty("Vms parking")
    public List<String> lvmsParking							= new ArrayList<>();

    public CustomsInformationTimeToLeave() {
    }

}
