/*
 * A macro of a sign message: the text "%n" that a value replaces when the message is shown, and
 * the kind of value (1 travel time, 2 meteo conditions, 3 meteo values). Meteo macros list their
 * meteo parts.
 */
package art.library.model.transactions.vms.macro;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Vms macro")
public class VmsMacro {

    @JsonProperty("Identifier")
    public String identifier				= null;
    @JsonProperty("Type")
    public int type							= 1;
    @JsonProperty("Meteo macros")
    public List<VmsMacroMeteo> meteoMacros	= new ArrayList<>();

    public VmsMacro() {
    }

}
