/*
 * Sends an alarm action to the transactions server. sendAlarm builds a
 * "transactions"/"addAlarmAction" request tagged with the configured language, the session
 * usernames and the computer name, and attaches the device alarm commands as the body. It posts
 * the request with a "set" invoke to the address that Shared.isConnectionExternal selects. It
 * returns the server response, or null when an I/O or serialization error occurs.
 */
package art.client.invokes;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.DeviceAlarmCommands;

import java.io.IOException;

public class InvokesAlarm extends Invokes {

    public static InteropResponse sendAlarm(DeviceAlarmCommands deviceAlarmCommands, Alarm alarm) {
        // The "" + prefix turns the language and computer values into strings for the parameters.
        InteropParameters parameters = getParameters(
                "transactions",
                "addAlarmAction",
                new InteropParameter("language", "" + Shared.configuration.general.language),
                new InteropParameter("username", Shared.model.currentSession.getUsernames()),
                new InteropParameter("computer", "" + Invokes.getComputer())
        );
        // The commands travel as body content, not as named parameters.
        parameters.addBodycontent(deviceAlarmCommands);

        // Stays null if either catch branch runs, so callers must handle a null response.
        InteropResponse response = null;
        try {
            // The external flag chooses addressExternal or address; the port and the inherited
            // timeout are the same on both paths.
            if(Shared.isConnectionExternal)
                response = (InteropResponse) Serialization.invoke(
                        "set",
                        parameters,
                        ((ControllerTransactions)Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().addressExternal,
                        ((ControllerTransactions)Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().port,
                        timeout);
            else
                response = (InteropResponse) Serialization.invoke(
                        "set",
                        parameters,
                        ((ControllerTransactions)Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().address,
                        ((ControllerTransactions)Shared.model.getController(ControllerTransactions.class.getName())).getConfiguration().port,
                        timeout);
        } catch (IOException ex) {
            // Errors are only printed, and the caller receives null.
            ex.printStackTrace();
        }catch (SerializationException ex) {
            ex.printStackTrace();
        }

        return response;
    }
}
