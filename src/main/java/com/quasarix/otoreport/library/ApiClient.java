/*
 * Runs each call on a shared pool of background threads and always passes a result to the
 * callback, null on any failure.
 */
package com.quasarix.otoreport.library;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Runs a request off the main thread and hands its reply (null when there is none) to the
 * callback on that same background thread; callers move to the UI thread themselves.
 */
public class ApiClient {
    public interface Callback {
        void onResult(JSONObject result);
    }

    /**
     * A cached pool reuses idle threads and starts new ones as needed; daemon threads do not keep
     * the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "api-client");
        thread.setDaemon(true);
        return thread;
    });

    public void executeAsync(Callable call, Callback callback) {
        EXECUTOR.execute(() -> {
            JSONObject result = null;
            try {
                // A result that is not a JSONObject fails the cast and, like any thrown exception,
                // leaves result null.
                result = (JSONObject) call.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onResult(result);
        });
    }
}
