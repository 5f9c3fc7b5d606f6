/*
 * Carries a person's contact context: device, person number, origin, traffic source, a PIN type, a
 * scenario and a stay-connected flag. Each field is set and read on its own, and no rule links one
 * field to another.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

import com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out.enums.Scenario;
import com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out.enums.TypePin;

public class Contact {

    private String device;
    private String numeroPersonne;
    private String origine;
    /**
     * Null until set; once set it is either SMS or EMAIL.
     */
    private TypePin typePin;
    /**
     * Primitive, so it reads false until setResteConnecte(true) is called, while the object fields
     * read null.
     */
    private boolean resteConnecte;
    private String sourceTrafic;
    /**
     * Null until set; once set it is AUTHENT, CREATION or REINIT.
     */
    private Scenario scenario;

    public String getDevice() {
        return device;
    }

    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    public String getOrigine() {
        return origine;
    }

    public Scenario getScenario() {
        return scenario;
    }

    public String getSourceTrafic() {
        return sourceTrafic;
    }

    public TypePin getTypePin() {
        return typePin;
    }

    public boolean isResteConnecte() {
        return resteConnecte;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setNumeroPersonne(String numeroPersonne) {
        this.numeroPersonne = numeroPersonne;
    }

    public void setOrigine(String origine) {
        this.origine = origine;
    }

    public void setResteConnecte(boolean resteConnecte) {
        this.resteConnecte = resteConnecte;
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public void setSourceTrafic(String sourceTrafic) {
        this.sourceTrafic = sourceTrafic;
    }

    public void setTypePin(TypePin typePin) {
        this.typePin = typePin;
    }

}
