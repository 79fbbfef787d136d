/*
 * Accepts TCP connections on the configured address and port and serves each on its own daemon
 * thread, which calls Serialization.listen again and again with a ListenerConnection that holds
 * the client's address. That connection's get and set answer the operations. Read operations in
 * get come from the shared model, and any name not matched there goes to a public method of the
 * same name on the device controller. Write operations in set change the model and the shared
 * controller list, send commands, or call the device controller in the same way. Each one then
 * writes an information or error trace that names the resource, the user and the address. Failures
 * inside get and set reach the caller as a SerializationException built by getException.
 */
package art.servers.controller;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceRealtime;
import art.servers.Shared;
import art.servers.configuration.ConfigurationListener;
import art.servers.types.HttpAuthentication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * TCP listener of the server: each connection is served by Serialization.listen, call after call,
 * until the client closes it. It answers the operations the client sends a device server through
 * the model, and the commands and family operations through the controller of the device.
 */
public class ControllerListener extends Controller implements Runnable {
	/**
	 * Its closed state is what ends the accept loop in run.
	 */
	private ServerSocket serverSocket=null;

	public ControllerListener(ConfigurationListener configuration) throws Exception {
		// Backlog of 50 pending connections. A bind failure propagates out of the constructor, so
		// no accept thread is started.
		serverSocket=new ServerSocket(configuration.port,50,InetAddress.getByName(configuration.address));
		// The accept thread starts inside the constructor, so run may already be accepting before
		// the constructor returns.
		new Thread(this,getClass().getName()+" : "+configuration.port).start();
	}

	@Override
	public void run() {
		// close() closes the socket, so accept throws. The closed check at the catch keeps that
		// expected exception out of the log, and the loop then ends.
		while (!serverSocket.isClosed()) {
			try {
				Socket socket=serverSocket.accept();
				Thread thread=new Thread(() -> listen(socket),getClass().getName()+" : "+socket.getRemoteSocketAddress());
				// Daemon, so open client connections do not keep the JVM running when the server
				// exits.
				thread.setDaemon(true);
				thread.start();
			} catch (Exception exception) {
				if (!serverSocket.isClosed()) Shared.println(Shared.getMessage("Listener"),exception);
			}
		}
	}

	@Override
	public void close() {
		// Closing unblocks the pending accept in run. A failure while closing is ignored.
		try {serverSocket.close();} catch (Exception exception) {}
	}

	private void listen(Socket socket) {
		try {
			DataInputStream dis=new DataInputStream(socket.getInputStream());
			DataOutputStream dos=new DataOutputStream(socket.getOutputStream());
			// The client's IP text is later the address in each trace's HttpAuthentication.
			ListenerConnection connection=new ListenerConnection(socket.getInetAddress().getHostAddress());
			// The only way out is an exception. EOFException, when the client closes, ends
			// quietly; any other exception is logged. The finally block closes the socket in both
			// cases.
			while (true) {
				Serialization.listen(connection,dis,dos);
			}
		} catch (EOFException exception) {
		} catch (Exception exception) {
			Shared.println(Shared.getMessage("Listener"),exception);
		} finally {
			try {socket.close();} catch (Exception exception) {}
		}
	}

	/**
	 * The operations of one connection.
	 */
	public class ListenerConnection {
		private String address=null;

		public ListenerConnection(String address) {
			this.address=address;
		}

