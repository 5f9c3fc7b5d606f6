package com.brarivex.app.appmobile.ui.activity.dashboard.dashboard_old;

import android.view.View;

import app.attestation.AttestationFragment;
import app.ui.DrawerToggle;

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

    public View getMenuListLayout() { return null; }
    public View getMenuScrollView() { return null; }
    public View getConnectVieItem() { return null; }
    public View getContractVieItem() { return null; }
    public View getDashboardVieItem() { return null; }
    public View getInfosPersoVieItem() { return null; }
    public View getOperationVieItem() { return null; }
    public View getQuestionVieItem() { return null; }
    public View getContactVieItem() { return null; }
    public View getDisconnectVieItem() { return null; }
    public DrawerToggle getDrawerToggle() { return null; }
    public androidx.drawerlayout.widget.DrawerLayout getDrawerLayout() { return null; }
    public android.widget.TextView getMentionsVieItem() { return null; }
    public android.widget.TextView getViePriveeVieItem() { return null; }
    public android.widget.TextView getCustomerIdentityText() { return null; }
    public android.widget.TextView getCustomerNumberText() { return null; }
    public View getSeparatorView() { return null; }
}
