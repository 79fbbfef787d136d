/*
 * The status of a travel-time route: current and predicted data.
 */
package art.library.model.devices.traveltime.route;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.traveltime.route.status.RouteStatusData;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Route status")
public class RouteStatus extends DeviceStatus {

    @JsonProperty("Period")
    public int period							= 0;
    @JsonProperty("Base travel time")
    public int baseTravelTime					= 0;
    @JsonProperty("Length")
    public int length							= 0;
    @JsonProperty("Current data")
    public RouteStatusData currentData			= null;
    /**
     * Starts as an empty list, not null, so a new status can be iterated at once; deserializing an
     * explicit null would still replace it.
     */
    @JsonProperty("Prediction data")
    public List<RouteStatusData> predictionData	= new ArrayList<>();

    public RouteStatus() {
    }

}
