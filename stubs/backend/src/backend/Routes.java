/*
 * STAND-IN, not the insurer's code: the web service endpoints of the stand-in backend, by WS*
 * interface. Each answers from the demo customer's data files (b.data) and keeps in them what the
 * app sends. To add one: b.get/post/put/delete(path as the interface writes it, [media type version,]
 * c -> answer), reading c.path/query/header/json/form/parts; throw Backend.Status for an HTTP error.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

final class Routes {

    private static final String WS = "/wsappmobil/services";

    private Routes() {
    }

    /** Whether the dotted version a comes before b ("0.9.5" before "1.0.0"; missing parts count 0). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    /** 8 to 24 characters with an upper case letter, a lower case letter and a digit. */
    static boolean passwordFollowsRules(String password) {
        return password.length() >= 8 && password.length() <= 24 && password.matches(".*[A-Z].*")
                && password.matches(".*[a-z].*") && password.matches(".*[0-9].*");
    }

    /** Fails with the service's error body unless the password is the customer's current one. */
    static void currentPassword(Backend b, String password) {
        if (!b.data("authentification").get("motDePasse").getAsString().equals(password)) {
            throw new Backend.Status(400, Map.of("code", "MOT_DE_PASSE_INCORRECT"));
        }
    }

    static void register(Backend b) {
        SignIn.register(b);
        Consent.register(b);
        Account.register(b);
        Contrats.register(b);
        Contact.register(b);

        // WSAuthentification
        // A version below the minimum the service still supports is incompatible
        b.get(WS + "/authentification/version/{version}/os/{os}", c -> {
            JsonObject version = b.data("authentification").getAsJsonObject("version").deepCopy();
            version.addProperty("versionIncompatible", older(c.path("version"), version.get("versionMinimale").getAsString()));
            return version;
        });
        b.post(WS + "/authentification/connexion", c -> {
            if (!SignIn.session(b, c.header("coveauth_access_key"))) {
                throw new Backend.Status(401, null);
            }
            b.issued.put("connected", c.header("coveauth_access_key"));
            JsonObject connexion = b.data("authentification", "connexion").getAsJsonObject().deepCopy();
            connexion.add("notifications", Account.notifications(b));
            return connexion;
        });
        // The logout names no key: it ends the session that connexion opened last, kept in deconnexions, whose key is refused from then on
        b.post(WS + "/authentification/deconnexion", c -> {
            Object key = b.issued.remove("connected");
            if (key == null || b.issued.remove("session:" + key) == null) {
                throw new Backend.Status(401, null);
            }
            b.data("authentification").getAsJsonArray("deconnexions").add(key.toString());
            return Map.of();
        });
        // The means a code can be sent to are the customer record's, masked; with none, no check is
        // needed, and the customer's contact details may then be saved without a token (Account, moyenscomm)
        b.post(WS + "/authentification/verification-identite", 2, c -> {
            JsonObject verification = b.data("authentification", "verificationIdentite").getAsJsonObject().deepCopy();
            JsonArray means = Account.verificationMeans(b);
            verification.add("moyensCommunication", means);
            verification.addProperty("verifierIdentite", means.size() > 0);
            String sansVerification = "sansVerification:" + c.json().getAsJsonObject().get("numeroClient").getAsString();
            if (means.size() > 0) {
                b.issued.remove(sansVerification);
            } else {
                b.issued.put(sansVerification, true);
            }
            return verification;
        });
        b.post(WS + "/authentification/verification-identite/otp", c -> {
            JsonObject otp = b.data("authentification").getAsJsonObject("otp");
            DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            int sent = otp.has("envois") ? otp.get("envois").getAsInt() : 0;
            if (sent >= otp.get("envoisMaxSur24h").getAsInt()) {
                throw new Backend.Status(429, Map.of("code", "TROP_DE_CODES_OTP_ENVOYES_SUR_24H",
                        "detail", Map.of("dateDeblocage", LocalDateTime.now().plusDays(1).format(format))));
            }
            // the code goes to the means chosen, valid for the data's minutes from now
            JsonObject chosen = null;
            for (JsonElement means : Account.verificationMeans(b)) {
                if (means.getAsJsonObject().get("cleSI").getAsString().equals(c.json().getAsJsonObject().get("cleMoyenCom").getAsString())) {
                    chosen = means.getAsJsonObject();
                }
            }
            if (chosen == null) {
                throw new Backend.Status(400, Map.of("code", "MOYEN_COMMUNICATION_INCONNU"));
            }
            otp.addProperty("envois", sent + 1);
            otp.addProperty("essais", 0);
            JsonObject envoi = otp.getAsJsonObject("envoi").deepCopy();
            envoi.addProperty("dateGeneration", LocalDateTime.now().format(format));
            envoi.addProperty("dateFinValidite", LocalDateTime.now().plusMinutes(otp.get("validiteMinutes").getAsInt()).format(format));
            JsonArray moyenCom = new JsonArray();
            moyenCom.add(chosen);
            JsonObject moyens = new JsonObject();
            moyens.add("moyenCom", moyenCom);
            envoi.add("moyensCommunication", moyens);
            return envoi;
        });
        b.put(WS + "/authentification/verification-identite/otp", c -> {
            JsonObject otp = b.data("authentification").getAsJsonObject("otp");
            if (!otp.get("codeSms").getAsString().equals(c.json().getAsJsonObject().get("codeOtp").getAsString())) {
                int tries = (otp.has("essais") ? otp.get("essais").getAsInt() : 0) + 1;
                otp.addProperty("essais", tries);
                throw new Backend.Status(400, Map.of("code", tries >= 3 ? "CODE_OTP_INCORRECT_A_3_REPRISES" : "CODE_OTP_INCORRECT"));
            }
            return Map.of("token", UUID.randomUUID().toString());
        });

        // Activation and forgotten password: a code sent to a contact means, checked, then the
        // account's new password checked against the rules and saved
        b.post(WS + "/authentification/otps", c -> {
            JsonObject otp = b.data("authentification").getAsJsonObject("otp");
            String idOtp = UUID.randomUUID().toString();
            otp.addProperty("idOtp", idOtp);
            otp.addProperty("essais", 0);
            return Map.of("idOtp", idOtp, "identifiantTechnique", b.data("authentification", "connexion").getAsJsonObject().get("identifiantTechnique").getAsString());
        });
        b.post(WS + "/authentification/otps/{idOtp}", c -> {
            JsonObject otp = b.data("authentification").getAsJsonObject("otp");
            if (!c.path("idOtp").equals(otp.has("idOtp") ? otp.get("idOtp").getAsString() : null)) {
                throw new Backend.Status(400, Map.of("code", "CODE_OTP_EXPIRE"));
            }
            if (!otp.get("codeSms").getAsString().equals(c.json().getAsJsonObject().get("codeOTP").getAsString())) {
                int tries = otp.get("essais").getAsInt() + 1;
                otp.addProperty("essais", tries);
                throw new Backend.Status(400, Map.of("code", tries >= 3 ? "CODE_OTP_INCORRECT_A_3_REPRISES" : "CODE_OTP_INCORRECT"));
            }
            return Map.of();
        });
        b.post(WS + "/authentification/{idAccount}/password-rules", c -> {
            if (!passwordFollowsRules(c.json().getAsJsonObject().get("motDePasse").getAsString())) {
                throw new Backend.Status(400, Map.of("code", "7"));
            }
            return null;
        });
        b.put(WS + "/authentification/{idAccount}/password", c -> {
            String password = c.json().getAsJsonObject().get("motDePasse").getAsString();
            if (!passwordFollowsRules(password)) {
                throw new Backend.Status(400, Map.of("code", "7"));
            }
            b.data("authentification").addProperty("motDePasse", password);
            return null;
        });
        b.post(WS + "/authentification/temporary-password", c -> {
            b.data("authentification").addProperty("motDePasseProvisoireEnvoye", true);
            return Map.of("identifiantTechnique", b.data("authentification", "connexion").getAsJsonObject().get("identifiantTechnique").getAsString());
        });

        // WSPersonne: the customer space's password, changed after checking the current one
        b.post(WS + "/personne/espaceclient/password-old", c -> {
            currentPassword(b, c.json().getAsJsonObject().get("ancienMotDePasse").getAsString());
            return null;
        });
        b.post(WS + "/personne/espaceclient/password-rules", c -> {
            if (!passwordFollowsRules(c.json().getAsJsonObject().get("motDePasse").getAsString())) {
                throw new Backend.Status(400, Map.of("code", "7"));
            }
            return null;
        });
        b.post(WS + "/personne/espaceclient/password", c -> {
            JsonObject change = c.json().getAsJsonObject();
            currentPassword(b, change.get("ancienMotDePasse").getAsString());
            if (!passwordFollowsRules(change.get("motDePasse").getAsString())) {
                throw new Backend.Status(400, Map.of("code", "7"));
            }
            b.data("authentification").addProperty("motDePasse", change.get("motDePasse").getAsString());
            return null;
        });

        // WSIndispoIMS
        b.get(WS + "/authentification/indispo", c -> b.data("authentification", "indispo"));

        // WSContrat
        b.get(WS + "/contrat/liste/client/{numeroClient}", 18, c -> b.data("contrat", "liste"));

        // WSCompte
        b.get(WS + "/tableaubord/notifremboursement/{numeroClient}", c -> Map.of());

        // WSRDV
        Quotes.register(b);
        Claims.register(b);

        // WSDashboard
        b.get(WS + "/tableaubord/popcorn/{numeroClient}", 2, c -> b.data("dashboard", "popcorn"));
        b.post(WS + "/technique/loggerErreurTechnique", c -> {
            b.data("dashboard").getAsJsonArray("erreursTechniques").add(c.json());
            return null;
        });
    }
}
