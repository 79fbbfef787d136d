/*
 * Shows the details of one device action in two tabs and offers buttons to resend it, resend every
 * failed action, or inspect its commands. Building the table and button panels leaves two
 * consumers behind: one fills the fields from an action, the other enables buttons. reload feeds
 * both, so both builders must run before the first reload. The nested MyDeviceAction wraps a
 * DeviceAction together with the table component that lists it, and reads that table's selection
 * and rows to decide what to resend. Resends run on pool threads through CompletableFuture and
 * write the new result fields back into the wrapped DeviceAction.
 */
package art.library.tutor.gui.executor;

import static art.client.utils.ArticSwingUtils.getPanelWithBorders;

import art.client.GUI.components.window.GuiManager;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils.Border;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.SwingConstants;

// ##########################################################################################################
// ##########################################################################################################
// ##########################################################################################################
public class PanelActionResultInformation extends FlatPanel
{
	/**
	 * Assigned by getTableInputActionResult; writes an action's values into both tabs, or blanks
	 * them for null.
	 */
	private Consumer<MyDeviceAction> reloadTableConsumer;
	/**
	 * Assigned by getPanelButtons; its flag argument is used only while no action is held.
	 */
	private Consumer<Boolean> setButtonsStateConsumer;
	/**
	 * Action currently shown; read at click time by the button handlers and by the button-state
	 * consumer.
	 */
	private MyDeviceAction action;

	// ##########################################################
	public PanelActionResultInformation( MyDeviceAction action )
	{
		// Must precede reload, which calls the two consumers that initialise assigns.
		initialise();
		reload( action );
	}

	private void initialise()
	{
		var panelButtons = getPanelButtons();
		// BorderLayout.SOUTH stretches the width, so only the 60 pixel height has effect.
		panelButtons.setPreferredSize( new Dimension( 0, 60 ));

		setLayout( new BorderLayout() );
		add( getPanelWithBorders( getTableInputActionResult(), Border.BOTTOM ), BorderLayout.CENTER );
		add( getPanelWithBorders( panelButtons, Border.TOP ), BorderLayout.SOUTH );
	}

	// ##########################################################
	public void reload( MyDeviceAction deviceAction )
	{
		// Stored before the button consumer runs, because that consumer reads this field rather
		// than its argument.
		action = deviceAction;

		reloadTableConsumer.accept( deviceAction );
		setButtonsStateConsumer.accept( deviceAction != null );
	}

	/**
	 * Takes a table selection: exactly one object is shown, while null, none or several blank the
	 * fields. Buttons are first disabled, and the single-object path sets them again through
	 * reload(MyDeviceAction). That object must be a MyDeviceAction or the cast throws
	 * ClassCastException.
	 */
	public void reload( Object[] objects )
	{
		setButtonsStateConsumer.accept( false );

		if ( objects == null || objects.length != 1 )
			reloadTableConsumer.accept( null );
		else
			reload( MyDeviceAction.class.cast( objects[ 0 ] ) );
	}

	// ##########################################################
	private FlatTabbedPane getTableInputActionResult()
	{
		var tableInputInfo = new FlatTableInput( 170 );
		tableInputInfo.addTextField( Shared.getMessage( "Action name" ), 22 );
		tableInputInfo.addTextField( Shared.getMessage( "Action type" ), 22 );
		tableInputInfo.addTextField( Shared.getMessage( "Device status" ), 22 );

		var tableInputResult = new FlatTableInput( 170 );
		tableInputResult.addTextField( Shared.getMessage( "Action result" ), 22 );
		tableInputResult.addNumericTextField( Shared.getMessage( "Execution time" ), 0.0, 0.0, 22 );
		tableInputResult.addTextArea( Shared.getMessage( "Action result message" ), 150 );
		// Units are attached by the same localized label the field was added with, so both calls
		// must use the same key.
		tableInputResult.setMeasurementUnits( Shared.getMessage( "Execution time" ), Shared.getMessage( "ms" ), 75, 0 );

		// Keeps both tables reachable after this method returns; reload reaches them only through
		// this consumer.
		reloadTableConsumer = getReloadTableConsumer( tableInputInfo, tableInputResult );

		var tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange( false );
		tabbedPane.addTab( Shared.getMessage( "Information" ), tableInputInfo.getScrollPane() );
		tabbedPane.addTab( Shared.getMessage( "Result" ), tableInputResult.getScrollPane() );
		return tabbedPane;
	}

