/*
 * Wraps one RechercherIdentifiantOut so it can be passed along as a single object. The reference
 * is stored and returned as given, and it is null until set.
 */
package com.brarivex.app.appmobile.data.model.espaceClient.out;

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.RechercherIdentifiantOut;

public class EspaceCLientOut {

private RechercherIdentifiantOut rechercherIdentifiantOut;

public RechercherIdentifiantOut getRechercherIdentifiantOut() {
    return rechercherIdentifiantOut;
}

public void setRechercherIdentifiantOut(RechercherIdentifiantOut rechercherIdentifiantOut) {
    this.rechercherIdentifiantOut = rechercherIdentifiantOut;
}




}
