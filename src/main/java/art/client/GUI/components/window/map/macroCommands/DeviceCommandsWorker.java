package art.client.GUI.components.window.map.macroCommands;

/**
 * Worker of the commands of a macro, as the procedure editor's action panel holds it; nothing calls
 * a member of it yet
 */
public class DeviceCommandsWorker {

}
