package app.contribution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
        for (String shown : new String[] {"48.20 €", "PRÉLEVÉE", "51.40 €", "À VENIR", "Restant dû : 462,60 €", "Moyens de paiement"}) {
            AccountDriver.waitFor(dashboard, shown);
        }
        // the calendar's info icon lists the account's contracts
        icon(dashboard.getWindow().getDecorView(), R.drawable.ic_info).performClick();
        AccountDriver.dialog("Auto — Peugeot 208");
    }

    /** The first shown, tappable picture under a view that shows the drawable; null when none. */
    private static View icon(View view, int drawable) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ImageView && view.hasOnClickListeners() && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = icon(((ViewGroup) view).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
