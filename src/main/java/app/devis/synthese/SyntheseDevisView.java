package app.devis.synthese;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;

/**
 * Contract for the synthese devis screen; a Devis reaches it through showDevis, refreshDevis or
 * bindDevis.
 */
public interface SyntheseDevisView {
    void onLoadArguments(Bundle bundle);
    void setupListeners();
    void restoreState(Bundle bundle);
    void showLoader();
    void hideLoader();
    void showDevis(Devis devis);
    void refreshDevis(Devis devis);
    void bindDevis(Devis devis, ConstraintLayout constraintLayout);
    void saveState(Bundle bundle);
}
