/*
 * Polls for documents to print every 20 seconds on one background thread, keeping the countdown,
 * running flag, executor and current task in static fields. Companion.start cancels any earlier
 * task, resets the countdown to 180 and schedules tick to run at once and then at a fixed rate.
 * Each tick sets the running flag and calls the document fetch outside any lock. It then
 * decrements the countdown, and clears the flag once the countdown has dropped below zero. The
 * task keeps firing after that.
 */
package com.aldatix.managers;

import com.aldatix.shared.utils.KotlinUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class DocumentPrintScheduler {

    private static int countdown = 180;

    private static boolean running = false;

    private static ScheduledExecutorService executor;

    private static ScheduledFuture scheduledTask;

    public static final Companion Companion = new Companion();

    public static final int getCountdown() {
        return countdown;
    }

    public static final void setCountdown(int value) {
        countdown = value;
    }

    public static final ScheduledFuture getScheduledTask() {
        return scheduledTask;
    }

    public static final void setScheduledTask(ScheduledFuture task) {
        scheduledTask = task;
    }

    public static final ScheduledExecutorService getExecutor() {
        return executor;
    }

    public static final boolean isRunning() {
        return running;
    }

    public static final void setRunning(boolean value) {
        running = value;
    }

    static {
        // With a single thread, a task scheduled by a new start call runs only after any tick left
        // from the cancelled task has finished, never alongside it.
        ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);

        executor = pool;
    }

    public static final class Companion {
        private static final void tick() {
            // Both locked blocks and the synchronized start use the Companion.class monitor, so a
            // restart cannot interleave with these flag and countdown updates while the fetch
            // itself runs unlocked.
            synchronized (Companion.class) {
                setRunning(true);
            }
            KotlinUtils.Companion.fetchDocumentListToPrint();
            synchronized (Companion.class) {
                if (getCountdown() < 0) {
                    setRunning(false);
                }

                setCountdown(getCountdown() - 1);
            }
        }

        /**
         * Any previous task is cancelled and the countdown is reset to 180.
         * cancel(false) lets a tick already in progress finish. The first new tick runs at once.
         */
        public static synchronized void start() {
            setRunning(false);
            setCountdown(180);
            ScheduledFuture previousTask = getScheduledTask();
            if (previousTask != null) {
                previousTask.cancel(false);
            }

            // Fetches the documents to print every 20 seconds
            setScheduledTask(getExecutor().scheduleAtFixedRate(() -> tick(), 0L, 20L, TimeUnit.SECONDS));
            setRunning(true);
        }

        private Companion() {
        }

    }
}
