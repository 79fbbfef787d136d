package art.client.GUI.listener;

/**
 * Receives the filter set in a panel
 */
public abstract class FilterListener {

	public abstract void filter(Object filter);

}
