package art.client.GUI.components.devices.window.Opacimeter.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.enviromental.opacimeter.Opacimeter;
import art.library.model.devices.tunnel.enviromental.opacimeter.OpacimeterInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Clase que implementa la la ventana de información de un Opacimetro.</br></br>
 * 
 */
public class PanelOpacimeterInformation extends PanelDeviceInformation
{
	// PANELES --------------------------------------------------------------------------------
	
	/** Panel que muestra la información general del Opacimetro. */
	private PanelOpacimeterInformationGeneral panelCoInformationGeneral;
	
	/**
	 * Constructor de la clase.</br></br>
	 * 
	 * @param device dispositivo del que se muestra su información.
	 */
	public PanelOpacimeterInformation(Opacimeter device)
	{
		super(device);

		// Se cargar los datos
		reload();
		
		// Se inicializan los elementos visuales
		initialise();
	}
	
	/**
	 * Método que es accionado por el TimerMain para refrescar la información contenida en la
	 * ventana.</br></br>
	 */
	public void timer() {}
	
	/**
	 * Método que activa/sesactiva el modo de edición de la ventana.</br></br>
	 * 
	 * @param value {@code true} si se quiere activar el modo edición, {@code false} en otro caso.
	 */
	public void edit(boolean value)
	{
		super.edit(value);
		
		if (panelCoInformationGeneral!=null)
			panelCoInformationGeneral.edit(value);
	}

	/**
	 * Método que se ejecuta cuando la ventana se selecciona.</br></br>
	 */
	public void selection()
	{
		super.selection();
		
		if (panelSelected!=null)
			panelSelected.selection();
		
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

		if (window!=null)
			window.revalidate();
	}
	
	/**
	 * Método que se ejecuta cuando la ventana se deselecciona.</br></br>
	 */
	public void deselection()
	{
		super.deselection();
		
		if (panelCoInformationGeneral!=null)
			panelCoInformationGeneral.deselection();
		
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		
		if (window!=null)
			window.revalidate();
	}
	
	/**
	 * Método para recargar los datos de los paneles de la ventana.</br></br>
	 */
	public void reload()
	{
		super.reload();
		
		// Se actualizan los datos de los paneles
		if (panelCoInformationGeneral!=null)
			panelCoInformationGeneral.reload((OpacimeterInformation) getDeviceInformation());
	}
	
	/**
	 * Método que inicializa los elementos gráficos de la ventana.</br></br>
	 */
	protected void initialise()
	{
		super.initialise();
		
		try
		{
			OpacimeterInformation information = (OpacimeterInformation) getDeviceInformation();
			
			panelCoInformationGeneral	  = new PanelOpacimeterInformationGeneral((Opacimeter) device);
			panelDeviceInformationDocuments   = new PanelDeviceInformationDocuments(information);
			
			flatTabbedPane.addTab(Shared.getMessage("General"), panelCoInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			
			flatTabbedPane.addChangeListener(new ChangeListener()
			{			
				public void stateChanged(ChangeEvent e)
				{
					if (panelSelected!=null)
						panelSelected.deselection();
					
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					
					panelSelected.selection();
				}
			});
			
			this.setLayout(new BorderLayout());
			this.add(flatTabbedPane, "Center");
			
			// Se selecciona el panel activo
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
