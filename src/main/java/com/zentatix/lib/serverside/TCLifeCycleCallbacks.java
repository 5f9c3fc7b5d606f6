/*
 * Tracks whether the app process is in the foreground and pauses or resumes the consent engine as
 * it moves between states, by observing the process-wide lifecycle.
 */
package com.zentatix.lib.serverside;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import consent.ConsentEngine;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class TCLifeCycleCallbacks extends Application implements LifecycleObserver {

    /**
     * Shared by every instance; it reads BACKGROUND until the first ON_START arrives.
     */
    static AppLifecycleState currentState = AppLifecycleState.BACKGROUND;

    TCLifeCycleCallbacks(Context context) {
        // Registration is posted to the main looper so the constructor may be called from any
        // thread; until the posted task runs, no lifecycle events reach this observer.
        Handler handler = new Handler(context.getMainLooper());
        final TCLifeCycleCallbacks This = this;
        handler.post(new Runnable() {

            @Override
            public void run() {
                //must be executed on the UI thread
                ProcessLifecycleOwner.get().getLifecycle().addObserver(This);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
        currentState = AppLifecycleState.BACKGROUND;
        ConsentEngine.getInstance().pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
        currentState = AppLifecycleState.FOREGROUND;
        ConsentEngine.getInstance().resume();
    }
}
