// Stand-in for Google Play services base (com.google.android.gms.common.api.PendingResult), written for
// this project; it keeps only the members this project calls.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The answer of a call, worked out the first time it is asked for (by await or by the callback) and
 * kept from then on.
 */
public class PendingResult<R extends Result> {

    private final Callable<R> source;
    private R result;

    public PendingResult(Callable<R> source) {
        this.source = source;
    }

    private synchronized R get() {
        if (result == null) {
            try {
                result = source.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * Returns the answer on the calling thread; the answer is local, so the time limit is never
     * reached.
     */
    public R await(long time, TimeUnit unit) {
        return get();
    }

    /**
     * Delivers the answer to callback later, on the main looper.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(get());
            }
        });
    }
}
