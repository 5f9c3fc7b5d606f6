/*
 * Bundles the inputs for a partner details request: a domain code, an integer partner id and a
 * client number. All three are set and read through plain accessors with no checks, so idPs reads
 * 0 when it is never set.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.in;

public class ObtenirInfosPartenaireSanteclair_In {

    private String codeDomaine;
    private int idPs;
    private String numeroClient;

    public String getCodeDomaine() {
        return codeDomaine;
    }

    public int getIdPs() {
        return idPs;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setCodeDomaine(String codeDomaine) {
        this.codeDomaine = codeDomaine;
    }

    public void setIdPs(int idPs) {
        this.idPs = idPs;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