	private FlatPanel getPanelButtons()
	{
		var panel = new FlatPanel();
		panel.setLayout( new GridBagLayout() );

		var buttonResendAction = new FlatButton( Shared.getMessage( "Resend" ) );
		buttonResendAction.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/turn3.png" ) );
		// Handlers are bound to this panel, so they act on whatever the action field holds at
		// click time.
		buttonResendAction.addActionListener( this::resendAction );
		buttonResendAction.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonResendAction.setFocusPainted( false );
		// A tiny preferred size lets the GridBagLayout weights, not the label text, decide how the
		// buttons share space.
		buttonResendAction.setPreferredSize( new Dimension( 2, 2 ) );

		var buttonInspectCommands = new FlatButton( Shared.getMessage( "Inspect commands" ) );
		buttonInspectCommands.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/search.png" ) );
		buttonInspectCommands.addActionListener( this::inspectActionCommands );
		buttonInspectCommands.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonInspectCommands.setFocusPainted( false );
		buttonInspectCommands.setPreferredSize( new Dimension( 2, 2 ) );

		var buttonResendFailedActions = new FlatButton( Shared.getMessage( "Resend failed actions" ) );
		buttonResendFailedActions.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/resend-failed-actions.png" ) );
		buttonResendFailedActions.addActionListener( this::resendFailedActions );
		buttonResendFailedActions.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonResendFailedActions.setFocusPainted( false );
		buttonResendFailedActions.setPreferredSize( new Dimension( 2, 2 ) );

		// With an action held, the flag is ignored: inspecting needs exactly one selected row and
		// resending needs at least one. The resend-failed button is never toggled here.
		setButtonsStateConsumer = state ->
		{
			buttonInspectCommands.setEnabled( action != null ? action.isSingleSelection() : state );
			buttonResendAction.setEnabled( action != null ? action.hasAnySelection() : state );
		};

		var constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Row 0 holds the two resend buttons side by side; row 1 holds the inspect button spanning
		// both columns.
		panel.add( getPanelWithBorders( buttonResendAction, Border.RIGHT, Border.BOTTOM ), constraints );
		constraints.gridx = 1;
		panel.add( getPanelWithBorders( buttonResendFailedActions, Border.LEFT, Border.BOTTOM ), constraints );
		constraints.gridwidth = 2;
		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add( getPanelWithBorders( buttonInspectCommands, Border.TOP ), constraints );

		panel.revalidate();
		return panel;
	}

