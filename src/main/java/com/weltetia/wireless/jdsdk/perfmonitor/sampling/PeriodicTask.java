/*
 * Base for samplers that run sample() after a start delay and then every interval until stopped.
 * All instances post to one static Handler on a single background thread, so samples from
 * different samplers run one at a time.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.sampling;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PeriodicTask {
    private AtomicBoolean running = new AtomicBoolean(false);
    private long intervalMs;
    /**
     * Exceptions from sample() are printed and do not end polling; the next run is posted only
     * while running is true.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            try {
                sample();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (running.get()) {
                sharedHandler.postDelayed(pollTask, intervalMs);
            } else {
                stop();
            }
        }
    };

    private static Handler sharedHandler;
    private long startDelayMs;
    Context context;

    PeriodicTask(Context context, long startDelayMs, long intervalMs) {
        this.context = context;
        this.intervalMs = intervalMs;
        this.startDelayMs = startDelayMs;
        // The first instance creates the shared thread and later ones reuse it.
        if (sharedHandler == null) {
            HandlerThread handlerThread = new HandlerThread("perfmonitor-reader");
            handlerThread.start();
            sharedHandler = new Handler(handlerThread.getLooper());
        }
    }

    void onStart(){
    }

    /**
     * 采样
     */
    abstract void sample();

    public void start() {
        // Ignored when already running or when the interval is zero or negative.
        if (running.get() || intervalMs <= 0) {
            return;
        }
        running.set(true);
        onStart();
        // Removing a pending run first keeps a single chain of posts.
        sharedHandler.removeCallbacks(pollTask);
        sharedHandler.postDelayed(pollTask, startDelayMs);
    }

    public void stop() {
        // A sample already executing still finishes, then sees running false and posts nothing
        // more.
        if (running.get()) {
            running.set(false);
            sharedHandler.removeCallbacks(pollTask);
        }
    }
}
