package com.google.android.gms.tasks;

import android.app.Activity;

/** Stand-in for Play services' Task, already finished when handed out by the auth stand-in. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }
}
