/*
 * STAND-IN, not the consent SDK maker's service: the third-party endpoints the consent and tracking
 * SDK (com.zentatix) calls, answered from data/consent.json: the site's privacy configuration, the
 * IAB vendor list and a vendor's storage disclosures; the consent hits and the server-side tracking
 * hits the app sends are kept in that data ("consents", "hits").
 */
package backend;

final class Consent {

    private Consent() {
    }

    static void register(Backend b) {
        b.get("/privacy/{site}/{file}", c -> {
            if (!c.path("file").startsWith("privacy_")) {
                throw new Backend.Status(404, null);
            }
            return b.data("consent", "privacy");
        });
        b.get("/iab-v2/gvl-v3/vendor-list.json", c -> b.data("consent", "vendorList"));
        b.get("/iab-v2/disclosures/{file}", c -> {
            Object disclosures = b.data("consent").getAsJsonObject("disclosures").get(c.path("file").replace(".json", ""));
            if (disclosures == null) {
                throw new Backend.Status(404, null);
            }
            return disclosures;
        });
        b.post("/privacy-consent", c -> {
            b.data("consent").getAsJsonArray("consents").add(c.json());
            return null;
        });
        b.post("/serverside/events/{site}/{source}", c -> {
            b.data("consent").getAsJsonArray("hits").add(c.json());
            return null;
        });
    }
}
