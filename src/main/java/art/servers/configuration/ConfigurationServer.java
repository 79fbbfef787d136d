package art.servers.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server serves: one device class, its seed file and the controller of each device.
 */
public class ConfigurationServer {

	// prefix of the seed and snapshot files (<application>.<filename>.json) and of the symbols folder
	@JsonProperty("Application")
	public String application=null;

	@JsonProperty("Server service name")
	public String serverServiceName=null;

	@JsonProperty("Device class")
	public String deviceClassName=null;

	@JsonProperty("Device information class")
	public String deviceInformationClassName=null;

	// class of the controller of each device, with a constructor (Device)
	@JsonProperty("Device controller class")
	public String deviceControllerClassName=null;

	@JsonProperty("Filename")
	public String filename="devices";

	// protocols the server speaks with its field devices
	@JsonProperty("Protocols")
	public List<String> protocols=new ArrayList<>();

	public ConfigurationServer() {
	}
}
