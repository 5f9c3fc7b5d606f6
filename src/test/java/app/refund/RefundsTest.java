/*
 * Opens the health refunds from the dashboard's drawer, then checks the list, one refund's detail,
 * and that the detail survives a recreation. The statements tab is checked too: its item writes a
 * PDF to shared storage and starts a viewing intent. AccountDriver supplies the dashboard and the
 * click-then-wait steps; AppDriver supplies the recreation, the captured storage and the saved
 * URI.
 */
package app.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import app.myaccount.AccountDriver;
import testsupport.AppDriver;

/** Health refunds, from the drawer: the list, a refund's detail, the statements tab. */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    /**
     * Clicking the drawer entry is only done once the refund dated twelve days before today, as
     * the data gives it, is visible.
     */
    @Test
    public void drawerOpensTheRefundsAndARefundShowsItsActs() {
        Activity dashboard = AccountDriver.dashboard();
        // the refunds of the last twelve months the app asks for (the data dates them in days before today)
        AccountDriver.click(dashboard, R.id.tv_navigationRemboursement,
                "Remboursement du " + LocalDate.now().minusDays(12).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        AccountDriver.waitFor(dashboard, "120.00 €");
        AccountDriver.waitFor(dashboard, "2025 (1)");

        ListView list = dashboard.findViewById(R.id.lvRefund);
        // The first row, passed with position 0 and id 0, opens that refund's detail with its
        // acts.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AccountDriver.waitFor(dashboard, "Consultation généraliste");
        AccountDriver.waitFor(dashboard, "Claire");
    }

    /** The screen turns on a refund's detail: the recreated screen shows it again. */
    @Test
    public void aRefundsDetailShowsAgainAfterTheScreenTurns() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationRemboursement, "120.00 €");
        ListView list = dashboard.findViewById(R.id.lvRefund);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AccountDriver.waitFor(dashboard, "Consultation généraliste");

        // The same text must show on the recreated activity, not just on the one held before the
        // turn.
        AccountDriver.waitFor(AppDriver.recreate(dashboard), "Consultation généraliste");
    }

    @Test
    public void aStatementOpensAsAPdf() {
        Activity dashboard = AccountDriver.dashboard();
        // The storage capture is taken before the click, so the PDF the statement writes lands in
        // it.
        ByteArrayOutputStream pdf = AppDriver.sharedStorage();

        AccountDriver.click(dashboard, R.id.tv_navigationRemboursement, "Remboursements");
        ((TabLayout) dashboard.findViewById(R.id.tabLayoutRefund)).getTabAt(1).select();
        AccountDriver.shown(dashboard, R.id.rlRelevePDFItem);
        dashboard.findViewById(R.id.rlRelevePDFItem).performClick();
        Intent view = AccountDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewing intent must point at the URI the file was saved to.
        assertEquals(AppDriver.SAVED, view.getData());
        // ISO-8859-1 maps every byte to one character, so the raw PDF bytes can be searched for
        // the Latin-1 title without decoding failing.
        assertTrue(new String(pdf.toByteArray(), StandardCharsets.ISO_8859_1).contains("Relev\u00e9 de prestations janvier 2025"));
    }
}
