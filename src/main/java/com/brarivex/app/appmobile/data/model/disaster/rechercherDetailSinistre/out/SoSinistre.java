/*
 * Root of the claim detail tree. It holds the main contract, the occurrence date, accounting
 * entries, the handler, the document list, auto and IRD sub-records, several codes and labels, and
 * a closed flag. Only the Parcel constructor assigns fields, and every getter returns the stored
 * reference, so callers share the same Date and lists. SoSinistreAUTO and SoSinistreIRD are
 * separate fields and either may be null, so code reading one should check it first.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import android.os.Parcel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoSinistre implements Serializable {

    private SoContrat contratPrincipal;
    private Date dateSurvenance;
    private List<SoEcritureComptable> ecrituresComptables;
    private SoGestionnaireSinistre gestionnaireSinistre;
    private SoListeDocumentsGED listeDocumentsGED;
    private SoSinistreAUTO sinistreAUTO;
    private SoSinistreIRD sinistreIRD;
    private String libelleEvenement;
    private String codeDomaine;
    private String numero;
    private String lettreCle;
    private String lienSuiviSinistre;
    private String numeroEtape;
    private String libelleEvenementCirconstance;
    private String codeEvenement;
    private String codeType;
    private boolean sinistreClos;

    // Rebuilds only the nine Strings and the closed flag, reading them in a fixed order that must
    // match the order they were written. The contract, date, lists and nested objects stay null.
    // Because this is the only declared constructor, the class has no no-arg constructor.
    protected SoSinistre(Parcel in) {
        libelleEvenement = in.readString();
        codeDomaine = in.readString();
        numero = in.readString();
        lettreCle = in.readString();
        lienSuiviSinistre = in.readString();
        numeroEtape = in.readString();
        libelleEvenementCirconstance = in.readString();
        codeEvenement = in.readString();
        codeType = in.readString();
        // A byte of 0 gives false, and any other value, such as 1, gives true.
        sinistreClos = in.readByte() != 0;
    }

    public String getCodeDomaine() {
        return codeDomaine;
    }

    public String getCodeEvenement() {
        return codeEvenement;
    }

    public String getCodeType() {
        return codeType;
    }

    public SoContrat getContratPrincipal() {
        return contratPrincipal;
    }

    public Date getDateSurvenance() {
        return dateSurvenance;
    }

    public List<SoEcritureComptable> getEcrituresComptables() {
        return ecrituresComptables;
    }

    public SoGestionnaireSinistre getGestionnaireSinistre() {
        return gestionnaireSinistre;
    }

    public String getLettreCle() {
        return lettreCle;
    }

    public String getLibelleEvenement() {
        return libelleEvenement;
    }

    public String getLibelleEvenementCirconstance() {
        return libelleEvenementCirconstance;
    }

    public String getLienSuiviSinistre() {
        return lienSuiviSinistre;
    }

    public SoListeDocumentsGED getListeDocumentsGED() {
        return listeDocumentsGED;
    }

    public String getNumero() {
        return numero;
    }

    public String getNumeroEtape() {
        return numeroEtape;
    }

    public SoSinistreAUTO getSinistreAUTO() {
        return sinistreAUTO;
    }

    public SoSinistreIRD getSinistreIRD() {
        return sinistreIRD;
    }

    public boolean isSinistreClos() {
        return sinistreClos;
    }

}
