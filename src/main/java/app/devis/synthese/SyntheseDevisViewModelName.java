/*
 * Returns the fixed fully qualified name of the SyntheseDevisViewModel class.
 */
package app.devis.synthese;

public final class SyntheseDevisViewModelName {
    public static String getClassName() {
        return "com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel";
    }
}
