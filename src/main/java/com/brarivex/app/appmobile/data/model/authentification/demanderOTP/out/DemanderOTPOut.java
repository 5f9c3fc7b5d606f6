package com.brarivex.app.appmobile.data.model.authentification.demanderOTP.out;

import java.io.Serializable;
import java.util.Date;

/**
 * Classe representant la reponse d'entree DemanderOTP
 *
 * <ul><li>{@link DemanderOTPOut#codeOTP} : Code OTP </li>
 * <li>{@link DemanderOTPOut#idOtp} : Identifiant OTP</li>
 * <li>{@link DemanderOTPOut#dateDeblocageDemandeOTP} : Date de debloqage de la demande OTP</li>
 * <li>{@link DemanderOTPOut#identifiantTechnique} : Identifiant technique</li></ul>
 *
 */
public class DemanderOTPOut implements Serializable {

    /* Code OTP */
    private String codeOTP;
    /* Identifiant OTP */
    private String idOtp;
    /* Date de debloqage de la demande OTP */
    private Date dateDeblocageDemandeOTP;

    /* Identifiant technique */
    private String identifiantTechnique;

    /**
     * Getter
     * @return
     */

    public String getCodeOTP() {
        // The class implements Serializable, so every field, including the Date, must stay
        // serializable. A non-serializable field would fail at write time.
        return codeOTP;
    }

    /**
     * Setter
     * @param codeOTP
     */
    public void setCodeOTP(String codeOTP) {
        this.codeOTP = codeOTP;
    }

    /**
     * Getter
     * @return
     */
    public String getIdOtp() {
        return idOtp;
    }

    /**
     * Setter
     * @param idOtp
     */
    public void setIdOtp(String idOtp) {
        this.idOtp = idOtp;
    }

    /**
     * Getter
     * @return
     */
    public Date getDateDeblocageDemandeOTP() {
        // Returns the stored Date itself. Since Date is mutable, a caller changing it changes this
        // object too.
        return dateDeblocageDemandeOTP;
    }

    /**
     * Setter
     * @param dateDeblocageDemandeOTP
     */
    public void setDateDeblocageDemandeOTP(Date dateDeblocageDemandeOTP) {
        // Keeps the caller's Date by reference, so later changes to that Date show up here. Null
        // is accepted.
        this.dateDeblocageDemandeOTP = dateDeblocageDemandeOTP;
    }

    /**
     * Getter
     * @return
     */
    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    /**
     * Setter
     * @param identifiantTechnique
     */
    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }
}
