/*
 * Enumerates four connection states, two of them naming a dashboard outcome.
 */
package com.brarivex.app.appmobile.data.model.dashboard;

public enum TypeConnected {
    CONNECTED,
    NOT_CONNECTED,
    CONNECTED_DASHBOARD_OK,
    CONNECTED_DASHBOARD_UPDATE_INFO;
}
