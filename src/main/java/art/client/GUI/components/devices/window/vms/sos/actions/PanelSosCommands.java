/*
 * Offers three call buttons for an SOS post, pause, resume and end, through an enum that
 * implements ICommandsButton for AbstractPanelDeviceCommands. Selecting a button builds fresh
 * commands with a new musatel block whose field for that button is set to 1; commandsMatch
 * recognises current commands by that same field. Each button names every button as not selectable
 * with it.
 */
package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.devices.window.Abstract.Actions.AbstractPanelDeviceCommands;
import art.client.GUI.components.devices.window.Abstract.Actions.ICommandsButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.sos.musatel.commands.SosCommandsMusatel;

import java.util.function.Supplier;

/**
 * The commands of an SOS post on its call: pause, resume or end it (the Call tab starts calls and sets
 * the speaker volume). One button at a time.
 */
public class PanelSosCommands extends AbstractPanelDeviceCommands {

	public PanelSosCommands(Sos sos, SosCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(sos, commands, tableResults, flatTabbedPane);
	}

	private enum MyCommandsButton implements ICommandsButton<SosCommands, Sos> {
		PAUSE_CALL("Pause call"),
		RESUME_CALL("Resume call"),
		END_CALL("End call");

		private final String buttonName;

		MyCommandsButton(String buttonName) {
			this.buttonName = buttonName;
		}

		@Override
		public void actionPerformed(SosCommands commands, Supplier<SosCommands> newCommands, boolean selected, Sos device) {
			// Selecting takes fresh commands from the supplier and gives 1 only to this button's
			// field of the new musatel block.
			if (selected) {
				SosCommands sosCommands = newCommands.get();
				sosCommands.musatel = new SosCommandsMusatel();
				setOrder(sosCommands.musatel, 1);
			} else if (commandsMatch(commands)) {
				newCommands.get();
			}
		}

		@Override
		public boolean commandsMatch(SosCommands commands) {
			// Commands with no musatel block match no button.
			return commands.musatel != null && getOrder(commands.musatel) == 1;
		}

		@Override
		public String getButtonName() {
			return buttonName;
		}

		@Override
		public ICommandsButton[] notSelectionableWith() {
			// Every constant, this one included, is returned, so each button is listed as not
			// selectable with all three.
			return getCommandInterfaceArray(values());
		}

		private void setOrder(SosCommandsMusatel musatel, int value) {
			switch (this) {
				case PAUSE_CALL: musatel.pauseCall = value; break;
				case RESUME_CALL: musatel.resumeCall = value; break;
				case END_CALL: musatel.endCall = value; break;
			}
		}

		private int getOrder(SosCommandsMusatel musatel) {
			switch (this) {
				case PAUSE_CALL: return musatel.pauseCall;
				case RESUME_CALL: return musatel.resumeCall;
				// END_CALL is reached through default, so a constant added without its own case
				// here would read endCall.
				default: return musatel.endCall;
			}
		}
	}
}
