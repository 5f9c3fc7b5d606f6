/*
 * Creating it sets up the consent context first, then initializes the core manager with the same
 * context.
 */
package com.zentatix.lib.serverside;

import android.content.Context;

import consent.ContextInitializer;

public class SdkInitializer {

    public SdkInitializer(Context context) {
        new ContextInitializer(context);
        CoreManager.getInstance().initialize(context);
    }
}
