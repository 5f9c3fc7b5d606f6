package com.brarivex.app.appmobile.data.model.faq.click.out;

import java.io.Serializable;

/**
 * Serializable holder of one log id, stored and returned unchanged; it is null until set.
 */
public class Click implements Serializable {

    /** L'id */
    private String log_id;

    /**
     * Récupérer l'id.
     *
     * @return l'id
     */
    public String getLog_id() {
        return log_id;
    }

    /**
     * Définir l'id.
     *
     * @param log_id L'id
     */
    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }
}
