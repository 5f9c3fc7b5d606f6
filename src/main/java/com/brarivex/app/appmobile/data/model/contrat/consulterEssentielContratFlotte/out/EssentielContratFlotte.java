/*
 * Fleet contract summary reduced to one value, the fax number for transported goods, read through
 * its getter.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratFlotte.out;

/**
 * L'essentiel d'un contrat flotte.
 */
public class EssentielContratFlotte {

    private String numeroFaxMarchandisesTransportees;

    public String getNumeroFaxMarchandisesTransportees() {
        return numeroFaxMarchandisesTransportees;
    }
}
