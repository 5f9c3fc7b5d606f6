package com.brarivex.app.appmobile.ui.activity.dashboard.dashboard_old;

import android.view.View;

import app.attestation.AttestationFragment;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public class NavigationDrawerLeftFragment extends AttestationFragment {
    public boolean isDrawerOpen() {
        return false;
    }

    public void openDrawer() {
    }

    public void closeDrawer() {
    }

    public View getMenuContainer() { return null; }
    public View getHomeItem() { return null; }
    public View getContractsItem() { return null; }
    public View getDisastersItem() { return null; }
    public View getDocumentsItem() { return null; }
    public View getMessagesItem() { return null; }
    public View getAgencyItem() { return null; }
    public View getProfileItem() { return null; }
    public View getMaafVieItem() { return null; }
    public View getMaafVieHeader() { return null; }
}
