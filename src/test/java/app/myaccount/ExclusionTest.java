/*
 * Reaches my account's phone row and answers the identity check it starts with an
 * EXCLUSION_NOUS_CONTACTER redirection. It then checks the two actions of the exclusion screen:
 * the call intent and the callback screen.
 */
package app.myaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.CallBackFragment;
import testsupport.AppDriver;

/** The exclusion screen of my account, when the identity check sends the customer to an advisor. */
@RunWith(RobolectricTestRunner.class)
public class ExclusionTest {

    @Test
    public void theExclusionOffersTheAdvisorsCallAndACallback() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        dashboard.findViewById(R.id.rlMyAccountDetailsPhone).performClick();
        // The phone row starts the identity check as an activity; its intent is taken so a result
        // can be delivered for it.
        Intent check = AccountDriver.nextStarted();
        // receiveResult hands the dashboard a RESULT_OK carrying that redirection extra, as if the
        // check had finished.
        shadowOf(dashboard).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("redirection", "EXCLUSION_NOUS_CONTACTER"));
        AccountDriver.waitFor(dashboard, "Être rappelé");

        AppDriver.find(dashboard.getWindow().getDecorView(), "Appeler un conseiller").performClick();
        // The call button starts an intent whose data is the tel: address asserted here.
        assertEquals("tel:3000", AccountDriver.nextStarted().getDataString());
        AppDriver.find(dashboard.getWindow().getDecorView(), "Être rappelé").performClick();
        // The callback choice replaces the container's fragment, and the test waits until that
        // fragment is a CallBackFragment.
        AppDriver.idleUntil(() -> ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.container) instanceof CallBackFragment, AccountDriver.WAIT);
    }
}
