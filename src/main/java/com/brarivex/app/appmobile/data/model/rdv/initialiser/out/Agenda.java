package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;
import java.util.List;

/**
 * The open days of an agenda (agency or phone), each with its free slots.
 */
public class Agenda implements Serializable {
    private List<Jour> jours;

    public List<Jour> getJours() {
        return jours;
    }

    public void setJours(List<Jour> jours) {
        this.jours = jours;
    }
}
