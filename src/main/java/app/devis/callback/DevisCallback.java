/*
 * A callback with two entry points: one for a received Devis, one for a Bundle.
 */
package app.devis.callback;

import android.os.Bundle;

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;

public interface DevisCallback {

    void onDevisReceived(Devis devis);

    void onBundleReceived(Bundle bundle);
}
