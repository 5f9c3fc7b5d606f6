package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in;

import java.io.Serializable;
import java.util.List;

/**
 * Termination request details sent with a contact mail (theme "038"): the codes of the contracts to
 * terminate and a free complement.
 */
public class InfosResiliation implements Serializable {

    private List<String> contrats;
    private String complementContrats;

    public List<String> getContrats() {
        return contrats;
    }

    public void setContrats(List<String> contrats) {
        this.contrats = contrats;
    }

    public String getComplementContrats() {
        return complementContrats;
    }

    public void setComplementContrats(String complementContrats) {
        this.complementContrats = complementContrats;
    }
}
