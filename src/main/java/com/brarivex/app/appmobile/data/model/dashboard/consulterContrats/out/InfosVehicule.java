/*
 * Pairs a vehicle's registration and model. toString builds the display label from them.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import app.util.UiUtils;

public class InfosVehicule {

    private String immatriculation;
    private String modele;

    public InfosVehicule(String immatriculation, String modele) {
        this.immatriculation = immatriculation;
        this.modele = modele;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public String getModele() {
        return modele;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public void setModele(String modele) {
        this.modele = modele;
    }

    @Override
    public String toString() {
        // equals is called on getModele, so a null modele throws NullPointerException here. This
        // comparison also needs the application context to load a string resource. When the model
        // equals that resource text, only the model is shown.
        if (getModele().equals(MaafApp.getContext().getString(R.string.assistance_list_number_other))) {
            return getModele();
        } else if (UiUtils.isNotBlank(getModele())) {
            // For example, modele "Clio" with immatriculation "AB-123-CD" gives "Clio -
            // AB-123-CD".
            return getModele() + " - " + getImmatriculation();
        }
        // Reached when UiUtils.isNotBlank rejects modele, so the label is the registration alone.
        return getImmatriculation();
    }
}
