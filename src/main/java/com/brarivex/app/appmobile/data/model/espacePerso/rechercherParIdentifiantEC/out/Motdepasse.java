package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

/**
 * Password block of a customer space; Codevalidation has the same shape.
 */
public class Motdepasse {

}
