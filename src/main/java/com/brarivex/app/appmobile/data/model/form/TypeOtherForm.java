package com.brarivex.app.appmobile.data.model.form;

/** L'énumération des différents autres formulaires de la contact side */
public enum TypeOtherForm {

    /** Le téléphone fixe */
    TEL,
    /** Le téléphone portable */
    TEL_PORTABLE,
    /** L'adresse mail */
    EMAIL,
    /** Le numéro d'immatriculation */
    IMMAT,
}
