package art.client.GUI.components.window.map.listener;

import art.library.model.devices.Device;
import art.library.osm.geom.PointGEO;

import java.util.List;

/**
 * Told what happens on a map: a point chosen, devices selected, the view moved
 */
public abstract class MapTileListener {

    public abstract void position(PointGEO point);

    public abstract void selected(List<Device> ldevice);

    public abstract void repaintApproach();

}