		public InteropResponse get(InteropParameters parameters) throws SerializationException {
			// A missing operation makes the string switch throw NullPointerException, which is
			// converted by getException like any other failure.
			String operation=parameters.getParameterValue("operation");

			try {
				switch (operation) {
					case "getDevices":
						// With "groups" the devices of those groups are answered. Otherwise they
						// are selected by identifier and timestamp, and a missing timestamp counts
						// as 0.
						if (parameters.hasParameter("groups")) return new InteropResponse(Shared.model.getDevices((String[])parameters.getParameterValue("groups")));
						return new InteropResponse(Shared.model.getDevices((String)parameters.getParameterValue("identifier"),getLong(parameters,"timestamp")));

					case "getDevicesRealtime":
						List<DeviceRealtime> lrealtime=new ArrayList<>();
						// Only strictly newer realtime parts are sent: with timestamp 1000, a
						// device updated at 1000 is left out and one updated at 1001 is included.
						long timestamp=getLong(parameters,"timestamp");
						for (Device device:Shared.model.getDevices()) {
							DeviceRealtime realtime=device.getDeviceRealtime();
							if (realtime!=null && realtime.lastTimestampUpdate>timestamp) lrealtime.add(realtime);
						}
						return new InteropResponse(lrealtime);

					case "getSymbols":
						return new InteropResponse(Shared.model.getSymbols(getLong(parameters,"timestamp")));

					case "getGroups":
						return new InteropResponse(Shared.model.getGroups());

					case "getProtocols":
						return new InteropResponse(Shared.configuration.server.protocols);

					case "getApplication":
						return new InteropResponse(Shared.model.getApplication(getLong(parameters,"timestamp")));

					case "getDevicesHistory":
						// History needs the database controller; without it the call fails with
						// the "No database" message.
						if (Shared.controllerDatabase==null) throw new SerializationException(Shared.getMessage("No database"));
						return new InteropResponse(Shared.model.getDevices((String)parameters.getParameterValue("identifier"),getLong(parameters,"from"),getLong(parameters,"to")));

					case "getActions":
						List<DeviceAction> laction=Shared.model.getActions(getLong(parameters,"from"),getLong(parameters,"to"));
						// A null list from the model is reported as the "No database" error.
						if (laction==null) throw new SerializationException(Shared.getMessage("No database"));
						return new InteropResponse(laction);

					case "getTraces":
						// Limit is 0 when absent. A non-numeric value throws
						// NumberFormatException, which is passed on through getException.
						int limit=parameters.hasParameter("limit") ? Integer.parseInt(parameters.getParameterValue("limit")) : 0;
						return new InteropResponse(Shared.model.getTraces(getLanguage(parameters),getLong(parameters,"from"),getLong(parameters,"to"),parameters.getParameterValue("application"),limit));

					case "getTraceValues":
						return new InteropResponse(Shared.model.getTraceValues(parameters.getParameterValue("field"),parameters.getParameterValue("application")));

					default:
						// Any other name is taken as a family operation of the controller found by
						// "identifier" or "camera".
						return invokeDevice(getDeviceController(parameters),operation,parameters);
				}
			} catch (Exception exception) {
				throw getException(exception);
			}
		}

		public InteropResponse set(InteropParameters parameters) throws SerializationException {
			String operation=parameters.getParameterValue("operation");
			// resource is replaced per operation so that the trace names what was acted on.
			String resource=parameters.getParameterValue("identifier");

			try {
				InteropResponse response=null;

				switch (operation) {
					case "addDevices":
						resource=addDevices(parameters);
						response=new InteropResponse(Boolean.TRUE);
						break;

					case "existDevice":
						// Returns at once, so unlike the other operations it writes no trace.
						return new InteropResponse(Shared.model.existsDevice(resource));

					case "deleteDevices":
						String[] lidentifier=parameters.getBodyContentValue(String[].class);
						// The identifiers are joined before the deletion, so a failed deletion is
						// still traced with all of them.
						resource=String.join(", ",lidentifier);
						deleteDevices(lidentifier);
						response=new InteropResponse(Boolean.TRUE);
						break;

					case "sendCommands":
						DeviceCommands commands=parameters.getBodyContentValue(DeviceCommands.class);
						// Without an identifier parameter, the target is the deviceIdentifier
						// inside the commands.
						if (resource==null) resource=commands.deviceIdentifier;
						ControllerDevice controller=Shared.getDeviceController(resource);
						DeviceAction action=controller.sendCommands(commands);
						// The action is stored before the response. If sendCommands throws,
						// nothing is stored and the error trace is written instead.
						Shared.model.addAction(action);
						response=new InteropResponse(action);
						break;

					default:
						ControllerDevice controllerDevice=getDeviceController(parameters);
						response=invokeDevice(controllerDevice,operation,parameters);
						// Read after the call succeeds; if the invocation fails, the trace keeps
						// the identifier parameter.
						resource=controllerDevice.getDevice().getIdentifier();
				}

				// The username comes from the request parameters and the address from this
				// connection.
				Shared.traceInformation(parameters.getParameterValue("service"),operation,resource,getAuthentication(parameters),getLanguage(parameters));
				return response;

			} catch (Exception exception) {
				Shared.traceError(parameters.getParameterValue("service"),operation,resource,exception,getAuthentication(parameters),getLanguage(parameters));
				throw getException(exception);
			}
		}

