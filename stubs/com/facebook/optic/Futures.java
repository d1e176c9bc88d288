// Stand-in for the camera library's future helpers; own code. Runs a start
// off the main thread and calls every callback of that start back on the main thread.
package com.facebook.optic;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class Futures {
    private static final Map<Future<?>, List<StartCallback>> pending = new HashMap<>();

    private Futures() {
    }

    /** Adds a callback to a start; one already done is answered at once. */
    public static void addCallback(Future<?> future, StartCallback callback) {
        List<StartCallback> callbacks = new ArrayList<>();
        callbacks.add(callback);
        synchronized (pending) {
            List<StartCallback> waiting = pending.get(future);
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Delivery(future, callbacks));
    }

    /** Runs the task on its own thread and calls back on the main thread. */
    public static void start(FutureTask<?> task, StartCallback callback) {
        List<StartCallback> callbacks = new ArrayList<>();
        callbacks.add(callback);
        synchronized (pending) {
            pending.put(task, callbacks);
        }
        new Thread(new Runner(task), "camera-start").start();
    }

    private static final class Runner implements Runnable {
        private final FutureTask<?> task;

        Runner(FutureTask<?> task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.run();
            List<StartCallback> callbacks;
            synchronized (pending) {
                callbacks = pending.remove(task);
            }
            new Handler(Looper.getMainLooper()).post(new Delivery(task, callbacks));
        }
    }

    private static final class Delivery implements Runnable {
        private final Future<?> future;
        private final List<StartCallback> callbacks;

        Delivery(Future<?> future, List<StartCallback> callbacks) {
            this.future = future;
            this.callbacks = callbacks;
        }

        @Override
        public void run() {
            Throwable error = null;
            try {
                future.get();
            } catch (ExecutionException e) {
                error = e.getCause();
            } catch (InterruptedException | RuntimeException e) {
                error = e;
            }
            for (StartCallback callback : callbacks) {
                if (error == null) {
                    callback.onStarted();
                } else {
                    callback.onFailed(error);
                }
            }
        }
    }
}
