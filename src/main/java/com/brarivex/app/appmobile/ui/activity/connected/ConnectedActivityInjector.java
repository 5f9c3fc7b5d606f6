package com.brarivex.app.appmobile.ui.activity.connected;

/**
 * Injects the members of {@link ConnectedActivity}.
 */
public interface ConnectedActivityInjector {

    /**
     * Called at most once per activity, from BaseConnectedActivity.injectMembers behind its
     * injected flag.
     */
    void inject(ConnectedActivity connectedActivity);
}
