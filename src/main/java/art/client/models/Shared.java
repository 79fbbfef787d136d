package art.client.models;

import art.client.configuration.Configuration;

import java.awt.Cursor;

/**
 * What every part of the client reaches: the configuration, the model and the connection in use
 */
public class Shared {

    private static String applicationName = null;

    public static Configuration configuration = null;
    public static Model model = null;

    /**
     * True when the servers are reached at their external addresses
     */
    public static boolean isConnectionExternal = false;

    /**
     * Cursor shown while a device is dragged, when there is one
     */
    public static Cursor cursorDragging = null;

    public static void setApplicationName(String name) {
        applicationName = name;
    }

    public static String getApplicationName() {
        return applicationName;
    }

    public static String getMessage(String identifier) {
        return configuration.getMessage(identifier);
    }
}
