/*
 * Describes a disaster type by a name, an info text and a value-domain code, all plain strings set
 * by the constructor and replaceable by setters. Because it implements Serializable, all three
 * fields are part of its serialized form. getDomaineValeurXiTi derives a lower-case form of the
 * code for tagging.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex;

import java.io.Serializable;

import app.util.UiUtils;

public class TypeDisaster implements Serializable {
    private String name;
    private String info;
    private String domaineValeur;


    public TypeDisaster(String name, String info, String domaineValeur) {
        this.name = name;
        this.info = info;
        this.domaineValeur = domaineValeur;
    }

    public String getDomaineValeur() {
        return domaineValeur;
    }

    // Domaine de valeur en minuscules pour le marquage XiTi, chaîne vide sinon
    public String getDomaineValeurXiTi() {
        // toLowerCase runs only when UiUtils.isNotBlank accepts the value; for example, "INCENDIE"
        // gives "incendie". It uses the device default locale. Any value the check rejects,
        // including null, returns "" instead.
        if (UiUtils.isNotBlank(domaineValeur)) {
            return domaineValeur.toLowerCase();

        }
        return "";
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public void setDomaineValeur(String domaineValeur) {
        this.domaineValeur = domaineValeur;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

}
