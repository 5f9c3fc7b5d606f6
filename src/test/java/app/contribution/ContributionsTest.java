package app.contribution;

import android.app.Activity;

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
        for (String shown : new String[] {"48.20 €", "PRÉLEVÉE", "51.40 €", "À VENIR", "Restant dû : 462,60 €", "Moyens de paiement"}) {
            AccountDriver.waitFor(dashboard, shown);
        }
    }
}
