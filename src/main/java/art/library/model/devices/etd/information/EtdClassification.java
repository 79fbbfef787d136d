/*
 * A length or speed class of a traffic counter.
 */
package art.library.model.devices.etd.information;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Etd classification")
public class EtdClassification {

    @JsonProperty("Identifier")
    public int identifier		= 0;
    @JsonProperty("Description")
    public String description	= null;

    public EtdClassification() {
    }

}
