/*
 * Wraps the list of agencies from a response in one serializable object. The list is stored and
 * returned by reference, and it stays null until set.
 */
package com.brarivex.app.appmobile.data.model.agence.agencesaproximite.out;

import com.brarivex.app.appmobile.data.model.agence.Agence;

import java.io.Serializable;
import java.util.List;

/**
 * The agencies near a position.
 */
public class AgenceAProximiteOut implements Serializable {

    private List<Agence> agences;

    public List<Agence> getAgences() {
        return agences;
    }

    public void setAgences(List<Agence> agences) {
        this.agences = agences;
    }
}
