/*
 * Read-only holder of one codeRetour string. Nothing in the class assigns it, so it stays null
 * unless set from outside the class.
 */
package com.brarivex.app.appmobile.data.model.payment.reponseManuelle.out;

public class ReponseManuelle {

    private String codeRetour;

    public String getCodeRetour() {
        return codeRetour;
    }
}
