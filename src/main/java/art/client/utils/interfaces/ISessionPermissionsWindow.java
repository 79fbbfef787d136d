/*
 * Window permissions resolved through the store by the implementing object's exact runtime class;
 * classes absent from the store's map are always allowed.
 */
package art.client.utils.interfaces;

public interface ISessionPermissionsWindow extends ISessionPermissions {
    default boolean Visitable() {
        return SessionPermissionsStore.getVisitPermissionFor(getClass());
    }

    default boolean Executable() {
        return SessionPermissionsStore.getExecutePermissionFor(getClass());
    }

    default boolean Editable() {
        return SessionPermissionsStore.getEditPermissionFor(getClass());
    }
}
