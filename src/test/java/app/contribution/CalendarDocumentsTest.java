/*
 * Drives the contributions calendar's documents through AccountDriver: a document row whose PDF is
 * written to shared storage and opened by a view intent, a due notice sent by post, a health annex
 * letter, and an explanatory web page. Every test starts from AccountDriver.dashboard, navigates
 * to the contributions tab, and taps rows with the local tap helper. Results are checked through
 * the next started intent, the bytes written to storage, the backend's recorded sends or the
 * loaded web page.
 */
package app.contribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import app.myaccount.AccountDriver;
import backend.Backend;
import testsupport.AppDriver;

/** The documents of the contributions calendar: a document row opens as a PDF, this year's due notice is sent by post. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDocumentsTest {

    @Test
    public void aDocumentRowOpensAsAPdf() {
        Activity dashboard = AccountDriver.dashboard();
        // The returned stream collects what the app writes to shared storage, and the PDF check
        // below reads it back.
        ByteArrayOutputStream pdf = AppDriver.sharedStorage();

        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "Facture du 12/02/2025");
        tap(dashboard.getWindow().getDecorView(), "Facture du 12/02/2025");
        Intent view = AccountDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent must point at AppDriver.SAVED, the location the written document is
        // opened from.
        assertEquals(AppDriver.SAVED, view.getData());
        // ISO-8859-1 maps every byte to one character, so any PDF bytes decode without error and
        // the plain title can be searched for.
        assertTrue(new String(pdf.toByteArray(), StandardCharsets.ISO_8859_1).contains("Facture du 12/02/2025"));
    }

    @Test
    public void thisYearsDueNoticeAskedByPostReachesTheStandIn() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "Avis d'échéance 2025");
        tap(dashboard.getWindow().getDecorView(), "Avis d'échéance 2025");
        // Two dialogs in sequence: the choice dialog, where the post row is tapped, then the
        // confirmation alert, whose positive button leads to the final message.
        tap(AccountDriver.dialog("Recevoir mon avis d'échéance").getWindow().getDecorView(), "Recevoir par courrier");
        ((AlertDialog) AccountDriver.dialog("Envoi confirmé")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountDriver.dialog("Votre document vous sera envoyé par courrier.");
        // Compares the exact JSON text, so one recorded send with these two fields in this order
        // is required.
        assertEquals("[{\"idDocument\":\"AE-IARD-2025\",\"typeDocument\":\"AVIS_ECHEANCE_IARD\"}]",
                Backend.latest.data("sante").getAsJsonArray("documentsEnvoyes").toString());
    }

    @Test
    public void theHealthDueNoticeOpensItsAnnexLetter() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "Avis d'échéance 2025");
        ((TabLayout) dashboard.findViewById(R.id.tabLayoutContribution)).getTabAt(1).select();
        AccountDriver.waitFor(dashboard, "Lettre d'information santé");
        tap(dashboard.getWindow().getDecorView(), "Lettre d'information santé");
        Intent view = AccountDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // This document opens by a view intent on its remote address, not through shared storage.
        assertEquals(Uri.parse("https://www.insurer.example/documents/lettre-information-sante.pdf"), view.getData());
    }

    @Test
    public void thePropertyDueNoticeOpensItsExplanatoryPage() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "Comprendre mon avis d'échéance");
        tap(dashboard.getWindow().getDecorView(), "Comprendre mon avis d'échéance");
        // Here the row loads a page inside the dashboard, so the check reads the loaded address
        // instead of a started intent.
        assertEquals("https://www.insurer.example/comprendre-mon-avis-echeance", AccountDriver.webPage(dashboard));
    }

    /** Taps the clickable row that shows the text. */
    private static void tap(View root, String text) {
        // contentEquals requires the whole text to match, unlike ContractsApp.showing, which
        // accepts texts that only contain the words.
        View row = AccountDriver.firstShown(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        // Climbs to the first view with a click listener, stopping at the direct child of a
        // RecyclerView, so list rows take the click even without a listener of their own.
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // No idle follows the click; the AccountDriver call that comes next is what the test
        // relies on to see the result.
        row.performClick();
    }
}
