package app.text;

import java.text.Normalizer;

/**
 * Turns a label into the key used in tracking names: accents are removed, then every run of
 * characters other than letters and digits becomes one underscore.
 */
public final class TextNormalizer {

    private TextNormalizer() {
    }

    /**
     * "Attestation d'assurance habitation" and "attestation d’assurance habitation" give the same
     * text once accents are dropped; the case is left as given.
     */
    public static String normalize(String text) {
        if (text == null) return "";
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }

    /**
     * "carte verte (duplicata)" gives "carte_verte_duplicata".
     */
    public static String toTrackingKey(String text) {
        if (text == null) return "";
        return text.trim().replaceAll("[^A-Za-z0-9]+", "_").replaceAll("^_+|_+$", "");
    }
}
