/*
 * A background thread that every five seconds fetches the manually scheduled procedures from the
 * transactions service. While at least one GUI window is open, it asks the user, through a
 * question dialog, whether to take each eligible task. Accepting rechecks validity, marks the task
 * accepted on the server and opens a tutor executor window; any other answer marks it rejected.
 * Server failures are shown as toasts over the same reference window. The single instance comes
 * from getSingletonControllerProcedures, and its polling loop runs only once the caller starts the
 * thread.
 */
package art.client.controllers;

import art.client.GUI.components.window.GuiManager;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;

import java.awt.Window;
import java.util.HashMap;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.JFrame;

/**
 * while running, displays new window by cyclically polling
 * for manual queued procedures
 *
 */
public class ControllerProcedures extends Thread {

    /**
     * Holds the instance created on the first call to getSingletonControllerProcedures.
     */
    private static ControllerProcedures controllerProcedures;

    /**
     * One toast component is reused for every error and information message.
     */
    private final FlatToast toast = new FlatToast();

    /**
     * Keyed by task name. An entry exists only while that task's dialog and server calls are being
     * handled, and processTask skips any task whose name is present.
     */
    private final HashMap<String, Procedure> mPopUpsOpenProcedure = new HashMap<>();

    /**
     * Constructor of ControllerProcedures.
     */
    private ControllerProcedures() {
        // The thread name shows in thread dumps and debuggers.
        setName("Controller Procedures");
    }

    @Override
    public void run() {
        // The loop ends once the interrupt flag is set. The InterruptedException handler sets it
        // again because Thread.sleep clears the flag when it throws.
        while (!this.isInterrupted()) {
            // Any other exception thrown before Thread.sleep skips the sleep, so the next poll
            // starts at once instead of five seconds later.
            try {
                // Polls the manual scheduled procedures
                final ScheduledTask[] scheduledTaskManual = InvokesTransactions.getScheduledProceduresManual();
                // A null result, or no open window, skips this cycle; dialogs and toasts both need
                // getReferenceWindow().get() to find a window.
                if (null != scheduledTaskManual && getReferenceWindow().isPresent()) {
                    // Process the whole list of scheduled manual tasks
                    Stream.of(scheduledTaskManual).forEach(this::processTask);
                }
                // Sleeps for a fixed period of time
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // Restores the flag so the loop ends
                interrupt();
            } catch (Exception e) {
                // Ignored, polling goes on
            }
        }
    }

    /**
     *  Pops up a window asking whether the user is willing to
     *  complete the selected task
     *
     */
    private void processTask(ScheduledTask scheduledtask) {
        // Task should be valid
        if (!taskIsNotNull(scheduledtask)) {
            // Tasks missing any link down to the procedure name are dropped without notice.
            return;
        }
        try {
            // Can be candidate to notify the scheduled task to the end user
            if (mPopUpsOpenProcedure.containsKey(scheduledtask.name) || !InvokesTransactions.isScheduledProcedureValid(scheduledtask, System.currentTimeMillis())) {
                // Skipped when a dialog for the same name is in progress, or when the server
                // reports the task is no longer valid at the current time.
                return;
            }
            notifyTaskToClient(scheduledtask);
        } catch (Exception ex) {
            // Ignored
        }
    }

    /**
     * Registers the name before showing the dialog and removes it in the finally block, so the
     * entry is cleared even if the dialog or a server call throws.
     */
    private void notifyTaskToClient(ScheduledTask scheduledtask) throws SerializationException {
        mPopUpsOpenProcedure.put(scheduledtask.name, scheduledtask.scheduledTask.procedure);
        try {
            // Only a dialog result of 0 counts as acceptance; any other value rejects the task.
            if (showNewProcedureDialog(scheduledtask) == 0) {
                acceptProcedure(scheduledtask);
            } else {
                rejectProcedure(scheduledtask);
            }
        } finally {
            mPopUpsOpenProcedure.remove(scheduledtask.name);
        }
    }

    /**
     * A true reply from setScheduledProcedureState(…, false) means the rejection was stored;
     * otherwise an error toast is shown. Serialization errors propagate to processTask, which
     * discards them.
     */
    private void rejectProcedure(ScheduledTask scheduledtask) throws SerializationException {
        if (InvokesTransactions.setScheduledProcedureState(scheduledtask, false)) {
            return;
        }
        showToastErrorMessage("Server error: cancel operation couldn't be registered");
    }

    private void acceptProcedure(ScheduledTask scheduledtask) throws SerializationException {
        // Validity is checked again because the user may answer long after the task was polled; a
        // task no longer valid is reported as taken by another user.
        if (!InvokesTransactions.isScheduledProcedureValid(scheduledtask, System.currentTimeMillis())) {
            showToastInfoMessage("Procedure already accepted by another user");
            return;
        }
        // The executor window opens only after the server confirms the accepted state.
        if (InvokesTransactions.setScheduledProcedureState(scheduledtask, true)) {
            GuiManager.newTutorExecutorWindow(scheduledtask.scheduledTask.procedure);
            return;
        }
        showToastErrorMessage("The procedure could not be accepted");
    }

    private void showToastMessage(String message, byte messageType) {
        // Text is passed through Shared.getMessage before display. Optional.get throws
        // NoSuchElementException if no window is open at this moment.
        toast.show((Window) getReferenceWindow().get(), Shared.getMessage(message), messageType);
    }

    private void showToastErrorMessage(String message) {
        showToastMessage(message, FlatToast.TOAST_ERROR);
    }

    private void showToastInfoMessage(String message) {
        showToastMessage(message, FlatToast.TOAST_INFORMATION);
    }


    private static int showNewProcedureDialog(ScheduledTask scheduledtask) {
        // Returns the dialog's result code, which notifyTaskToClient compares with 0. The question
        // is the translated prefix followed by the quoted procedure name, and the reference window
        // must be a JFrame for the cast to succeed.
        return FlatDialog.showDialog(
                (JFrame) getReferenceWindow().get(),
                Shared.getMessage("Manage manual procedure"),
                Shared.getMessage("Do you wanna manage manual procedure") + "\"" + scheduledtask.scheduledTask.procedure.name + "\"?",
                true,
                FlatDialog.DIALOG_QUESTION
        );
    }

    private static Optional<FlatWindow> getReferenceWindow() {
        // findAny gives no guarantee which window is chosen when several are open.
        return GuiManager.getWindows().stream().findAny();

    }

    /**
     * Verify if task and its procedure name are not null.
     *
     */
    private static boolean taskIsNotNull(ScheduledTask scheduledtask) {
        // The order matters: each check guards the dereference in the next one.
        return null != scheduledtask
                && null != scheduledtask.scheduledTask
                && null != scheduledtask.scheduledTask.procedure
                && null != scheduledtask.scheduledTask.procedure.name;
    }


    /**
     * Gets the main instance of ControllerProcedures.
     *
     * @return ControllerProcedures - the reference to singleton ControllerProcedures instance.
     */
    public static ControllerProcedures getSingletonControllerProcedures() {
        // Creates the instance on the first call and returns that same one afterwards.
        return controllerProcedures == null ? controllerProcedures = new ControllerProcedures() : controllerProcedures;
    }
}
