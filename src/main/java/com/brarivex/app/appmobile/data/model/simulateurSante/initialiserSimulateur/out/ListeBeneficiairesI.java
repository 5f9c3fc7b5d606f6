package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserSimulateur.out;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Groups the beneficiaries with one resiliation date for the whole response. Date is mutable and
 * the getter returns the stored instance, so a caller that changes it also changes this object.
 * Both fields are null until set.
 */
public class ListeBeneficiairesI implements Serializable {
    private Date dateResiliationSocietairePreMAAF;
    private List<BenefSanteI> benefSante;

    public List<BenefSanteI> getBenefSante() {
        return benefSante;
    }

    public Date getDateResiliationSocietairePreMAAF() {
        return dateResiliationSocietairePreMAAF;
    }

    public void setBenefSante(List<BenefSanteI> benefSante) {
        this.benefSante = benefSante;
    }

    public void setDateResiliationSocietairePreMAAF(Date dateResiliationSocietairePreMAAF) {
        this.dateResiliationSocietairePreMAAF = dateResiliationSocietairePreMAAF;
    }
}
