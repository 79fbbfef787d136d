/*
 * The information of a traffic counter: its lanes and its length and speed classes.
 */
package art.library.model.devices.etd;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.etd.information.EtdClassification;
import art.library.model.devices.etd.information.EtdInformationLane;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Etd information")
public class EtdInformation extends DeviceInformation {

    /**
     * Lane entries of the counter, kept in JSON order. The list starts empty and is never null
     * unless the JSON sets it so.
     */
    @JsonProperty("Lanes")
    public List<EtdInformationLane> lLane					= new ArrayList<>();
    /**
     * Length classes, each one an identifier with a description.
     */
    @JsonProperty("Length classification")
    public List<EtdClassification> lLengthClassification	= new ArrayList<>();
    /**
     * Speed classes, with the same shape as the length classes.
     */
    @JsonProperty("Speed classification")
    public List<EtdClassification> lSpeedClassification		= new ArrayList<>();

    /**
     * Jackson creates the object here. Any list absent from the JSON stays empty.
     */
    public EtdInformation() {
    }

}
