package art.library.model.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;

import com.fasterxml.jackson.annotation.JsonSubTypes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DeviceJsonTest {

    /** A device of every family named on Device, built as the server builds it. */
    private static List<Device> devices() throws Exception {
	List<Device> ldevice	= new ArrayList<>();
	for (JsonSubTypes.Type type : Device.class.getAnnotation(JsonSubTypes.class).value()) {
	    ldevice.add((Device) type.value().getConstructor(String.class).newInstance(type.name() + "-1"));
	}
	return ldevice;
    }

    @Test
    public void everyFamilyKeepsItsTypesOnTheWire() throws Exception {
	List<Device> ldevice	= devices();
	assertTrue(ldevice.size() > 20);
	// Devices travel to the client inside an InteropResponse, compressed as the socket sends them
	InteropResponse response	= Serialization.decompress(InteropResponse.class, Serialization.compress(new InteropResponse(ldevice)));
	for (int i = 0; i < ldevice.size(); i++) {
	    Device sent		= ldevice.get(i);
	    Device received	= (Device) response.getValue()[i];
	    assertEquals(sent.getClass(), received.getClass());
	    assertEquals(sent.getIdentifier(), received.getIdentifier());
	    for (Object[] parts : new Object[][]{{sent.information, received.information}, {sent.status, received.status},
		    {sent.configuration, received.configuration}, {sent.alarms, received.alarms}}) {
		assertEquals(sent.getClassName(), parts[0] == null ? null : parts[0].getClass(), parts[1] == null ? null : parts[1].getClass());
	    }
	    assertEquals(sent.getLastTimestampUpdate(), received.getLastTimestampUpdate());
	    assertEquals(Serialization.toString(sent), Serialization.toString(received));
	    assertEquals(sent.getDeviceCommandsEmpty().getClass(), received.getDeviceCommandsEmpty().getClass());
	}
	// The stored form wraps the device in its family name and writes its times as ISO dates
	String json		= Serialization.toString(ldevice.get(0));
	assertTrue(json, json.startsWith("{\"" + Device.class.getAnnotation(JsonSubTypes.class).value()[0].name() + "\":{"));
	assertTrue(json, json.contains("\"Last timestamp update\":\"" + Device.getDate(ldevice.get(0).getLastTimestampUpdate()) + "\""));
    }

}
