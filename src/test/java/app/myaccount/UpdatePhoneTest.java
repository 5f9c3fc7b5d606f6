package app.myaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.AppDriver;

/** The phone edit of my account, reached after the identity check. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneTest {

    @Test
    public void afterTheIdentityCheckANewMobileIsSentWithItsToken() {
        Activity dashboard = AccountDriver.dashboard();
        AccountDriver.click(dashboard, R.id.tv_navigationInfosPerso, "N° client : 1234567");
        dashboard.findViewById(R.id.rlMyAccountDetailsPhone).performClick();

        Intent check = AccountDriver.nextStarted();
        assertEquals(VerificationIdentiteActivity.class.getName(), check.getComponent().getClassName());
        // the identity check answers as VerificationIdentiteActivity does once the code is right
        Intent verified = new Intent().putExtra("redirection", "TELEPHONES").putExtra("token", "verified-token");
        shadowOf(dashboard).receiveResult(check, Activity.RESULT_OK, verified);
        AppDriver.idleUntil(() -> dashboard.findViewById(R.id.etUpdateInfoPhonePortable) != null, Duration.ofSeconds(20));

        ((EditText) dashboard.findViewById(R.id.etUpdateInfoPhonePortable)).setText("0698765432");
        dashboard.findViewById(R.id.btnUpdateInfoValidate).performClick();
        AppDriver.idleUntil(() -> AccountDriver.customerRecord().contains("0698765432"), Duration.ofSeconds(20));
        // the app's answer has come (else it would land in the next test): the confirmation shows
        AccountDriver.dialog("Vos informations sont modifiées.");
    }
}
