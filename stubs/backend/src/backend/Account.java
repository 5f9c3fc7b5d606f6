/*
 * STAND-IN, not the insurer's code: the account, payment and health endpoints of the stand-in backend
 * (WSPersonne, WSCompte, WSPayment, WSPrestationSante, WSAbonnementDemat and the statements search and
 * PDFs of WSMail), answered from data/personne.json, compte.json, paiement.json and sante.json. What the app
 * changes (address, situation, company, phones and e-mails, bank details, debit day, instalments,
 * paperless subscriptions) is written back into that data, so that the next read shows it; the proof
 * files and the payments asked for are kept there too.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

final class Account {

    private static final String WS = "/wsappmobil/services";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private Account() {
    }

    static void register(Backend b) {
        // WSPersonne
        b.get(WS + "/personne/infosperso/client/{numeroClient}", c -> societaire(b));
        b.get(WS + "/personne/initialiserinfosperso/client/{numeroClient}", c -> b.data("personne", "initialisation"));
        b.get(WS + "/personne/getlistecommunes/client/{numeroClient}/codepostal/{codepostal}", c -> {
            JsonElement communes = b.data("personne").getAsJsonObject("communes").get(c.path("codepostal"));
            return communes != null ? communes : new JsonArray();
        });
        b.post(WS + "/personne/modifierinfosperso", c -> {
            Map<String, byte[]> parts = c.parts();
            JsonObject infos = JsonParser.parseString(new String(parts.get("infosPerso"), StandardCharsets.UTF_8)).getAsJsonObject();
            applyInfosPerso(societaire(b), infos);
            JsonObject kept = new JsonObject();
            kept.add("infosPerso", infos);
            kept.addProperty("justificatif", parts.containsKey("file") ? parts.get("file").length : 0);
            b.data("personne").getAsJsonArray("modifications").add(kept);
            return Map.of("statut", "OK");
        });
        b.post(WS + "/personne/moyenscomm", c -> {
            String token = c.header("verification-identite-token");
            JsonObject in = c.json().getAsJsonObject();
            // without a token only once the identity check answered, for this customer, that none was needed
            if ((token == null || token.isEmpty()) && !b.issued.containsKey("sansVerification:" + string(in, "numeroClient"))) {
                return Map.of("statut", "KO", "message", "verification d'identite absente");
            }
            JsonObject moyens = societaire(b).getAsJsonObject("moyensCommunication");
            for (String mail : new String[] {"emailPersonnel", "emailProfessionnel"}) {
                if (in.has(mail) && in.get(mail).isJsonObject()) {
                    JsonObject target = object(moyens, mail.equals("emailPersonnel") ? "mailPersonnel" : "mailProfessionnel");
                    target.add("adresse", in.getAsJsonObject(mail).get("adresse"));
                }
            }
            for (String tel : new String[] {"telephoneDomicile", "telephoneMobile", "telephoneProfessionnel"}) {
                if (in.has(tel) && in.get(tel).isJsonObject()) {
                    object(moyens, tel).add("numero", in.getAsJsonObject(tel).get("numero"));
                }
            }
            if (in.has("listeAccordsCommunication") && in.get("listeAccordsCommunication").isJsonArray()) {
                moyens.add("listeAccordsCommunication", in.get("listeAccordsCommunication"));
            }
            return Map.of("statut", "OK", "statutModification", "OK");
        });
        // An identifier sent must be one of the record's, allowed and available (or reserved already): it
        // becomes the reserved one of its kind; else code 21 and its message
        b.post(WS + "/personne/espaceclient/identifiants", c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject moyens = societaire(b).getAsJsonObject("moyensCommunication");
            String[] mails = {"mailPersonnel", "mailProfessionnel"};
            String[] phones = {"telephoneMobile", "telephoneDomicile", "telephoneProfessionnel"};
            JsonObject mail = string(in, "adresseEmail").isEmpty() ? null : identifier(moyens, mails, "adresse", string(in, "adresseEmail"));
            JsonObject phone = string(in, "numeroPortable").isEmpty() ? null : identifier(moyens, phones, "numero", string(in, "numeroPortable"));
            reserve(moyens, mails, mail);
            reserve(moyens, phones, phone);
            return null;
        });

        // WSCompte
        b.get(WS + "/compteclient/client/{numeroClient}/demat/{accordDemat}", c -> b.data("compte", "comptes"));
        b.post(WS + "/compteclient/initmodifpaiement", 1, c -> b.data("compte", "initialisation"));
        b.post(WS + "/compteclient/validerdb", 1, c -> {
            JsonObject in = c.json().getAsJsonObject();
            return checkBankDetails(b, string(in, "iban"), string(in, "bic"));
        });
        b.post(WS + "/compteclient/modifpaiement", 2, c -> {
            if (c.header("verification-identite-token") == null) {
                return Map.of("statut", "ERR_SESSION_EXPIREE", "message", "");
            }
            JsonObject in = c.json().getAsJsonObject();
            JsonObject compte = b.data("compte", "comptes").getAsJsonObject()
                    .getAsJsonObject("SANTE".equals(string(in, "compte")) ? "compteMAAFSANTE" : "compteMAAF");
            if (in.has("db") && in.get("db").isJsonObject()) {
                JsonObject db = in.getAsJsonObject("db");
                Map<String, String> check = checkBankDetails(b, string(db, "iban"), string(db, "bic"));
                if (!"OK".equals(check.get("statut"))) {
                    return check;
                }
                // a payment account's details serve its refunds too when the customer asks for it
                boolean remb = "REMBOURSEMENT".equals(string(in, "typeCompte"));
                for (String member : new String[] {"infosBancaires", "infosBancairesRemb"}) {
                    if (remb == member.endsWith("Remb") || (!remb && Boolean.TRUE.equals(bool(in, "remboursements")))) {
                        JsonObject bank = object(compte, member);
                        bank.add("iban", db.get("iban"));
                        bank.add("bic", db.get("bic"));
                        bank.add("titulaire", db.get("titulaire"));
                    }
                }
            }
            if (in.has("jourPrelevement") && !in.get("jourPrelevement").isJsonNull()) {
                int day = Integer.parseInt(string(in, "jourPrelevement"));
                compte.addProperty("jourPrelevement", day);
                // the next debit and the instalments to come fall on the new day of their month
                compte.addProperty("dateProchainPrelevement", onDay(string(compte, "dateProchainPrelevement"), day));
                for (JsonElement ligne : lignes(compte)) {
                    JsonElement future = ligne.getAsJsonObject().get("ligneEcheanceFuture");
                    if (future != null && future.isJsonObject()) {
                        future.getAsJsonObject().addProperty("date", onDay(string(future.getAsJsonObject(), "date"), day));
                    }
                }
            }
            if (in.has("fractionnement") && !in.get("fractionnement").isJsonNull()) {
                compte.add("fractionnement", in.get("fractionnement"));
            }
            if ("SOUSCRIPTION_PA".equals(string(in, "typeModification")) || "SOUSCRIPTION_VA".equals(string(in, "typeModification"))) {
                compte.addProperty("modePaiement", "PRELEVEMENT_AUTO");
            }
            b.data("compte").getAsJsonArray("modifications").add(in);
            return Map.of("statut", "OK", "message", "", "email", string(societaire(b).getAsJsonObject("moyensCommunication").getAsJsonObject("mailPersonnel"), "adresse"),
                    "dateProchainPrelevement", string(compte, "dateProchainPrelevement"));
        });

        // WSPayment (card payment of a contribution)
        // the amount of the accounts' instalments awaiting payment, the receipt to the record's e-mail
        b.get(WS + "/compteclient/demandePaiement/client/{numeroClient}", c -> {
            double montant = 0;
            for (Map.Entry<String, JsonElement> compte : b.data("compte", "comptes").getAsJsonObject().entrySet()) {
                for (JsonElement ligne : compte.getValue().isJsonObject() ? lignes(compte.getValue().getAsJsonObject()) : new JsonArray()) {
                    JsonElement attente = ligne.getAsJsonObject().get("ligneEcheanceEnAttente");
                    montant += attente != null && attente.isJsonObject() ? attente.getAsJsonObject().get("montant").getAsDouble() : 0;
                }
            }
            JsonObject demande = new JsonObject();
            demande.addProperty("montant", Math.round(montant * 100) / 100.0);
            demande.addProperty("emailDestinataire", string(societaire(b).getAsJsonObject("moyensCommunication").getAsJsonObject("mailPersonnel"), "adresse"));
            demande.addProperty("numeroEncaissement", UUID.randomUUID().toString().substring(0, 12));
            b.data("paiement").getAsJsonArray("demandes").add(demande);
            return demande;
        });
        b.post("/paiementcb/services/paiement/initialiser/", c -> {
            JsonObject init = b.data("paiement", "initialisation").getAsJsonObject().deepCopy();
            init.addProperty("redirectionUrl", c.header("Host") == null ? "" : "http://" + c.header("Host") + WS + "/compteclient/termurl");
            return init;
        });
        b.post("/paiementcb/services/paiement/loggerinfospaiement/", c -> {
            b.data("paiement").getAsJsonArray("journal").add(c.json());
            return null;
        });
        b.post("/paiementcb/services/paiement/reponsemanuelle/", c -> {
            b.data("paiement").getAsJsonArray("reponses").add(c.json());
            return Map.of("codeRetour", "00".equals(string(c.json().getAsJsonObject(), "responseCode")) ? "00" : "KO");
        });
        b.get(WS + "/compteclient/termurl", c -> termUrl(c, c.query("PaRes")));
        // the 3-D Secure form is posted here too (the payment SDK's stand-in names this address as the bank's
        // page): the stand-in bank authenticates the card holder at once and answers with the PaRes of the PaReq
        b.post(WS + "/compteclient/termurl", c -> {
            Map<String, String> form = c.form();
            return termUrl(c, form.containsKey("PaRes") ? form.get("PaRes") : form.containsKey("PaReq") ? "PARES-" + form.get("PaReq") : null);
        });

        // WSPrestationSante
        // The refunds between the dates sent (yyyy-MM-dd or ddMMyyyy); the data dates them in days before today
        b.get(WS + "/prestationssante/liste/client/{numeroClient}/datedeb/{dateDebutConsultation}/datefin/{dateFinConsultation}", c -> {
            JsonObject liste = b.data("sante", "remboursements").getAsJsonObject().deepCopy();
            JsonArray found = new JsonArray();
            for (JsonElement refund : liste.getAsJsonArray("listeRemboursements")) {
                LocalDate date = LocalDate.now().minusDays(refund.getAsJsonObject().get("joursAvant").getAsInt());
                if (!date.isBefore(day(c.path("dateDebutConsultation"))) && !date.isAfter(day(c.path("dateFinConsultation")))) {
                    refund.getAsJsonObject().addProperty("dateDuRemboursement", date.format(DAY));
                    found.add(refund);
                }
            }
            liste.add("listeRemboursements", found);
            return liste;
        });
        b.get(WS + "/prestationssante/detail/{IdentifiantRemboursement}/datedeb/{dateDebutConsultation}/datefin/{dateFinConsultation}", c -> {
            JsonElement detail = b.data("sante").getAsJsonObject("details").get(String.valueOf((long) Double.parseDouble(c.path("IdentifiantRemboursement"))));
            if (detail == null) {
                throw new Backend.Status(404, null);
            }
            JsonObject dated = detail.getAsJsonObject().deepCopy();
            for (JsonElement acte : dated.getAsJsonArray("acteDepense")) {
                acte.getAsJsonObject().addProperty("dateDuSoin", LocalDate.now().minusDays(acte.getAsJsonObject().get("joursAvant").getAsInt()).format(DAY));
            }
            return dated;
        });
        // The partners of the domain asked within 50 km of the place asked, nearest first, with their
        // distance in metres; in its postal code when one is sent; filter 1 keeps those with access
        // for reduced mobility, 14 and 15 the osteopaths and the chiropractors
        b.post(WS + "/prestationssante/professionnelsante/liste", 2, c -> {
            JsonObject in = c.json().getAsJsonObject();
            java.util.Set<Integer> filtres = new java.util.HashSet<>();
            if (in.has("listeFiltres") && in.get("listeFiltres").isJsonArray()) {
                in.getAsJsonArray("listeFiltres").forEach(f -> filtres.add(f.getAsJsonObject().get("codeFiltre").getAsInt()));
            }
            JsonObject infos = b.data("sante").getAsJsonObject("infosPartenaires");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement partner : b.data("sante").getAsJsonArray("partenaires")) {
                JsonObject p = partner.getAsJsonObject().deepCopy();
                JsonObject adresse = p.getAsJsonObject("adresse");
                JsonObject position = adresse.getAsJsonObject("coordonneesGeographiques");
                double km = Contact.kilometres(in.get("latitude").getAsDouble(), in.get("longitude").getAsDouble(),
                        position.get("latitude").getAsDouble(), position.get("longitude").getAsDouble());
                JsonObject info = infos.getAsJsonObject(string(p, "identifiant"));
                if (string(in, "codeDomaine").equals(string(p, "codeDomaine")) && km <= 50
                        && (string(in, "codePostal").isEmpty() || string(in, "codePostal").equals(string(adresse, "codePostal")))
                        && (!filtres.contains(1) || info != null && Boolean.TRUE.equals(bool(info, "mobiliteReduite")))
                        && (!filtres.contains(14) || string(p, "specialite").startsWith("Ostéopathe"))
                        && (!filtres.contains(15) || string(p, "specialite").startsWith("Chiropracteur"))) {
                    p.addProperty("distance", Math.round(km * 1000));
                    found.add(p);
                }
            }
            found.sort(java.util.Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
            JsonArray liste = new JsonArray();
            found.forEach(liste::add);
            JsonObject out = new JsonObject();
            out.add("listePartenaires", liste);
            return out;
        });
        b.get(WS + "/prestationssante/professionnelsante/infos/client/{numeroClient}/partenaire/{idPs}/domaine/{codeDomaine}", c -> {
            // a partner of that domain only
            boolean known = false;
            for (JsonElement partner : b.data("sante").getAsJsonArray("partenaires")) {
                known |= string(partner.getAsJsonObject(), "identifiant").equals(c.path("idPs"))
                        && string(partner.getAsJsonObject(), "codeDomaine").equals(c.path("codeDomaine"));
            }
            JsonElement infos = b.data("sante").getAsJsonObject("infosPartenaires").get(c.path("idPs"));
            if (infos == null || !known) {
                throw new Backend.Status(404, null);
            }
            return infos;
        });

        // WSAbonnementDemat
        b.get(WS + "/abonnementdemat/consultation/client/{numeroClient}", c -> b.data("personne", "abonnementDemat"));
        b.post(WS + "/abonnementdemat/enregistrement", 1, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject detail = b.data("personne", "abonnementDemat").getAsJsonObject();
            if (!string(detail, "codeIntegrite").equals(string(in, "codeIntegrite"))) {
                return Map.of("statut", "KO_INTEGRITE", "codeIntegrite", string(detail, "codeIntegrite"));
            }
            for (JsonElement subscription : detail.getAsJsonArray("listeAbonnements")) {
                JsonObject s = subscription.getAsJsonObject();
                if (string(s, "typeDocument").equals(string(in, "typeDocument"))) {
                    s.add("accordDemat", in.get("accordDemat"));
                    s.add("canalNotification", in.get("canalNotification"));
                }
            }
            societaire(b).add("accordDemat", in.get("accordDemat"));
            String code = UUID.randomUUID().toString().substring(0, 8);
            detail.addProperty("codeIntegrite", code);
            return Map.of("statut", "OK", "codeIntegrite", code);
        });

        // WSMail: the health statements and the documents of the contributions calendars
        b.post(WS + "/mail/rechercherListeDoc", c -> b.data("sante", "releves"));
        b.get(WS + "/mail/recevoirDocument/client/{numeroClient}/document/{idDocument}/type/{typeDocument}", c -> {
            JsonObject envoi = new JsonObject();
            envoi.addProperty("idDocument", c.path("idDocument"));
            envoi.addProperty("typeDocument", c.path("typeDocument"));
            b.data("sante").getAsJsonArray("documentsEnvoyes").add(envoi);
            return null;
        });
        b.get(WS + "/mail/recupererDocument/client/{numeroClient}/document/{idDocument}", c -> {
            // a statement of the list or a document of the calendars, as a PDF
            String titre = documents(b).get(c.path("idDocument"));
            if (titre == null) {
                throw new Backend.Status(404, null);
            }
            c.responseHeader("Content-Type", "application/pdf");
            return Contrats.pdf(titre);
        });
        // the health due notice's annex letter (urlAnnexeAE of data/compte.json), on the insurer's site
        b.get("/documents/lettre-information-sante.pdf", c -> {
            c.responseHeader("Content-Type", "application/pdf");
            return Contrats.pdf("Lettre d'information santé");
        });
    }

    /**
     * The contact-details alerts the sign-in reports: what the customer's record lacks (a personal
     * e-mail, a mobile).
     */
    static JsonArray notifications(Backend b) {
        JsonObject moyens = societaire(b).getAsJsonObject("moyensCommunication");
        JsonArray notifications = new JsonArray();
        if (string(member(moyens, "mailPersonnel"), "adresse").isEmpty()) {
            notifications.add("EMAIL_ABSENT");
        }
        if (string(member(moyens, "telephoneMobile"), "numero").isEmpty()) {
            notifications.add("MOBILE_ABSENT");
        }
        return notifications;
    }

    /** The means the identity check sends a code to: the record's mobile and e-mails, masked, keyed by their member. */
    static JsonArray verificationMeans(Backend b) {
        JsonObject moyens = societaire(b).getAsJsonObject("moyensCommunication");
        JsonArray means = new JsonArray();
        for (String member : new String[] {"telephoneMobile", "mailPersonnel", "mailProfessionnel"}) {
            JsonObject m = member(moyens, member);
            String value = string(m, member.startsWith("mail") ? "adresse" : "numero").replace(" ", "");
            int name = value.split("[.@]")[0].length();
            if (value.length() >= 4) {
                JsonObject mean = new JsonObject();
                mean.addProperty("valeur", member.startsWith("mail")
                        ? value.charAt(0) + "*".repeat(Math.max(name - 2, 0)) + value.substring(Math.max(name - 1, 1))
                        : value.substring(0, 2) + " ** ** ** " + value.substring(value.length() - 2));
                mean.addProperty("cleSI", member);
                means.add(mean);
            }
        }
        return means;
    }

    /** The record's identifier of these members with this value, if it may serve; else code 21. */
    private static JsonObject identifier(JsonObject moyens, String[] members, String field, String value) {
        for (String member : members) {
            JsonObject m = member(moyens, member);
            if (m != null && value.equals(string(m, field)) && Boolean.TRUE.equals(bool(m, "identifiantAutorise"))
                    && (Boolean.TRUE.equals(bool(m, "identifiantDisponible")) || Boolean.TRUE.equals(bool(m, "identifiantReserve")))) {
                return m;
            }
        }
        throw new Backend.Status(400, Map.of("code", "21", "message", value + " ne peut pas servir d'identifiant."));
    }

    /** Makes the chosen identifier (if any) the reserved one of these members. */
    private static void reserve(JsonObject moyens, String[] members, JsonObject chosen) {
        for (String member : chosen == null ? new String[0] : members) {
            JsonObject m = member(moyens, member);
            if (m != null) {
                m.addProperty("identifiantReserve", m == chosen);
            }
        }
    }

    /** The lines of an account's calendar. */
    private static JsonArray lignes(JsonObject compte) {
        JsonElement complet = compte.get("complet");
        return complet != null && complet.isJsonObject() ? complet.getAsJsonObject().getAsJsonArray("ligneEcheanceOrLigneModificationOrLigneRestantDu") : new JsonArray();
    }

    /**
     * The customer's documents by id, with the title their PDF shows: the health statements, and the due
     * notice and the document rows of each account's calendars (this year's and the previous year's).
     */
    private static Map<String, String> documents(Backend b) {
        Map<String, String> documents = new java.util.HashMap<>();
        for (JsonElement releve : b.data("sante", "releves").getAsJsonObject().getAsJsonArray("listeDocuments")) {
            documents.put(string(releve.getAsJsonObject(), "idDocument"), string(releve.getAsJsonObject(), "name"));
        }
        for (Map.Entry<String, JsonElement> compte : b.data("compte", "comptes").getAsJsonObject().entrySet()) {
            for (String calendrier : new String[] {"complet", "completPrecedent"}) {
                JsonObject c = compte.getValue().isJsonObject() ? member(compte.getValue().getAsJsonObject(), calendrier) : null;
                if (c == null) {
                    continue;
                }
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                found.add(member(c, "ixveLia"));
                for (JsonElement ligne : c.getAsJsonArray("ligneEcheanceOrLigneModificationOrLigneRestantDu")) {
                    found.add(member(ligne.getAsJsonObject(), "LigneDocument"));
                }
                for (JsonObject document : found) {
                    if (document != null && !string(document, "idDocument").isEmpty()) {
                        documents.put(string(document, "idDocument"), string(document, "titre"));
                    }
                }
            }
        }
        return documents;
    }

    /** The date dd/MM/yyyy moved to the day (the month's last at most). */
    private static String onDay(String date, int day) {
        LocalDate d = LocalDate.parse(date, DAY);
        return d.withDayOfMonth(Math.min(day, d.lengthOfMonth())).format(DAY);
    }

    /** A date the app sends, yyyy-MM-dd or ddMMyyyy. */
    private static LocalDate day(String date) {
        return LocalDate.parse(date, DateTimeFormatter.ofPattern(date.contains("-") ? "yyyy-MM-dd" : "ddMMyyyy"));
    }

    /** What the term URL shows: a page that hands the PaRes to the app's 3-D Secure web view. */
    private static byte[] termUrl(Backend.Call c, String paRes) {
        c.responseHeader("Content-Type", "text/html; charset=UTF-8");
        return ("<html><body><script>AndroidFunction.putPaRes('" + (paRes == null ? "" : paRes.replace("'", "")) + "');</script></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject societaire(Backend b) {
        return b.data("personne", "societaire").getAsJsonObject();
    }

    /** Applies one change of the personal information form to the customer record. */
    private static void applyInfosPerso(JsonObject societaire, JsonObject infos) {
        String objet = string(infos, "objetModification");
        String type = string(infos, "typeModification");
        if ("ADRESSE".equals(objet)) {
            JsonObject adresse = infos.getAsJsonObject("adresse");
            JsonObject target = object(societaire, "adresse");
            for (String field : new String[] {"rue", "batimentEtage", "bpLieuDit", "complement", "codePostal", "commune", "pays", "cedex", "codeCedex"}) {
                target.add(field, adresse.has(field) ? adresse.get(field) : null);
            }
        } else if ("CLIENT".equals(objet)) {
            JsonObject client = infos.getAsJsonObject("client");
            JsonObject target = object(societaire, "infosPersonnelles");
            copy(client, "situationFam", target, "situationFamille");
            copy(client, "categorieSocioProf", target, "categorieSocioProf");
            copy(client, "sousCategorieSocioProf", target, "sousCategorieSocioProf");
            copy(client, "profession", target, "profession");
            // an identity change comes with its proof file, kept with the request
            copy(client, "nomClient", target, "nomPersonnePhysique");
            copy(client, "prenomClient", target, "prenomPersonnePhysique");
            copy(client, "nomJeuneFille", target, "nomNaissancePersonnePhysique");
            copy(client, "dateDeNaissance", target, "dateNaissancePersonnePhysique");
        } else if ("CONJOINT".equals(objet)) {
            if ("SUPPRESSION".equals(type)) {
                societaire.add("conjoint", null);
            } else {
                JsonObject conjoint = infos.getAsJsonObject("conjoint");
                JsonObject target = object(societaire, "conjoint");
                copy(conjoint, "civilite", target, "civilitePersonne");
                copy(conjoint, "nomConjoint", target, "nomPersonnePhysique");
                copy(conjoint, "prenomConjoint", target, "prenomPersonnePhysique");
                copy(conjoint, "nomJeuneFille", target, "nomNaissancePersonnePhysique");
                copy(conjoint, "dateDeNaissance", target, "dateNaissancePersonnePhysique");
                copy(conjoint, "profession", target, "profession");
                copy(conjoint, "categorieSocioProf", target, "categorieSocioProf");
            }
        } else if ("ENFANT".equals(objet)) {
            JsonObject enfant = infos.getAsJsonObject("enfant");
            if (!societaire.has("enfant") || !societaire.get("enfant").isJsonArray()) {
                societaire.add("enfant", new JsonArray());
            }
            JsonArray enfants = societaire.getAsJsonArray("enfant");
            for (int i = enfants.size() - 1; i >= 0; i--) {
                JsonObject e = enfants.get(i).getAsJsonObject();
                if (string(e, "prenomEnfant").equalsIgnoreCase(string(enfant, "prenomEnfant"))
                        && string(e, "dateNaissanceEnfant").equals(string(enfant, "dateNaissanceEnfant"))) {
                    enfants.remove(i);
                }
            }
            if (!"SUPPRESSION".equals(type)) {
                enfants.add(enfant);
            }
        } else if ("ENTREPRISE".equals(objet)) {
            JsonObject entreprise = infos.getAsJsonObject("entreprise");
            JsonObject target = object(societaire, "entreprise");
            for (String field : new String[] {"raisonSocialeEntreprise", "numeroSIRENentreprise", "numeroRNA", "dateCreation", "activiteEntreprise", "libelleCategorieJuridique"}) {
                copy(entreprise, field, target, field);
            }
            if (entreprise.has("mandataire") && entreprise.get("mandataire").isJsonObject()) {
                JsonObject mandataire = object(target, "mandataire");
                for (String field : new String[] {"civiliteMandataire", "nomMandataire", "prenomMandataire"}) {
                    copy(entreprise.getAsJsonObject("mandataire"), field, mandataire, field);
                }
            }
        }
    }

    /**
     * The bank's check of an IBAN and a BIC: known SEPA country and its IBAN length, ISO 13616
     * check digits (mod 97), BIC of 8 or 11 characters of the same country.
     */
    private static Map<String, String> checkBankDetails(Backend b, String ibanText, String bicText) {
        String iban = ibanText == null ? "" : ibanText.replace(" ", "").toUpperCase();
        String bic = bicText == null ? "" : bicText.replace(" ", "").toUpperCase();
        Integer length = null;
        for (JsonElement pays : b.data("compte", "initialisation").getAsJsonObject().getAsJsonArray("paysSepa")) {
            if (iban.length() >= 2 && string(pays.getAsJsonObject(), "pays").equals(iban.substring(0, 2))) {
                length = Integer.parseInt(string(pays.getAsJsonObject(), "longueurIBAN"));
            }
        }
        if (length == null) {
            return Map.of("statut", "ERR_IBAN_PAYS_REFUSE_SEPA", "message", "Ce pays ne fait pas partie de la zone SEPA.");
        }
        if (iban.length() != length) {
            return Map.of("statut", "ERR_LONGUEUR_IBAN", "message", "La longueur de l'IBAN ne correspond pas à son pays.");
        }
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]+") || !new BigInteger(numeric(iban.substring(4) + iban.substring(0, 4))).mod(BigInteger.valueOf(97)).equals(BigInteger.ONE)) {
            return Map.of("statut", "ERR_IBAN_INCORRECT", "message", "L'IBAN saisi est incorrect.");
        }
        if (!bic.matches("[A-Z]{4}[A-Z]{2}[A-Z0-9]{2}([A-Z0-9]{3})?")) {
            return Map.of("statut", "ERR_BIC", "message", "Le BIC saisi est incorrect.");
        }
        if (!bic.substring(4, 6).equals(iban.substring(0, 2))) {
            return Map.of("statut", "ERR_COHERENCE_IBAN_BIC", "message", "Le BIC ne correspond pas au pays de l'IBAN.");
        }
        return Map.of("statut", "OK", "message", "");
    }

    private static String numeric(String text) {
        StringBuilder digits = new StringBuilder();
        for (char ch : text.toCharArray()) {
            digits.append(Character.isDigit(ch) ? String.valueOf(ch) : String.valueOf(ch - 'A' + 10));
        }
        return digits.toString();
    }

    /** The member when it is an object, else null. */
    private static JsonObject member(JsonObject parent, String member) {
        return parent.has(member) && parent.get(member).isJsonObject() ? parent.getAsJsonObject(member) : null;
    }

    private static JsonObject object(JsonObject parent, String member) {
        if (!parent.has(member) || !parent.get(member).isJsonObject()) {
            parent.add(member, new JsonObject());
        }
        return parent.getAsJsonObject(member);
    }

    private static void copy(JsonObject from, String fromMember, JsonObject to, String toMember) {
        if (from != null && from.has(fromMember) && !from.get(fromMember).isJsonNull()) {
            to.add(toMember, from.get(fromMember));
        }
    }

    private static String string(JsonObject object, String member) {
        return object != null && object.has(member) && !object.get(member).isJsonNull() ? object.get(member).getAsString() : "";
    }

    private static Boolean bool(JsonObject object, String member) {
        return object.has(member) && !object.get(member).isJsonNull() ? object.get(member).getAsBoolean() : null;
    }
}
