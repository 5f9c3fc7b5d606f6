/*
 * STAND-IN, not the insurer's code: the contract and certificate endpoints of the stand-in backend
 * (WSContrat's essentiel calls, WSMail's attestation request, WSPersonne's communes,
 * WSPrestationSante's refund list), answered from data/contrat.json. The attestation requests the app
 * sends are kept there ("attestationsDemandees"); an immediate one is answered with a PDF made from
 * the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Answers the contract routes registered on Backend from the "contrat" data, some of them changing
 * that data. Each essentiel route looks up an object by kind and key and answers 404 when either
 * is missing. The health route picks the first SANTE contract that has accesDetail. The auto route
 * copies its essentiel and prefixes each url field that starts with "/" with the request's Host.
 * The child route keeps only the beneficiaries whose numeroOrdre the request names. The
 * attestation route stores the request before any check, so refused requests are kept too. Its PDF
 * has xref offsets counted in chars, which match the bytes because ISO-8859-1 writes one byte per
 * char.
 */
final class Contrats {

    private static final String WS = "/wsappmobil/services";
    private static final String CLIENT = WS + "/contrat/client/{numeroClient}";

    private Contrats() {
    }

    static void register(Backend b) {
        // WSContrat: one essentiel per contract, found by the identifier the app sends
        b.get(CLIENT + "/essentielHabitation/{numeroOrdre}/branche/{brancheContrat}", 2, c -> essentiel(b, "habitation", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielHabitation/{numeroOrdre}/branche/{brancheContrat}/produit/{produitContrat}/risque/{risque}", 2, c -> essentiel(b, "habitation", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielHabitation/{numeroOrdre}/branche/{brancheContrat}/produit/{produitContrat}/situation/{numeroSituation}", 2, c -> essentiel(b, "habitation", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielflotte/{numeroSequence}", 1, c -> essentiel(b, "flotte", c.path("numeroSequence")));
        b.get(CLIENT + "/essentielTRF/{numeroOrdre}", 1, c -> essentiel(b, "trf", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielmho/{numeroOrdre}/risque/{objetRisque}", 1, c -> essentiel(b, "mho", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielAccident/{numeroOrdre}", 1, c -> essentiel(b, "accident", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielDeces/{numeroOrdre}", 1, c -> essentiel(b, "deces", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielJeune/{numeroOrdre}", 1, c -> essentiel(b, "jeune", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielpro/{numeroOrdre}/produit/{produitContrat}/offreType/{codeOffreType}", 1, c -> essentiel(b, "pro", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielCredit/{numeroSequence}", 1, c -> essentiel(b, "credit", c.path("numeroSequence")));
        b.get(CLIENT + "/essentielAssEmprunteur/{numSeqSynth}", 1, c -> essentiel(b, "assEmprunteur", c.path("numSeqSynth")));
        // the health essentiel is asked by client: the one of the customer's health contract with its detail
        b.get(CLIENT + "/essentielSante", 3, c -> {
            String numero = "";
            for (JsonElement contrat : b.data("contrat").getAsJsonObject("liste").getAsJsonArray("listeSynthesesContrat")) {
                JsonObject synthese = contrat.getAsJsonObject();
                if (numero.isEmpty() && synthese.has("typeContrat") && synthese.get("typeContrat").getAsString().equals("SANTE")
                        && synthese.has("accesDetail") && synthese.get("accesDetail").getAsBoolean()) {
                    numero = synthese.getAsJsonObject("identifiantContrat").get("numeroOrdre").getAsString();
                }
            }
            return essentiel(b, "sante", numero);
        });
        b.get(CLIENT + "/essentielcontratnp2/{numeroOrdre}", 1, c -> essentiel(b, "np2", c.path("numeroOrdre")));
        b.get(CLIENT + "/essentielPerteRevenus/{numeroOrdre}/typeContrat/{typeContrat}", 2, c -> essentiel(b, "perteRevenus", c.path("numeroOrdre")));
        // The modification pages the auto essentiel names are this backend's own pages
        b.post(WS + "/contrat/essentielAuto", 7, c -> {
            JsonObject auto = essentiel(b, "auto", c.json().getAsJsonObject().get("numeroOrdre").getAsString()).getAsJsonObject().deepCopy();
            for (String key : auto.keySet()) {
                if (key.startsWith("url") && auto.get(key).getAsString().startsWith("/")) {
                    auto.addProperty(key, "http://" + c.header("Host") + auto.get(key).getAsString());
                }
            }
            return auto;
        });
        b.get("/pages/modification-auto/{page}", c -> {
            c.responseHeader("Content-Type", "text/html; charset=UTF-8");
            return ("<html><body><h1>Modification du contrat auto : " + c.path("page") + "</h1>"
                    + "<button onclick='window.nativeBridge.postMessage(JSON.stringify({action:\"listeContrats\"}))'>Mes contrats</button>"
                    + "<button onclick='window.nativeBridge.endProcess()'>Terminer</button></body></html>").getBytes(StandardCharsets.UTF_8);
        });
        // The children's contracts: one beneficiary of the essentiel per child the request names
        b.post(WS + "/contrat/essentielEnfant", 1, c -> {
            JsonObject enfant = b.data("contrat").getAsJsonObject("essentiels").getAsJsonObject("enfant").deepCopy();
            JsonArray wanted = c.json().getAsJsonObject().getAsJsonArray("beneficiaires");
            JsonArray beneficiaires = new JsonArray();
            for (JsonElement child : enfant.getAsJsonArray("beneficiaires")) {
                for (JsonElement asked : wanted) {
                    if (child.getAsJsonObject().get("numeroOrdre").equals(asked.getAsJsonObject().get("numeroOrdre"))) {
                        beneficiaires.add(child);
                    }
                }
            }
            enfant.add("beneficiaires", beneficiaires);
            return enfant;
        });

        // WSMail
        b.post(WS + "/mail/attestation", 2, c -> attestation(b, c.json().getAsJsonObject()));

    }

    private static JsonElement essentiel(Backend b, String kind, String key) {
        JsonObject essentiels = b.data("contrat").getAsJsonObject("essentiels").getAsJsonObject(kind);
        JsonElement essentiel = essentiels != null ? essentiels.get(key) : null;
        if (essentiel == null) {
            throw new Backend.Status(404, null);
        }
        return essentiel;
    }

    /**
     * Keeps the request and answers it: KO for an attestation none of the customer's contracts
     * offers or that can't be had online ("indisponible" in the data), ADRESSE_KO for a holiday-home attestation (LOCATION_VACANCES) whose postal code and commune don't match, the PDF
     * for an immediate request, OK for a letter.
     */
    private static Object attestation(Backend b, JsonObject demande) {
        b.data("contrat").getAsJsonArray("attestationsDemandees").add(demande);
        String type = demande.has("typeAttestation") ? demande.get("typeAttestation").getAsString() : "";
        if (!offered(b, type)) {
            return Map.of("statutModification", "KO");
        }
        if (type.equals("LOCATION_VACANCES")) {
            JsonObject adresse = demande.has("adresse") && demande.get("adresse").isJsonObject() ? demande.getAsJsonObject("adresse") : new JsonObject();
            JsonElement communes = adresse.has("codePostal") ? b.data("contrat").getAsJsonObject("communes").get(adresse.get("codePostal").getAsString()) : null;
            String commune = adresse.has("commune") ? adresse.get("commune").getAsString() : "";
            boolean known = false;
            if (communes != null) {
                for (JsonElement name : communes.getAsJsonArray()) {
                    known |= name.getAsString().equalsIgnoreCase(commune);
                }
            }
            if (!known) {
                return Map.of("statutModification", "ADRESSE_KO");
            }
        }
        if ("IMMEDIAT".equals(demande.has("modeEnvoi") ? demande.get("modeEnvoi").getAsString() : "")) {
            String name = "attestation_" + type.toLowerCase() + ".pdf";
            return Map.of("statutModification", "OK", "attestation",
                    Map.of("nom", name, "contenu", Base64.getEncoder().encodeToString(pdf("Attestation " + type + " - client " + demande.get("numeroClient").getAsString()))));
        }
        return Map.of("statutModification", "OK");
    }

    private static boolean offered(Backend b, String type) {
        for (JsonElement contrat : b.data("contrat").getAsJsonObject("liste").getAsJsonArray("listeSynthesesContrat")) {
            JsonArray attestations = contrat.getAsJsonObject().getAsJsonArray("listeAttestationsPourCeContrat");
            if (attestations == null) continue;
            for (JsonElement attestation : attestations) {
                JsonObject offer = attestation.getAsJsonObject();
                if (offer.get("codeAttestation").getAsString().equals(type)) {
                    return !offer.has("indisponible") || !offer.get("indisponible").getAsBoolean();
                }
            }
        }
        return false;
    }

    /** A one-page PDF showing the given line. */
    static byte[] pdf(String line) {
        String text = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
