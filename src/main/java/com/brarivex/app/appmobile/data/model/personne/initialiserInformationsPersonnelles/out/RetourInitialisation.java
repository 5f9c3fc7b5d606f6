package com.brarivex.app.appmobile.data.model.personne.initialiserInformationsPersonnelles.out;

import java.util.List;

/**
 * What the personal-information form starts from: the countries an address may be in.
 */
public class RetourInitialisation {
    private List<String> listePays;

    public List<String> getListePays() {
        return listePays;
    }
}
