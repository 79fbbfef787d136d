/*
 * An alarm that an operator acts on. The client hands it along with the commands of an alarm
 * action; no member of it is read yet.
 */
package art.library.model.transactions.alarms;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Alarm")
public class Alarm {

    public Alarm() {
    }

}
