package app.devis.synthese;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;

/**
 * Contract for the synthese devis screen, as its quote cards and its basket call it: a Devis
 * reaches it through bindDevis (added to the basket), showDevis (removed from it) or showSummary
 * (asked for deletion).
 */
public interface SyntheseDevisView {
    void onLoadArguments(Bundle bundle);
    void showPromoDialog(Bundle bundle);
    void showPromoDialog();
    void showLoader();
    void showSubscriptionAlert();
    void showDevis(Devis devis);
    void showSummary(Devis devis);
    void bindDevis(Devis devis, ConstraintLayout constraintLayout);
    void navigateWithArgs(Bundle bundle);
}
