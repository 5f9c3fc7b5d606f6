/*
 * Keeps the appointment-booking state in static fields so separate screens can share it. This
 * state includes the initialisation result, the list of days, and the chosen day and slot. The
 * values last for the process lifetime or until they are overwritten through the setters or
 * directly through the public fields.
 */
package app.rdv;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Creneau;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Jour;

import java.util.List;

import app.attestation.AttestationFragment;

public class RdvInitialisationHolder extends AttestationFragment {
    /**
     * Private, so it can only be changed through setInitialisation.
     */
    private static InitialisationRDV initialisation;
    /**
     * The day list and both selections are public and can also be assigned directly, bypassing the
     * setters.
     */
    public static List<Jour> jours;
    public static Jour selectedJour;
    public static Creneau selectedCreneau;

    public static InitialisationRDV getInitialisation() {
        return initialisation;
    }

    public static List<Jour> getJours2() {
        return jours;
    }

    public static Creneau getSelectedCreneau() {
        return selectedCreneau;
    }

    public static Jour getSelectedJour() {
        return selectedJour;
    }

    public static void setInitialisation(InitialisationRDV initialisationRDV) {
        initialisation = initialisationRDV;
    }

    public static void setJours(List<Jour> newJours) {
        jours = newJours;
    }

    public static void setSelectedCreneau(Creneau creneau) {
        selectedCreneau = creneau;
    }

    public static void setSelectedJour(Jour jour) {
        selectedJour = jour;
    }

}
