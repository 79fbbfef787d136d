package art.servers.controller;

/**
 * A part of the server that runs until it is closed (listeners, database, devices...).
 */
public abstract class Controller {

	public void close() {
	}
}
