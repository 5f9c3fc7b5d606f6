package app.payment.card;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

/**
 * Fires 60 s after a page start and shows the service-unavailable popup.
 */
class PageLoadTimeout implements Runnable {

    final PaymentWebViewClient client;


    PageLoadTimeout(PaymentWebViewClient client) {
        this.client = client;
    }


    @Override
    public void run() {
        // The popup appears only if the page started last has not finished and the fragment still
        // has an activity.
        if(client.pageLoading&&client.fragment.getMainActivity()!=null){

            ArrayList<String> parentCategories = new ArrayList<>();
            parentCategories.add("espace_client");
            parentCategories.add("cotisations");
            MaafApp.trackEvent(MaafApp.HitType.PAGE, "paiement_indispo", null, parentCategories);
            client.fragment.showConfirmationDialog(client.fragment.getString(R.string.payment_popup_error_service_payment), client.fragment.getString(android.R.string.ok), null);

        }
    }
}
