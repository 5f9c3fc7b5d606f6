/*
 * Turns claim data and technical codes into the French sentences and titles shown on the claim
 * screens, through one stateless INSTANCE whose methods take their input as arguments or, for the
 * insured's name, read the signed-in customer from the application class. The methods about
 * supporting documents share one rule. They fold a list's entries into an AttachmentKind
 * (document, text, both or none), then pick the sentence from that kind and from whether the list
 * has one entry or several. Other methods map mission, expertise, proposal and printing-channel
 * codes to fixed texts, returning an empty string for codes they do not handle, and one reads the
 * message field from an HTTP error body.
 */
package app.disaster.message;

import android.util.Log;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine;
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentsJustificatif;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DommageExpert;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Expertise;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.MISSION_TYPE;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.MotifFinPrestation;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Reparateur;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.PersonnePhysique;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import app.util.CalendarHelper;

/**
 * Builds the user-facing texts of the claim (sinistre) screens from technical codes.
 */
public final class DisasterMessages {

    /**
     * Shared instance; the class holds no other state, so callers can use it from anywhere.
     */
    public static final DisasterMessages INSTANCE = new DisasterMessages();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private DisasterMessages() {
    }

    /** Nature of a set of supporting documents: documents, text information, both, or none. */
    private enum AttachmentKind {
        /**
         * VIDE is the starting value and survives only an empty list. DOCUMENTANDTEXT, once
         * reached, is never left.
         */
        DOCUMENT, TEXT, DOCUMENTANDTEXT, VIDE
    }

    /**
     * Folds the list into one kind. The first entry sets DOCUMENT or TEXT, and a later entry of
     * the other category turns it into DOCUMENTANDTEXT. Any category other than "DOCUMENT", null
     * included, counts as TEXT. Example: categories [TEXT, DOCUMENT, DOCUMENT] give TEXT, then
     * DOCUMENTANDTEXT, which then stays.
     */
    private AttachmentKind aggregateDocumentKind(List<DocumentsJustificatif> docs) {
        AttachmentKind nature = AttachmentKind.VIDE;
        for (DocumentsJustificatif doc : docs) {
            // Once both categories have been seen the result cannot change, so the remaining
            // entries are skipped.
            if (nature == AttachmentKind.DOCUMENTANDTEXT) {
                continue;
            }
            if (Intrinsics.areEqual(doc.getCategorieJustificatif(), "DOCUMENT")) {
                nature = (nature == AttachmentKind.TEXT) ? AttachmentKind.DOCUMENTANDTEXT : AttachmentKind.DOCUMENT;
            } else {
                nature = (nature == AttachmentKind.DOCUMENT) ? AttachmentKind.DOCUMENTANDTEXT : AttachmentKind.TEXT;
            }
        }
        return nature;
    }

    /**
     * Sentence asking the insured for the pending elements (state "D"), singular when only one is
     * pending. Returns an empty string when there is no pending element.
     */
    public String getPendingDocumentsMessage(List<DocumentsJustificatif> documentsJustificatifs) {
        // pending records that at least one entry is in state "D". singleExpected drops to false
        // on the second such entry, so the plural is chosen from the count of pending entries, not
        // from the list size.
        boolean pending = false;
        boolean singleExpected = true;
        for (DocumentsJustificatif doc : documentsJustificatifs) {
            if (Intrinsics.areEqual(doc.getDernierEtat(), "D")) {
                if (pending) {
                    singleExpected = false;
                }
                pending = true;
            }
        }
        // An empty list, or one with no entry in state "D", gives no sentence at all.
        if (!pending) {
            return "";
        }
        return singleExpected
                ? "Pour le traitement de votre dossier, nous vous remercions de nous transmettre l'élément suivant :"
                : "Pour le traitement de votre dossier, nous vous remercions de nous transmettre les éléments suivants :";
    }

