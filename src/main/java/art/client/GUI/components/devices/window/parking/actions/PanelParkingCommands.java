package art.client.GUI.components.devices.window.parking.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;

/**
 * The commands of a car park. The family has no commands of its own yet, so the panel offers no
 * button; its results stay beside it.
 */
public class PanelParkingCommands extends AbstractPanelDeviceCommands {

	public PanelParkingCommands(Parking parking, ParkingCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(parking, commands, tableResults, flatTabbedPane);
	}
}
