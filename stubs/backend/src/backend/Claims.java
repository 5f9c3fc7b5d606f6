/*
 * STAND-IN, not the insurer's code: the claim follow-up and home-claim declaration web services
 * (WSSinistre's two roots), the video expertise link (WSCovisioto) and the repairer search
 * (WSRepairer), answered from data/sinistre.json. The session cookie (coveauth_access_key) must be
 * the one the sign-in gave, and each root's calls carry the csrf token its users/infos gave. What
 * the app sends is kept: uploaded chunks (512 KB at most each) are joined into the file they
 * belong to; a requested proof is taken only with complete files, is then marked sent and is
 * refused when sent twice; a proposal's answer changes its state (a second answer is refused with
 * the server's code); a validated declaration becomes a new claim of the list.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Claims {

    private static final String FOLLOW_UP = "/consultersinistre/CAP-WS_suivisinistre/api";
    private static final String DECLARATION = "/declaration-sinistre-habitation/CAP-US_declarationsinistremrh/api";

    /** The largest chunk of an upload the server takes (the app cuts files in 512 KB chunks). */
    private static final int CHUNK = 512 * 1024;

    /** A small one-page PDF, the content of every stored claim document. */
    private static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

    private Claims() {
    }

    static void register(Backend b) {
        Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
        java.util.Set<String> complete = new java.util.HashSet<>();
        for (String root : new String[] {FOLLOW_UP, DECLARATION}) {
            b.get(root + "/users/infos", c -> {
                session(b, c);
                String csrf = UUID.randomUUID().toString();
                b.issued.put("csrf:" + root + ":" + csrf, true);
                return Map.of("csrf", csrf);
            });
            b.post(root + "/upload", c -> {
                csrf(b, c, root);
                Map<String, byte[]> parts = c.parts();
                String transaction = new String(parts.get("transactionId"), StandardCharsets.ISO_8859_1);
                int chunk = Integer.parseInt(new String(parts.get("chunk"), StandardCharsets.ISO_8859_1).trim());
                int chunks = Integer.parseInt(new String(parts.get("chunks"), StandardCharsets.ISO_8859_1).trim());
                if (parts.get("file").length > CHUNK) {
                    throw new Backend.Status(413, Map.of("message", "MORCEAU_TROP_GROS"));
                }
                ByteArrayOutputStream file = uploads.computeIfAbsent(transaction, t -> new ByteArrayOutputStream());
                file.writeBytes(parts.get("file"));
                if (chunk == chunks - 1) {
                    complete.add(transaction);
                }
                JsonObject received = new JsonObject();
                received.addProperty("fileName", new String(parts.get("name"), StandardCharsets.UTF_8));
                received.addProperty("chunkNumber", chunk);
                received.addProperty("hashChunk", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
                received.addProperty("hashFile", Integer.toHexString(java.util.Arrays.hashCode(file.toByteArray())));
                received.addProperty("fileMoved", chunk == chunks - 1);
                return received;
            });
            b.get(root + "/upload/{id}", c -> {
                csrf(b, c, root);
                ByteArrayOutputStream file = uploads.get(c.path("id"));
                if (file == null) {
                    throw new Backend.Status(404, Map.of("message", "FICHIER_INCONNU"));
                }
                return file.toByteArray();
            });
            b.delete(root + "/upload/{id}", c -> {
                csrf(b, c, root);
                if (uploads.remove(c.path("id")) == null) {
                    throw new Backend.Status(404, Map.of("message", "FICHIER_INCONNU"));
                }
                return Map.of();
            });
        }

        // Follow-up
        b.get(FOLLOW_UP + "/sinistres", c -> {
            csrf(b, c, FOLLOW_UP);
            return data(b).getAsJsonArray("sinistres");
        });
        b.get(FOLLOW_UP + "/detail-sinistres/{ref}", c -> {
            csrf(b, c, FOLLOW_UP);
            return detail(b, c.path("ref"));
        });
        b.get(FOLLOW_UP + "/document-ged/{idDocument}", c -> {
            csrf(b, c, FOLLOW_UP);
            JsonObject document = data(b).getAsJsonObject("documentsGed").getAsJsonObject(c.path("idDocument"));
            if (document == null) {
                throw new Backend.Status(404, Map.of("message", "DOCUMENT_INCONNU"));
            }
            JsonObject answer = document.deepCopy();
            answer.addProperty("contenuDocument", Base64.getEncoder().encodeToString(PDF.getBytes(StandardCharsets.ISO_8859_1)));
            return answer;
        });
        b.get(FOLLOW_UP + "/document-darvas", c -> {
            csrf(b, c, FOLLOW_UP);
            if (c.query("lienPJ") == null) {
                throw new Backend.Status(400, Map.of("message", "LIEN_ABSENT"));
            }
            return Map.of("contenu", Base64.getEncoder().encodeToString(PDF.getBytes(StandardCharsets.ISO_8859_1)));
        });
        b.get(FOLLOW_UP + "/compagnies-assurance", c -> {
            csrf(b, c, FOLLOW_UP);
            return data(b).getAsJsonArray("compagnies");
        });
        b.put(FOLLOW_UP + "/detail-sinistres/{ref}/justificatifsDemandes", c -> {
            csrf(b, c, FOLLOW_UP);
            JsonObject detail = detail(b, c.path("ref"));
            JsonObject request = c.json().getAsJsonObject();
            for (JsonElement asked : request.getAsJsonArray("justificatifsDemandes")) {
                JsonObject proof = proof(detail, asked.getAsJsonObject().get("numeroJustificatif").getAsInt());
                if (proof == null) {
                    throw new Backend.Status(404, Map.of("message", "OTHER"));
                }
                if (!"D".equals(proof.get("dernierEtat").getAsString())) {
                    throw new Backend.Status(409, Map.of("message", "JUSTIFICATIF_DEJA_TRAITE"));
                }
                JsonElement files = asked.getAsJsonObject().get("fileUploaded");
                for (JsonElement file : files == null || files.isJsonNull() ? new JsonArray() : files.getAsJsonArray()) {
                    if (!complete.contains(file.getAsJsonObject().get("id").getAsString())) {
                        throw new Backend.Status(400, Map.of("message", "FICHIER_INCOMPLET"));
                    }
                }
                proof.addProperty("dernierEtat", "G");
                proof.addProperty("dateEnvoi", Instant.now().toString());
                proof.add("reponse", asked);
            }
            return null;
        });
        b.put(FOLLOW_UP + "/detail-sinistres/{ref}/propositionIndeminsation", c -> {
            csrf(b, c, FOLLOW_UP);
            JsonObject detail = detail(b, c.path("ref"));
            JsonObject answer = c.json().getAsJsonObject();
            for (JsonElement element : detail.getAsJsonArray("propositionsIndemnisation")) {
                JsonObject proposition = element.getAsJsonObject();
                if (proposition.get("numeroProposition").getAsInt() != answer.get("numeroProposition").getAsInt()) {
                    continue;
                }
                // etatServeur: what the server knows and the detail does not show yet (the advisor is
                // changing the proposal, or it was answered through another channel).
                JsonElement state = proposition.has("etatServeur") ? proposition.get("etatServeur") : proposition.get("codeEtatProposition");
                switch (state.getAsString()) {
                    case "002":
                        throw new Backend.Status(409, Map.of("message", "PROPOSITION_DEJA_ACCEPTEE"));
                    case "003":
                        throw new Backend.Status(409, Map.of("message", "PROPOSITION_DEJA_REFUSEE"));
                    case "004":
                        throw new Backend.Status(409, Map.of("message", "PROPOSITION_ANNULEE"));
                    case "005":
                        throw new Backend.Status(423, Map.of("message", "PROPOSITION_VERROUILLEE"));
                    default:
                        proposition.add("codeEtatProposition", answer.get("codeEtatProposition"));
                        proposition.add("codeMotifRefusProposition", answer.get("codeMotifRefusProposition"));
                        proposition.addProperty("dateEtatProposition", Instant.now().toString());
                        return null;
                }
            }
            throw new Backend.Status(404, Map.of("message", "PROPOSITION_INCONNUE"));
        });

        // Declaration
        b.get(DECLARATION + "/commune/{CODE_POSTAL}", c -> {
            csrf(b, c, DECLARATION);
            JsonElement communes = data(b).getAsJsonObject("communes").get(c.path("CODE_POSTAL"));
            return communes != null ? communes : new JsonArray();
        });
        b.post(DECLARATION + "/decouvertes", c -> {
            csrf(b, c, DECLARATION);
            return declare(b, c.header("X-Version"), c.json().getAsJsonObject());
        });

        // Video expertise: the session link of the claim's vehicle
        b.post("/covisioto/", c -> {
            Map<String, String> form = c.form();
            if (form.get("REF_SIN") == null || form.get("VEH_IMMAT") == null) {
                return Map.of("ekey_url", "");
            }
            return Map.of("ekey_url", data(b).get("covisiotoUrl").getAsString() + form.get("REF_SIN"));
        });

        // Repairers for a vehicle and repair type within 50 km of a place, nearest first, with their distance
        b.post("/reparateurs/recherche", c -> {
            session(b, c);
            JsonObject request = c.json().getAsJsonObject();
            if (request.get("typeVehicule") == null || request.get("latitude").isJsonNull()) {
                throw new Backend.Status(400, Map.of("message", "RECHERCHE_INCOMPLETE"));
            }
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement element : data(b).getAsJsonArray("reparateurs")) {
                JsonObject repairer = element.getAsJsonObject().deepCopy();
                double km = Contact.kilometres(request.get("latitude").getAsDouble(), request.get("longitude").getAsDouble(),
                        repairer.get("latitude").getAsDouble(), repairer.get("longitude").getAsDouble());
                JsonElement repair = request.get("typeReparations");
                if (repairer.getAsJsonArray("typesVehicule").contains(request.get("typeVehicule")) && km <= 50
                        && (repair == null || repair.isJsonNull() || repairer.getAsJsonArray("typesReparation").contains(repair))) {
                    repairer.addProperty("distance", String.format(java.util.Locale.ROOT, "%.1f KM", km));
                    found.add(repairer);
                }
            }
            found.sort(java.util.Comparator.comparingDouble(r -> Double.parseDouble(r.get("distance").getAsString().replace(" KM", ""))));
            return found;
        });
    }

    private static JsonObject data(Backend b) {
        return b.data("sinistre");
    }

    private static JsonObject detail(Backend b, String ref) {
        JsonObject detail = data(b).getAsJsonObject("details").getAsJsonObject(ref);
        if (detail == null) {
            throw new Backend.Status(404, Map.of("message", "SINISTRE_INCONNU"));
        }
        return detail;
    }

    private static JsonObject proof(JsonObject detail, int number) {
        for (JsonElement demand : detail.getAsJsonArray("demandeDeJustificatifs")) {
            for (JsonElement proof : demand.getAsJsonObject().getAsJsonArray("documentsJustificatifs")) {
                if (proof.getAsJsonObject().get("numeroJustificatif").getAsInt() == number) {
                    return proof.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The session cookie the sign-in gave ("coveauth_access_key=…"). */
    private static void session(Backend b, Backend.Call c) {
        String cookie = c.header("Cookie");
        String key = cookie != null && cookie.startsWith("coveauth_access_key=") ? cookie.substring("coveauth_access_key=".length()) : null;
        if (!SignIn.session(b, key)) {
            throw new Backend.Status(401, null);
        }
    }

    private static void csrf(Backend b, Backend.Call c, String root) {
        session(b, c);
        if (!b.issued.containsKey("csrf:" + root + ":" + c.header("covea-csrf-token"))) {
            throw new Backend.Status(403, Map.of("message", "CSRF"));
        }
    }

    /**
     * A draft (valider false) is kept and answered with the questions the next step needs (the
     * customer's contracts, the documents to join); an excluded event is refused (KO); a
     * validation (valider true) records the declaration as a new claim and answers its number.
     */
    private static JsonObject declare(Backend b, String version, JsonObject body) {
        JsonObject declaration = data(b).getAsJsonObject("declaration");
        JsonObject answer = new JsonObject();
        answer.add("questions", new JsonArray());
        answer.add("sinistreMrh", null);
        if (version == null || Integer.parseInt(version.trim()) < declaration.get("versionSupportee").getAsInt()) {
            answer.addProperty("codeRetour", "KO_VERSION");
            return answer;
        }
        JsonArray responses = body.getAsJsonArray("responses");
        declaration.add("brouillon", responses);
        for (JsonElement response : responses) {
            JsonObject r = response.getAsJsonObject();
            JsonArray excluded = declaration.getAsJsonObject("exclusions").getAsJsonArray(r.get("id").getAsString());
            if (excluded != null && r.has("choiceId") && excluded.contains(r.get("choiceId"))) {
                answer.addProperty("codeRetour", "KO");
                return answer;
            }
        }
        answer.addProperty("codeRetour", "OK");
        if (!body.get("valider").getAsBoolean()) {
            answer.getAsJsonArray("questions").add(declaration.get("contrat"));
            answer.getAsJsonArray("questions").add(declaration.get("joindre-documents"));
            return answer;
        }
        long number = declaration.get("numeroSuivant").getAsLong();
        declaration.addProperty("numeroSuivant", number + 1);
        String reference = Long.toString(number);
        JsonObject claim = new JsonObject();
        claim.addProperty("referenceSinistre", reference);
        claim.addProperty("domaineSinistre", "IRD");
        claim.addProperty("etatSinistre", "EN_COURS");
        claim.addProperty("detailAccessible", false);
        claim.addProperty("garantieNonSouscrite", false);
        claim.addProperty("dateSurvenanceSinistre", dateOf(responses));
        // titled from the declared event, on the risk of the contract chosen
        claim.add("libelleEvenementClient", declaration.getAsJsonObject("evenements").get(choiceOf(responses, "evenement")));
        declaration.getAsJsonObject("risques").getAsJsonObject(choiceOf(responses, "contrat")).entrySet().forEach(e -> claim.add(e.getKey(), e.getValue()));
        claim.add("reponses", responses);
        data(b).getAsJsonArray("sinistres").add(claim);
        JsonObject mrh = new JsonObject();
        mrh.addProperty("referenceSinistre", reference);
        mrh.addProperty("clos", false);
        mrh.addProperty("mail", mailOf(responses));
        mrh.add("declarationAuto", declaration.get("declarationAuto"));
        mrh.add("urlConstatDDE", declaration.get("urlConstatDDE"));
        mrh.add("contactConseiller", declaration.get("contactConseiller"));
        mrh.add("conseil", declaration.get("conseil"));
        mrh.add("assistance", declaration.get("assistance"));
        answer.add("sinistreMrh", mrh);
        return answer;
    }

    private static String choiceOf(JsonArray responses, String question) {
        for (JsonElement r : responses) {
            if (r.getAsJsonObject().get("id").getAsString().equals(question) && r.getAsJsonObject().has("choiceId")) {
                return r.getAsJsonObject().get("choiceId").getAsString();
            }
        }
        return "";
    }

    private static String dateOf(JsonArray responses) {
        for (JsonElement r : responses) {
            if (r.getAsJsonObject().has("date") && !r.getAsJsonObject().get("date").getAsString().isEmpty()) {
                return r.getAsJsonObject().get("date").getAsString() + "T08:00:00Z";
            }
        }
        return Instant.now().toString();
    }

    private static String mailOf(JsonArray responses) {
        for (JsonElement r : responses) {
            if (r.getAsJsonObject().get("type").getAsString().equals("MAIL")) {
                return r.getAsJsonObject().get("address").getAsString();
            }
        }
        return "";
    }
}