    /**
     * Title of a list of supporting documents. It switches between "à transmettre" (some element
     * is in state "D") and "transmis", and adapts to the number of documents and to their nature
     * (document, information or both).
     */
    public String getDocumentsTitle(List<DocumentsJustificatif> documentsJustificatifs) {
        // Singular versus plural here depends on the size of the whole list, not on how many
        // entries are pending.
        boolean singleEntry = documentsJustificatifs.size() < 2;
        boolean pending = false;
        AttachmentKind aggregated = AttachmentKind.VIDE;

        for (DocumentsJustificatif doc : documentsJustificatifs) {
            // The pending check comes before the skip below, so every entry is still checked for
            // state "D" after the kind has reached DOCUMENTANDTEXT.
            if (Intrinsics.areEqual(doc.getDernierEtat(), "D")) {
                pending = true;
            }
            // Same fold as aggregateDocumentKind, done inline so that one pass also finds the
            // pending flag.
            if (aggregated == AttachmentKind.DOCUMENTANDTEXT) {
                continue;
            }
            if (Intrinsics.areEqual(doc.getCategorieJustificatif(), "DOCUMENT")) {
                aggregated = (aggregated == AttachmentKind.TEXT) ? AttachmentKind.DOCUMENTANDTEXT : AttachmentKind.DOCUMENT;
            } else {
                aggregated = (aggregated == AttachmentKind.DOCUMENT) ? AttachmentKind.DOCUMENTANDTEXT : AttachmentKind.TEXT;
            }
        }

        String title;
        // Example: two entries, one "DOCUMENT" in state "D" and one text entry, give
        // DOCUMENTANDTEXT with pending true, hence "Vos documents et informations à transmettre".
        if (pending) {
            title = "Vos informations à transmettre";
            // With one entry (or none) only a DOCUMENT kind changes the title; text keeps the
            // default "informations" wording.
            if (singleEntry) {
                if (aggregated == AttachmentKind.DOCUMENT) {
                    title = "Votre document à transmettre";
                }
            } else {
                // TEXT falls to default and keeps the "informations" title set above.
                switch (aggregated) {
                    case DOCUMENT:
                        title = "Vos documents à transmettre";
                        break;
                    case TEXT:
                    default:
                        break;
                    case DOCUMENTANDTEXT:
                        title = "Vos documents et informations à transmettre";
                        break;
                    case VIDE:
                        title = "";
                        break;
                }
            }
        } else {
            title = "Vos informations transmises";
            // Mirrors the pending branch with the past-tense "transmis" wording.
            if (singleEntry) {
                if (aggregated == AttachmentKind.DOCUMENT) {
                    title = "Votre document transmis";
                }
            } else {
                switch (aggregated) {
                    case DOCUMENT:
                        title = "Vos documents transmis";
                        break;
                    case TEXT:
                    default:
                        break;
                    case DOCUMENTANDTEXT:
                        title = "Vos documents et informations transmis";
                        break;
                    case VIDE:
                        title = "";
                        break;
                }
            }
        }
        return title;
    }

    /**
     * Describes the insured risk in a way that depends on the claim domain. For AUTO it joins
     * make, model and plate. For IRD it uses the contract branch. Any other domain gives an empty
     * string.
     */
    public String getRiskDescription(SinistreDetailEntity item) {
        String designationDuRisque = item.getSinistreDetailNew().getDesignationDuRisque();
        if (Intrinsics.areEqual(item.getSinistreDetailNew().getDomaineSinistre(), CodeDomaine.AUTO.toString())) {
            StringBuilder builder = new StringBuilder();
            String marque = item.getSinistreDetailNew().getMarque();
            // Each missing part is skipped. Model and plate carry their own leading space, so a
            // missing make leaves the text starting with a space.
            if (marque != null) {
                builder.append(marque);
            }
            String modele = item.getSinistreDetailNew().getModele();
            if (modele != null) {
                builder.append(" " + modele);
            }
            String immat = item.getSinistreDetailNew().getNumeroImmatriculation();
            if (immat != null) {
                builder.append(" " + immat);
            }
            String sb = builder.toString();
            return sb;
        }
        if (!Intrinsics.areEqual(item.getSinistreDetailNew().getDomaineSinistre(), CodeDomaine.IRD.toString())) {
            return "";
        }
        // These four branch codes show the contract label on its own line, then the risk
        // designation followed by the locality. Every other branch takes the default path.
        switch (item.getSinistreDetailNew().getCodeBrancheContrat()) {
            case "TRF":
            case "JEU":
            case "ENF":
            case "IAC":
                StringBuilder builder2 = new StringBuilder();
                // The contract label line, with its line break, is added only when the label is
                // non-empty.
                if (item.getSinistreDetailNew().getLibelleContrat().length() > 0) {
                    builder2.append(item.getSinistreDetailNew().getLibelleContrat());
                    builder2.append("\n");
                }
                builder2.append(AppHelpersKt.uppercaseFirst(designationDuRisque));
                builder2.append(" " + item.getSinistreDetailNew().getLocaliteRisque());
                String sb2 = builder2.toString();
                return sb2;
            default:
                // When the contract-RC indicator is TRUE only the capitalised designation is
                // returned. Otherwise the designation is followed by the address built in
                // buildRiskAddress.
                if (Intrinsics.areEqual(item.getSinistreDetailNew().getIndicateurContratRC(), Boolean.TRUE)) {
                    return AppHelpersKt.uppercaseFirst(designationDuRisque);
                }
                String sb3 = AppHelpersKt.uppercaseFirst(designationDuRisque) + "\n" + buildRiskAddress(item.getSinistreDetailNew());
                return sb3;
        }
    }

