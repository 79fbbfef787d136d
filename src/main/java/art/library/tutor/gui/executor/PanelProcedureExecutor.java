/*
 * Runs a tutor procedure step by step and records what each device did. The procedure is fetched
 * again from the server when the panel is built, and its steps become MyStep rows. run walks those
 * rows on a daemon thread: observations are shown, actions in a non-zero mode wait for a yes on
 * the event thread, and each command set of the action's macro is sent to its device, with each
 * resulting DeviceAction added to the results table on the event thread. Step states are written
 * by the run thread and appear when the tables repaint, as timer does.
 */
package art.library.tutor.gui.executor;

import art.client.invokes.Invokes;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.tutor.gui.components.PanelProcedureElementInformationAction;
import art.library.tutor.gui.components.PanelProcedureElementInformationObservation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Runs a procedure: its steps in order (observations are shown, the macro of each action is sent to
 * its devices; a manual or validated action waits for the operator's yes) and the result of every
 * device action, which can be inspected and sent again.
 */
public class PanelProcedureExecutor extends FlatPanel
{
	private final Procedure procedure;
	private FlatTableVerticalFilter tableSteps;
	private FlatTableVerticalFilter tableResults;
	private PanelActionResultInformation panelActionResultInformation;
	private FlatPanel panelStep;
	private FlatButton buttonRun;
	/**
	 * Set on the event thread by run and cleared by the run thread; volatile makes the clearing
	 * visible so the next run can start.
	 */
	private volatile boolean running = false;

	public PanelProcedureExecutor( Procedure procedure )
	{
		// The server's copy replaces the one given, so the steps run are those last saved.
		this.procedure = getProcedure( procedure );
		initialise();
	}

	/**
	 * The procedure as the server keeps it, with its steps; the one given when the server has none
	 */
	private static Procedure getProcedure( Procedure procedure )
	{
		try
		{
			// Folder and name are compared with Objects.equals, and a null folder is asked for as
			// an empty one; any failure to reach the server falls back to the procedure passed in.
			for ( Procedure stored : InvokesTransactions.getProceduresSummary( procedure.folder == null ? "" : procedure.folder ) )
				if ( Objects.equals( stored.folder, procedure.folder ) && Objects.equals( stored.name, procedure.name ) )
					return stored;
		}
		catch ( Exception e )
		{
		}
		return procedure;
	}

	private void initialise()
	{
		tableSteps = new FlatTableVerticalFilter( "table.procedure.steps" );
		tableSteps.tableData.addTableColumn( TableDataColumn.newTableDataColumnNumeric( Shared.getMessage( "Step" ), "order", 0.1f, false, true, SwingConstants.LEFT ) );
		tableSteps.tableData.addTableColumn( TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Name" ), "name", 0.5f, false, true, SwingConstants.LEFT ) );
		tableSteps.tableData.addTableColumn( TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Mode" ), "mode", 0.2f, false, true, SwingConstants.LEFT ) );
		tableSteps.tableData.addTableColumn( TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "State" ), "state", 0.2f, false, true, SwingConstants.LEFT ) );
		tableSteps.initialise();
		tableSteps.table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		tableSteps.setEditable( false );
		tableSteps.allowEditing( false );
		tableSteps.addFlatTableListener( ArticSwingUtils.getFlatTableListenerSelection( objects ->
		{
			if ( objects != null && objects.length > 0 )
				showStep( ( (MyStep) objects[ 0 ] ).element );
		} ) );
		// Steps are numbered from 1 in list order; unlike the editor, the procedure itself gets no
		// row.
		List<Object> lstep = new ArrayList<>();
		for ( Object element : procedure.lelement )
			lstep.add( new MyStep( lstep.size() + 1, element ) );
		tableSteps.tableData.setData( lstep );

		tableResults = new FlatTableVerticalFilter( "table.procedure.results" );
		// Column keys name members of each result row, a MyDeviceAction of
		// PanelActionResultInformation.
		tableResults.tableData.addTableColumn( TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Device" ), "getDeviceAction.deviceInformation.getIdentifier", 0.25f, false, true, SwingConstants.LEFT ) );
		tableResults.tableData.addTableColumn( TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Action" ), "getDeviceAction.actionName", 0.25f, false, true, SwingConstants.LEFT ) );
		tableResults.tableData.addTableColumn( TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Result" ), "getDeviceAction.resultMessage", 0.3f, false, true, SwingConstants.LEFT ) );
		tableResults.tableData.addTableColumn( TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Sent" ), "getTimesSent", 0.2f, false, true, SwingConstants.LEFT ) );
		tableResults.initialise();
		// Several results can be selected at once and the detail panel gets the whole selection,
		// while timer refreshes it only for a single one.
		tableResults.table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		tableResults.setEditable( false );
		tableResults.allowEditing( false );
		// panelActionResultInformation is read when a selection happens, not when the listener is
		// made, so assigning it just below is enough.
		tableResults.addFlatTableListener( ArticSwingUtils.getFlatTableListenerSelection( objects -> panelActionResultInformation.reload( objects ) ) );

		panelActionResultInformation = new PanelActionResultInformation( null );
		panelActionResultInformation.setPreferredSize( new Dimension( 420, 0 ) );

		panelStep = new FlatPanel();
		panelStep.setLayout( new BorderLayout() );

		buttonRun = new FlatButton( Shared.getMessage( "Run" ) );
		buttonRun.setIcon( Resources.getResourceURL( "data/art.client/icons/24x24/execute.png" ) );
		buttonRun.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonRun.setPreferredSize( new Dimension( 160, 0 ) );
		buttonRun.addActionListener( evt -> run() );

		var labelDescription = new FlatLabel( procedure.description == null ? "" : procedure.description );
		var panelNorth = new FlatPanel();
		panelNorth.setLayout( new BorderLayout() );
		panelNorth.add( new FlatTitle( procedure.name, 26 ), BorderLayout.NORTH );
		panelNorth.add( labelDescription, BorderLayout.CENTER );
		panelNorth.add( buttonRun, BorderLayout.EAST );
		panelNorth.setPreferredSize( new Dimension( 0, 60 ) );

		var splitSteps = new FlatSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		splitSteps.setLeftComponent( tableSteps );
		splitSteps.setRightComponent( panelStep );
		tableSteps.setPreferredSize( new Dimension( 420, 0 ) );

		var splitResults = new FlatSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		// Extra width goes to the results table; the detail panel keeps its 420.
		splitResults.setResizeWeight( 1.0 );
		splitResults.setLeftComponent( tableResults );
		splitResults.setRightComponent( panelActionResultInformation );

		var splitMain = new FlatSplitPane( JSplitPane.VERTICAL_SPLIT );
		// Extra height is shared evenly between steps and results.
		splitMain.setResizeWeight( 0.5 );
		splitMain.setTopComponent( splitSteps );
		splitMain.setBottomComponent( splitResults );

		setLayout( new BorderLayout() );
		add( panelNorth, BorderLayout.NORTH );
		add( splitMain, BorderLayout.CENTER );
	}

	private void showStep( Object element )
	{
		panelStep.removeAll();
		// Only actions and observations get a panel, both read-only; any other element leaves the
		// step area empty.
		if ( element instanceof ProcedureElementInformationAction )
			panelStep.add( new PanelProcedureElementInformationAction( (ProcedureElementInformationAction) element, false ), BorderLayout.CENTER );
		else if ( element instanceof ProcedureElementInformationObservation )
			panelStep.add( new PanelProcedureElementInformationObservation( (ProcedureElementInformationObservation) element, false ), BorderLayout.CENTER );
		panelStep.revalidate();
		panelStep.repaint();
	}

	// ##########################################################
	/**
	 * Runs the steps in order, in a thread of its own
	 */
	public void run()
	{
		// A second press during a run does nothing; the button also stays disabled until the run
		// ends.
		if ( running )
			return;
		running = true;
		buttonRun.setEnabled( false );
		var thread = new Thread( () ->
		{
			try
			{
				// Steps run in table order; a step waiting for an answer or for a device holds
				// back the steps after it.
				for ( Object object : tableSteps.tableData.getData() )
					runStep( (MyStep) object );
			}
			finally
			{
				// Cleared in finally, so an exception in a step still allows another run; the
				// button is re-enabled on the event thread.
				running = false;
				SwingUtilities.invokeLater( () -> buttonRun.setEnabled( true ) );
			}
		}, "Procedure " + procedure.name );
		// Daemon, so an unfinished run does not keep the application alive.
		thread.setDaemon( true );
		thread.start();
	}

	private void runStep( MyStep step )
	{
		// Observations need no answer and no device: the step is marked Shown and its panel is
		// built on the event thread.
		if ( step.element instanceof ProcedureElementInformationObservation )
		{
			step.state = Shared.getMessage( "Shown" );
			SwingUtilities.invokeLater( () -> showStep( step.element ) );
			return;
		}
		// Anything not an observation is taken to be an action.
		var action = (ProcedureElementInformationAction) step.element;
		// Mode 0 runs without asking; modes 1 and 2, Manual and Validation in MyStep, and any
		// other non-zero mode wait for the operator, and a refusal marks the step Skipped.
		if ( action.mode != 0 && !isAccepted( action ) )
		{
			step.state = Shared.getMessage( "Skipped" );
			return;
		}
		// The macro is looked up on the server each time the step runs.
		var macro = getMacro( action );
		if ( macro == null )
		{
			step.state = Shared.getMessage( "No macro" );
			return;
		}
		step.state = Shared.getMessage( "Sending" );
		var failed = false;
		// Each command set is sent in turn and waits for its own answer; one failed result marks
		// the step Failed, but the remaining commands are still sent.
		for ( DeviceCommands commands : macro.lcommands )
		{
			// Built on the run thread, then handed to the event thread for the table; each result
			// gets a row of its own.
			var result = panelActionResultInformation.new MyDeviceAction( send( commands ), tableResults );
			failed |= result.hasFailed();
			SwingUtilities.invokeLater( () ->
			{
				tableResults.tableData.addData( result );
				tableResults.repaint();
			} );
		}
		// With a macro that has no commands, nothing is sent and the step reads Sent.
		step.state = Shared.getMessage( failed ? "Failed" : "Sent" );
	}

	/**
	 * Whether the operator lets a manual or validated action go
	 */
	private boolean isAccepted( ProcedureElementInformationAction action )
	{
		// Starts as 1, so if the dialog cannot be shown the action counts as refused.
		var answer = new int[]{ 1 };
		try
		{
			// invokeAndWait runs the dialog on the event thread and blocks the run thread until it
			// closes.
			EventQueue.invokeAndWait( () -> answer[ 0 ] = FlatDialog.showDialog( (FlatWindow) SwingUtilities.getRoot( this ),
				Shared.getMessage( "Procedure" ), Shared.getMessage( "Do you want to send" ) + " \"" + action.name + "\"?", true, FlatDialog.DIALOG_QUESTION ) );
		}
		catch ( Exception e )
		{
		}
		// 0 is the answer that lets the action go, as in deleteProcedure's question.
		return answer[ 0 ] == 0;
	}

	/**
	 * The macro the action names, as the server keeps it now; the one stored with the action when
	 * the server has none
	 */
	private static DeviceMacro getMacro( ProcedureElementInformationAction action )
	{
		try
		{
			// Matched by folder and name; a server that cannot be reached or lists no such macro
			// leaves the copy stored in the action, which may be null.
			for ( DeviceMacro macro : InvokesTransactions.getMacrosSummary( action.macroFolder == null ? "" : action.macroFolder ) )
				if ( Objects.equals( macro.folder, action.macroFolder ) && Objects.equals( macro.name, action.macroName ) )
					return macro;
		}
		catch ( Exception e )
		{
		}
		return action.macro;
	}

	/**
	 * Sends the commands to their device; an action that could not be sent says why
	 */
	private static DeviceAction send( DeviceCommands commands )
	{
		// A device not in the local model comes back null; invoke on it then throws, which leads
		// to the failure branch with the message Unknown device.
		Device device = Shared.model.modelDevices.getDevice( commands.deviceIdentifier );
		try
		{
			// The commands travel as the body content of the parameters; 15000 is handed to invoke
			// with whether the connection is external.
			var parameters = Invokes.getParametersWithBodyContent( "unknown", "sendCommands", commands );
			return (DeviceAction) device.invoke( "set", parameters, 15000, Shared.isConnectionExternal ).getValue()[ 0 ];
		}
		catch ( Exception e )
		{
			// A failed send still yields a DeviceAction, so the results table gets a row for it:
			// resultCode -1, equal request and result times, and the exception's message or
			// Unknown device.
			var deviceAction = new DeviceAction();
			deviceAction.actionName = commands.getClass().getSimpleName();
			deviceAction.actionClassType = commands.getClass().getName();
			if ( device != null )
				deviceAction.deviceInformation = device.getDeviceInformation();
			else
			{
				deviceAction.deviceInformation = new DeviceInformation();
				deviceAction.deviceInformation.setIdentifier( commands.deviceIdentifier );
			}
			deviceAction.action = commands;
			deviceAction.requestTimestamp = System.currentTimeMillis();
			deviceAction.resultTimestamp = deviceAction.requestTimestamp;
			deviceAction.resultCode = -1;
			deviceAction.resultMessage = device == null ? Shared.getMessage( "Unknown device" ) : e.getMessage();
			return deviceAction;
		}
	}

	/**
	 * Shows the steps and results again: resent actions change in place
	 */
	public void timer()
	{
		// Repainting picks up states written by the run thread and results that changed in place
		// after being sent again.
		tableSteps.repaint();
		tableResults.repaint();
		var lselected = tableResults.getSelectedData();
		// The detail panel is refreshed only when exactly one result is selected.
		if ( lselected.length == 1 )
			panelActionResultInformation.reload( lselected );
	}

	// ##########################################################
	/**
	 * A row of the steps: the step, how it runs and how far it went
	 */
	public static class MyStep
	{
		public int order;
		public String name;
		public String mode;
		/**
		 * Empty until the step runs; then Shown, Skipped, No macro, Sending, Sent or Failed, in
		 * localized form.
		 */
		public String state = "";
		public Object element;

		public MyStep( int order, Object element )
		{
			this.order = order;
			this.element = element;
			if ( element instanceof ProcedureElementInformationAction )
			{
				var action = (ProcedureElementInformationAction) element;
				name = action.name;
				// 0 is Automatic, 1 Manual, and any other value Validation.
				mode = Shared.getMessage( action.mode == 0 ? "Automatic" : action.mode == 1 ? "Manual" : "Validation" );
			}
			else
			{
				// Anything not an action is read as an observation, whose message serves as the
				// name.
				name = ( (ProcedureElementInformationObservation) element ).message;
				mode = Shared.getMessage( "Observation" );
			}
		}
	}
}