		// a body of device informations, or of whole devices whose information and configuration are taken
		private String addDevices(InteropParameters parameters) throws Exception {
			// Array classes of the model's configured information and device classes, built by
			// reflection so the body is read into those concrete types.
			Class<?> clazzInformation=Array.newInstance(Class.forName(Shared.model.deviceInformationClassName),0).getClass();
			Class<?> clazzDevice=Array.newInstance(Class.forName(Shared.model.deviceClassName),0).getClass();

			DeviceInformation[] linformation=parameters.getBodyContentValue(clazzInformation);
			Device[] ldevice=null;
			// The body is first read as informations. When the first element comes out null, the
			// same body is read again as whole devices and their informations are used. An empty
			// body adds nothing.
			if (linformation.length>0 && linformation[0]==null) {
				ldevice=parameters.getBodyContentValue(clazzDevice);
				linformation=new DeviceInformation[ldevice.length];
				for (int i=0; i<ldevice.length; i++) linformation[i]=ldevice[i].information;
			}

			Shared.model.addDevices(linformation);

			List<String> lidentifier=new ArrayList<>();
			for (int i=0; i<linformation.length; i++) {
				// The device is fetched back from the model, so the later steps work on the
				// model's instance.
				Device device=Shared.model.getDevice(linformation[i].getIdentifier());
				// Only for whole devices with a configuration: a clone carries it, stamped with
				// the current time, into updateDevice.
				if (ldevice!=null && ldevice[i].configuration!=null) {
					Device clone=Shared.model.cloneDevice(device);
					clone.configuration=ldevice[i].configuration;
					clone.setLastTimestampConfigurationUpdate(System.currentTimeMillis());
					Shared.model.updateDevice(device,clone);
				}
				// The check and the add happen under the list's lock, so a device that already has
				// a controller is not given a second one.
				synchronized (Shared.lcontroller) {
					if (!Shared.existsDeviceController(device)) Shared.lcontroller.add(Shared.factory.getControllerDevice(device));
				}
				lidentifier.add(device.getIdentifier());
			}
			return String.join(", ",lidentifier);
		}

		private void deleteDevices(String[] lidentifier) throws Exception {
			try {
				// The finally block still removes the controllers of identifiers the model no
				// longer has, even when deleteDevices throws partway.
				Shared.model.deleteDevices(lidentifier);
			} finally {
				synchronized (Shared.lcontroller) {
					for (String identifier:lidentifier) {
						// Only controllers whose device is really gone are closed and removed, so
						// an identifier the model kept keeps its controller.
						if (Shared.existsDeviceController(identifier) && !Shared.model.existsDevice(identifier)) {
							ControllerDevice controller=Shared.getDeviceController(identifier);
							controller.close();
							Shared.lcontroller.remove(controller);
						}
					}
				}
			}
		}

		// a family operation, answered by the method of the same name of the device controller
		private InteropResponse invokeDevice(ControllerDevice controller, String operation, InteropParameters parameters) throws Exception {
			Method method=null;
			try {
				// getMethod finds only public methods, inherited ones included. A missing one is
				// answered with "Operation not supported: " followed by the name.
				method=controller.getClass().getMethod(operation,InteropParameters.class);
			} catch (NoSuchMethodException exception) {
				throw new SerializationException(Shared.getMessage("Operation not supported")+": "+operation);
			}

			try {
				return (InteropResponse)method.invoke(controller,parameters);
			} catch (InvocationTargetException exception) {
				// Unwraps the invoked method's own exception so the client sees its message. A
				// cause that is not an Exception leaves the wrapper to be thrown.
				if (exception.getCause() instanceof Exception) throw (Exception)exception.getCause();
				throw exception;
			}
		}

		private ControllerDevice getDeviceController(InteropParameters parameters) throws Exception {
			String identifier=parameters.getParameterValue("identifier");
			// "camera" is the fallback parameter name for the device identifier.
			if (identifier==null) identifier=parameters.getParameterValue("camera");
			return Shared.getDeviceController(identifier);
		}

		private HttpAuthentication getAuthentication(InteropParameters parameters) {
			return new HttpAuthentication(parameters.getParameterValue("username"),address);
		}
	}

	private static String getLanguage(InteropParameters parameters) {
		String language=parameters.getParameterValue("language");
		// Without a "language" parameter the server's language is used.
		if (language==null) return Shared.getLanguage();
		return language;
	}

	private static long getLong(InteropParameters parameters, String name) {
		Object value=parameters.getParameterValue(name);
		// An absent value gives 0. Otherwise the value's string form is parsed, so "1700" gives
		// 1700L; non-numeric text throws NumberFormatException.
		if (value==null) return 0;
		return Long.parseLong(value.toString());
	}

	private static SerializationException getException(Exception exception) {
		if (exception instanceof SerializationException) return (SerializationException)exception;
		// The message is preferred. When it is null, toString is used; for example, a
		// NullPointerException with no message becomes "java.lang.NullPointerException".
		if (exception.getMessage()!=null) return new SerializationException(exception.getMessage());
		return new SerializationException(exception.toString());
	}
}
