package art.servers.types;

/**
 * Who made a request: the authenticated user and the address of the computer it came from.
 */
public class HttpAuthentication {
	public String username=null;
	public String address=null;

	public HttpAuthentication() {
	}

	public HttpAuthentication(String username, String address) {
		this.username=username;
		this.address=address;
	}
}
