package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * The data of the device being managed: its tabs above and, below, the map where it stands (its
 * point moves on the map while the data is editable)
 */
public abstract class PanelDeviceData extends ArticPanel {

	protected FlatTabbedPane flatTabbedPane1 = null;
	protected FlatSplitPane split1 = null;
	protected MapTileGeneral map = null;
	protected boolean editable = false;

	protected void initialise() {
		split1 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		split1.setOneTouchExpandable();
		split1.setResizeWeight(0.6);
	}

	/**
	 * The map of the device, telling the listener where the device is placed on it
	 */
	protected Component createMap(MapTileListener listener) {
		map = new MapTileGeneral();
		map.setMinimumSize(new Dimension(0, 0));
		map.setPreferredSize(new Dimension(0, 300));
		map.addListener(listener);
		map.setEnabled(editable);
		return map;
	}

	public void editable(boolean value) {
		editable = value;
		if (map != null)
			map.setEnabled(value);
	}
}
