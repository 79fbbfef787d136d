/*
 * The settings of a device that the operator edits. Each family extends it and travels wrapped in
 * its readable name ({"Parking configuration":{...}}).
 */
package art.library.model.devices;

import art.library.model.devices.barrier.BarrierConfiguration;
import art.library.model.devices.cctv.camera.CameraConfiguration;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.electricity.ups.UpsConfiguration;
import art.library.model.devices.parking.ParkingConfiguration;
import art.library.model.devices.traveltime.route.RouteConfiguration;
import art.library.model.devices.traveltime.segment.SegmentConfiguration;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.vms.banner.BannerConfiguration;
import art.library.model.devices.vms.pvv.PvvConfiguration;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Jackson writes each configuration wrapped in one key holding its readable type name ({"Ups
 * configuration":{...}}), and on reading it picks the class from that key among the names listed
 * below, so the wrapper key and this list must agree.
 */
@JsonRootName("Device configuration")
@JsonTypeInfo(
    include = JsonTypeInfo.As.WRAPPER_OBJECT,
    use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
    // The base class is listed under its own name so that a configuration without family fields
    // still gets a wrapper key and reads back as this class; adding a family takes one more line
    // here, with a name no other entry uses.
    @JsonSubTypes.Type(value = DeviceConfiguration.class, name = "Device configuration"),
    @JsonSubTypes.Type(value = AreaConfigurationArea.class, name = "Area configuration area"),
    @JsonSubTypes.Type(value = BannerConfiguration.class, name = "Banner configuration"),
    @JsonSubTypes.Type(value = BarrierConfiguration.class, name = "Barrier configuration"),
    @JsonSubTypes.Type(value = CameraConfiguration.class, name = "Camera configuration"),
    @JsonSubTypes.Type(value = M_ControllerConfiguration.class, name = "M controller configuration"),
    @JsonSubTypes.Type(value = MuraConfiguration.class, name = "Mura configuration"),
    @JsonSubTypes.Type(value = ParkingConfiguration.class, name = "Parking configuration"),
    @JsonSubTypes.Type(value = PvvConfiguration.class, name = "Pvv configuration"),
    @JsonSubTypes.Type(value = RouteConfiguration.class, name = "Route configuration"),
    @JsonSubTypes.Type(value = SegmentConfiguration.class, name = "Segment configuration"),
    @JsonSubTypes.Type(value = UpsConfiguration.class, name = "Ups configuration"),
    @JsonSubTypes.Type(value = UserConfiguration.class, name = "User configuration")
})
public class DeviceConfiguration {

    // Jackson creates instances through this public no-argument constructor before it fills them;
    // the base class has no fields of its own, and each family adds the settings it edits.
    public DeviceConfiguration() {
    }

}
