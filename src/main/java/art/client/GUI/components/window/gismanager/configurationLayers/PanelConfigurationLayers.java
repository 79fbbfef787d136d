package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.FilterListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableListener;
import art.library.osm.configurationLayers.GeoLine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

/**
 *
 * JPanel asociado a la gestion dentro del GIS Manager de las capas de la configuracion
 */
public class PanelConfigurationLayers extends ArticPanel {

    private GeoLine currentGeoLine = null;

    // PANELES
    private FlatSplitPane split1 = new FlatSplitPane(1);
    private FlatSplitPane split2 = new FlatSplitPane(0);
    private FlatPanel panelEste = new FlatPanel();
    private FlatPanel panelSur = new FlatPanel();
    private FlatPanel gridPanel=new FlatPanel();


    // COMPONENTES
    private PanelConfigurationLayersLayerEdit panelConfigurationLayerEdit = null;
    private PanelTablaConfigurationLayers panelTablaConfigurationLayers = null;
    private PanelConfigurationLayersLayerEdit panelPreviewDetailConfigurationLayer = null;

    /**
     * Constructor de la clase para asociarla a una ventana
     *
     * @param window Ventana para asociar
     */
    public PanelConfigurationLayers(ArticWindow window) {
        super(window);
        // crear los componentes
        panelPreviewDetailConfigurationLayer = new PanelConfigurationLayersLayerEdit();
        panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit();
        panelTablaConfigurationLayers = new PanelTablaConfigurationLayers(window);
        // inicializar
        initialise();
    }

    /**
     * Constructor de la clase para asociarla a una ventana y con una capa
     * asociada
     *
     * @param window Ventana para asociar
     * @param geoline Capa de datos asociada
     */
    public PanelConfigurationLayers(ArticWindow window, GeoLine geoline) {
        super(window);
        currentGeoLine = geoline;
        // crear los componentes
        panelPreviewDetailConfigurationLayer = new PanelConfigurationLayersLayerEdit();
        panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit();
        panelTablaConfigurationLayers = new PanelTablaConfigurationLayers(window);
        initialise();
    }

    /**
     * Metodo para inicializar el panel
     */
    private void initialise() {
        Object[] roadTypes = {"Motorway", "Primary", "Secondary", "Tertiary", "Trunk"};
        // panel central  
        split1.setOneTouchExpandable();
        split1.setDividerLocation(1.0);
        split1.setLeftComponent(panelEste);
        split1.setRightComponent(panelTablaConfigurationLayers);
       
        panelTablaConfigurationLayers.setPreferredSize(new Dimension(0, 0));

        // panel este
        panelEste.setPreferredSize(new Dimension(850, 0));
        panelEste.setLayout(new BorderLayout());
        panelEste.add(panelConfigurationLayerEdit, BorderLayout.CENTER);
        // tabla capas
        panelTablaConfigurationLayers.table.addFlatTableListener(new MyFlatTableListener());

        panelConfigurationLayerEdit.addListener(new MyFilterListener());

        // panel sur
        split2.setOneTouchExpandable();
        split2.setDividerLocation(0.5);
        split2.setTopComponent(split1);
        split2.setBottomComponent(panelSur);
        panelSur.setPreferredSize(new Dimension(850, 850));
        FlatComboBox comboLayer = new FlatComboBox();
        comboLayer.setItems(roadTypes);
        
        panelSur.setLayout(new BorderLayout());
        panelSur.add(comboLayer, BorderLayout.NORTH);
        comboLayer.setPreferredSize(new Dimension(0, 28));
    gridPanel.setLayout(new GridLayout(2,5));
    gridPanel.setPreferredSize(new Dimension(50,50));
    
        // una etiqueta por cada nivel de zoom
        for(int i=8;i<=18; i++){
            EventQueue.invokeLater(new Runnable() {
        
                public void run() {
                }
            });

        FlatPanel pruebaPanel1=new FlatPanel();
        pruebaPanel1.setPreferredSize(new Dimension(50,50));
        FlatLabel filter=new FlatLabel(Shared.getMessage("Zoom "+i));
               filter.getLook().horizontalAlignment=0;
               filter.revalidate();
               
               pruebaPanel1.add(filter, BorderLayout.CENTER);
               gridPanel.add(pruebaPanel1);
           }
        
        panelSur.add(gridPanel,BorderLayout.CENTER);
      
        // define layout
        panelPreviewDetailConfigurationLayer.addListener(new MyFilterListener());
        this.setLayout(new BorderLayout());
        this.add(split2, BorderLayout.CENTER);
        split2.changeDividerSize(16);

    }

    /**
     * Metodo para implementar el recargado del panel asociado los datos
     */
    @Override
    public void reload() {
        panelTablaConfigurationLayers.reload();
    }

    /**
     * Metodo para revisar los permisos y actualizar el panel
     */
    @Override
    public void grants() {
    }

    /**
     * Metodo para mostrar la previsualizacion de impresion
     */
    @Override
    public void print() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Metodo para mostrar la ayuda del panel
     */
    @Override
    public void help() {
    }

    /**
     * Metodo que determina las acciones que se ejecutan si se ha producido un
     * aviso del temporizador
     */
    @Override
    public void timer() {
    }

    /**
     * Metodo que determina el comportamiento del panel cuando pasa a modo
     * edicion o a modo visualizacion
     *
     * @param value True si es que se quiere editar o false en caso contrario
     */
    @Override
    public void edit(boolean value) {
        // modificar el divisor del splitpane para que aparezca o no segun el modo
        if (!value) {
            split1.changeDividerSize(0);
            split1.setDividerLocation(0.0);
        } else {
            split1.changeDividerSize(16);
            split1.expand();
        }
        // estados de las tablas
        panelTablaConfigurationLayers.table.setEditable(value);
        // el menu de los paneles con capas asociadas
        panelConfigurationLayerEdit.setEditable(value);
        // el menu de los paneles con capas asociadas
        panelPreviewDetailConfigurationLayer.setEditable(value);
    }

    /**
     * Metodo para realizar las acciones a ejecutar cuando la ventana es
     * seleccionada
     */
    @Override
    public void selection() {
    }

    /**
     * Metodo para realizar las acciones a ejecutar cuando la ventana es
     * deseleccionada
     */
    @Override
    public void deselection() {
    }

    //FILTROS
    private class MyFilterListener extends FilterListener {

        @Override
        public void filter(Object object) {
            panelTablaConfigurationLayers.reload();
            panelTablaConfigurationLayers.table.revalidate();
            panelTablaConfigurationLayers.table.repaint();
        }
    }

    // TABLA CAPAS
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
        }

        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int index) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
            for (Object object : objects) {

            }
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

}
