package com.brarivex.app.appmobile.ui.activity.verificationIdentite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import testsupport.AppDriver;
import testsupport.SignIn;

/**
 * The identity check as the account screens start it for a result after initialiserDemande (the
 * contact means and OTP address it answered): a number chosen, the code received and typed, the
 * token handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationIdentiteActivityTest {

    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
    }

    private static Activity identityCheck() {
        SignIn.toDashboard();
        ArrayList<MoyenCom> moyens = new Gson().fromJson(
                "[{\"valeur\": \"06 ** ** ** 42\", \"cleSI\": \"TEL-1\"}, {\"valeur\": \"c****e.martin@example.com\", \"cleSI\": \"MAIL-1\"}]",
                new TypeToken<ArrayList<MoyenCom>>() { }.getType());
        Intent intent = new Intent(AppDriver.app(), VerificationIdentiteActivity.class)
                .putExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.MOYENS_DE_COM", moyens)
                .putExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.COLLABORATEUR", false)
                .putExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF", "TELEPHONES")
                .putExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.URL_OTP", "otp-7781234");
        return AppDriver.start(intent);
    }

    /** Picks the first number and asks for the code; returns the code field once shown. */
    private static TextFieldMaaf requestCode(Activity check) {
        View validate = check.findViewById(R.id.authent_covea_activation_selection_button);
        assertFalse(validate.isEnabled());
        ((LinearLayout) check.findViewById(R.id.authent_covea_activation_numero_container)).getChildAt(0).performClick();
        assertTrue(validate.isEnabled());
        validate.performClick();
        AppDriver.idleUntil(() -> check.findViewById(R.id.tf_authent_covea_activation_code_otp) != null, TIMEOUT);
        return check.findViewById(R.id.tf_authent_covea_activation_code_otp);
    }

    @Test
    public void codeReceivedAndTypedGivesTheToken() {
        Activity check = identityCheck();
        TextFieldMaaf code = requestCode(check);
        View validate = check.findViewById(R.id.authent_covea_activation_code_otp_button);

        // validate from four characters
        code.getEditTextMaaf().setText("000");
        assertFalse(validate.isEnabled());
        code.getEditTextMaaf().setText("0000");
        assertTrue(validate.isEnabled());

        // a new code only after a minute
        check.findViewById(R.id.authent_covea_activation_code_otp_send_code).performClick();
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(check.getString(R.string.authent_covea_popup_145_tempo_code_otp_title)));
        ShadowDialog.getLatestDialog().dismiss();

        validate.performClick();
        TextView title = check.findViewById(R.id.authent_covea_activation_title);
        AppDriver.idleUntil(() -> title.getText().toString().contains("0000"), TIMEOUT);

        code.getEditTextMaaf().setText("123456");
        validate.performClick();
        AppDriver.idleUntil(check::isFinishing, TIMEOUT);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("TELEPHONES", shadowOf(check).getResultIntent().getStringExtra("redirection"));
        assertNotNull(shadowOf(check).getResultIntent().getStringExtra("token"));
    }

    @Test
    public void sixthCodeIn24HoursIsRefusedWithTheUnblockDate() {
        Activity check = identityCheck();
        requestCode(check);
        // four more codes, a minute apart
        for (int i = 0; i < 4; i++) {
            AppDriver.advance(Duration.ofSeconds(61));
            int toasts = ShadowToast.shownToastCount();
            check.findViewById(R.id.authent_covea_activation_code_otp_send_code).performClick();
            // "code sent"
            AppDriver.idleUntil(() -> ShadowToast.shownToastCount() > toasts, TIMEOUT);
        }
        check.finish();

        Activity again = AppDriver.start(check.getIntent());
        ((LinearLayout) again.findViewById(R.id.authent_covea_activation_numero_container)).getChildAt(0).performClick();
        again.findViewById(R.id.authent_covea_activation_selection_button).performClick();
        AppDriver.idleUntil(again::isFinishing, TIMEOUT);
        assertEquals("EXCLUSION_MODIF_BLOQUEE", shadowOf(again).getResultIntent().getStringExtra("redirection"));
        assertNotNull(shadowOf(again).getResultIntent().getStringExtra("dateDeblocage"));
    }
}
