package com.brarivex.app.appmobile.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.SharedPrefsHelper;

/**
 * Fired by the session alarm that BaseActivity.scheduleTimeout sets 30 minutes ahead. It marks the
 * session as ended under "timeoutEnd" and wakes DashboardActivity's receiver, which then shows the
 * expired-session popup.
 */
public class TimeoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPrefsHelper.putBoolean("timeoutEnd", true);
        context.sendBroadcast(new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName()));
    }
}
