/*
 * Signs in to the dashboard, taps the contributions entry in the drawer and waits, one text at a
 * time, for the calendar's amounts, debit statuses, remaining balance and payment link. It then
 * taps the calendar's info icon, which it finds by its drawable resource, and checks that the
 * dialog names the account's contract.
 */
package app.contribution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.myaccount.AccountDriver;

/** Contributions, from the drawer: the account's payment calendar. */
@RunWith(RobolectricTestRunner.class)
public class ContributionsTest {

    @Test
    public void drawerOpensTheContributionsCalendar() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationCotisations, "Échéancier 2025");
        // Each text gets its own wait, so the order of the array does not matter and any text that
        // never appears fails the test.
        for (String shown : new String[] {"48.20 €", "PRÉLEVÉE", "51.40 €", "À VENIR", "Restant dû : 462,60 €", "Moyens de paiement"}) {
            AccountDriver.waitFor(dashboard, shown);
        }
        // the calendar's info icon lists the account's contracts
        AccountDriver.firstShown(dashboard.getWindow().getDecorView(), v -> v instanceof ImageView && v.hasOnClickListeners()
                && ((ImageView) v).getDrawable() != null && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.ic_info).performClick();
        AccountDriver.dialog("Auto — Peugeot 208");
    }
}
