package art.client.GUI.listener;

/**
 * Receives the records chosen in a panel, or null when the choice is cancelled
 */
public abstract class RecordListener {

	public abstract void record(Object[] records);

}
