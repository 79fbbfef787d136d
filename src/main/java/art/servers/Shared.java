/*
 * Process-wide static registry for a server application: it holds the loaded configuration, the
 * model, the controllers and a per-user permission cache, with helpers over them. The device
 * lookups scan lcontroller for ControllerDevice entries, matching by identifier or by class name
 * and number. The logging and trace helpers build Note or Trace objects and hand them to
 * controllerListenerDEBUG, and they drop output silently while it is null. Messages and the
 * language come from configuration, so it must be set before getLanguage, getMessage or any trace
 * helper runs, or those calls throw. exit closes each controller and ends the JVM five seconds
 * later.
 */
package art.servers;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.traces.Note;
import art.library.model.transactions.traces.Trace;
import art.library.utils.licence.Licence;
import art.library.utils.mail.MailMessage;
import art.library.utils.mail.SMTP;
import art.library.utils.mail.SMTPConfiguration;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;
import art.servers.configuration.Configuration;
import art.servers.controller.Controller;
import art.servers.controller.ControllerDatabase;
import art.servers.controller.ControllerDevice;
import art.servers.controller.ControllerListener;
import art.servers.controller.ControllerListenerDebug;
import art.servers.controller.ControllerListenerHttp;
import art.servers.controller.ControllerListenerHttps;
import art.servers.controller.ControllerStatus;
import art.servers.controller.ControllerTransactions;
import art.servers.controller.ControllerUserPermissions;
import art.servers.controller.FactoryController;
import art.servers.gui.ArticWindow;
import art.servers.types.HttpAuthentication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Shared {

	private static String applicationCode = null;
	private static String applicationName = null;
	public static boolean debug = false;
	public static boolean reloadDevices = false;
	public static boolean restoreDevices = false;

	public static Configuration configuration = null;
	public static Model model = null;
	public static FactoryController factory = null;
	public static ControllerStatus controllerStatus = null;
	public static ControllerDatabase controllerDatabase = null;
	public static ControllerListener controllerListener = null;
	public static ControllerTransactions controllerTransactions = null;
	public static ControllerListenerHttp controllerListenerHttp = null;
	public static ControllerListenerHttps controllerListenerHttps = null;
	public static ControllerUserPermissions controllerUserPermissions = null;
	/**
	 * Searched in list order by the device lookups and closed one by one by exit.
	 */
	public static List<Controller> lcontroller = new ArrayList<Controller>();
	/**
	 * Permissions keyed by user name, guarded by mutexUserPermissions: readers take the read lock
	 * and setUserPermission takes the write lock.
	 */
	private static HashMap<String, UserPermission> usersPermissions = new HashMap<String, UserPermission>();
	public static ArticWindow window = null;
	public static ControllerListenerDebug controllerListenerDEBUG = null;
	private static Mutex mutexUserPermissions = new Mutex();

	/**
	 * Status codes for callers to compare: RESULT_OK is 0 and the error codes run from 1 to 4.
	 */
	public static int RESULT_OK = 0;
	public static int ERROR_WRONG_PASSWORD = 1;
	public static int ERROR_FIRST_ACCESS = 2;
	public static int ERROR_BLOCKED_USER = 3;
	public static int ERROR_BLOCKED_ADDRESS = 4;

	public static void setApplicationCode(String code) {
		applicationCode = code;
	}

	public static void setApplicationName(String name) {
		applicationName = name;
	}

	public static String getApplicationName() {
		return applicationName;
	}

	public static String getApplicationCode() {
		return applicationCode;
	}

	public static String getLanguage() {
		return configuration.general.language;
	}

	/**
	 * Failures, including a null configuration, are ignored, so the language may stay unchanged
	 * without any signal.
	 */
	public static void setLanguage(String language) {
		try {
			configuration.setLanguage(language);
		} catch (Exception exception) {
		}
	}

	/**
	 * Delegates to the configuration's lookup and throws NullPointerException while configuration
	 * is null.
	 */
	public static String getMessage(String language, String identifier) {
		return configuration.getMessage(language, identifier);
	}

	/**
	 * Returns null for an unknown user or on any failure; the read lock is released in finally
	 * even when the lookup fails.
	 */
	public static UserPermission getUserPermission(String username) {
		try {
			mutexUserPermissions.lockRead();
			return usersPermissions.get(username);
		} catch (Exception ex) {
			return null;
		} finally {
			mutexUserPermissions.releaseRead();
		}
	}

	/**
	 * Storing the same user again replaces the earlier permission; a stored null cannot be told
	 * apart from an absent user by getUserPermission.
	 */
	public static void setUserPermission(String username, UserPermission permission) {
		try {
			mutexUserPermissions.lockWrite();
			usersPermissions.put(username, permission);
		} catch (Exception ex) {
		} finally {
			mutexUserPermissions.releaseWrite();
		}
	}

	public static String getMessage(String identifier) {
		return configuration.getMessage(identifier);
	}

	/**
	 * The cast is unchecked: T is inferred at the call site, so a wrong target type fails there
	 * with ClassCastException, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getDeviceController(Device device) throws ServerException {
		return (T) getDeviceController(device.getIdentifier());
	}

	@SuppressWarnings("unchecked")
	public static <T> T getDeviceController(String identifier) throws ServerException {
		// Returns the first match in list order. A controller whose device is null throws inside
		// the try, which ends the scan and leads to the not-found ServerException.
		try {
			for (Controller controller : lcontroller) {
				if (controller instanceof ControllerDevice) {
					ControllerDevice controllerDevice = (ControllerDevice) controller;
					if (controllerDevice.getDevice().getIdentifier().equals(identifier)) {
						return (T) controller;
					}
				}
			}
		} catch (Exception exception) {
		}
		throw new ServerException("Device controller does not exists");
	}

	@SuppressWarnings("unchecked")
	public static <T> T getDeviceController(String classname, int number) throws ServerException {
		try {
			for (Controller controller : lcontroller) {
				if (controller instanceof ControllerDevice) {
					ControllerDevice controllerDevice = (ControllerDevice) controller;
					Device device = controllerDevice.getDevice();
					if (device.getClassName().equalsIgnoreCase(classname) && device.getDeviceInformation().number == number) {
						return (T) controller;
					}
				}
			}
		} catch (Exception exception) {
		}
		throw new ServerException("Device controller does not exists");
	}

	/**
	 * Declares ServerException, but any failure is swallowed and the entries collected so far are
	 * returned.
	 */
	public static List<ControllerDevice> getDeviceControllers() throws ServerException {
		List<ControllerDevice> result = new ArrayList<ControllerDevice>();
		try {
			for (Controller controller : lcontroller) {
				if (controller instanceof ControllerDevice) {
					result.add((ControllerDevice) controller);
				}
			}
		} catch (Exception exception) {
		}
		return result;
	}

	public static boolean existsDeviceController(Device device) {
		return existsDeviceController(device.getIdentifier());
	}

	/**
	 * Uses the same scan as getDeviceController(String) but returns false instead of throwing,
	 * including when the scan fails.
	 */
	public static boolean existsDeviceController(String identifier) {
		try {
			for (Controller controller : lcontroller) {
				if (controller instanceof ControllerDevice) {
					ControllerDevice controllerDevice = (ControllerDevice) controller;
					if (controllerDevice.getDevice().getIdentifier().equals(identifier)) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception exception) {
			return false;
		}
	}

	/**
	 * Sends the message through every configured SMTP server and returns true only if each send
	 * succeeded; an empty list gives true. Shared.configuration and its lsmtp list must be
	 * non-null, because that loop is outside any try.
	 */
	public static boolean mailNotificacion(Device device, MailMessage message) {
		boolean result = true;
		for (SMTPConfiguration configuration : Shared.configuration.lsmtp) {
			try {
				// Decrypts the stored password in place before building the client; if decryption
				// fails, the value is used unchanged.
				try {
					configuration.smtpPassword = Licence.decrypt(configuration.smtpPassword);
				} catch (Exception ex) {
				}
				SMTP smtp = new SMTP(configuration);
				smtp.send(message);
			} catch (Exception ex) {
				result = false;
			}
		}
		return result;
	}

	public static boolean isServerEnabled() {
		return true;
	}

	/**
	 * Reads version.properties, removes empty lines and trailing line breaks, then reads fixed
	 * positions: index 1 holds date=, indexes 2 to 4 hold major, minor and revision, and index 5
	 * has its "=" turned into a space. For example, a first line followed by "date=D", "major=1",
	 * "minor=2", "revision=3", "build=7" gives "1.2.3 build 7, D". Fewer than six lines make the
	 * index throw, and an empty string is returned.
	 */
	public static String version() {
		String message = "";
		try {
			String data = new String(Resources.getResourceData("version.properties"));
			data = data.replaceAll("(?m)^\\s*\\r?\\n|\\r?\\n\\s*(?!.*\\r?\\n)", "");
			String lines[] = data.split("\\r?\\n");
			message += lines[2].replace("major=", "") + "." + lines[3].replace("minor=", "") + "." + lines[4].replace("revision=", "") + " " + lines[5].replace("=", " ") + ", " + lines[1].replace("date=", "");
		} catch (Exception ex) {
		}
		return message;
	}

	/**
	 * Uses the same parsing as version for any named resource and prints the result with a
	 * "Version: " prefix; on any failure nothing is printed.
	 */
	public static void printVersion(String applicationName, String fileName) {
		try {
			String data = new String(Resources.getResourceData(fileName));
			data = data.replaceAll("(?m)^\\s*\\r?\\n|\\r?\\n\\s*(?!.*\\r?\\n)", "");
			String lines[] = data.split("\\r?\\n");
			println(applicationName, "Version: " + lines[2].replace("major=", "") + "." + lines[3].replace("minor=", "") + "." + lines[4].replace("revision=", "") + " " + lines[5].replace("=", " ") + ", " + lines[1].replace("date=", ""));
		} catch (Exception ex) {
		}
	}

	/**
	 * Fills both username and application with the application name; if the host name cannot be
	 * resolved, both computer fields stay unset.
	 */
	public static Trace getTrace() {
		Trace trace = new Trace();
		trace.timestamp = System.currentTimeMillis();
		trace.username = getApplicationName();
		trace.application = getApplicationName();
		try {
			trace.sourceComputer = InetAddress.getLocalHost().getHostName();
			trace.destinationComputer = trace.sourceComputer;
		} catch (Exception ex) {
		}
		return trace;
	}

	/**
	 * Close failures are ignored per controller so every controller gets a close call. System.exit
	 * runs on a Timer thread after 5000 ms, so this method returns right away.
	 */
	public static void exit() {
		for (Controller controller : Shared.lcontroller) {
			try {
				controller.close();
			} catch (Exception ex) {
			}
		}
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				System.exit(0);
			}
		}, 5000);
	}

	/**
	 * parseBoolean gives true only for "true" in any letter case, so a missing or other value
	 * yields false.
	 */
	public static boolean getPropertyValueBoolean(String key) {
		try {
			return Boolean.parseBoolean(java.lang.System.getProperty(key));
		} catch (Exception exception) {
			return false;
		}
	}

	public static String getPropertyValueString(String key) {
		try {
			return java.lang.System.getProperty(key);
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * All output goes through controllerListenerDEBUG; while it is null, the NullPointerException
	 * is swallowed and the output is lost.
	 */
	public static void println(Trace trace, boolean save) {
		try {
			controllerListenerDEBUG.println(trace, save);
		} catch (Exception ex) {
		}
	}

	public static void println(String service, String message) {
		try {
			// Uses Note level 1 here, 2 in printwarning, and 3 in the exception, error and stack
			// variants, with the text formatted as "service | message".
			controllerListenerDEBUG.println(new Note(1, service + " | " + message), false);
		} catch (Exception ex) {
		}
	}

	public static void println(String service, Exception exception) {
		try {
			controllerListenerDEBUG.println(new Note(3, service + " | " + exception.toString()), false);
		} catch (Exception ex) {
		}
	}

	public static void printerr(String service, String message) {
		try {
			controllerListenerDEBUG.println(new Note(3, service + " | " + message), false);
		} catch (Exception ex) {
		}
	}

	public static void printstack(String service, Exception exception) {
		try {
			// Collects the whole stack trace as text so that it travels in a single Note.
			StringWriter sw = new StringWriter();
			exception.printStackTrace(new PrintWriter(sw));
			controllerListenerDEBUG.println(new Note(3, service + " | " + sw.toString()), false);
		} catch (Exception ex) {
		}
	}

	public static void printwarning(String service, String message) {
		try {
			controllerListenerDEBUG.println(new Note(2, service + " | " + message), false);
		} catch (Exception ex) {
		}
	}

	public static Trace traceInformation(String service, String action) {
		// The action and the result "Success" are both looked up in the message table, so action
		// must be a message identifier; save is true.
		Trace trace = Trace.getTraceInformation(getApplicationName(), service, getMessage(action), getMessage("Success"));
		println(trace, true);
		return trace;
	}

	public static Trace traceInformation(String service, String action, String resource) {
		Trace trace = Trace.getTraceInformation(getApplicationName(), service, getMessage(action), getMessage("Success"));
		trace.resource = resource;
		println(trace, true);
		return trace;
	}

	public static Trace traceInformation(String service, String action, HttpAuthentication authentication, String language) {
		// Looks up messages in the requested language; when authentication is given, its user name
		// and address replace the defaults set by getTraceInformation.
		Trace trace = Trace.getTraceInformation(Shared.getApplicationName(), service, getMessage(language, action), getMessage(language, "Success"));
		if (authentication != null) {
			trace.username = authentication.username;
			trace.sourceComputer = authentication.address;
		}
		Shared.println(trace, true);
		return trace;
	}

	public static Trace traceInformation(String service, String action, String resource, HttpAuthentication authentication, String language) {
		Trace trace = Trace.getTraceInformation(Shared.getApplicationName(), service, getMessage(language, action), getMessage(language, "Success"));
		if (authentication != null) {
			trace.username = authentication.username;
			trace.sourceComputer = authentication.address;
		}
		trace.resource = resource;
		println(trace, true);
		return trace;
	}

	public static Trace traceError(String service, String action, Exception exception, HttpAuthentication authentication, String language) {
		// Error traces carry the exception in place of a result message.
		Trace trace = Trace.getTraceError(Shared.getApplicationName(), service, getMessage(language, action), exception);
		if (authentication != null) {
			trace.username = authentication.username;
			trace.sourceComputer = authentication.address;
		}
		println(trace, true);
		return trace;
	}

	public static Trace traceError(String service, String action, String resource, Exception exception, HttpAuthentication authentication, String language) {
		Trace trace = Trace.getTraceError(Shared.getApplicationName(), service, getMessage(language, action), exception);
		if (authentication != null) {
			trace.username = authentication.username;
			trace.sourceComputer = authentication.address;
		}
		trace.resource = resource;
		println(trace, true);
		return trace;
	}

	public static Trace traceError(String service, String action, Exception exception) {
		Trace trace = Trace.getTraceError(Shared.getApplicationName(), service, getMessage(action), exception);
		println(trace, true);
		return trace;
	}

	public static Trace traceError(String service, String action, String resource, Exception exception) {
		Trace trace = Trace.getTraceError(Shared.getApplicationName(), service, getMessage(action), exception);
		trace.resource = resource;
		println(trace, true);
		return trace;
	}

	public static Trace traceWarning(String service, String action, String resource) {
		// The result text is always the "Success" message, even though this is a warning.
		Trace trace = Trace.getTraceWarning(getApplicationName(), service, getMessage(action), getMessage("Success"));
		trace.resource = resource;
		println(trace, true);
		return trace;
	}

	public static Trace traceWarning(String service, String action, String resource, String result) {
		// Unlike the previous overload, the result text is looked up from the result identifier
		// instead of "Success".
		Trace trace = Trace.getTraceWarning(getApplicationName(), service, getMessage(action), getMessage(result));
		trace.resource = resource;
		println(trace, true);
		return trace;
	}
}
