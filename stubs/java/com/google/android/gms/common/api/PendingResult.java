// Stand-in for Google Play services' PendingResult: a result that is either ready or worked out off
// the main thread; await() blocks for it, setResultCallback() hands it to the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {

    /** The work behind a result; timeoutMillis bounds any waiting it does. */
    public interface Work<R> {
        R run(long timeoutMillis);
    }

    private static final long DEFAULT_TIMEOUT_MILLIS = 30000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "gms-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final R ready;
    private final Work<R> work;

    public PendingResult(R ready) {
        this.ready = ready;
        this.work = null;
    }

    public PendingResult(Work<R> work) {
        this.ready = null;
        this.work = work;
    }

    public R await(long time, TimeUnit unit) {
        return ready != null ? ready : work.run(unit.toMillis(time));
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (ready != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ready);
                }
            });
            return;
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final R result = work.run(DEFAULT_TIMEOUT_MILLIS);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
