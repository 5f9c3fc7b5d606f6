/*
 * Shared behaviour for the card payment fragments that extend it. showConfirmationDialog shows a
 * non-cancelable dialog whose two buttons both return to the contributions list, the negative one
 * dialling first. lastSixDigits trims a reference for display. logPaymentInfos posts payment
 * details to the payment service only while a remote config flag is on.
 */
package app.payment.card;

import androidx.fragment.app.FragmentManager;

import app.attestation.AttestationFragment;

import app.contribution.ContributionsMainFragment;

import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.brarivex.app.appmobile.data.model.payment.loggerInfosPaiement.in.LoggerInfosPaiementIn;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentBaseFragment extends AttestationFragment {

    public static String logTag;

    private FirebaseRemoteConfig remoteConfig;
    protected void showConfirmationDialog(String errorMessage, String positiveText, String negativeText) {
        // Any loading overlay is dismissed before the dialog appears.
        getMainActivity().dismissLoading();
        // Only the positive and negative texts are given, and onNeutralClick below is left empty.
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(errorMessage, positiveText, negativeText, null, null);
        // Because it is not cancelable, back or an outside tap cannot close it, so only a button
        // leaves the dialog.
        alertDialog.setCancelable(false);

        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");

        alertDialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick()
            {

                // Go to Contributions List
                getMainActivity().getSupportFragmentManager().popBackStack(ContributionsMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // The inclusive pop removes the contributions entry and everything above it, so
                // navigateTo then shows the contributions screen on a stack cleared of the payment
                // screens.
                getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "");
            }

            @Override
            public void onNegativeClick() {
                // The negative button is the call button (popup_call_btn): it dials before
                // navigating. It used to be the positive "close"/"OK" button that dialled.
                getMainActivity().dialPhone("3015");
                // Go to Contributions List
                getMainActivity().getSupportFragmentManager().popBackStack(ContributionsMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "");
            }

            @Override
            public void onNeutralClick() {

            }
        });
    }
    /**
     * Returns the last six characters. For example, length 10 gives start 4 and end 10, so
     * "ABCD123456" becomes "123456". The input must hold at least six characters, or start goes
     * negative and substring throws.
     */
    protected String lastSixDigits(String frenchPrice) {
        int start = frenchPrice.length() - 6;
        int end = frenchPrice.length();
        return frenchPrice.substring(start, end);
    }

    protected void logPaymentInfos(LoggerInfosPaiementIn info) {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Logging happens only while the remote config flag is true. Both server callbacks ignore
        // the result and only dismiss the loading indicator.
        if (remoteConfig.getBoolean("is_paiementcb_logs_enabled")) {
            // With no activity attached, nothing is sent.
            if (getMainActivity() != null) {
                getMainActivity().showLoading(null);

                getMainActivity().getPaymentWs().loggerInfosPaiement(info, new ResponseCallback() {
                    @Override
                    public void success(Response response) {
                        // This is checked again because the fragment may have been detached while
                        // the request ran.
                        if (getMainActivity() != null) {
                            getMainActivity().dismissLoading();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getMainActivity() != null) {
                            getMainActivity().dismissLoading();
                        }
                    }
                });
            }
        }
    }
}
