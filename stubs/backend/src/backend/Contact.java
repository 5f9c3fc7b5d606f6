/*
 * STAND-IN, not the insurer's code: the contact and help endpoints of the stand-in backend (contact
 * form, mails to the advisor, documents, chat, FAQ, agencies, vehicle assistance, mileage readings). Data in
 * data/contact.json; what the app sends is kept there.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Contact {

    private static final String WS = "/wsappmobil/services";

    private Contact() {
    }

    static void register(Backend b) {
        // WSMail: the form of an origin (the anonymous form has the same themes as the customer's)
        b.get(WS + "/mail/formulaireContact/origine/{origineDemande}", 2, c -> form(b, c.path("origineDemande")));
        b.get(WS + "/mail/formulaireContact/origine/{origineDemande}/client/{numeroClient}/rechercheSinistres/{rechercheSinistres}", 3,
                c -> form(b, c.path("origineDemande")));
        b.post(WS + "/mail/conseiller", 3, c -> send(b, c.json().getAsJsonObject(), new JsonArray()));
        b.post(WS + "/mail/conseillerPJ", c -> {
            Map<String, byte[]> parts = c.parts();
            JsonObject mail = JsonParser.parseString(new String(parts.get("envoiMailIn"), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray files = new JsonArray();
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                if (part.getKey().startsWith("pj")) {
                    JsonObject file = new JsonObject();
                    file.addProperty("nom", part.getKey());
                    file.addProperty("taille", part.getValue().length);
                    files.add(file);
                }
            }
            return send(b, mail, files);
        });

        // WSMail: a customer's document by its id (the child contract's due notices), as a PDF
        b.get(WS + "/mail/recupererDocument/client/{numeroClient}/document/{idDocument}/type/{typeDocument}", c -> {
            JsonElement document = b.data("contact").getAsJsonObject("documents").get(c.path("idDocument"));
            if (document == null) {
                throw new Backend.Status(404, null);
            }
            c.responseHeader("Content-Type", "application/pdf");
            return Contrats.pdf(document.getAsString());
        });

        // WSChat: a session while an advisor is free (else SATURATION); it keeps its events; the stand-in advisor acknowledges each message
        b.post(WS + "/chat/session", 1, c -> {
            JsonObject chat = b.data("contact").getAsJsonObject("chat");
            JsonObject out = new JsonObject();
            long open = chat.getAsJsonObject("sessions").entrySet().stream().filter(e -> !e.getValue().getAsJsonObject().has("fermee")).count();
            if (open >= chat.get("conseillers").getAsInt()) {
                out.addProperty("state", "SATURATION");
                return out;
            }
            String id = "S" + (chat.getAsJsonObject("sessions").size() + 1);
            JsonObject session = new JsonObject();
            session.addProperty("theme", c.json().getAsJsonObject().get("theme").getAsString());
            session.add("events", new JsonArray());
            chat.getAsJsonObject("sessions").add(id, session);
            event(session, "Connect", null, "Agent", null);
            out.addProperty("state", "READY");
            out.addProperty("sessionId", id);
            out.addProperty("surveyId", "SURVEY-" + id);
            return out;
        });
        b.get(WS + "/chat/session/{sessionId}/events/{eventIndex}/{pullSequence}", c -> {
            JsonObject session = session(b, c.path("sessionId"));
            int from = Integer.parseInt(c.path("eventIndex"));
            JsonArray events = new JsonArray();
            for (JsonElement e : session.getAsJsonArray("events")) {
                if (e.getAsJsonObject().get("eventNumber").getAsInt() >= from && !"Client".equals(e.getAsJsonObject().get("userType").getAsString())) {
                    events.add(e);
                }
            }
            JsonObject out = new JsonObject();
            out.add("events", events);
            return out;
        });
        b.post(WS + "/chat/session/{sessionId}/events/{eventIndex}", 1, c -> {
            JsonObject session = session(b, c.path("sessionId"));
            JsonObject in = c.json().getAsJsonObject();
            String type = in.get("type").getAsString();
            String text = in.has("messageContents") ? in.get("messageContents").getAsString() : "";
            event(session, type, in.has("notificationType") ? in.get("notificationType").getAsString() : null, "Client", text);
            if ("Message".equals(type)) {
                event(session, "Message", null, "Agent", "Bien reçu : " + text);
            }
            JsonObject out = new JsonObject();
            out.add("events", new JsonArray());
            return out;
        });
        b.delete(WS + "/chat/session/{sessionId}/eventIndex/{eventIndex}", c -> {
            session(b, c.path("sessionId")).addProperty("fermee", true);
            return null;
        });
        b.post(WS + "/chat/survey/{surveyId}", 1, c -> {
            JsonObject survey = c.json().getAsJsonObject();
            survey.addProperty("surveyId", c.path("surveyId"));
            b.data("contact").getAsJsonObject("chat").getAsJsonArray("enquetes").add(survey);
            return null;
        });

        // WSQuestion: a session, then answers whose title or text holds every word of the question
        Backend.Handler faqSession = c -> {
            String token = "FAQ-" + (b.data("contact").getAsJsonObject("faq").getAsJsonArray("sessions").size() + 1);
            b.data("contact").getAsJsonObject("faq").getAsJsonArray("sessions").add(token);
            return Map.of("sessionToken", token);
        };
        b.get(WS + "/faq/initialiser/client/{numeroClient}", 1, faqSession);
        // The life space's visitor has no customer number
        b.get(WS + "/faq/initialiser/client", 1, faqSession);
        b.post(WS + "/faq/rechercher", 1, c -> {
            faqSession(b, c.header("x-sessionid-inbenta"));
            String[] words = c.json().getAsJsonObject().get("query").getAsString().toLowerCase().split("\\s+");
            JsonArray found = new JsonArray();
            for (JsonElement answer : b.data("contact").getAsJsonObject("faq").getAsJsonArray("reponses")) {
                String text = (answer.getAsJsonObject().get("title").getAsString() + " "
                        + answer.getAsJsonObject().getAsJsonArray("contents").toString()).toLowerCase();
                boolean all = true;
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all) {
                    found.add(answer);
                }
            }
            return found;
        });
        b.post(WS + "/faq/enregistrer", 1, c -> {
            faqSession(b, c.header("x-sessionid-inbenta"));
            b.data("contact").getAsJsonObject("faq").getAsJsonArray("enregistrements").add(c.json());
            return null;
        });

        // WSAgence: an agency by its code; the nb agencies nearest to a point, with their distance
        b.get("/fr/servicerest/agences/infos", c -> {
            for (JsonElement agence : b.data("contact").getAsJsonArray("agences")) {
                if (agence.getAsJsonObject().get("codeEntite").getAsString().equals(c.query("codeEntite"))) {
                    return agence;
                }
            }
            throw new Backend.Status(404, null);
        });
        b.get("/fr/servicerest/agences/nearest", c -> {
            double lat = Double.parseDouble(c.query("latitude"));
            double lng = Double.parseDouble(c.query("longitude"));
            java.util.List<JsonObject> agences = new java.util.ArrayList<>();
            for (JsonElement agence : b.data("contact").getAsJsonArray("agences")) {
                JsonObject a = agence.getAsJsonObject().deepCopy();
                double km = kilometres(lat, lng, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble());
                a.addProperty("distance", String.format(java.util.Locale.ROOT, "%.1f", km));
                a.addProperty("distanceCalculee", km);
                agences.add(a);
            }
            agences.sort(java.util.Comparator.comparingDouble(a -> a.get("distanceCalculee").getAsDouble()));
            JsonArray nearest = new JsonArray();
            agences.stream().limit(Integer.parseInt(c.query("nb"))).forEach(nearest::add);
            JsonObject out = new JsonObject();
            out.add("agences", nearest);
            return out;
        });
        // The communes whose name or postal code starts with the typed text (open data autocomplete)
        b.get("/autocomplete", c -> {
            String q = c.query("q").toLowerCase();
            JsonArray records = new JsonArray();
            for (JsonElement commune : b.data("contact").getAsJsonArray("communes")) {
                JsonObject fields = commune.getAsJsonObject();
                if (fields.get("nom_de_la_commune").getAsString().toLowerCase().startsWith(q) || fields.get("code_postal").getAsString().startsWith(q)) {
                    JsonObject record = new JsonObject();
                    record.add("fields", fields);
                    records.add(record);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("nhits", records.size());
            out.add("records", records);
            return out;
        });

        // WSAssistanceFidelia (on the url_fidelia base): the vehicle assistance request is kept
        b.post("/fidelia/geoloc/demanderAssistance", c -> {
            b.data("contact").getAsJsonArray("demandesAssistance").add(c.json());
            return Map.of("Statut", "OK", "Erreurs", new JsonArray());
        });

        // WSWelteLin: the contracts that take a mileage reading; a reading below the last one is refused
        b.get(WS + "/weltelin/eligibilite/client/{numeroClient}", c -> b.data("contact", "eligibiliteKm"));
        b.post(WS + "/weltelin", 1, c -> {
            JsonObject in = c.json().getAsJsonObject();
            String contract = in.getAsJsonObject("infosContrat").get("numContrat").getAsString();
            for (JsonElement e : b.data("contact").getAsJsonObject("eligibiliteKm").getAsJsonArray("listeInfosContrats")) {
                JsonObject infos = e.getAsJsonObject();
                if (infos.get("numContrat").getAsString().equals(contract)) {
                    int km = in.get("kmCompteur").getAsInt();
                    if (km < infos.get("kmCompteurPrec").getAsInt()) {
                        throw new Backend.Status(400, Map.of("code", "KM_INFERIEUR_AU_RELEVE_PRECEDENT"));
                    }
                    int driven = km - infos.get("kmCompteurDebut").getAsInt();
                    infos.addProperty("kmCompteurPrec", km);
                    infos.addProperty("dateReleveKmPrec", in.get("dateReleve").getAsString());
                    int balance = infos.get("forfaitKm").getAsInt() - driven;
                    return Map.of("soldeKilometrique", balance, "indicateurReduction", balance >= 0 ? "O" : "N");
                }
            }
            throw new Backend.Status(404, null);
        });
    }

    private static JsonObject session(Backend b, String id) {
        JsonObject sessions = b.data("contact").getAsJsonObject("chat").getAsJsonObject("sessions");
        if (!sessions.has(id) || sessions.getAsJsonObject(id).has("fermee")) {
            throw new Backend.Status(404, null);
        }
        return sessions.getAsJsonObject(id);
    }

    private static void event(JsonObject session, String type, String notification, String user, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("notificationType", notification);
        e.addProperty("userType", user);
        e.addProperty("messageContents", text);
        e.addProperty("eventNumber", session.getAsJsonArray("events").size() + 1);
        session.getAsJsonArray("events").add(e);
    }

    private static void faqSession(Backend b, String token) {
        if (token == null || !b.data("contact").getAsJsonObject("faq").getAsJsonArray("sessions").contains(new com.google.gson.JsonPrimitive(token))) {
            throw new Backend.Status(401, null);
        }
    }

    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonElement form(Backend b, String origin) {
        JsonObject forms = b.data("contact").getAsJsonObject("formulaires");
        return forms.has(origin) ? forms.get(origin) : forms.get("NOUS_CONTACTER");
    }

    /** A mail is sent ("OK") when it has a theme, a message and an e-mail address to answer to; it is then kept. */
    private static Map<String, String> send(Backend b, JsonObject mail, JsonArray files) {
        JsonObject person = mail.has("infosPersonne") ? mail.getAsJsonObject("infosPersonne") : new JsonObject();
        boolean complete = mail.has("themeMail") && mail.has("messageSaisi") && !mail.get("messageSaisi").getAsString().isBlank()
                && person.has("emailPersonne") && !person.get("emailPersonne").isJsonNull()
                && person.get("emailPersonne").getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        if (!complete) {
            return Map.of("etatEnvoiMail", "KO");
        }
        mail.add("piecesJointes", files);
        b.data("contact").getAsJsonArray("mailsEnvoyes").add(mail);
        return Map.of("etatEnvoiMail", "OK");
    }
}
