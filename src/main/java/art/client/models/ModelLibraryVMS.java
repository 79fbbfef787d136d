package art.client.models;

import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictogram library of the VMS
 */
public class ModelLibraryVMS {

    public ModelLibraryVMS() {
    }

    /**
     * The pictogram sizes of the VMS the client knows, each once
     */
    public List<Dimension> getVmsGeneralDimensions() {
        List<Dimension> ldimension = new ArrayList<>();
        for (Device device : Shared.model.modelDevices.getDevices(VmsGeneral.class.getName())) {
            Dimension dimension = ((VmsGeneral) device).getDeviceInformation().getPictogramDimension();
            if (dimension != null && !ldimension.contains(dimension))
                ldimension.add(dimension);
        }
        return ldimension;
    }
}
