/*
 * Adds no members to Motdepasse, so it can be stored wherever a Motdepasse is expected.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

public class Codevalidation extends Motdepasse {

}
