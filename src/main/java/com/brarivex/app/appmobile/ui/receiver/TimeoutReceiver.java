package com.brarivex.app.appmobile.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.SharedPrefsHelper;

/**
 * Session timeout alarm (BaseActivity.scheduleTimeout): marks the session as expired ("timeoutEnd")
 * and asks the screen in front to check it (the dashboard listens for ACTION_MAIN).
 */
public class TimeoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPrefsHelper.putBoolean("timeoutEnd", true);
        Intent check = new Intent(Intent.ACTION_MAIN);
        check.setPackage(context.getPackageName());
        context.sendBroadcast(check);
    }
}