	private Consumer<MyDeviceAction> getReloadTableConsumer( FlatTableInput tableInputInfo, FlatTableInput tableInputResult )
	{
		// The lambda parameter shadows the action field, so every value comes from the argument.
		return action ->
		{
			var isActionNonNull = ( action != null );
			// Index into values. The setValue calls read the array in the order it is built (name,
			// type, status, duration, result code, message), so reordering either side puts values
			// in the wrong fields.
			var count = 0;
			// Each entry becomes an empty string for a null action, which clears all six fields.
			var values = new Object[]
			{
				isActionNonNull
					? Shared.getMessage( action.getDeviceAction().actionName )
					: "",

				isActionNonNull
					? Shared.getMessage( action.getDeviceAction().actionClassType )
					: "",

				isActionNonNull
					? getDeviceStatusStringValue( action.getDeviceAction().deviceInformation.getIdentifier() )
					: "",

				isActionNonNull
					? Long.toString( action.getDeviceAction().getDuration() )
					: "",

				isActionNonNull
					? getResultCodeStringValue( action.getDeviceAction().resultCode )
					: "",

				isActionNonNull
					? Shared.getMessage( action.getDeviceAction().resultMessage )
					: ""
			};

			tableInputInfo.setValue( Shared.getMessage( "Action name" ), values[ count++ ] );
			tableInputInfo.setValue( Shared.getMessage( "Action type" ), values[ count++ ] );
			tableInputInfo.setValue( Shared.getMessage( "Device status" ), values[ count++ ] );
			tableInputResult.setValue( Shared.getMessage( "Execution time" ), values[ count++ ] );
			tableInputResult.setValue( Shared.getMessage( "Action result" ), values[ count++ ] );
			tableInputResult.setValue( Shared.getMessage( "Action result message" ), values[ count++ ] );
		};
	}

	/**
	 * Codes other than 1 to 3 fall to Unknown. For example, the -3 written while a resend is in
	 * flight and the -1 written on an exception both display as Unknown.
	 */
	private String getResultCodeStringValue( byte resultCode )
	{
		return switch ( resultCode )
		{
			case 1 -> Shared.getMessage( "Correct" );
			case 2 -> Shared.getMessage( "Error" );
			case 3 -> Shared.getMessage( "Not sent" );
			default -> Shared.getMessage( "Unknown" );
		};
	}

	/**
	 * Looks the device up in the shared model by identifier and returns its localized status
	 * message.
	 */
	private String getDeviceStatusStringValue( String identifier )
	{
		var status = Shared.model.modelDevices.getDevice( identifier ).getDeviceStatus();
		return Shared.getMessage( status.getStatusMessage() );
	}

	/**
	 * Requires a non-null action; only inspectActionCommands uses it.
	 */
	private Device getDeviceFromCurrentAction()
	{
		return Shared.model.modelDevices.getDevice( action.getDeviceAction().deviceInformation.getIdentifier() );
	}

	// ##########################################################
	private void resendAction( ActionEvent evt )
	{
		// The clicked button stays disabled until every selected resend has finished, because
		// resendSelectedActions joins on all of them.
		var button = FlatButton.class.cast( evt.getSource() );
		button.setEnabled( false );

		// runAsync keeps the blocking join inside resendSelectedActions off the event thread.
		CompletableFuture
			.runAsync( action::resendSelectedActions )
			.thenRun( () -> button.setEnabled( true ) );
	}

	/**
	 * Opens a commands window for the action's device, passing its payload cast to DeviceCommands
	 * along with a new macro named after the button. A payload of another type throws
	 * ClassCastException.
	 */
	private void inspectActionCommands( ActionEvent evt )
	{
		var deviceMacro = new DeviceMacro();
		deviceMacro.name = Shared.getMessage( "Inspect commands" );

		GuiManager.newCommandsWindow(
			getDeviceFromCurrentAction(),
			DeviceCommands.class.cast( action.getDeviceAction().getAction() ),
			deviceMacro,
			false );
	}

	private void resendFailedActions( ActionEvent evt )
	{
		// Does nothing until an action has been loaded.
		if ( action != null )
			action.resendAllFailedActions();
	}

	// ##########################################################
	public class MyDeviceAction extends DeviceAction
	{
		/**
		 * Starts at 1 per wrapper, or 0 for a previewed action, and grows by one for each resend
		 * that actually starts.
		 */
		private int timesSent;
		private final DeviceAction deviceAction;
		/**
		 * Expected to be a FlatTableVerticalFilter listing these wrappers; the selection and
		 * resend methods cast it.
		 */
		private final Component component;

