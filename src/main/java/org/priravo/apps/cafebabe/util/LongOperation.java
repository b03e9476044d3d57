package org.priravo.apps.cafebabe.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs a long job on a worker thread. When the job ends, or stop() cancels it, stopLoading()
 * runs once on the Swing event thread, with the result type: 0 done, 1 cancelled, 2 failed.
 */
public abstract class LongOperation {

    private Thread worker;
    private Timer timer;
    /**
     * volatile because stop() writes it on one thread and the timer reads it on the event thread.
     */
    private volatile boolean cancelled;
    private boolean finished;
    private int resultType;
    private String resultMessage;

    /**
     * @param period how often, in ms, the event thread looks whether the job has ended.
     */
    public LongOperation(int period) {
        timer = new Timer(period, new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // finished keeps stopLoading to one call, even when a tick comes before timer.stop
                // takes effect.
                if (!finished && !worker.isAlive()) {
                    finished = true;
                    // A cancel overrides whatever outcome the worker stored.
                    if (cancelled) {
                        resultType = 1;
                    }
                    stopLoading();
                }
            }
        });
    }

    /**
     * The job; an exception makes the operation fail with its message.
     */
    protected abstract void execute() throws Exception;

    public int getResultType() {
        return resultType;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Starts the job on a worker thread.
     */
    public void startLoading() {
        worker = new Thread("LongOperation") {
            public void run() {
                try {
                    execute();
                    resultType = 0;
                } catch (Throwable e) {
                    resultType = 2;
                    // Some exceptions carry no message, so the exception's own string is used
                    // instead.
                    resultMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                }
            }
        };
        worker.start();
        // The timer starts after the worker exists, because its check reads worker.
        timer.start();
    }

    /**
     * Cancels the job: its thread is interrupted, and the job stops at its next check.
     */
    public void stop() {
        cancelled = true;
        // interrupt only sets a flag; a job that never checks it runs on to its end.
        worker.interrupt();
    }

    /**
     * Called once on the event thread when the job has ended; overriders call this first.
     */
    public synchronized void stopLoading() {
        timer.stop();
    }
}