    /**
     * The insured's name: the company name, else civility, first name and last name; empty when
     * neither is known.
     */
    public String getInsuredName() {
        // The company identity wins when it is non-empty. A null or empty value falls through to
        // the personal name.
        if (MaafApp.getCustomerIdentity() != null) {
            CharSequence raisonSociale = MaafApp.getCustomerIdentity();
            if (raisonSociale.length() > 0) {
                String raisonSociale2 = MaafApp.getCustomerIdentity();
                return raisonSociale2;
            }
        }
        // The check uses the customer name, but the text is built from the civility, first-name
        // and last-name getters joined by single spaces.
        if (MaafApp.getCustomerName() != null) {
            CharSequence surName = MaafApp.getCustomerName();
            if (surName.length() > 0) {
                return MaafApp.getCivility() + " " + MaafApp.getFirstName() + " " + MaafApp.getLastName();
            }
        }
        return "";
    }

    /** Tells the insured that their advisor will review the transmitted elements; empty when there are none. */
    public String getAdvisorMessage(List<DocumentsJustificatif> documentsJustificatifs) {
        // An empty list also takes the single-entry branch and so yields the default "vos
        // informations" sentence.
        boolean singleEntry = documentsJustificatifs.size() < 2;
        AttachmentKind nature = aggregateDocumentKind(documentsJustificatifs);
        // The default sentence covers a single text entry and a TEXT kind over several entries.
        String message = "Votre conseiller va prendre connaissance de vos informations et reviendra vers vous prochainement.";
        if (singleEntry) {
            if (nature == AttachmentKind.DOCUMENT) {
                message = "Votre conseiller va prendre connaissance de votre document et reviendra vers vous prochainement.";
            }
        } else {
            switch (nature) {
                case DOCUMENT:
                    message = "Votre conseiller va prendre connaissance de vos documents et reviendra vers vous prochainement.";
                    break;
                case TEXT:
                default:
                    break;
                case DOCUMENTANDTEXT:
                    message = "Votre conseiller va prendre connaissance de vos documents et informations et reviendra vers vous prochainement.";
                    break;
                case VIDE:
                    message = "";
                    break;
            }
        }
        return message;
    }

    /**
     * Claim title: "Sinistre n°&lt;number&gt; - &lt;occurrence date&gt;".
     */
    public String buildClaimTitle(String numero, Date dateSurvenance) {
        // The date text comes from CalendarHelper, and its format is whatever that helper
        // produces.
        String formatDate = CalendarHelper.formatDate(dateSurvenance);
        // Leading zeros are dropped from the claim number: "000123" becomes "123", and an all-zero
        // number becomes an empty string.
        String claimRef = StringsKt.trimStart(numero, new char[]{'0'});
        String str = "Sinistre n°" + claimRef + " - " + formatDate;
        return str;
    }

