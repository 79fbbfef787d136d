/*
 * A meteo part of a sign macro; no member of it is read yet.
 */
package art.library.model.transactions.vms.macro;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Vms macro meteo")
public class VmsMacroMeteo {

    public VmsMacroMeteo() {
    }

}
