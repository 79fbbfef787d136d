package art.client.invokes;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.report.ReportTask;

import java.util.Arrays;

public class InvokesReports extends Invokes {

    /**
     * The reports the server is working on, each with its progress
     */
    public static ReportTask[] getReportTasks() throws SerializationException {
        InteropResponse response = InvokesTransactions.invoke("get", getParameters("reports", "getReportTasks"));
        return Arrays.copyOf(response.getValue(), response.getValue().length, ReportTask[].class);
    }

    /**
     * Asks the server for the report the parameters describe, about the device; answers when it is ready
     */
    public static InteropResponse getReport(Device device, InteropParameter[] lparameter) throws SerializationException {
        InteropParameters parameters = getParametersWithBodyContent("reports", "getReport", device);
        parameters.addParameter("language", Shared.configuration.general.language);
        for (InteropParameter parameter : lparameter)
            parameters.addParameter(parameter);
        return ((ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName())).invokeNewSocket("get", parameters, 300000);
    }
}
