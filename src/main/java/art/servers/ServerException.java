package art.servers;

/**
 * Error of the server framework (e.g. a device with no controller).
 */
public class ServerException extends Exception {

	public ServerException(String message) {
		super(message);
	}
}
