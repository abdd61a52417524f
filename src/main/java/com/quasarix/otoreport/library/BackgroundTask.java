package com.quasarix.otoreport.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs work off the main thread and hands its result (null when it threw) to the main thread.
 */
public class BackgroundTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> void execute(Callable<T> work, Consumer<T> done) {
        EXECUTOR.execute(() -> {
            T result = null;
            try {
                result = work.call();
            } catch (Exception e) {
                Log.e("BackgroundTask", "background work failed", e);
            }
            T value = result;
            MAIN.post(() -> done.accept(value));
        });
    }
}
