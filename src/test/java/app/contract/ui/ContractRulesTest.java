/*
 * Checks the contract screens' error paths and state restore: the callback button when the
 * callback service answers with a return code, a detail that is missing or null, a certificate the
 * service refuses, and recreation of the activity. Each test reaches home first and then edits the
 * backend's latest data, so the change only affects requests made after that point. Errors are
 * checked through dialogs whose text comes from string resources, and screens through the
 * container's fragment class.
 */
package app.contract.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;
import com.google.gson.JsonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.callback.CallBackFragment;
import app.contract.ContractAutoFragment;
import app.contract2.ContractTrfPopcornFragment;
import testsupport.AppDriver;

/**
 * The rules and error paths the contract screens rest on: a callback only when the service
 * agrees, a contract whose detail does not load, a certificate the service refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractRulesTest {

    @Test
    public void withoutTheCallbackServicesAgreementTheButtonDialsTheAdvisor() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // Return code "1" on the callback data is the case under test; with it, the call button
        // must start a dial intent instead of opening the callback screen.
        backend.Backend.latest.data("rdv").getAsJsonObject("callback").addProperty("codeRetour", "1");
        ContractsApp.openContract(dashboard, "AUT-000202");
        ContractsApp.showing(dashboard, "Formule Tous risques");
        ContractsApp.tap(dashboard, R.id.bt_callCertificate);
        // The dial intent is read from the application's started-activity queue, and its data must
        // be exactly the tel: URI asserted below.
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:3015", dial.getDataString());
        // The dial must not be accompanied by a switch of the container to the callback screen.
        assertFalse(ContractsApp.shown(dashboard) instanceof CallBackFragment);
    }

    @Test
    public void aContractWhoseDetailDoesNotLoadShowsTheTechnicalError() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // Removing the contract's entry from the auto essentials makes its detail request find
        // nothing; the screen still opens as the auto fragment and shows the technical error
        // dialog.
        backend.Backend.latest.data("contrat").getAsJsonObject("essentiels").getAsJsonObject("auto").remove("AUT-000202");
        ContractsApp.openContract(dashboard, "AUT-000202");
        assertEquals(ContractAutoFragment.class, ContractsApp.shown(dashboard).getClass());
        // The expected text is read through getString, so the check follows the resource's text;
        // dialogShowing also rejects visible texts that spell out resource names.
        ContractsApp.dialogShowing(dashboard.getString(R.string.error_technical_other));
    }

    @Test
    public void aCertificateTheServiceRefusesSaysItIsUnavailable() {
        DashboardActivity dashboard = ContractsApp.toHome();
        ContractsApp.openContract(dashboard, "SAN-000303");
        ContractsApp.showing(dashboard, "Claire MARTIN");
        // Certificate path: the attestation button, then the health rights row, then the formula
        // screen's validate button, which must end in the unavailable dialog.
        ContractsApp.tap(dashboard, R.id.bt_contractAttestation);
        ContractsApp.showing(dashboard, "Attestation de droits santé");
        ContractsApp.tapText(ContractsApp.shown(dashboard).getView(), "Attestation de droits santé");
        ContractsApp.showing(dashboard, "Formule Confort");
        ContractsApp.tap(dashboard, R.id.btnCertiValidate);
        ContractsApp.dialogShowing(dashboard.getString(R.string.certificate_no_dispo_download));
    }

    @Test
    public void aContractWhoseDetailComesBackEmptyStillOpens() {
        DashboardActivity dashboard = ContractsApp.toHome();
        // Stores an explicit JSON null instead of removing the key, unlike the missing-detail test
        // above.
        backend.Backend.latest.data("contrat").getAsJsonObject("essentiels").getAsJsonObject("jeune").add("JEU-000808", JsonNull.INSTANCE);
        ContractsApp.openContract(dashboard, "JEU-000808");
        // No data text is expected, so the test waits for the loader to disappear instead of using
        // showing.
        ContractsApp.until(() -> dashboard.getLoadingDialog() == null);
        AppDriver.idle();
        assertEquals(ContractJeuneFragment.class, ContractsApp.shown(dashboard).getClass());
    }

    @Test
    public void aContractScreenComesBackWithItsDataAfterARotation() {
        DashboardActivity dashboard = ContractsApp.toHome();
        ContractsApp.openContract(dashboard, "JEU-000808");
        ContractsApp.showing(dashboard, "86000 POITIERS");
        // The activity returned by recreate is used from here on; the assertions check that the
        // new instance restores the same fragment with its data.
        DashboardActivity rotated = (DashboardActivity) AppDriver.recreate(dashboard);
        assertEquals(ContractJeuneFragment.class, ContractsApp.shown(rotated).getClass());
        ContractsApp.showing(rotated, "86000 POITIERS");

        // the family contract's newer screen too
        ContractsApp.openContract(rotated, "TRF-000505");
        // The family contract is opened from the recreated activity, then recreated again to check
        // its newer screen as well.
        ContractsApp.showing(rotated, "Léo MARTIN");
        DashboardActivity turned = (DashboardActivity) AppDriver.recreate(rotated);
        assertEquals(ContractTrfPopcornFragment.class, ContractsApp.shown(turned).getClass());
        ContractsApp.showing(turned, "Léo MARTIN");
    }
}
