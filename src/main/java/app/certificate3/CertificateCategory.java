/*
 * Builds the per-person certificate entries for a contract summary, for each of five contract
 * categories. Every constant reads the beneficiary list specific to its category and falls back to
 * the generic getBeneficiaires list only when that list is null or empty; the two lists are never
 * merged. Both methods select the list by the same rule, so for SCOLAIRE, SANTE, HABITATION and
 * RESP_CIVILE the count equals the size of the built list. JEUNES can build fewer entries than it
 * counts, because it drops entries that lack both a complete tenant name and a complete
 * beneficiary name.
 */
package app.certificate3;

import com.brarivex.app.appmobile.data.model.contrat.BeneficiaryCertificate;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.Beneficiaire;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.BeneficiaireHabitation;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.BeneficiaireJeune;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.BeneficiaireResponsabiliteCivile;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.BeneficiaireSante;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.BeneficiaireScolaire;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;

import java.util.ArrayList;

import app.util.UiUtils;

public enum CertificateCategory {

    SCOLAIRE {
        @Override
        public int countBeneficiaries(SyntheseContrat synthese) {
            // The category list's size is used only when it has entries; otherwise the generic
            // list's size is used, and 0 when both are null. For example, 2 school entries and 5
            // generic ones give 2, while an empty school list with 3 generic ones gives 3.
            return synthese.getListeBeneficiairesScolaire() != null && synthese.getListeBeneficiairesScolaire().size() > 0
                    ? synthese.getListeBeneficiairesScolaire().size()
                    : synthese.getBeneficiaires() != null ? synthese.getBeneficiaires().size() : 0;
        }

        @Override
        public ArrayList<BeneficiaryCertificate> buildCertificates(SyntheseContrat synthese) {
            // When neither list has entries, the method returns this empty list rather than null.
            ArrayList<BeneficiaryCertificate> certificates = new ArrayList<>();
            // The generic list is read only when the school list is null or empty, the same rule
            // countBeneficiaries applies, so the two results stay consistent.
            if (synthese.getListeBeneficiairesScolaire() != null && !synthese.getListeBeneficiairesScolaire().isEmpty()) {
                for (BeneficiaireScolaire beneficiaire : synthese.getListeBeneficiairesScolaire()) {
                    // The display name is the first name passed through UiUtils.titleCaseNoHyphen,
                    // then a space, then the last name exactly as stored.
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    // Each certificate keeps the source beneficiary object together with its
                    // display name, so callers can reach both the record and the text to show.
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            } else if (synthese.getBeneficiaires() != null && !synthese.getBeneficiaires().isEmpty()) {
                // This is the fallback path, taken only when no school-specific beneficiaries
                // exist, and it uses the same name format.
                for (Beneficiaire beneficiaire : synthese.getBeneficiaires()) {
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            }
            return certificates;
        }
    },
    /**
     * Same selection and naming rules as SCOLAIRE, applied to the health beneficiary list.
     */
    SANTE {
        @Override
        public int countBeneficiaries(SyntheseContrat synthese) {
            return synthese.getListeBeneficiairesSante() != null && synthese.getListeBeneficiairesSante().size() > 0
                    ? synthese.getListeBeneficiairesSante().size()
                    : synthese.getBeneficiaires() != null ? synthese.getBeneficiaires().size() : 0;
        }

        @Override
        public ArrayList<BeneficiaryCertificate> buildCertificates(SyntheseContrat synthese) {
            ArrayList<BeneficiaryCertificate> certificates = new ArrayList<>();
            if (synthese.getListeBeneficiairesSante() != null && !synthese.getListeBeneficiairesSante().isEmpty()) {
                for (BeneficiaireSante beneficiaire : synthese.getListeBeneficiairesSante()) {
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            } else if (synthese.getBeneficiaires() != null && !synthese.getBeneficiaires().isEmpty()) {
                for (Beneficiaire beneficiaire : synthese.getBeneficiaires()) {
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            }
            return certificates;
        }
    },
    /**
     * Same selection and naming rules as SCOLAIRE, applied to the home beneficiary list.
     */
    HABITATION {
        @Override
        public int countBeneficiaries(SyntheseContrat synthese) {
            return synthese.getListeBeneficiairesHabitation() != null && synthese.getListeBeneficiairesHabitation().size() > 0
                    ? synthese.getListeBeneficiairesHabitation().size()
                    : synthese.getBeneficiaires() != null ? synthese.getBeneficiaires().size() : 0;
        }

        @Override
        public ArrayList<BeneficiaryCertificate> buildCertificates(SyntheseContrat synthese) {
            ArrayList<BeneficiaryCertificate> certificates = new ArrayList<>();
            if (synthese.getListeBeneficiairesHabitation() != null && !synthese.getListeBeneficiairesHabitation().isEmpty()) {
                for (BeneficiaireHabitation beneficiaire : synthese.getListeBeneficiairesHabitation()) {
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            } else if (synthese.getBeneficiaires() != null && !synthese.getBeneficiaires().isEmpty()) {
                for (Beneficiaire beneficiaire : synthese.getBeneficiaires()) {
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            }
            return certificates;
        }
    },
    /**
     * Same selection and naming rules as SCOLAIRE, applied to the civil-liability beneficiary
     * list.
     */
    RESP_CIVILE {
        @Override
        public int countBeneficiaries(SyntheseContrat synthese) {
            return synthese.getListeBeneficiairesResponsabiliteCivile() != null && synthese.getListeBeneficiairesResponsabiliteCivile().size() > 0
                    ? synthese.getListeBeneficiairesResponsabiliteCivile().size()
                    : synthese.getBeneficiaires() != null ? synthese.getBeneficiaires().size() : 0;
        }

        @Override
        public ArrayList<BeneficiaryCertificate> buildCertificates(SyntheseContrat synthese) {
            ArrayList<BeneficiaryCertificate> certificates = new ArrayList<>();
            if (synthese.getListeBeneficiairesResponsabiliteCivile() != null && !synthese.getListeBeneficiairesResponsabiliteCivile().isEmpty()) {
                for (BeneficiaireResponsabiliteCivile beneficiaire : synthese.getListeBeneficiairesResponsabiliteCivile()) {
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            } else if (synthese.getBeneficiaires() != null && !synthese.getBeneficiaires().isEmpty()) {
                for (Beneficiaire beneficiaire : synthese.getBeneficiaires()) {
                    String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                            + " " + beneficiaire.getNomBeneficiaire();
                    certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                }
            }
            return certificates;
        }
    },
    /**
     * Unlike the other categories, this one prefers the tenant's name and skips entries that have
     * no usable name.
     */
    JEUNES {
        @Override
        public int countBeneficiaries(SyntheseContrat synthese) {
            // This counts every entry in the chosen list, including ones buildCertificates skips.
            // For example, 3 entries where one has no names give a count of 3 but only 2
            // certificates.
            return synthese.getListeBeneficiairesJeune() != null && synthese.getListeBeneficiairesJeune().size() > 0
                    ? synthese.getListeBeneficiairesJeune().size()
                    : synthese.getBeneficiaires() != null ? synthese.getBeneficiaires().size() : 0;
        }

        @Override
        public ArrayList<BeneficiaryCertificate> buildCertificates(SyntheseContrat synthese) {
            ArrayList<BeneficiaryCertificate> certificates = new ArrayList<>();
            if (synthese.getListeBeneficiairesJeune() != null && !synthese.getListeBeneficiairesJeune().isEmpty()) {
                for (BeneficiaireJeune beneficiaire : synthese.getListeBeneficiairesJeune()) {
                    // The tenant's name takes precedence over the beneficiary's
                    if (beneficiaire.getNomLocataire() != null && beneficiaire.getPrenomLocataire() != null) {
                        String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomLocataire())
                                + " " + beneficiaire.getNomLocataire();
                        certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                    } else if (beneficiaire.getNomBeneficiaire() != null && beneficiaire.getPrenomBeneficiaire() != null) {
                        String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                                + " " + beneficiaire.getNomBeneficiaire();
                        certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                    }
                }
            } else if (synthese.getBeneficiaires() != null && !synthese.getBeneficiaires().isEmpty()) {
                // The generic fallback list follows the same tenant-first rule and also silently
                // skips entries with no complete name pair.
                for (Beneficiaire beneficiaire : synthese.getBeneficiaires()) {
                    if (beneficiaire.getNomLocataire() != null && beneficiaire.getPrenomLocataire() != null) {
                        String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomLocataire())
                                + " " + beneficiaire.getNomLocataire();
                        certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                    } else if (beneficiaire.getPrenomBeneficiaire() != null && beneficiaire.getNomBeneficiaire() != null) {
                        String name = UiUtils.titleCaseNoHyphen(beneficiaire.getPrenomBeneficiaire())
                                + " " + beneficiaire.getNomBeneficiaire();
                        certificates.add(new BeneficiaryCertificate(beneficiaire, name));
                    }
                }
            }
            return certificates;
        }
    };

    /**
     * Must use the same list-selection rule as buildCertificates for the category.
     */
    public abstract int countBeneficiaries(SyntheseContrat synthese);

    /**
     * Returns a new mutable list on each call, in the order of the chosen source list.
     */
    public abstract ArrayList<BeneficiaryCertificate> buildCertificates(SyntheseContrat synthese);
}
