/*
 * Receives the updated devis count, as relayed by DevisFragment.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

public interface DevisCountListener {
    void onCountChanged(int newCount);
}
