/*
 * Stand-in for the travel-time system behind the routes and segments: no vehicles are measured on
 * this machine, so the route or segment reports online with its current data at free flow, taken
 * from its information: the travel time is the base travel time (the travel percentage 100 %), the
 * available length the whole length, and the service level the first of its levels that takes that
 * percentage. Their commands hold nothing, so there is nothing for them to set.
 */
package art.servers.fielddevices;

import art.library.model.devices.Device;
import art.library.model.devices.traveltime.route.Route;
import art.library.model.devices.traveltime.route.RouteInformation;
import art.library.model.devices.traveltime.route.RouteStatus;
import art.library.model.devices.traveltime.route.status.RouteStatusData;
import art.library.model.devices.traveltime.segment.Segment;
import art.library.model.devices.traveltime.segment.SegmentInformation;
import art.library.model.devices.traveltime.segment.SegmentStatus;
import art.library.model.devices.traveltime.segment.information.SegmentInformationServiceLevel;
import art.library.model.devices.traveltime.segment.status.SegmentStatusData;

import java.util.Comparator;
import java.util.List;

public class ControllerTravelTime extends ControllerFieldDevice {

	public ControllerTravelTime(Device device) {
		super(device);
	}

	@Override
	protected void initialise(Device device) {
		super.initialise(device);
		long timestamp=System.currentTimeMillis();

		if (device instanceof Route) {
			RouteInformation information=((Route)device).getDeviceInformation();
			RouteStatus status=((Route)device).getDeviceStatus();
			status.period=information.period;
			status.length=information.length;
			status.baseTravelTime=information.baseTravelTime;
			status.currentData=new RouteStatusData();
			status.currentData.measurementTimestamp=timestamp;
			status.currentData.availableLength=information.length;
			status.currentData.travelTime=information.baseTravelTime;
			status.currentData.travelPercentage=100;
			status.currentData.levelService=getLevel(information.levels,100);
		}

		if (device instanceof Segment) {
			SegmentInformation information=((Segment)device).getDeviceInformation();
			SegmentStatus status=((Segment)device).getDeviceStatus();
			status.period=information.period;
			status.currentData=new SegmentStatusData();
			status.currentData.measurementTimestamp=timestamp;
			status.currentData.travelTime=information.baseTravelTime;
			status.currentData.levelService=getLevel(information.levels,100);
		}
	}

	/**
	 * The first service level, by percentage, that takes the travel percentage; else the last one
	 */
	private static SegmentInformationServiceLevel getLevel(List<SegmentInformationServiceLevel> llevel, float percentage) {
		return llevel.stream().sorted(Comparator.comparingDouble(level -> level.percentage))
			.filter(level -> level.percentage>=percentage).findFirst()
			.orElse(llevel.isEmpty() ? null : llevel.get(llevel.size()-1));
	}
}
