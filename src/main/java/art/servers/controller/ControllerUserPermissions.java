package art.servers.controller;

/**
 * Declared by the server framework; this server does not start it.
 */
public class ControllerUserPermissions extends Controller {
}
