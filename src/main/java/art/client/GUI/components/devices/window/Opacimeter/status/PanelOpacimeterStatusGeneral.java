package art.client.GUI.components.devices.window.Opacimeter.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;
import art.library.model.devices.tunnel.enviromental.opacimeter.OpacimeterStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Clase que implementa un panel donde se muestra el estado general del opacimetro.</br></br>
 * 
 */
public class PanelOpacimeterStatusGeneral extends FlatPanel
{
	/** Opacimetro del que se muestra el estado. */
	private Opacimeter device = null;
	
	// PANELES --------------------------------------------------------------------------------
	
	/** Slpit pane para dividir el panel. */	
	private FlatSplitPane flatSplitPane1 = null; 
	
	/** Tamaño de los paneles */
	private Dimension symmetricalWidthDimension;
	
	/** Panel con los datos generales del dispositivo. */
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	
	/** Panel con las alarmas generales del dispositivo. */
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	
	/** Panel con el gráfico representativo del dispositivo. */
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	
	/** Tabla que muestra los datos del estado.. */
	private FlatTableInput tableInputDetail;
	
	/**
	 * Constructor de la clase.</br></br>
	 * 
	 * @param device opacimetro del que se muestra el estado.
	 */
	public PanelOpacimeterStatusGeneral(Opacimeter device)
	{
		this.device = device;
		
		initialise();
		reload();
	}
	
	/**
	 * Método que es accionado por el TimerMain para refrescar la información contenida en la
	 * ventana.</br></br>
	 */
	public void timer()
	{
		reload();
	}
	
	/**
	 * Método que activa/sesactiva el modo de edición de la ventana.</br></br>
	 * 
	 * @param value {@code true} si se quiere activar el modo edición, {@code false} en otro caso.
	 */
	public void edit(boolean value) {}

	/**
	 * Método que se ejecuta cuando la ventana se selecciona.</br></br>
	 */
	public void selection() {}
	
	/**
	 * Método que se ejecuta cuando la ventana se deselecciona.</br></br>
	 */
	public void deselection() {}
	
	/**
	 * Método para recargar la información de la ventana.</br></br>
	 */
	public void reload()
	{
		if (panelDeviceStatusGeneral!=null)
			panelDeviceStatusGeneral.reload();
			
		if (panelDeviceStatusGeneralAlarms!=null)
			panelDeviceStatusGeneralAlarms.reload();
		
		if (panelDeviceStatusGeneralSvg!=null)
			panelDeviceStatusGeneralSvg.reload();
		
		// Se muestra el valor medido, o -1 si no hay estado
		if (device.getDeviceStatus()!=null)
		{
			OpacimeterStatus status = device.getDeviceStatus();
				
			tableInputDetail.setValue(Shared.getMessage("Value"), status.value);
			
		}
		else
			tableInputDetail.setValue(Shared.getMessage("Value"), -1);

	}

	/**
	 * Método que iniciliza los elementos gráficos de la ventana.</br></br>
	 */
	private void initialise()
	{
		FlatPanel panelStatus;
		
		try
		{
			// Se inicializa el slpit pane para dividir el panel
			flatSplitPane1 = new FlatSplitPane();
			
			panelStatus = new FlatPanel();
			
			// Se muestra el estado del Opacimetro
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);	
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			
			// Se muestra el gráfico representativo del dispositivo
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			
			// Se configura el panel del estado del dispositivo
			panelStatus.setMinimumSize(new Dimension(0,0));
			panelStatus.setPreferredSize(symmetricalWidthDimension);
			panelStatus.setRaisedBorder(0, 1, 0, 0);
			panelStatus.setLayout(new BorderLayout());
			panelStatus.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panelStatus.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			panelStatus.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
			
			// Pestañas de estado detallado y alarmas
			FlatTabbedPane tabbedPane = new FlatTabbedPane();
			
			// Información detallada del Opacimetro
			FlatPanel panelTableInputDetail = new FlatPanel();
		
			tableInputDetail = new FlatTableInput(200);
			tableInputDetail.addNumericTextField(Shared.getMessage("Value"), 0.0, 0.0, 22);
			tableInputDetail.setMeasurementUnits(Shared.getMessage("Value"), Shared.getMessage("km-1"), 100, 2);
			
			panelTableInputDetail.setMinimumSize(new Dimension(0,0));
			panelTableInputDetail.setLayout(new BorderLayout());
			panelTableInputDetail.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
			panelTableInputDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
			panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);
			
			// Se añade el panel de Alamas
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device, true);
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			
			tabbedPane.allowTitleChange(false);
			tabbedPane.addTab(Shared.getMessage("Detailed status"), panelTableInputDetail);
			tabbedPane.addTab(Shared.getMessage("Alarms"), panelDeviceStatusGeneralAlarms);
			
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelStatus);
			flatSplitPane1.setRightComponent(tabbedPane);
			
			this.addComponentListener(new ComponentAdapter() 
			{
	    		public void componentResized(ComponentEvent e) 
	    		{
	    			if (flatSplitPane1!=null)
	    				flatSplitPane1.setDividerLocation(0.5);
	    		}
			});
			
			// Se añaden los paneles
			this.setLayout(new BorderLayout());
			this.add(flatSplitPane1, BorderLayout.CENTER);
		}
		catch(Exception e){}
	}
}