    /** Impact-point labels of the expert's damages, one per line. Empty when the list is null. */
    public String buildDamagePointsText(List<DommageExpert> libelles) {
        if (libelles == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Every label, the last one included, is followed by a line break, so a non-empty result
        // ends with "\n".
        for (DommageExpert dommageExpert : libelles) {
            builder.append(dommageExpert.getLibellePointChoc());
            builder.append("\n");
        }
        String sb = builder.toString();
        return sb;
    }

    /** Strips everything but digits, letters and dots from a file name. */
    public String sanitizeFileName(String fileName) {
        // Also removes spaces, underscores, hyphens and accented letters: "mon fichier (1).pdf"
        // becomes "monfichier1.pdf".
        return new Regex("[^0-9a-zA-Z.]").replace(fileName, "");
    }

    /** Extracts the `message` field of an HTTP error response body, empty when unreadable. */
    public String extractErrorMessage(Response response) {
        try {
            // Reads the whole error body as UTF-8 text before parsing it as JSON.
            InputStream in = response.getBody().in();
            Charset charset = Charsets.UTF_8;
            InputStreamReader inputStreamReader = new InputStreamReader(in, charset);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            String readText;
            try {
                readText = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable t) {
                // close the reader, keeping the read failure as the cause
                CloseableKt.closeFinally(bufferedReader, t);
                throw t;
            }
            // Closes the reader after a successful read; the catch above already closed it on
            // failure.
            CloseableKt.closeFinally(bufferedReader, null);
            // getString throws when the body is not JSON or has no "message" key. The catch below
            // turns that, and any read error, into an empty string plus a log line.
            String string = new JSONObject(readText).getString("message");
            return string;
        } catch (Exception e) {
            Log.e("getErrorMsgRetrofit", "type conversion exception");
            return "";
        }
    }

    /** Text of the compensation proposal, driven by the proposal-state code. */
    public String buildPropositionMessage(PropositionIndemnisation proposition) {
        // The amount text comes from AppHelpersKt.formatAmount and is followed by " €" in every
        // sentence below.
        String montant = AppHelpersKt.formatAmount(proposition.getMontantProposition());
        String detail;
        CharSequence descriptionDommage = proposition.getDescriptionDommage();
        // A non-empty damage description is added in parentheses before the final period, for
        // example " (description)."; otherwise the sentence just ends with ".".
        if (descriptionDommage != null && descriptionDommage.length() != 0) {
            detail = " (" + proposition.getDescriptionDommage() + ").";
        } else {
            detail = ".";
        }

        String str = "";
        String codeEtatProposition = proposition.getCodeEtatProposition();
        if (codeEtatProposition != null) {
            // "001" is an open offer, "002" accepted and "003" refused. A null or any other state
            // code leaves the text empty.
            switch (codeEtatProposition) {
                case "001":
                    str = "Nous vous proposons de vous indemniser directement de " + montant + " € pour vos dommages" + detail;
                    break;
                case "002":
                    str = "Vous avez accepté notre proposition d'indemnisation de " + montant + " € pour vos dommages" + detail;
                    break;
                case "003":
                    // The refusal sentence takes its reason from motifRefusLabel. An unknown
                    // reason code gives "car  pour", with two spaces.
                    str = "Vous avez refusé notre proposition d'indemnisation de " + montant + " € car " + motifRefusLabel(proposition.getCodeMotifRefusProposition()) + " pour vos dommages" + detail + "\nBon à savoir ! Vous pouvez revenir à tout moment sur votre choix en contactant votre conseiller.";
                    break;
            }
        }
        return str;
    }

    /**
     * Maps a refusal-reason code to the clause placed after "car" in buildPropositionMessage. A
     * null or unknown code gives an empty clause.
     */
    private String motifRefusLabel(String code) {
        if (code == null) {
            return "";
        }
        switch (code) {
            case "001":
                return "ce montant est insuffisant";
            case "002":
                return "vous souhaitez l'intervention d'une entreprise envoyée par la NOVASSUR";
            case "003":
                return "vous souhaitez faire appel à votre propre artisan";
            default:
                return "";
        }
    }

    /**
     * Introduces the documents signed with the repairer.
     *
     * @param size number of signed documents
     * @return the sentence, singular or plural.
     */
    public String getSignedDocumentsMessage(int size) {
        String msg = "Retrouvez votre document signé avec le réparateur ci-dessous :";
        // Any size of 1 or less, zero included, keeps the singular sentence.
        if (size > 1) {
            msg = "Retrouvez vos documents signés avec le réparateur ci-dessous :";
        }
        return msg;
    }

    /**
     * Returns the expert's text for the given expertise.
     *
     * @param expertise the expertise, may be null
     * @return the text, empty when there is none.
     */
    public String getExpertiseMessage(Expertise expertise) {
        String message = "";
        if (expertise != null) {

            // The sentence depends on the expertise type. Types with no case here leave the
            // message empty.
            switch (expertise.getTypeExpertise()) {
                case PRESTATION_FIN:
                    MotifFinPrestation motifFinPrestation = expertise.getMotifFinPrestation();

                    if (motifFinPrestation != null) {
                        // A closed-file reason (CLOTURE_DOSSIER) or a null reason leaves the
                        // message empty.
                        switch (motifFinPrestation) {
                            case INJOIGNABLE:
                                message = "L'expert a cherché à vous joindre sans succès, l\'expertise a donc été annulée.";
                                break;
                            case ABANDON:
                                message = "A la suite de votre demande, l'expertise a été annulée.";
                                break;
                            case CLOTURE_DOSSIER:
                                break;
                            case AUTRE:
                                message = "Après étude, il est nécessaire de confier votre dossier à une autre société d'expertise.";
                                break;
                        }
                    }

                    break;

                case COMPTE_RENDU:
                    // A report with no attachments gets no sentence; one attachment gives the
                    // singular and more than one gives the plural.
                    if (!expertise.getPiecesJointes().isEmpty()) {
                        if (expertise.getPiecesJointes().size() > 1) {
                            message = "L'expert a mis à votre disposition les documents ci-dessous :";
                        } else {
                            message = "L'expert a mis à votre disposition le document ci-dessous :";
                        }
                    }
                    break;

                // This case returns directly instead of breaking. With no attachments it still
                // returns the singular sentence.
                case CONCLUSION_INFO:
                    if (!expertise.getPiecesJointes().isEmpty()) {
                        StringBuilder builder = new StringBuilder();

                        if (expertise.getPiecesJointes().size() > 1) {
                            builder.append("L'expert a mis à votre disposition les documents ci-dessous :");
                        } else {
                            builder.append("L'expert a mis à votre disposition le document ci-dessous :");
                        }
                        return builder.toString();
                    } else {
                        StringBuilder builder2 = new StringBuilder();

                        builder2.append("L'expert a mis à votre disposition le document ci-dessous :");
                        return builder2.toString();
                    }
            }

        }
        return message;
    }

    /**
     * Tells that the advisor also received the expertise attachments.
     *
     * @param expertise the expertise holding the attachments
     * @return the sentence, singular or plural.
     */
    public String getAttachmentsReceivedMessage(Expertise expertise) {
        // More than one attachment takes the plural agreement ("les a ... reçus"); otherwise the
        // singular ("l'a ... reçu").
        String builder = expertise.getPiecesJointes().size() > 1 ? "Et votre conseiller NOVASSUR les a également reçus." : "Et votre conseiller NOVASSUR l'a également reçu.";

        return builder;
    }

    /**
     * Returns the label of the repairer's mission.
     *
     * @param typeMission repair mission type.
     * @param reparateur  the repairer's data.
     * @return the label associated with the mission, empty for other mission types.
     */
    public String getMissionMessage(String typeMission, Reparateur reparateur) {
        String message;

        // Mission types are compared with the enum constants' string forms, so typeMission must
        // hold that exact text; a null type matches none and gives an empty string.
        if (Intrinsics.areEqual(typeMission, MISSION_TYPE.REN.toString())) {
            Date dateDebutMission = reparateur.getDateDebutMission();
            // The start date is formatted with AppHelpersKt.formatDate, and the repairer's name
            // follows.
            message = "La prestation a été confiée le " + (dateDebutMission != null ? AppHelpersKt.formatDate(dateDebutMission) : null) + " au réparateur " + reparateur.getDenomination() + ".";
        } else if (Intrinsics.areEqual(typeMission, MISSION_TYPE.RDF.toString())) {
            Date dateDebutMission = reparateur.getDateDebutMission();
            message = "La recherche de fuite a été confiée le " + (dateDebutMission != null ? AppHelpersKt.formatDate(dateDebutMission) : null) + " à notre entreprise partenaire " + reparateur.getDenomination() + ".";
        } else {
            message = "";
        }

        return message;
    }

    /**
     * Returns the title of the appointment according to the mission type.
     *
     * @param typeMission mission type for the appointment.
     * @return the title associated with the appointment.
     */
    public String getAppointmentTitle(String typeMission) {
        String title;

        // Each known mission type has its own title, and any other type, null included, gives an
        // empty string.
        if (Intrinsics.areEqual(typeMission, MISSION_TYPE.EXP.toString())) {
            title = "Votre rendez-vous d'expertise";
        } else if (Intrinsics.areEqual(typeMission, MISSION_TYPE.REN.toString())) {
            title = "Votre rendez-vous avec le réparateur";
        } else if (Intrinsics.areEqual(typeMission, MISSION_TYPE.RDF.toString())) {
            title = "Votre rendez-vous pour la recherche de fuite";
        } else {
            title = "";
        }

        return title;
    }

    /**
     * Returns the title of the new appointment according to the mission type.
     *
     * @param typeMission mission type for the appointment.
     * @return the title associated with the new appointment.
     */
    public String getNewAppointmentTitle(String typeMission) {
        String title;

        // Same mapping as getAppointmentTitle, with "nouveau" wording for a rescheduled
        // appointment.
        if (Intrinsics.areEqual(typeMission, MISSION_TYPE.EXP.toString())) {
            title = "Votre nouveau rendez-vous d'expertise";
        } else if (Intrinsics.areEqual(typeMission, MISSION_TYPE.REN.toString())) {
            title = "Votre nouveau rendez-vous avec le réparateur";
        } else if (Intrinsics.areEqual(typeMission, MISSION_TYPE.RDF.toString())) {
            title = "Votre nouveau rendez-vous pour la recherche de fuite";
        } else {
            title = "";
        }

        return title;
    }


    private String buildRiskAddress(SinistreDetailNew sdn) {
        StringBuilder adresseRisque = new StringBuilder();
        CharSequence adresse4Risque = sdn.getAdresse4Risque();
        if (adresse4Risque != null && adresse4Risque.length() != 0) {
            adresseRisque.append(sdn.getAdresse4Risque());
            adresseRisque.append("\n");
        } else {
            CharSequence adresse3Risque = sdn.getAdresse3Risque();
            if (adresse3Risque != null && adresse3Risque.length() != 0) {
                adresseRisque.append(sdn.getAdresse3Risque());
                adresseRisque.append("\n");
            } else {
                CharSequence adresse2Risque = sdn.getAdresse2Risque();
                if (adresse2Risque != null && adresse2Risque.length() != 0) {
                    adresseRisque.append(sdn.getAdresse2Risque());
                    adresseRisque.append("\n");
                }
            }
        }
        CharSequence codePostalRisque = sdn.getCodePostalRisque();
        if (codePostalRisque != null && codePostalRisque.length() != 0) {
            adresseRisque.append(sdn.getCodePostalRisque() + " ");
        }
        CharSequence localiteRisque = sdn.getLocaliteRisque();
        if (localiteRisque != null && localiteRisque.length() != 0) {
            adresseRisque.append(sdn.getLocaliteRisque());
        }
        String sb = adresseRisque.toString();
        return sb;
    }


    /**
     * Returns the label of the printing channel from its code.
     *
     * @param s code of the printing channel ("1" or "2")
     * @return the printing channel label (e.g. Editique), empty for any other code.
     */
    public String getPrintingChannelLabel(String s) {
        String printingChannel = ""; // returned when the code is unknown


        // Only the exact codes "1" and "2" are recognised.
        if (s.equals("1")) {
            printingChannel = "Editique";
        } else if (s.equals("2")) {
            printingChannel = "MKO";
        }

        return printingChannel;
    }

}
