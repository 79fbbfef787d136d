/*
 * Part of the transactions-server stand-in: the operations of the client's report window, answered
 * outside the lock of the stand-in's own operations. Reports are computed from what they are asked
 * with: the alarms report from the devices of the device servers listed in servers.json of the data
 * folder, the traffic reports from the aggregated data the traffic counter's own server gives; each
 * is written as PDF, CSV or XLSX while its progress is kept for getReportTasks.
 */
package transactions;

import art.client.actions.ActionLanguageValues;
import art.client.actions.ActionLanguages;
import art.client.actions.Actions;
import art.client.configuration.ConfigurationServer;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.status.EtdStatusAggregation;
import art.library.model.devices.etd.status.EtdStatusAggregationData;
import art.library.model.devices.etd.status.EtdStatusLane;
import art.library.model.report.ReportTask;
import art.library.utils.resources.Resources;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransactionsOperations {

    private static final Pattern FILTER = Pattern.compile("([A-Za-z]+)(<=|>=|<>|<|>|=)(-?[0-9.]+)");

    private final List<ConfigurationServer> lserver = new ArrayList<>();
    private final List<ReportTask> ltask = Collections.synchronizedList(new ArrayList<>());

    /**
     * Reads the device servers of the data folder
     */
    public TransactionsOperations(File folder) throws Exception {
        File servers = new File(folder, "servers.json");
        if (servers.exists())
            lserver.addAll(Arrays.asList((ConfigurationServer[]) Serialization.deserialize(ConfigurationServer[].class, servers)));
    }

    /**
     * The answer to one of these operations, or null when the operation is not one of them
     */
    public InteropResponse answer(InteropParameters parameters) throws SerializationException {
        String operation = parameters.getParameterValue("operation");
        try {
            switch (operation) {
                case "getReportTasks": return new InteropResponse(ltask.toArray(new ReportTask[0]));
                case "getReport": return getReport(parameters);
                default: return null;
            }
        } catch (SerializationException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new SerializationException(String.valueOf(exception.getMessage()), exception);
        }
    }

    // --------------------------------------------------------------------------------- reports

    private InteropResponse getReport(InteropParameters parameters) throws Exception {
        ReportTask task = new ReportTask();
        task.idReport = parameters.getParameterValue("idreport") == null ? String.valueOf(System.nanoTime()) : parameters.getParameterValue("idreport");
        task.state = "QUERYING";
        ltask.add(task);
        try {
            Device device = parameters.getBodyContentValue(Device.class);
            String report = parameters.getParameterValue("report");
            Map<String, String> mtranslation = getTranslations(parameters.getParameterValue("language"));
            long to = getLong(parameters, "to", System.currentTimeMillis());
            long from = getLong(parameters, "from", to - 86400000L);
            Map<String, String> mcriteria = new LinkedHashMap<>();
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            mcriteria.put("From", format.format(from));
            mcriteria.put("To", format.format(to));

            ReportWriter.Report table;
            if ("alarms".equals(report))
                table = getReportAlarms(parameters, task, mtranslation, mcriteria);
            else if (report != null && report.startsWith("traffic-") && device instanceof Etd)
                table = getReportTraffic((Etd) device, report, parameters, from, to, task, mcriteria);
            else
                throw new SerializationException("Unknown report " + report);

            task.state = "GENERATING";
            task.progress = 90;
            byte[] data = ReportWriter.write(table, parameters.getParameterValue("format"));
            task.progress = 100;
            task.state = "FINISHED";
            return new InteropResponse(data, "application/" + parameters.getParameterValue("format"), true);
        } finally {
            ltask.remove(task);
        }
    }

    private static long getLong(InteropParameters parameters, String name, long value) {
        Object parameter = parameters.getParameterValue(name);
        return parameter == null ? value : Long.parseLong(parameter.toString());
    }

    private static List<String> getList(InteropParameters parameters, String name) {
        Object parameter = parameters.getParameterValue(name);
        return parameter == null || parameter.toString().isEmpty() ? null : Arrays.asList(parameter.toString().split(";"));
    }

    /**
     * The names of the model (device types, alarms) in the language, from data/art.library.model.json
     */
    private static Map<String, String> getTranslations(String language) {
        try {
            Actions actions = Serialization.deserialize(Actions.class, Resources.getResourceStream("data/art.library.model.json"));
            for (Field field : ActionLanguages.class.getFields()) {
                if (field.getAnnotation(JsonProperty.class).value().equals(language))
                    return ((ActionLanguageValues) field.get(actions.messages)).messages;
            }
        } catch (Exception exception) {
        }
        return new HashMap<>();
    }

    /**
     * The alarms of the devices of every device server, as they stand: each alarm of the groups,
     * types, devices and alarms asked for, on or off as asked
     */
    private ReportWriter.Report getReportAlarms(InteropParameters parameters, ReportTask task, Map<String, String> mtranslation, Map<String, String> mcriteria) throws Exception {
        List<String> lgroup = getList(parameters, "group");
        List<String> ltype = getList(parameters, "type");
        List<String> ldevice = getList(parameters, "devicelist");
        List<String> lalarm = getList(parameters, "alarm");
        boolean active = !"false".equals(parameters.getParameterValue("active"));
        boolean inactive = !"false".equals(parameters.getParameterValue("inactive"));
        mcriteria.put("Active alarms", String.valueOf(active));
        mcriteria.put("Inactive alarms", String.valueOf(inactive));
        if (lgroup != null) mcriteria.put("Groups", String.join(", ", lgroup));
        if (ltype != null) mcriteria.put("Types", String.join(", ", ltype));
        if (ldevice != null) mcriteria.put("Devices", String.join(", ", ldevice));
        if (lalarm != null) mcriteria.put("Alarms", String.join(", ", lalarm));

        ReportWriter.Report report = new ReportWriter.Report("Alarms", mcriteria, "Device", "Group", "Type", "Alarm", "State", "Since");
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        for (int i = 0; i < lserver.size(); i++) {
            ConfigurationServer server = lserver.get(i);
            InteropParameters query = new InteropParameters();
            query.addParameter("service", server.serverServiceName);
            query.addParameter("operation", "getDevices");
            query.addParameter("timestamp", "0");
            Object[] lresult;
            try {
                lresult = ((InteropResponse) Serialization.invoke("get", query, server.address, server.port, 15000)).getValue();
            } catch (Exception exception) {
                // a server that does not answer leaves its devices out
                lresult = new Object[0];
            }
            for (Object object : lresult) {
                Device device = (Device) object;
                if ((lgroup != null && !lgroup.contains(device.getGroup())) || (ltype != null && !ltype.contains(device.getClassName()))
                        || (ldevice != null && !ldevice.contains(device.getIdentifier())) || device.alarms == null)
                    continue;
                for (DeviceAlarms.MyAlarm alarm : device.alarms.getAlarmsImplemented()) {
                    boolean on = alarm.timestamp > 0;
                    if ((lalarm != null && !lalarm.contains(alarm.name)) || (on && !active) || (!on && !inactive))
                        continue;
                    report.lrow.add(new Object[]{device.toString(), device.getGroup(), mtranslation.getOrDefault(device.getClassName(), device.getClassName()),
                            mtranslation.getOrDefault(alarm.name, alarm.name), on ? "Active" : "Inactive", on ? format.format(alarm.timestamp) : ""});
                }
            }
            task.progress = 80f * (i + 1) / lserver.size();
        }
        return report;
    }

    /**
     * The traffic of the counter between the dates, from the data its server aggregates by lane
     */
    private ReportWriter.Report getReportTraffic(Etd etd, String type, InteropParameters parameters, long from, long to, ReportTask task, Map<String, String> mcriteria) throws Exception {
        int lane = parameters.getParameterValue("lane") == null ? -1 : Integer.parseInt(parameters.getParameterValue("lane").toString());
        long period;
        switch (type) {
            case "traffic-period-counting": period = getLong(parameters, "period", 3600); break;
            case "traffic-variable-filter": period = 3600; break;
            default: period = 86400;
        }
        mcriteria.put("Traffic counter", etd.toString());
        mcriteria.put("Period (s)", String.valueOf(period));

        List<EtdStatusAggregationData> ldata = new ArrayList<>();
        List<EtdInformationLane> llane = etd.getDeviceInformation().lLane;
        for (int i = 0; i < llane.size(); i++) {
            if (lane != -1 && llane.get(i).number != lane)
                continue;
            InteropParameters query = new InteropParameters();
            query.addParameter("service", "etd");
            query.addParameter("operation", "getAggregationData");
            query.addParameter("identifier", etd.getIdentifier());
            query.addParameter("lane", String.valueOf(llane.get(i).number));
            query.addParameter("from", String.valueOf(from));
            query.addParameter("to", String.valueOf(to));
            query.addParameter("aggregationPeriod", String.valueOf(period));
            EtdStatusAggregation aggregation = (EtdStatusAggregation) etd.invoke("get", query, 60000, false).getValue()[0];
            ldata.addAll(aggregation.ldata);
            task.progress = 80f * (i + 1) / llane.size();
        }

        SimpleDateFormat format = new SimpleDateFormat(period >= 86400 ? "dd/MM/yyyy" : "dd/MM/yyyy HH:mm");
        ReportWriter.Report report;
        switch (type) {
            case "traffic-period-counting":
            case "traffic-daily-counting":
                report = new ReportWriter.Report(title(type), mcriteria, "Period", "Lane", "Occupancy (%)");
                for (EtdStatusAggregationData data : ldata)
                    report.lrow.add(new Object[]{format.format(data.timestamp), data.lane.number, round(data.lane.occupancy)});
                return report;
            case "traffic-variable-filter":
                String filter = String.valueOf(parameters.getParameterValue("filter"));
                mcriteria.put("Filter", filter);
                Matcher matcher = FILTER.matcher(filter);
                if (!matcher.matches())
                    throw new SerializationException("Wrong filter " + filter);
                Field field;
                try {
                    field = EtdStatusLane.class.getField(matcher.group(1));
                } catch (NoSuchFieldException exception) {
                    throw new SerializationException("The traffic counter does not measure " + matcher.group(1));
                }
                double value = Double.parseDouble(matcher.group(3));
                report = new ReportWriter.Report(title(type), mcriteria, "Period", "Lane", matcher.group(1));
                for (EtdStatusAggregationData data : ldata) {
                    double measure = ((Number) field.get(data.lane)).doubleValue();
                    if (compare(measure, matcher.group(2), value))
                        report.lrow.add(new Object[]{format.format(data.timestamp), data.lane.number, round(measure)});
                }
                return report;
            case "traffic-imd-counting":
            case "traffic-imd-counting-special":
                // the mean day of each lane; the special one also by day of the week
                boolean special = type.endsWith("special");
                String[] ldayName = {"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
                Map<String, double[]> mmean = new TreeMap<>();
                Calendar calendar = Calendar.getInstance();
                for (EtdStatusAggregationData data : ldata) {
                    calendar.setTimeInMillis(data.timestamp);
                    String key = data.lane.number + (special ? "|" + calendar.get(Calendar.DAY_OF_WEEK) : "");
                    double[] sum = mmean.computeIfAbsent(key, k -> new double[2]);
                    sum[0] += data.lane.occupancy;
                    sum[1]++;
                }
                report = special ? new ReportWriter.Report(title(type), mcriteria, "Lane", "Day", "Days", "Mean occupancy (%)")
                        : new ReportWriter.Report(title(type), mcriteria, "Lane", "Days", "Mean occupancy (%)");
                for (Map.Entry<String, double[]> entry : mmean.entrySet()) {
                    String[] key = entry.getKey().split("\\|");
                    double[] sum = entry.getValue();
                    report.lrow.add(special ? new Object[]{Integer.parseInt(key[0]), ldayName[Integer.parseInt(key[1])], (int) sum[1], round(sum[0] / sum[1])}
                            : new Object[]{Integer.parseInt(key[0]), (int) sum[1], round(sum[0] / sum[1])});
                }
                return report;
            default:
                throw new SerializationException("Unknown report " + type);
        }
    }

    // "traffic-period-counting" is "Traffic period counting"
    private static String title(String type) {
        String title = type.replace('-', ' ');
        return Character.toUpperCase(title.charAt(0)) + title.substring(1);
    }

    private static boolean compare(double measure, String operator, double value) {
        switch (operator) {
            case "<": return measure < value;
            case ">": return measure > value;
            case "<=": return measure <= value;
            case ">=": return measure >= value;
            case "=": return measure == value;
            default: return measure != value;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
