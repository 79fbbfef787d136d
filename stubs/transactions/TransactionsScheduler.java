/*
 * Part of the transactions-server stand-in: its scheduler of manual procedures. The tasks are read from
 * scheduled-procedures.json of the data folder; each names a stored procedure and the seconds after
 * the start at which it is queued for the operators (getScheduledProceduresManual), once. A task
 * whose procedure is not stored is not queued. The client's ControllerProcedures then asks an
 * operator to take it.
 */
package transactions;

import art.library.interop.serialization.Serialization;
import art.library.model.transactions.scheduler.ScheduledTask;
import art.library.model.transactions.tutor.Procedure;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TransactionsScheduler {

    /**
     * A task of the file: its name, the name of its procedure and when it is queued
     */
    public static class ScheduledProcedure {
        @JsonProperty("Name")
        public String name = null;
        @JsonProperty("Procedure")
        public String procedure = null;
        @JsonProperty("After seconds")
        public int afterSeconds = 0;
    }

    private final Timer timer = new Timer("Transactions stand-in scheduler", true);

    /**
     * Reads the tasks of the file (when there is one) and queues each in lscheduledTask at its time,
     * holding the lock of the stand-in
     */
    public TransactionsScheduler(Object lock, File file, List<ScheduledTask> lscheduledTask, Map<String, List<Object>> mobject) throws Exception {
        if (!file.exists())
            return;
        for (ScheduledProcedure scheduled : (ScheduledProcedure[]) Serialization.deserialize(ScheduledProcedure[].class, file)) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        for (Object object : mobject.getOrDefault(Procedure.class.getName(), new ArrayList<>())) {
                            if (((Procedure) object).name.equals(scheduled.procedure)) {
                                ScheduledTask task = new ScheduledTask();
                                task.name = scheduled.name;
                                task.scheduledTask = new ScheduledTask.ScheduledProcedure();
                                task.scheduledTask.procedure = (Procedure) object;
                                lscheduledTask.add(task);
                                return;
                            }
                        }
                    }
                }
            }, scheduled.afterSeconds * 1000L);
        }
    }
}
