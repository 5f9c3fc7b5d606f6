/*
 * Opens the privacy center from a clickable span in the first-start dialog. One test checks that a
 * purpose switched on there is the only category saved. The other checks that opening a vendor's
 * details adds two rows to the list, the last holding its storage disclosures once the backend
 * answers. Rows are found by their visible text and climbed through their parents to the view that
 * owns the controls.
 */
package com.zentatix.lib.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import app.consent.ConsentPreferences;
import tagging.TagManager;
import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * Job: the privacy center, opened from the first-start dialog's links.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCenterTest {

    @Test
    public void purposesChosenInThePrivacyCenterAreSaved() {
        Activity signIn = SignIn.arriveAtSignIn();
        TCPrivacyCenter center = openFromDialog(com.brarivex.maafetmoi.R.id.custom_choices_text);
        assertTrue(AppDriver.visibleTexts(center).containsAll(java.util.Arrays.asList("Gérer mes choix", "Offres personnalisées")));

        // The legal detail of a purpose, and back.
        AppDriver.find(center.getWindow().getDecorView(), "Exemples").performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(center).contains("• Un partenaire lit un cookie pour reconnaître votre appareil."));
        center.findViewById(R.id.backButton).performClick();
        AppDriver.idle();

        View row = AppDriver.find(center.getWindow().getDecorView(), "Offres personnalisées");
        // The found view is the label; climbing through parents reaches the category row that
        // holds its switch.
        while (!(row instanceof ConsentCategoryView)) {
            row = (View) row.getParent();
        }
        SwitchCompat consent = row.findViewById(R.id.consent_switch);
        consent.setPressed(true);
        consent.performClick();
        center.findViewById(R.id.firstButton).performClick();
        AppDriver.idle();

        assertTrue(center.isFinishing());
        // Only the switched purpose may be saved, so a list holding any other category fails.
        assertEquals(Collections.singletonList("PRIVACY_CAT_5"), ConsentPreferences.getSavedCategories(signIn));
        assertFalse(TagManager.getInstance().isConsentRequired(signIn));
    }

    @Test
    public void aVendorsDetailsShowItsStorageDisclosures() {
        SignIn.arriveAtSignIn();
        TCPrivacyCenter center = openFromDialog(com.brarivex.maafetmoi.R.id.partenaires_text);
        RecyclerView vendors = center.findViewById(R.id.recyclerView);
        // Scrolling to the end binds the rows there, including the vendor's, so find can reach
        // them.
        vendors.scrollToPosition(vendors.getAdapter().getItemCount() - 1);
        AppDriver.idle();

        View row = AppDriver.find(vendors, "Démo Mesure Publicitaire");
        // Stops at the list's direct child, the row that holds this vendor's details button.
        while (row.getParent() != vendors) {
            row = (View) row.getParent();
        }
        // Taken before the tap so the wait below can expect exactly two new rows.
        int count = vendors.getAdapter().getItemCount();
        row.findViewById(R.id.detailsButton).performClick();
        // The details row at once, the disclosures row when the backend has answered.
        AppDriver.idleUntil(() -> vendors.getAdapter().getItemCount() == count + 2, Duration.ofSeconds(10));
        // The second added row is at index count + 1, the last one; scrolling there binds it so
        // its text becomes visible.
        vendors.scrollToPosition(count + 1);
        AppDriver.idle();

        assertTrue(AppDriver.visibleTexts(center).toString(), AppDriver.visibleTexts(center).stream().anyMatch(t -> t.contains("demo_mesure_id (cookie)")));
    }

    /**
     * Taps the first clickable span in the dialog's text view with that id and returns the started
     * activity as the privacy center; a text with no span fails on the index.
     */
    private static TCPrivacyCenter openFromDialog(int textId) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(textId);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        return (TCPrivacyCenter) AppDriver.followNext();
    }
}
