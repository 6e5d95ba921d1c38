// Replacement for Google Play services' Task, for the replacements of Firebase storage and
// messaging: their work runs when the task is made, and the listeners hear its outcome on the
// main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the work at once on the calling thread; Google's Task is abstract.
 */
public class Task<TResult> {

    private TResult result;
    private Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Task(Callable<TResult> work) {
        try {
            result = work.call();
        } catch (Exception e) {
            exception = e;
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
