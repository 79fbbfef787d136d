/*
 * Decides per window class whether the current session may visit, edit or execute it. Each listed
 * class maps to a permission group whose label, with the action name, is asked of the current
 * session. Classes not in the map fall to UNKNOWN and are granted every action without asking the
 * session.
 */
package art.client.utils.interfaces;

import art.client.GUI.components.debugger.WindowDebugger;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.models.Shared;
import art.library.tutor.gui.WindowProcedureEditor;
import art.library.tutor.gui.executor.WindowProcedureExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class SessionPermissionsStore {
    /**
     * These labels are the group names sent to the session, so changing one changes which session
     * permission is checked.
     */
    enum PermissionGroup {
        PROCEDURES("Procedures"),
        SCHEDULETASKS("Schedule tasks"),
        DEBUG("Debug"),
        UNKNOWN("UNKNOWN");

        public final String group;

        PermissionGroup(String group) {
            this.group = group;
        }
    }

    /**
     * Built once as a HashMap subclass and wrapped unmodifiable, so the mapping is fixed for the
     * run; classes sharing a group share its answers.
     */
    public static final Map<Class, PermissionGroup> mapPermissions = Collections.unmodifiableMap(new HashMap<Class, PermissionGroup>() {{
        put(WindowProcedureExecutor.class, PermissionGroup.PROCEDURES);
        put(WindowProcedureEditor.class, PermissionGroup.PROCEDURES);

        put(WindowScheduler.class, PermissionGroup.SCHEDULETASKS);
        put(WindowScheduleProcedureView.class, PermissionGroup.SCHEDULETASKS);

        put(WindowDebugger.class, PermissionGroup.DEBUG);
    }});

    /**
     * True when at least one class is visitable, stopping at the first granted one; an empty
     * argument list gives false, and any unmapped class makes the result true.
     */
    public static boolean isAnyVisitable(Class... permissionClass) {
        return Stream.of(permissionClass).map(SessionPermissionsStore::getVisitPermissionFor).anyMatch(Boolean::valueOf);
    }

    public static boolean isAnyEditable(Class... permissionClass) {
        return Stream.of(permissionClass).map(SessionPermissionsStore::getEditPermissionFor).anyMatch(Boolean::valueOf);
    }

    public static boolean isAnyExecutable(Class... permissionClass) {
        return Stream.of(permissionClass).map(SessionPermissionsStore::getExecutePermissionFor).anyMatch(Boolean::valueOf);
    }

    /**
     * Returns "UNKNOWN" for classes outside the map.
     */
    public static String getGroupFor(Class permissionClass) {
        return mapPermissions.getOrDefault(permissionClass, PermissionGroup.UNKNOWN).group;
    }

    public static boolean getVisitPermissionFor(Class permissionClass) {
        return isVisitable(mapPermissions.getOrDefault(permissionClass, PermissionGroup.UNKNOWN));
    }

    public static boolean getEditPermissionFor(Class permissionClass) {
        return isEditable(mapPermissions.getOrDefault(permissionClass, PermissionGroup.UNKNOWN));
    }

    public static boolean getExecutePermissionFor(Class permissionClass) {
        return isExecutable(mapPermissions.getOrDefault(permissionClass, PermissionGroup.UNKNOWN));
    }

    private static boolean isEditable(PermissionGroup permissionGroup) {
        // UNKNOWN returns true before the session is consulted, so unmapped classes never trigger
        // a session lookup.
        if (permissionGroup.equals(PermissionGroup.UNKNOWN))
            return true;

        return Shared.model.currentSession.getPermissionFeature(permissionGroup.group, "Edit");
    }

    private static boolean isVisitable(PermissionGroup permissionGroup) {
        if (permissionGroup.equals(PermissionGroup.UNKNOWN))
            return true;


        return Shared.model.currentSession.getPermissionFeature(permissionGroup.group, "Visit");
    }

    private static boolean isExecutable(PermissionGroup permissionGroup) {
        if (permissionGroup.equals(PermissionGroup.UNKNOWN))
            return true;

        return Shared.model.currentSession.getPermissionFeature(permissionGroup.group, "Execute");
    }
}
