/*
 * The plate readers at the way in and at the way out of a stretch.
 */
package art.library.model.devices.rzeszow.customs.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Customs information time to leave lpr")
public class CustomsInformationTimeToLeaveLpr {

    @JsonProperty("Input")
    public List<String> linput	= new ArrayList<>();
    @JsonProperty("Output")
    public List<String> loutput	= new ArrayList<>();

    public CustomsInformationTimeToLeaveLpr() {
    }

}
