/*
 * Holds the code and result delivered to onResult in volatile fields, so a test thread can wait
 * for them while it keeps the Robolectric main looper running.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Shadows;

import unnamed.ResultCallback;

/** Test side: a ResultCallback whose answer a test waits for, running the main looper meanwhile. */
public class AsyncResult<T> implements ResultCallback<T> {
    /**
     * Integer.MIN_VALUE means no answer yet; a callback that really delivers that code would look
     * unanswered.
     */
    public volatile int code = Integer.MIN_VALUE;
    public volatile T result;

    @Override
    public void onResult(Context context, int code, T result, Bundle extra) {
        this.result = result;
        // The result is written before the code; a reader that sees the new code through the
        // volatile field therefore also sees the result.
        this.code = code;
    }

    /**
     * Polls for up to 20 seconds, idling the main looper every 10 ms so callbacks posted there can
     * run. On timeout it returns anyway, and the caller's check of code fails.
     */
    public AsyncResult<T> await() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (code == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return this;
    }
}
