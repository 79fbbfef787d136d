/*
 * Exports a year of hourly lane occupancy for every ETD device to CSV files, one folder per day. A
 * background thread walks back one day at a time, and for each device and lane asks the device for
 * aggregation data covering that whole day, then appends the rows to that day's data.csv. One
 * calendar is shared along this path and each query moves it to the end of the day it covered.
 */
package art.client.utils;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.status.EtdStatusAggregation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EtdHistoricalWrapper {

    private static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Set for the whole run, so a second call while the thread is still working returns without
     * starting another.
     */
    private static boolean running = false;

    public static void generateDataset(){
        if(running){ return; }
        running = true;
        new Thread(() -> {
            List<Etd> etdDevices =  Shared.model.modelDevices.getDevices(Etd.class.getName()).stream().map(Etd.class::cast).collect(Collectors.toList());
            Calendar cal = Calendar.getInstance();
            // These two steps plus the one at the top of the loop make the first exported day
            // three days before now and the last 367 days before.
            cal.setTimeInMillis(cal.getTimeInMillis() - (24 * 60 * 60 * 1000));
            cal.setTimeInMillis(cal.getTimeInMillis() - (24 * 60 * 60 * 1000));
            for(int i =0; i<365;i++){
                // After getData the calendar rests at 23:59:59.999 of the day just done, so this
                // step lands on the previous day before getData resets the time of day.
                cal.add(Calendar.DAY_OF_MONTH, -1);

                System.out.println(dateFormat.format(new Date(cal.getTimeInMillis())));
                for (Etd etd : etdDevices) {
                    getData(etd, cal);
                }
            }

            running = false;
        }).start();

    }

    /**
     * Turns the calendar's day into an inclusive range from 00:00:00.000 to 23:59:59.999 and
     * leaves the calendar at the range end; exportCsv uses the same calendar for the folder name,
     * which still holds that date.
     */
    private static void getData(Etd etd, Calendar calendar) {
        Etd device = etd;

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long initTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long endTime = calendar.getTimeInMillis();

        etd.getDeviceInformation().lLane.stream().forEach(lane -> {
            try {
                InteropParameters parameters = new InteropParameters();
                parameters.addParameter(new InteropParameter("service", "etd"));
                parameters.addParameter(new InteropParameter("operation", "getAggregationData"));
                parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
                parameters.addParameter(new InteropParameter("lane", String.valueOf(lane.number)));

                parameters.addParameter(new InteropParameter("from", "" + initTime));
                parameters.addParameter(new InteropParameter("to", "" + endTime));
                parameters.addParameter(new InteropParameter("aggregationPeriod", "60"));

                InteropResponse response = device.invoke("get", parameters, 300000, Shared.isConnectionExternal);

                exportCsv(response, etd.getIdentifier(), calendar);

                // Pauses 5 seconds after each lane, so a run takes at least 5 s times 365 days
                // times the total number of lanes.
                ArticSwingUtils.sleep(5000);

            } catch (Exception ex) {
                // A failing request or export only prints its message and the loop moves on, so
                // that lane's rows for that day are absent.
                System.out.println(ex.getMessage());
            }
        });

    }

    private static void exportCsv(InteropResponse response, String deviceIdentifier, Calendar cal) throws IOException {
        // Only the first returned value is read; a value of another type throws
        // ClassCastException, which getData's catch turns into a printed message.
        EtdStatusAggregation aggregation = (EtdStatusAggregation) response.getValue()[0];
        // One row per data point as identifier;lane;day-of-week;hour;minute;occupancy, with
        // Calendar weekday numbers where 1 is Sunday; a Monday 14:30 point on lane 2 gives
        // identifier;2;2;14;30;occupancy.
        String[] data = aggregation.ldata.stream()
                .map(d -> deviceIdentifier + ";" + d.lane.number + ";" + getCalendar(d.timestamp).get(Calendar.DAY_OF_WEEK) + ";" + getCalendar(d.timestamp).get(Calendar.HOUR_OF_DAY) +  ";" + getCalendar(d.timestamp).get(Calendar.MINUTE) + ";" + d.lane.occupancy).toArray(String[]::new);

        File directory = new File("./dataset");
        // mkdir creates one level only, so ./dataset must exist before its day folder is made.
        if(!directory.exists()){
            directory.mkdir();
        }

        directory = new File("./dataset/"+ cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH) );
        if(!directory.exists()){
            directory.mkdir();
        }

        Stream.of(data).forEach(line -> {
            try {
                File file = new File("./dataset/"+ cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH) + "/data.csv");
                // APPEND alone does not create the file, so it is created first; a rerun appends
                // the same rows again to existing files.
                if(!file.exists()){
                    file.createNewFile();
                }

                Files.write(Paths.get("./dataset/"+ cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH) + "/data.csv"), (line + System.getProperty("line.separator")).getBytes(), StandardOpenOption.APPEND);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        });

    }


    /**
     * Uses the default time zone, so hour and weekday follow the local clock.
     */
    private static Calendar getCalendar(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal;
    }

}
