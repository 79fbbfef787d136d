package art.servers.gui.components;

import art.library.gui.flat.FlatPanel;
import art.servers.gui.ArticPanel;
import art.servers.gui.ArticWindow;

import java.awt.Component;

/***********************************************************************
 * Generic panel class to be used in an ART Servers window.
 ***********************************************************************/
public class PanelGeneric extends FlatPanel {

    /*******************************************************************
     * Virtual reload method.
     *******************************************************************/
    public void reload() {
    }

    /*******************************************************************
     * Virtual timer method.
     *******************************************************************/
    public void timer() {
    }

    /*******************************************************************
     * Virtual selection method.
     *******************************************************************/
    @Override
    public void selection() {
    }

    /*******************************************************************
     * Virtual deselection method.
     *******************************************************************/
    @Override
    public void deselection() {
    }

    /*******************************************************************
     * Getter method for the window connected to the panel.
     *
     * @param component    component from which the parents are searched
     *******************************************************************/
    public ArticWindow getWindow(Component component) {
        if (component instanceof ArticPanel) {
            return ((ArticPanel) component).getWindow();
        }
        return getWindow(component.getParent());
    }

}
