/*
 * Holds one process-wide Configuration in a static field, null until something assigns it.
 */
package art.library.vmsboard.configuration;

public class Shared {

	public static Configuration configuration = null;

	public Shared() {
	}
}
