package com.brarivex.app.appmobile.ui.activity.dashboard;

import app.base.BaseActivity;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public class DashboardActivity extends BaseActivity {
    public void executeAction(String keyScreen, android.os.Bundle param) {
    }

    public void navigateTo(String key, String s_event) {
    }

    public void popBackStack() {
    }

    public String getHomeUrl() {
        return null;
    }

    public String getPartnerUrl() {
        return null;
    }

    public String getAutomedicationUrl() {
        return null;
    }

    public String getExternalUrl() {
        return null;
    }

    public java.util.List<?> getServices() {
        return null;
    }
}
