/*
 * Bundles the inputs for a partner search: a domain code, a postal code, a latitude and longitude
 * pair, a list of Filtre codes and a client number. Every field is set and read through plain
 * accessors. None of the fields is checked, and no rule about which of them must be present is
 * enforced here.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.in;

import java.util.List;

public class LocaliserPartenairesSanteclair_In {

    private String codeDomaine;
    private String codePostal;
    /**
     * Latitude and longitude are primitives, so an unset position reads 0.0, which cannot be told
     * apart from a real point at 0, 0.
     */
    private double latitude;
    private List<Filtre> listeFiltres;
    private double longitude;
    private String numeroClient;

    public String getCodeDomaine() {
        return codeDomaine;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public double getLatitude() {
        return latitude;
    }

    public List<Filtre> getListeFiltres() {
        return listeFiltres;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setCodeDomaine(String codeDomaine) {
        this.codeDomaine = codeDomaine;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * The list is kept by reference, so adding to it after this call also changes the request.
     */
    public void setListeFiltres(List<Filtre> listeFiltres) {
        this.listeFiltres = listeFiltres;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }
}
