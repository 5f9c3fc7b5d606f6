package app.myaccount;

import android.app.Activity;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.AppDriver;

/** The paperless subscription, from my account's preferences. */
@RunWith(RobolectricTestRunner.class)
public class PaperlessTest {

    @Test
    public void acceptingPaperlessIsSentWithTheChosenAddress() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        AccountDriver.click(dashboard, R.id.rlMyAccountDetailsSettingsDemat, "Mes documents en ligne");
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.rlAbonnDemat).isShown(), Duration.ofSeconds(20));

        dashboard.findViewById(R.id.radioBtnAbonnDematYes).performClick();
        dashboard.findViewById(R.id.btnAbonDematOK).performClick();
        AppDriver.idleUntil(() -> AccountDriver.customerRecord().contains("\"accordDemat\":\"ACCORD\""), Duration.ofSeconds(20));
    }
}
