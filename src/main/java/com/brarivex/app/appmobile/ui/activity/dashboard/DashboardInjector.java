package com.brarivex.app.appmobile.ui.activity.dashboard;

/**
 * Cast from BaseDashboardActivity.generatedComponent(). It is called at most once per activity instance.
 */
public interface DashboardInjector {

    /**
     * Injects the dashboard activity.
     */
    void injectActivity(DashboardActivity activity);

}
