package com.google.common.util.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import x4.f_2;
import x4.j_2;

/**
 * Static utility methods pertaining to the {@link Future} interface.
 */
public final class Futures extends c_2 {

    /**
     * Runs once the future has completed and hands the outcome to exactly one of onFailure or
     * onSuccess.
     */
    static private final class CallbackRunnable<V> implements Runnable {
        final FutureCallback<? super V> callback;
        final Future<V> future;

        CallbackRunnable(Future<V> future, FutureCallback<? super V> callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Fast path: take the failure straight from futures that expose it.
            if (future instanceof a5.a_2) {
                Throwable t = a5.b_2.a((a5.a_2) future);
                // A null here falls through to the ordinary getDone path below.
                if (t != null) {
                    this.callback.onFailure(t);
                    return;
                }
            }

            V value;
            try {
                // The listener only fires after completion, so the done check inside getDone
                // passes here.
                value = getDone(future);
            } catch (ExecutionException e) {
                // Unwraps the ExecutionException so the callback sees the computation's own
                // exception.
                callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                // Cancellation and other unchecked failures from getDone also go to onFailure.
                callback.onFailure(e);
                return;
            }
            // This call sits outside the try, so an exception thrown by onSuccess is not reported
            // back through onFailure.
            this.callback.onSuccess(value);
        }

        @Override
        public String toString() {
            return f_2.b(this).h(callback).toString();
        }
    }

    /**
     * Registers a callback to be run on the given executor once the {@code Future}'s computation is complete.
     * 
     * @param future The future attach the callback to.
     * @param callback The callback to invoke when {@code future} is completed.
     * @param executor The executor to run {@code callback} when the future completes.
     */
    public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        j_2.i(callback);
        future.addListener(new CallbackRunnable<V>(future, callback), executor);
    }

    /**
     * Returns the result of the given {@code Future}, which must already be done.
     */
    public static <V> V getDone(Future<V> future) throws ExecutionException {
        j_2.o(future.isDone(), "Future was expected to be done: %s", future);
        return e_2.a(future);
    }

}
