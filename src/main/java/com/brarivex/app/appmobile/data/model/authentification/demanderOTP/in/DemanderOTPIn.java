package com.brarivex.app.appmobile.data.model.authentification.demanderOTP.in;

/**
 * Classe representant la resuette d'entree DemanderOTPIn .
 *
 * <ul><li>{@link DemanderOTPIn#identifiantTechnique} : Identifiant technique</li>
 * <li>{@link DemanderOTPIn#identifiantPersonneSI} : Identifiant personne SI</li>
 * <li>{@link DemanderOTPIn#cleMoyenCom} : Cle du moyen de communication </li></ul>
 *
 */
public class DemanderOTPIn {

    /* Identifiant technique */
    private String identifiantTechnique;
    /* Identifiant personne SI */
    private String identifiantPersonneSI;
    /* Cle du moyen de communication */
    private String cleMoyenCom;


    /**
     * Getter
     * @return
     */
    public String getIdentifiantTechnique() {
        // The three fields are independent and null until set. Nothing here requires all of them
        // before use.
        return identifiantTechnique;
    }


    /**
     * Setter
     * @param identifiantTechnique
     */
    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }

    /**
     * Getter
     * @return
     */
    public String getIdentifiantPersonneSI() {
        // Stored apart from identifiantTechnique. Neither value is derived from the other.
        return identifiantPersonneSI;
    }

    /**
     * Setter
     * @param identifiantPersonneSI
     */
    public void setIdentifiantPersonneSI(String identifiantPersonneSI) {
        this.identifiantPersonneSI = identifiantPersonneSI;
    }

    /**
     * Getter
     * @return
     */
    public String getCleMoyenCom() {
        // Stored as a plain String with no format or length check.
        return cleMoyenCom;
    }

    /**
     * Setter
     * @param cleMoyenCom
     */
    public void setCleMoyenCom(String cleMoyenCom) {
        this.cleMoyenCom = cleMoyenCom;
    }
}
