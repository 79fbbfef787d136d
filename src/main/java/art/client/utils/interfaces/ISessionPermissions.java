/*
 * Declares the visit, execute and edit checks that windows and devices answer.
 */
package art.client.utils.interfaces;

public interface ISessionPermissions {
    boolean Visitable();
    boolean Executable();
    boolean Editable();
}
