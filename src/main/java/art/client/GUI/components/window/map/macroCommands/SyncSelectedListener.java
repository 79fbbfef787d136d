package art.client.GUI.components.window.map.macroCommands;

import java.util.List;

/**
 * Keeps the selection of the views of a macro (its tree and its map) the same; source tells which
 * view it comes from
 */
public abstract class SyncSelectedListener {

    public abstract void select(List<Object> lobject, int source);

    public abstract void deselect(Object object, int source);

}
