package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

import com.google.gson.annotations.Expose;

/**
 * Classe representant un reponse d'alerte.
 *
 * <ul><li>{@link Alerte#code} : Code de l'alerte</li></ul>
 *
 */
public class Alerte {
    /* Code de l'alerte */
    @Expose
    private String code;

    /**
     * Getter
     * @return
     */
    public String getCode() {
        // Null until setCode is called. The value is returned as stored, with no trimming or
        // check.
        return code;
    }

    /**
     * Setter
     * @param code
     */
    public void setCode(String code) {
        // Stores the value as given, including null or an empty string.
        this.code = code;
    }
}
