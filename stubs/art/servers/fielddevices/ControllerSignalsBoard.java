/*
 * Stand-in for a signals board: a board of four text outputs ("Output 1" to "Output 4") whose values
 * the commands set, kept in the status. Its map files are the files of the folder maps/<identifier>
 * of the server's working directory: listMaps lists them, getMap reads one and deleteMap deletes it.
 */
package art.servers.fielddevices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.signalsboard.SignalsBoardCommands;
import art.library.model.devices.signalsboard.SignalsBoardStatus;
import art.library.model.devices.signalsboard.commands.SignalCommand;
import art.library.model.devices.signalsboard.status.SignalStatus;
import art.library.model.devices.signalsboard.status.SignalsBoardStatusSignals;
import art.servers.Shared;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class ControllerSignalsBoard extends ControllerFieldDevice {
	private static final int OUTPUTS=4;
	private static final int FORMAT_TEXT=1;

	public ControllerSignalsBoard(Device device) {
		super(device);
	}

	@Override
	protected void initialise(Device device) {
		super.initialise(device);
		SignalsBoardStatus status=(SignalsBoardStatus)device.status;
		if (status.outputs==null || status.outputs.isEmpty()) {
			SignalsBoardStatusSignals outputs=new SignalsBoardStatusSignals();
			outputs.signals=new ArrayList<>();
			for (int i=1; i<=OUTPUTS; i++) {
				SignalStatus signal=new SignalStatus();
				signal.name="Output "+i;
				signal.value="0";
				signal.format=FORMAT_TEXT;
				outputs.signals.add(signal);
			}
			status.outputs=new ArrayList<>(Arrays.asList(outputs));
		}
	}

	@Override
	protected void apply(Device device, DeviceCommands deviceCommands) throws Exception {
		SignalsBoardCommands commands=(SignalsBoardCommands)deviceCommands;
		SignalsBoardStatus status=(SignalsBoardStatus)device.status;
		if (commands.signals==null) return;

		for (SignalCommand command:commands.signals) {
			SignalStatus signal=null;
			for (SignalsBoardStatusSignals outputs:status.outputs) {
				for (SignalStatus output:outputs.signals) {
					if (output.name.equals(command.name)) signal=output;
				}
			}
			if (signal==null) throw new Exception(Shared.getMessage("Unknown signal")+": "+command.name);
			signal.value=command.value;
		}
		status.measurementsTimestamp=System.currentTimeMillis();
	}

	public InteropResponse listMaps(InteropParameters parameters) throws Exception {
		String[] lname=getFolder().list();
		if (lname==null) lname=new String[0];
		Arrays.sort(lname);
		return new InteropResponse((Object[])lname);
	}

	public InteropResponse getMap(InteropParameters parameters) throws Exception {
		return new InteropResponse(Files.readAllBytes(getMapFile(parameters).toPath()));
	}

	public InteropResponse deleteMap(InteropParameters parameters) throws Exception {
		return new InteropResponse(getMapFile(parameters).delete());
	}

	private File getFolder() {
		return new File("maps",device.getIdentifier());
	}

	private File getMapFile(InteropParameters parameters) {
		return new File(getFolder(),new File((String)parameters.getParameterValue("name")).getName());
	}
}
