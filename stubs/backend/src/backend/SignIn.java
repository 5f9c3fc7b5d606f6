/*
 * STAND-IN, not the insurer's code: the sign-in server of the stand-in backend (the OpenID Connect
 * authorization and token endpoints that AppAuth and WSAuthentification call, the token exchange
 * and logout). The demo customer is signed in as soon as the authorization page is opened.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class SignIn {

    private static final String OIDC = "/auth/realms/{realm}/protocol/openid-connect";

    private SignIn() {
    }

    static void register(Backend b) {
        // Authorization code with PKCE: the redirect carries a code bound to the code challenge
        b.get(OIDC + "/auth", c -> {
            String code = UUID.randomUUID().toString();
            b.issued.put("code:" + code, c.query("code_challenge_method") + " " + c.query("code_challenge"));
            c.status(302).responseHeader("Location", c.query("redirect_uri") + "?code=" + code + "&state=" + c.query("state"));
            return null;
        });
        b.post(OIDC + "/token", c -> {
            Map<String, String> form = c.form();
            if ("authorization_code".equals(form.get("grant_type"))) {
                Object challenge = b.issued.remove("code:" + form.get("code"));
                if (challenge == null || !challenge.equals(challenge(form.get("code_verifier"), challenge.toString()))) {
                    throw new Backend.Status(400, Map.of("error", "invalid_grant"));
                }
            } else if (!"refresh_token".equals(form.get("grant_type")) || b.issued.remove("refresh:" + form.get("refresh_token")) == null) {
                throw new Backend.Status(400, Map.of("error", "invalid_grant"));
            }
            return tokens(b);
        });
        b.post(OIDC + "/logout", c -> {
            b.issued.remove("refresh:" + c.form().get("refresh_token"));
            return null;
        });
        // The session key of the services, for a valid access token
        b.get("/product/token/exchange/maaf/v1/tokenExchange", c -> {
            String authorization = c.header("Authorization");
            if (authorization == null || !b.issued.containsKey("access:" + authorization.replace("Bearer ", ""))) {
                throw new Backend.Status(401, null);
            }
            String key = UUID.randomUUID().toString();
            b.issued.put("session:" + key, true);
            return Map.of("token", key);
        });
    }

    /** Whether a session key was issued by the token exchange. */
    static boolean session(Backend b, String key) {
        return b.issued.containsKey("session:" + key);
    }

    private static Map<String, Object> tokens(Backend b) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        b.issued.put("access:" + access, true);
        b.issued.put("refresh:" + refresh, true);
        return Map.of("access_token", access, "refresh_token", refresh, "token_type", "Bearer", "expires_in", 300, "scope", "openid profile");
    }

    /** The challenge of a PKCE verifier, written as "method challenge" like the stored one. */
    private static String challenge(String verifier, String stored) throws Exception {
        if (verifier == null) {
            return null;
        }
        if (stored.startsWith("plain ")) {
            return "plain " + verifier;
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return "S256 " + Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
    }
}
