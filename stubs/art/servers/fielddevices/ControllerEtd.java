/*
 * Stand-in for a traffic counter (ETD): every minute it reads the occupancy of each lane of its
 * information and keeps the readings; getAggregationData averages the readings of one lane over
 * periods of aggregationPeriod seconds between two times. No loop detector is wired to this machine,
 * so a reading follows the usual daily curve of a road (peaks at 8:00 and 18:00), higher on the
 * inner lanes; times before the stand-in started are answered from the same curve.
 */
package art.servers.fielddevices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.status.EtdStatusAggregation;
import art.library.model.devices.etd.status.EtdStatusAggregationData;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ControllerEtd extends ControllerFieldDevice {
	private static final long READING_PERIOD=60000;

	private List<EtdStatusAggregationData> lreading=new ArrayList<>();
	private Timer timer=new Timer(true);

	public ControllerEtd(Device device) {
		super(device);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				read(System.currentTimeMillis(),lreading);
			}
		},0,READING_PERIOD);
	}

	@Override
	public void close() {
		timer.cancel();
	}

	private synchronized void read(long timestamp,List<EtdStatusAggregationData> lreading) {
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		double hour=calendar.get(Calendar.HOUR_OF_DAY)+calendar.get(Calendar.MINUTE)/60.0;
		double occupancy=4+22*Math.exp(-Math.pow(hour-8,2)/2)+18*Math.exp(-Math.pow(hour-18,2)/3);

		for (EtdInformationLane lane:((EtdInformation)device.information).lLane) {
			EtdStatusAggregationData reading=new EtdStatusAggregationData();
			reading.timestamp=timestamp;
			reading.lane=new EtdStatusLane();
			reading.lane.number=lane.number;
			reading.lane.occupancy=(float)(occupancy*(1+0.15*(lane.number-1)));
			lreading.add(reading);
		}
	}

	public synchronized InteropResponse getAggregationData(InteropParameters parameters) throws Exception {
		int lane=Integer.parseInt(parameters.getParameterValue("lane"));
		long from=Long.parseLong(parameters.getParameterValue("from"));
		long to=Long.parseLong(parameters.getParameterValue("to"));
		long period=Long.parseLong(parameters.getParameterValue("aggregationPeriod"))*1000;

		// times before the counter started are read from its daily curve, one reading a minute
		List<EtdStatusAggregationData> lreading=new ArrayList<>();
		long first=this.lreading.isEmpty() ? System.currentTimeMillis() : this.lreading.get(0).timestamp;
		for (long timestamp=from; timestamp<=to && timestamp<first; timestamp+=READING_PERIOD) read(timestamp,lreading);
		lreading.addAll(this.lreading);

		EtdStatusAggregation aggregation=new EtdStatusAggregation();
		EtdStatusAggregationData data=null;
		int count=0;
		for (EtdStatusAggregationData reading:lreading) {
			if (reading.lane.number!=lane || reading.timestamp<from || reading.timestamp>to) continue;

			long start=from+(reading.timestamp-from)/period*period;
			if (data==null || data.timestamp!=start) {
				data=new EtdStatusAggregationData();
				data.timestamp=start;
				data.lane=new EtdStatusLane();
				data.lane.number=lane;
				aggregation.ldata.add(data);
				count=0;
			}
			data.lane.occupancy=(data.lane.occupancy*count+reading.lane.occupancy)/(count+1);
			count++;
		}
		return new InteropResponse(aggregation);
	}
}
