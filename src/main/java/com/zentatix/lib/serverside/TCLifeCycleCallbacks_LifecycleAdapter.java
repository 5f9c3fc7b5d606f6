/*
 * Dispatches process lifecycle events to the callbacks object: ON_START calls onForeground,
 * ON_STOP calls onBackground, and every other event is ignored.
 */
package com.zentatix.lib.serverside;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class TCLifeCycleCallbacks_LifecycleAdapter implements GeneratedAdapter {
    final TCLifeCycleCallbacks mReceiver;

    TCLifeCycleCallbacks_LifecycleAdapter(TCLifeCycleCallbacks mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no any-event handler, so the pass made for such handlers does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, approveCall lets each method run at most once per event
            // dispatch; without one the call always goes through.
            if (!hasLogger || logger.approveCall("onForeground", 1)) {
                mReceiver.onForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onBackground", 1)) {
                mReceiver.onBackground();
            }
            return;
        }
    }
}
