/*
 * Starts and stops the external sosdgt.exe audio process for SOS calls. The device address is a
 * static field shared by every panel and must be set through SetSosAddress before StartCall.
 */
package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.models.Shared;

import java.util.ArrayList;
import java.util.List;

public class SosProc {

	private static String ipAddress = null;

	public static void StartCall() {

		try {

			// Without an address, no process is started.
			if (SosProc.ipAddress != null) {

				List<String> params = new ArrayList<>();
				// Command
				params.add("sosdgt.exe");

				// Params
				params.add(String.valueOf(Shared.configuration.sos.param_1));
				params.add(String.valueOf(Shared.configuration.sos.param_2));

				// Port
				params.add(String.valueOf(Shared.configuration.sos.port));

				// Ip address of the SOS device
				params.add(SosProc.ipAddress);

				// Create process builder
				ProcessBuilder pb = new ProcessBuilder(params);

				// Start
				pb.start();

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void EndCall() {

		try {
			// Force-kills every sosdgt.exe by image name and waits for taskkill to finish;
			// failures are ignored.
			Runtime.getRuntime().exec("taskkill /F /IM sosdgt.exe").waitFor();
		} catch (Exception ex) {
		}

	}

	public static void SetSosAddress(String address) {
		SosProc.ipAddress = address;
	}

}
