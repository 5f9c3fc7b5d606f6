/*
 * Activity hosting the privacy center: every screen is a fragment swapped into tc_container in its
 * layout. onCreate picks the first screen from the shared consent settings and the start-screen
 * extra. The public show methods then switch between the main consent panel, the purposes list,
 * the vendors list and the detail of one element. The fragments are created lazily and cached on
 * the ConsentManager built in onCreate, so every method here needs onCreate to have run first.
 * Back presses return from the lists to the main panel when one exists.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.PrivacyJson;
import com.zentatix.lib.consent.models.ui.TCConsentElement;

import consent.Logger;

public class TCPrivacyCenter extends AppCompatActivity {
    private PrivacyConsentManager settings;
    private ConsentManager model;
    PrivacyJson privacyJson;
    Context appContext;

    private TCConsentDetailFragment createElementFragment(final TCConsentElement element) {
        TCConsentDetailFragment tmp = new TCConsentDetailFragment();
        tmp.setConsentElement(element);
        return tmp;
    }

    private TCManagePurposesFragment getPurposeFragment() {

        // Cached on the model so the same purposes fragment is reused for every purposes screen
        // and visibility check.
        if (model.changeListener == null) {
            model.changeListener = new TCManagePurposesFragment();
        }
        return model.changeListener;
    }

    private void showStartScreen() {
        appContext = getApplicationContext();
        loadConfig();
        // A missing configuration ends here with only a log, leaving the container empty.
        if (this.privacyJson == null) {
            Logger.getInstance().log("Error loading PCM configuration", Log.ERROR);
            return;
        }
        Bundle data = getIntent().getExtras();
        settings.showPrivacyCenter();
        if (data != null && data.getString("kTCPC_START_SCREEN") != null) {
            // The vendor screen is chosen only when it is asked for and the configuration has
            // custom vendors; any other start value, or none, opens the purposes screen.
            if (data.getString("kTCPC_START_SCREEN").equals("startWithVendorScreen") && privacyJson.getCustomVendors() != null) {
                showVendorScreen();
            } else {
                showPurposeScreen();
            }
        } else {
            showPurposeScreen();
        }
    }

    private void handleBackPress() {
        // Purposes and vendors are shown without the back stack, so back from them goes to the
        // main panel when one was created. In all other cases, such as a detail screen added to
        // the back stack, default back handling runs.
        if ((getPurposeFragment().isVisible() || getCategoryFragment().isVisible()) && model.categoryPanel != null) {
            showMainScreen(true);
        } else {
            super.onBackPressed();
        }
    }

    private void showInitialScreen() {
        Bundle data = getIntent().getExtras();
        if (data != null && data.getString("kTCPC_START_SCREEN") != null) {
            String start_screen = data.getString("kTCPC_START_SCREEN");
            settings.showPrivacyCenter();
            // A start value that matches neither case shows no screen.
            switch (start_screen) {
                case "startWithPurposeScreen":
                    showPurposeScreen();
                    break;
                case "startWithVendorScreen":
                    showVendorScreen();
                    break;
            }
        } else {
            //display categories consent
            model.categoryPanel = new ConsentPopupFragment();
            showMainScreen(false);
        }
    }

    private void showMainScreen(boolean animated) {
        if (animated) {
            // Replaces without adding to the back stack, so default back handling applies from the
            // main panel.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.consent_style, R.animator.consent_margin, R.animator.consent_color, R.animator.consent_size)
                    .replace(R.id.tc_container, model.categoryPanel).commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tc_container, model.categoryPanel).commit();
        }
    }

    TCManageVendorsFragment getCategoryFragment() {
        if (model.vendorPanel == null) {
            model.vendorPanel = new TCManageVendorsFragment();
        }
        return model.vendorPanel;
    }

    void loadConfig() {
        privacyJson = model.getPrivacyJson();

    }

    public ConsentManager getConsentModel() {
        return model;
    }

    public void showConsentElement(final TCConsentElement element) {

        Fragment showSubFragement = createElementFragment(element);
        if (showSubFragement.isAdded()) {
            return;
        }

        // Unlike the list screens, this one is added to the back stack, so back pops it and
        // restores the screen it replaced.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.consent_color, R.animator.consent_size, R.animator.consent_style, R.animator.consent_margin)
                .replace(R.id.tc_container, showSubFragement).addToBackStack(null).commit();
    }

    public void showPurposeScreen() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment showSubFragement = getPurposeFragment();
        if (showSubFragement.isAdded()) {
            return;
        }
        // Animations are used only when leaving a visible main panel; otherwise the swap is
        // immediate.
        if (model.categoryPanel != null && model.categoryPanel.isVisible()) {

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.consent_color, R.animator.consent_size, R.animator.consent_style, R.animator.consent_margin)
                    .replace(R.id.tc_container, showSubFragement).commit();
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.tc_container, showSubFragement).commit();
        }
    }

    public void showCategoryScreen(final TCCategory category) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        TCManageVendorsFragment showSubFragement = getCategoryFragment();
        // The category is set before the isAdded check, so an already shown vendors fragment still
        // receives it even though no transaction follows.
        showSubFragement.setCategory(category);
        if (showSubFragement.isAdded()) {
            return;
        }
        settings.showVendorsPrivacyCenter();
        if (model.categoryPanel != null && model.categoryPanel.isVisible()) {

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.consent_color, R.animator.consent_size, R.animator.consent_style, R.animator.consent_margin)
                    .replace(R.id.tc_container, showSubFragement).commit();
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.tc_container, showSubFragement).commit();
        }
    }

    public void showVendorScreen() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        TCManageVendorsFragment showSubFragement = getCategoryFragment();

        // A null category is passed for the full vendors list, set before the isAdded check as in
        // showCategoryScreen.
        showSubFragement.setCategory(null);

        if (showSubFragement.isAdded()) {
            return;
        }
        settings.showVendorsPrivacyCenter();
        if (model.categoryPanel != null && model.categoryPanel.isVisible()) {

            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.consent_color, R.animator.consent_size, R.animator.consent_style, R.animator.consent_margin)
                    .replace(R.id.tc_container, showSubFragement).commit();
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.tc_container, showSubFragement).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // While the consent manager is pending, back presses are ignored.
        if (PrivacyConsentManager.getInstance().pending) {
            return;
        }

        if (settings.enabled) {
            handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PrivacyConsentManager.getInstance();
        // A new model on each creation means the cached fragments belong to this activity
        // instance.
        model = new ConsentManager(this.getApplicationContext());
        String title = getIntent().getStringExtra("TC_Custom_Title");
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }
        // The layout must be set before any screen is shown, because every transaction targets
        // tc_container in it.
        setContentView(R.layout.activity_profile);
        settings.showBannerConsent();
        // Enabled settings go through showInitialScreen, which can show the main panel; otherwise
        // showStartScreen loads the configuration and opens a list screen directly.
        if (settings.enabled){
            showInitialScreen();
        }else {
            showStartScreen();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