		public MyDeviceAction( DeviceAction deviceAction, Component com )
		{
			Objects.requireNonNull( deviceAction );

			// Counts the initial send; the -99 check below resets it to 0.
			timesSent++;
			component = com;
			this.deviceAction = deviceAction;

			// A result code of -99 marks an action that has only been previewed
			if ( deviceAction.resultCode == -99 )
				timesSent = 0;
		}

		// ======================================================
		public String getTimesSent()
		{
			// 0 shows Preview; otherwise, for example, 3 becomes "3 times" with the localized
			// word.
			return timesSent == 0
				? Shared.getMessage( "Preview" )
				: timesSent + " " + Shared.getMessage( "times" );
		}

		public DeviceAction getDeviceAction()
		{
			return deviceAction;
		}

		public boolean hasFailed()
		{
			// Only code 1 (Correct) counts as success. In-flight (-3) and preview (-99) count as
			// failed too, but resendAction skips them.
			return deviceAction.resultCode != 1;
		}

		public boolean hasAnySelection()
		{
			return FlatTableVerticalFilter.class.cast( component ).getSelectedData().length > 0;
		}

		public boolean isSingleSelection()
		{
			return FlatTableVerticalFilter.class.cast( component ).getSelectedData().length == 1;
		}

		// ======================================================
		public void resendSelectedActions()
		{
			// Starts one resend per selected row and blocks until all finish, so it must not be
			// called on the event thread.
			var table = FlatTableVerticalFilter.class.cast( component );
			var lFuture = Stream.of( table.getSelectedData() )
				.map( MyDeviceAction.class::cast )
				.map( MyDeviceAction::resendAction )
				.toArray( CompletableFuture[]::new );

			// allOf completes once every future has completed; join waits for that.
			CompletableFuture.allOf( lFuture ).join();
		}

		public CompletableFuture resendAction()
		{
			// Runs on the common pool; the returned future completes once the device reply or the
			// error has been written back.
			return CompletableFuture.runAsync( () ->
			{
				// Skip actions already being sent (-3) or only previewed (-99)
				synchronized ( deviceAction )
				{
					// The check and the claim happen under the lock on the shared DeviceAction, so
					// two concurrent resends of one action cannot both pass. The second returns
					// without sending.
					if ( deviceAction.resultCode == -3
						|| deviceAction.resultCode == -99 )
							return;

					timesSent++;
					// Marks the action as in flight so any later check sees -3 and returns.
					deviceAction.resultCode = -3;
				}

				try
				{
					// Sends the stored action payload as body content of a sendCommands request.
					var parameters = Invokes.getParametersWithBodyContent(
						"unknown",
						"sendCommands",
						deviceAction.getAction() );

					// Calls set on the device; the reply's first value is cast to DeviceAction and
					// copied back field by field.
					var response = Shared.model.modelDevices.getDevice( deviceAction.deviceInformation.getIdentifier() )
						.invoke( "set", parameters, 15000, Shared.isConnectionExternal );

					var repeatedAction = DeviceAction.class.cast( response.getValue()[ 0 ] );
					deviceAction.resultTimestamp = repeatedAction.resultTimestamp;

					deviceAction.requestTimestamp = repeatedAction.requestTimestamp;
					deviceAction.resultMessage = repeatedAction.resultMessage;
					deviceAction.resultCode = repeatedAction.resultCode;
				}
				catch ( Exception e )
				{
					// Any failure, including a missing device or an empty reply, leaves code -1.
					// hasFailed counts that as failed, so the action can be resent again.
					deviceAction.resultMessage = e.getMessage();
					deviceAction.resultCode = -1;
				}
			} );
		}

		public void resendAllFailedActions()
		{
			// Scans every row of the table, not just the selection, and starts a resend for each
			// failed one without waiting for them.
			var table = FlatTableVerticalFilter.class.cast( component );
			Stream.of( table.tableData.getData() )
				.map( MyDeviceAction.class::cast )
				.filter( MyDeviceAction::hasFailed )
				.forEach( MyDeviceAction::resendAction );
		}
	}
}
