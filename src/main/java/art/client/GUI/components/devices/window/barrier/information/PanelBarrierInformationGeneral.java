/*
 * Builds the general tab for a barrier: a left half with the shared device information and a right
 * half with a connection table and, for ITC or semaphore barriers that have an ITC configuration,
 * an extra configuration table. The table's rows are chosen once in initialise from the
 * information type and from which configuration parts exist. reload then writes values into those
 * rows through the setValueField methods, finding each row by its translated label. reload does
 * nothing while the table is editable, so edit(true) leaves the shown values to the user and
 * edit(false) refreshes them from the stored information and configuration.
 */
package art.client.GUI.components.devices.window.barrier.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.GUI.components.devices.window.barrier.configuration.PanelBarrierConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierConfiguration;
import art.library.model.devices.barrier.BarrierInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelBarrierInformationGeneral extends FlatPanel {

	// Variables
	private BarrierInformation information = null;
	/**
	 * Kept alongside information so edit can call reload with the same pair; reload itself stores
	 * only its information argument, not the configuration.
	 */
	private BarrierConfiguration configuracion = null;
	private FlatTableInput tableConnection = null;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
	private PanelBarrierConfiguration panelConfiguration = null;
	private Barrier device = null;
	private FlatToast toast = new FlatToast();
	private boolean editing = false;

	// Constantes
	private final int TABLE_FIELD_HEIGTH = 22;

	/**
	 * Pixel height passed for title rows, against 22 for field rows; both add to the table's
	 * dimension height that later sizes the panels.
	 */
	private final int TABLE_TITLE_HEIGTH = 26;

	// Variables GUI
	private FlatPanel panelConfigurationItc;

	/**
	 * @param device The Barrier device.
	 */
	public PanelBarrierInformationGeneral(Barrier device) {

		this.device = device;
		this.information = device.getDeviceInformation();
		this.configuracion = device.getDeviceConfiguration();
		// initialise must run before reload, because reload reads tableConnection.isEditable() and
		// that table is created in initialise.
		this.initialise();
		this.reload(this.information, this.configuracion);
	}

	public void edit(boolean editing) {

		this.editing = editing;

		// Modifico la tabla para habilitar la edición
		this.tableConnection.setEditable(editing);

		// Habilito/desabilito el panel de información general
		this.panelDeviceInformationGeneral.edit(this.editing);

		// When editing starts the table is already editable, so this reload returns at once and
		// typed values stay; when editing ends it refreshes the table from the stored information
		// and configuration.
		this.reload(this.information, this.configuracion);
	}

	public void reload(BarrierInformation information, BarrierConfiguration configuration) {

		// While editing, incoming data is ignored so values typed into the table are not
		// overwritten, and the previously stored information is kept.
		if (this.tableConnection.isEditable()) {
			return;
		}

		// Guardo una referencia a la información que tengo
		this.information = information;

		// A null argument becomes an empty BarrierInformation so the type checks and field reads
		// below have an object to use.
		if (this.information == null) {
			this.information = new BarrierInformation();
		}

		this.panelDeviceInformationGeneral.reload(this.information);

		if (this.panelConfiguration != null) {
			this.panelConfiguration.reload();
		}

		// Only rows created in initialise can be filled; for example a TYPE_GENERAL barrier got
		// just the Polling row, so only setValueFieldGeneral runs, and any other type leaves the
		// table's values untouched.
		if (this.information.type == BarrierInformation.TYPE_GENERAL) {
			this.setValueFieldGeneral();
		} else if (this.information.type == BarrierInformation.TYPE_ITC
				|| this.information.type == BarrierInformation.TYPE_BARRIER_SEMAPHORE) {
			this.setValueFieldITC();
			this.setValueFieldITC2();
		}

		return;
	}

	private void initialise() {

		try {

			// Declaro el panel con la partición
			FlatSplitPane flatSplitPane1 = new FlatSplitPane();

			// Defino el panel de información
			FlatPanel panelLeft = new FlatPanel();
			this.panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(this.information,
					Barrier.class.getName());
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(this.panelDeviceInformationGeneral, BorderLayout.CENTER);
			panelLeft.setRaisedBorder(0, 0, 0, 1);
			// getWidth is read while the panel is still being built, so this half width is only a
			// starting size; the divider set below decides the actual split.
			panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

			// Defino el panel de la conexión e información
			FlatPanel panelRight = new FlatPanel();
			FlatPanel panelRightTop = new FlatPanel();
			this.tableConnection = new FlatTableInput(300);

			// Rows are added once here; reload only sets values, so the rows follow the type and
			// configuration present at construction.
			if (this.information.type == BarrierInformation.TYPE_GENERAL) {
				this.getGeneralInformationConnection();
			} else if (this.information.type == BarrierInformation.TYPE_ITC
					|| this.information.type == BarrierInformation.TYPE_BARRIER_SEMAPHORE) {
				this.getITCInformationConnection();
			}

			// Quito la posibilidad de editar la tabla de la conexion - Parece que se ponia
			// editable
			this.tableConnection.setEditable(false);
			this.tableConnection.revalidate();
			this.tableConnection.getScrollPane().setWheelScrollingEnabled(false);

			panelRightTop.setLayout(new BorderLayout());
			panelRightTop.setRaisedBorder(0, 0, 1, 0);
			// Height is the table's own height plus one pixel for the bottom border set just
			// above, so the whole table fits without scrolling.
			panelRightTop.setPreferredSize(new Dimension(0, this.tableConnection.getDimensionHeight() + 1));
			panelRightTop.add(this.tableConnection.getScrollPane(), BorderLayout.CENTER);

			if (this.information.type == BarrierInformation.TYPE_ITC
					|| this.information.type == BarrierInformation.TYPE_BARRIER_SEMAPHORE) {
				// The configuration table is built only when both the configuration and its itc
				// part exist; otherwise panelConfiguration stays null and reload skips it.
				if (this.information.configuration != null && this.information.configuration.itc != null) {
					this.panelConfigurationItc = new FlatPanel();
					this.panelConfiguration = new PanelBarrierConfiguration(this.device);
					// Wheel scrolling is turned off on the inner panes, as for the connection
					// table above, leaving vertical scrolling to scrollRight built below.
					this.panelConfiguration.setWheelScrollingEnabled(false);
					this.panelConfiguration.setPreferredSize(new Dimension(0,
							this.panelConfiguration.getConfigurationTable().getDimensionHeight() + 1));
					this.panelConfigurationItc.setLayout(new BorderLayout());
					this.panelConfigurationItc.add(this.panelConfiguration, BorderLayout.CENTER);
				}
			}

			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelRightTop, BorderLayout.NORTH);

			if (this.panelConfigurationItc != null) {
				panelRight.add(this.panelConfigurationItc, BorderLayout.CENTER);
			}

			panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

			if (this.panelConfiguration != null) {
				// With the configuration table present, this replaces the half-width size just
				// set: the preferred height becomes both table heights plus 2, for example 100 +
				// 60 + 2 = 162, and scrollRight shows a vertical bar when less room is available.
				panelRight.setPreferredSize(new Dimension(0, this.panelConfiguration.getConfigurationTable()
						.getDimensionHeight() + this.tableConnection.getDimensionHeight() + 2));
			}

			FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
			scrollRight.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollRight.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			// Defino el panel con la partición
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelLeft);
			flatSplitPane1.setRightComponent(scrollRight);
			// The proportional location is applied again on every resize of this panel, so the
			// divider returns to the middle whenever the window changes size.
			flatSplitPane1.setDividerLocation(0.5);
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					flatSplitPane1.setDividerLocation(0.5);
				}
			});

			// Añado el panel al gestor de paneles
			this.setLayout(new BorderLayout());
			this.add(flatSplitPane1, BorderLayout.CENTER);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the rows every type gets: a title and the Polling field shown in seconds;
	 * setValueFieldGeneral depends on the Polling label existing.
	 */
	private void getGeneralInformationConnection() {
		this.tableConnection.addTitle(Shared.getMessage("Detailed information"), this.TABLE_TITLE_HEIGTH);
		this.tableConnection.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, this.TABLE_FIELD_HEIGTH);
		this.tableConnection.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
	}

	/**
	 * Adds the general rows, then the connection rows only if itc is configured and the timing
	 * rows only if itc2 is configured, so either part can appear without the other.
	 */
	private void getITCInformationConnection() {

		this.getGeneralInformationConnection();

		if (this.information.configuration != null && this.information.configuration.itc != null) {
			this.tableConnection.addTitle(Shared.getMessage("Connection"), this.TABLE_TITLE_HEIGTH);
			this.tableConnection.addTextField(Shared.getMessage("Address"), this.TABLE_FIELD_HEIGTH);
			this.tableConnection.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0, this.TABLE_FIELD_HEIGTH);
			this.tableConnection.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 0.0, this.TABLE_FIELD_HEIGTH);
			this.tableConnection.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);
			this.tableConnection.addNumericTextField(Shared.getMessage("Slave"), 0.0, 0.0, this.TABLE_FIELD_HEIGTH);
		}

		if (this.information.configuration != null && this.information.configuration.itc2 != null) {
			this.tableConnection.addNumericTextField(Shared.getMessage("Semaphore yellow time"), 0.0, 0.0,
					this.TABLE_FIELD_HEIGTH);
			this.tableConnection.setMeasurementUnits(Shared.getMessage("Semaphore yellow time"),
					Shared.getMessage("seconds"), 100, 0);
			this.tableConnection.addNumericTextField(Shared.getMessage("Close barrier waiting time"), 0.0, 0.0,
					this.TABLE_FIELD_HEIGTH);
			this.tableConnection.setMeasurementUnits(Shared.getMessage("Close barrier waiting time"),
					Shared.getMessage("seconds"), 100, 0);
			this.tableConnection.addNumericTextField(Shared.getMessage("Turn green semaphore waiting time"), 0.0, 0.0,
					this.TABLE_FIELD_HEIGTH);
			this.tableConnection.setMeasurementUnits(Shared.getMessage("Turn green semaphore waiting time"),
					Shared.getMessage("seconds"), 100, 0);
		}

		return;
	}

	/**
	 * Labels passed to setValue and setField must be the same translated strings used when the
	 * rows were added, since rows are found by label; each row gets its value first, then the itc
	 * object and the name of its field.
	 */
	private void setValueFieldITC() {

		// Seteo los datos generales
		this.setValueFieldGeneral();

		if (this.information.configuration != null && this.information.configuration.itc != null) {

			// Establezco los valores
			this.tableConnection.setValue(Shared.getMessage("Address"), this.information.configuration.itc.address);
			this.tableConnection.setValue(Shared.getMessage("Port"), this.information.configuration.itc.port);
			this.tableConnection.setValue(Shared.getMessage("Timeout"), this.information.configuration.itc.timeout);
			this.tableConnection.setValue(Shared.getMessage("Slave"), this.information.configuration.itc.slave);

			this.tableConnection.setField(Shared.getMessage("Address"), this.information.configuration.itc, "address");
			this.tableConnection.setField(Shared.getMessage("Port"), this.information.configuration.itc, "port");
			this.tableConnection.setField(Shared.getMessage("Timeout"), this.information.configuration.itc, "timeout");
			this.tableConnection.setField(Shared.getMessage("Slave"), this.information.configuration.itc, "slave");
		}

		return;
	}

	/**
	 * Also fills Polling through setValueFieldGeneral, so this method works on its own; the timing
	 * rows are filled only when itc2 exists, matching the rows added in
	 * getITCInformationConnection.
	 */
	private void setValueFieldITC2() {

		// Seteo los datos generales
		this.setValueFieldGeneral();

		if (this.information.configuration != null && this.information.configuration.itc2 != null) {
			this.tableConnection.setValue(Shared.getMessage("Semaphore yellow time"),
					this.information.configuration.itc2.semaphoreYellowTime);
			this.tableConnection.setValue(Shared.getMessage("Close barrier waiting time"),
					this.information.configuration.itc2.closeBarrierWaitingTime);
			this.tableConnection.setValue(Shared.getMessage("Turn green semaphore waiting time"),
					this.information.configuration.itc2.turnGreenSemaphoreWaitingTime);

			this.tableConnection.setField(Shared.getMessage("Semaphore yellow time"),
					this.information.configuration.itc2, "semaphoreYellowTime");
			this.tableConnection.setField(Shared.getMessage("Close barrier waiting time"),
					this.information.configuration.itc2, "closeBarrierWaitingTime");
			this.tableConnection.setField(Shared.getMessage("Turn green semaphore waiting time"),
					this.information.configuration.itc2, "turnGreenSemaphoreWaitingTime");
		}

		return;
	}

	/**
	 * Shows the polling value of the current information and gives the Polling row that object and
	 * the polling field name.
	 */
	private void setValueFieldGeneral() {
		this.tableConnection.setValue(Shared.getMessage("Polling"), this.information.polling);
		this.tableConnection.setField(Shared.getMessage("Polling"), this.information, "polling");
	}
}
