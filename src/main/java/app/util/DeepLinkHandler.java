/*
 * Turns one deep-link string into a stored navigation request plus one analytics click event.
 * handleDeepLinkData checks three forms in a fixed order: a claim reference after "refsinistre=",
 * a long form after "type=", then a short form after "t=". Only the first form that matches is
 * handled. The target screen and its parameters go into SharedPrefsHelper under keys such as
 * "deepLinking", "type" and "typedevis". The static agence and urgence flags record that the
 * agency or emergency target was asked for. The outer class's static methods and the Companion
 * methods read and write the same two fields.
 */
package app.util;

import android.util.Log;

import com.brarivex.app.appmobile.application.MaafApp;

import app.disaster.message.DisasterMessages;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class DeepLinkHandler {
    /**
     * Set to true only by handleDeepLinkData, for the "agence" type or the short code "ab".
     * Nothing here sets it back to false, so it stays true until a caller passes false.
     */
    private static boolean agence;
    /**
     * Set to true only for the "urgence" type or the short code "a". Like agence, it stays set
     * until a caller clears it.
     */
    private static boolean urgence;
    /**
     * The single Companion instance. The outer static methods delegate to it.
     */
    public static final Companion Companion = new Companion();

    public static final boolean isAgence() {
        return agence;
    }

    public static final void setAgence(boolean value) {
        agence = value;
    }

    public static final boolean isUrgence() {
        return urgence;
    }

    public static final void setUrgence(boolean value) {
        urgence = value;
    }

    /**
     * All parsing lives in Companion. The result is seen only through SharedPrefsHelper, the
     * tracking call and the two flags. Nothing is returned.
     */
    public static final void handleDeepLink(String deepLinkData) {
        Companion.handleDeepLinkData(deepLinkData);
    }

    /**
     * Holds the parsing logic. Its accessors read and write the outer static fields, so flag state
     * is shared between both entry points.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Appends exactly five values to params, in this order: source, campaign, medium, term,
         * content. A parameter that is missing from query adds null, because HashMap.get returns
         * null for an absent key. The list passed in is changed and then returned.
         */
        private final ArrayList<String> appendUtmParams(String query, ArrayList<String> params) {
            Map<String, String> queryParams = parseQueryParams(query);
            String utmSource = queryParams.get("utm_source");
            String utmCampaign = queryParams.get("utm_campaign");
            String utmMedium = queryParams.get("utm_medium");
            String utmTerm = queryParams.get("utm_term");
            String utmContent = queryParams.get("utm_content");
            params.add(utmSource);
            params.add(utmCampaign);
            params.add(utmMedium);
            params.add(utmTerm);
            params.add(utmContent);
            return params;
        }

        /**
         * Splits on '&' and then on '='. A pair with no '=' maps to "", and only the text between
         * the first and second '=' is kept, so "a=b=c" gives a→b. When a key repeats, the last
         * value wins. An empty query gives one entry, "" → "".
         */
        private final Map<String, String> parseQueryParams(String query) {
            String[] pairs = StringsKt.split(query, new String[]{"&"}, false, 0).toArray(new String[0]);
            Map<String, String> queryParams = new HashMap<>();
            for (String pair : pairs) {
                String[] keyValue = StringsKt.split(pair, new String[]{"="}, false, 0).toArray(new String[0]);
                String value = "";
                String key = keyValue.length > 0 ? keyValue[0] : "";
                if (keyValue.length > 1) {
                    value = keyValue[1];
                }
                queryParams.put(key, value);
            }
            return queryParams;
        }

        /**
         * Later branches depend on the order of the tests. Once "refsinistre=" yields a long
         * enough reference, the "type=" and "t=" forms are never examined.
         */
        public final void handleDeepLinkData(String deepLinkData) {
            Log.d("DeepLinking", "init");
            // Every branch fills this one list. Its length and order are what trackEvent receives.
            ArrayList<String> trackingParams = new ArrayList<>();
            boolean hasRefSinistre = StringsKt.contains(deepLinkData, "refsinistre=", false);
            String[] refSinistreParts;
            String refSinistre;
            // Only the text after the first "refsinistre=" is used. It keeps any parameters that
            // follow, which the 8-character cut then removes.
            if (hasRefSinistre && (refSinistreParts = StringsKt.split(deepLinkData, new String[]{"refsinistre="}, false, 0)
                    .toArray(new String[0])).length > 1) {
                refSinistre = refSinistreParts[1];
            } else {
                refSinistre = "";
            }
            // In effect this needs at least two characters. A one-character reference counts as
            // absent, so the "type=" and "t=" checks run instead.
            if (refSinistre.length() > 0 && refSinistre.length() > 1) {
                // At most the first 8 characters of refSinistre are used as the id.
                String sinistreId = refSinistre.substring(0, Math.min(8, refSinistre.length()));
                SharedPrefsHelper.putBoolean("deepLinkingCovisioto", true);
                // For example, "refsinistre=123456789" gives the id "12345678", stored as
                // "00000012345678".
                SharedPrefsHelper.putString("deepLinkingIDSinistreCovisioto", "000000" + sinistreId);
                trackingParams.add("espace_client");
                trackingParams.add("deeplinking");
                // This event carries only the two fixed values, with "listeSinistres" as its
                // label.
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "", "listeSinistres", trackingParams);
            } else if (StringsKt.contains(deepLinkData, "type=", false)) {
                Log.d("DeepLinking", "DEEPLINKING_SMS_OTHER");
                String[] typeParts = StringsKt.split(deepLinkData, new String[]{"type="}, false, 0).toArray(new String[0]);
                if (typeParts.length > 1) {
                    // Everything after the first "type=". For example,
                    // "type=services&code=abc&utm_source=sms" gives
                    // "services&code=abc&utm_source=sms".
                    String typeQuery = typeParts[1];
                    String type;
                    // type is the text before the first '&', or the whole query when it has no
                    // '&'. In the example above it is "services".
                    if (StringsKt.split(typeQuery, new String[]{"&"}, false, 0).toArray(new String[0]).length > 1) {
                        type = StringsKt.split(typeQuery, new String[]{"&"}, false, 0).toArray(new String[0])[0];
                    } else {
                        type = typeQuery;
                    }
                    // Element 0 is everything before the marker. It equals the type only when the
                    // marker comes right after it. Element 1 is everything after the marker,
                    // including later parameters: in the example above, codeParts gives
                    // ["services", "abc&utm_source=sms"].
                    String[] codeParts = StringsKt.split(typeQuery, new String[]{"&code="}, false, 0).toArray(new String[0]);
                    String[] appliParts = StringsKt.split(typeQuery, new String[]{"&appli="}, false, 0).toArray(new String[0]);
                    String[] optionParts = StringsKt.split(typeQuery, new String[]{"&option="}, false, 0).toArray(new String[0]);
                    String[] typeDevisParts = StringsKt.split(typeQuery, new String[]{"&typedevis="}, false, 0).toArray(new String[0]);
                    StringBuilder labelDeep = new StringBuilder();
                    labelDeep.append(type);
                    // Only one suffix is added, chosen in the order typedevis (when non-empty),
                    // code, appli, option. For example, "devis&typedevis=auto" gives the label
                    // "devis_auto".
                    if (typeDevisParts.length > 1 && typeDevisParts[1] != null && typeDevisParts[1].length() != 0) {
                        labelDeep.append("_" + typeDevisParts[1]);
                    } else if (codeParts.length > 1) {
                        labelDeep.append("_" + codeParts[1]);
                    } else if (appliParts.length > 1) {
                        labelDeep.append("_" + appliParts[1]);
                    } else if (optionParts.length > 1) {
                        labelDeep.append("_" + optionParts[1]);
                    }
                    String label = labelDeep.toString();
                    // The two fixed values and two empty slots come first. appendUtmParams then
                    // adds five more, so the long form always sends nine values.
                    trackingParams.add("espace_client");
                    trackingParams.add("deeplinking");
                    trackingParams.add("");
                    trackingParams.add("");
                    // typeQuery also contains the type itself, which parseQueryParams turns into a
                    // key with an empty value. It does not affect the five UTM lookups.
                    ArrayList<String> utmParams = appendUtmParams(typeQuery, trackingParams);
                    MaafApp.trackEvent(MaafApp.HitType.CLICK, "", label, utmParams);
                    // Storage follows the same priority as the label suffix. A typedevis marker
                    // whose element 0 is neither "devis" nor "reprise" stores nothing at all.
                    if (typeDevisParts.length > 1) {
                        // This matches only when the query starts exactly with "devis&typedevis=".
                        if (Intrinsics.areEqual(typeDevisParts[0], "devis")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", typeDevisParts[0]);
                            SharedPrefsHelper.putString("typedevis", typeDevisParts[1]);
                        } else if (Intrinsics.areEqual(typeDevisParts[0], "reprise")) {
                            String typeDevis = typeDevisParts[1];
                            if (typeDevis != null && typeDevis.length() > 0) {
                                // Le type de devis peut être suivi de paramètres après le premier "&"
                                List<String> repriseParts = StringsKt.split(typeDevis, new String[]{"&"}, false, 2);
                                String repriseType = repriseParts.get(0);
                                // For example, "reprise&typedevis=habitation&a=1&b=2" gives
                                // repriseType "habitation" and params "a=1&b=2".
                                String repriseParams = repriseParts.size() > 1 ? repriseParts.get(1) : "";
                                SharedPrefsHelper.putBoolean("deepLinking", true);
                                SharedPrefsHelper.putString("type", typeDevisParts[0]);
                                SharedPrefsHelper.putString("typedevis", repriseType);
                                SharedPrefsHelper.putString("params", repriseParams);
                            }
                        }
                    } else if (codeParts.length > 1) {
                        if (Intrinsics.areEqual(codeParts[0], "services")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", codeParts[0]);
                            SharedPrefsHelper.putString("typePfs", codeParts[1]);
                        }
                    } else if (appliParts.length > 1) {
                        if (Intrinsics.areEqual(appliParts[0], "servicessante")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", appliParts[0]);
                            SharedPrefsHelper.putString("typeMySanteclair", appliParts[1]);
                            SharedPrefsHelper.putString("typeParamMySanteclair", "&appli=");
                        }
                    } else if (optionParts.length > 1) {
                        if (Intrinsics.areEqual(optionParts[0], "servicessante")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", optionParts[0]);
                            SharedPrefsHelper.putString("typeMySanteclair", optionParts[1]);
                            SharedPrefsHelper.putString("typeParamMySanteclair", "&option=");
                        }
                    } else {
                        SharedPrefsHelper.putBoolean("deepLinking", true);
                        SharedPrefsHelper.putString("type", type);
                        if (Intrinsics.areEqual(type, "agence")) {
                            setAgence(true);
                        } else if (Intrinsics.areEqual(type, "urgence")) {
                            setUrgence(true);
                        }
                    }
                }
            } else if (StringsKt.contains(deepLinkData, "t=", false)) {
                Log.d("DeepLinking", "deep DEEPLINKING_SMS_OTHER_COURT");
                String[] shortParts = StringsKt.split(deepLinkData, new String[]{"t="}, false, 0).toArray(new String[0]);
                if (shortParts.length > 1) {
                    String shortCode = shortParts[1];
                    // Short markers mirror the long form: &d= for typedevis, &c= for code, &p= for
                    // appli and &o= for option. Their element 0 must equal a one-letter code ("n",
                    // "s" or "y").
                    String[] devisParts = StringsKt.split(shortCode, new String[]{"&d="}, false, 0).toArray(new String[0]);
                    String[] pfsParts = StringsKt.split(shortCode, new String[]{"&c="}, false, 0).toArray(new String[0]);
                    String[] appliParts = StringsKt.split(shortCode, new String[]{"&p="}, false, 0).toArray(new String[0]);
                    String[] optionParts = StringsKt.split(shortCode, new String[]{"&o="}, false, 0).toArray(new String[0]);
                    // Codes whose first character is 'i' are tracked in the sinistre branch further
                    // down, with their own parameter list, so they are not tracked twice.
                    if (!shortCode.startsWith("i")) {
                        StringBuilder labelDeep = new StringBuilder();
                        // The label starts with the text before the first '&', or the whole code
                        // when it has none. The &o= value never enters the label.
                        labelDeep.append(StringsKt.substringBefore(shortCode, '&', shortCode));
                        if (devisParts.length > 1 && Intrinsics.areEqual(devisParts[0], "n")) {
                            labelDeep.append("_" + devisParts[1]);
                        } else if (pfsParts.length > 1 && Intrinsics.areEqual(pfsParts[0], "s")) {
                            labelDeep.append("_" + pfsParts[1]);
                        } else if (appliParts.length > 1 && Intrinsics.areEqual(appliParts[0], "y")) {
                            labelDeep.append("_" + appliParts[1]);
                        }
                        String label = labelDeep.toString();
                        // The short form sends only these four values, with no UTM entries.
                        trackingParams.add("espace_client");
                        trackingParams.add("deeplinking");
                        trackingParams.add("");
                        trackingParams.add("");
                        MaafApp.trackEvent(MaafApp.HitType.CLICK, "", label, trackingParams);
                        Log.d("DeepLinking", "tag deep court general");
                        Log.d("DeepLinking", "labelDeep court = " + label);
                    }
                    // The storage branches are chosen by which marker is present, independent of
                    // the label. A marker with the wrong letter before it stores nothing and skips
                    // the branches below.
                    if (devisParts.length > 1) {
                        Log.d("DeepLinking", "court typeDevis");
                        if (Intrinsics.areEqual(devisParts[0], "n")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", "devis");
                            SharedPrefsHelper.putString("typedevis", devisParts[1]);
                        }
                    } else if (pfsParts.length > 1) {
                        Log.d("DeepLinking", "court codePFS");
                        if (Intrinsics.areEqual(pfsParts[0], "s")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", "services");
                            SharedPrefsHelper.putString("typePfs", pfsParts[1]);
                        }
                    } else if (appliParts.length > 1) {
                        Log.d("DeepLinking", "court codeMySanteclairAppli");
                        if (Intrinsics.areEqual(appliParts[0], "y")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", "servicessante");
                            SharedPrefsHelper.putString("typeMySanteclair", appliParts[1]);
                            SharedPrefsHelper.putString("typeParamMySanteclair", "&appli=");
                        }
                    } else if (optionParts.length > 1) {
                        Log.d("DeepLinking", "court codeMySanteclairOption");
                        if (Intrinsics.areEqual(optionParts[0], "y")) {
                            SharedPrefsHelper.putBoolean("deepLinking", true);
                            SharedPrefsHelper.putString("type", "servicessante");
                            SharedPrefsHelper.putString("typeMySanteclair", optionParts[1]);
                            SharedPrefsHelper.putString("typeParamMySanteclair", "&option=");
                        }
                    } else {
                        Log.d("DeepLinking", "court else");
                        // This is split before the sinistre test because both the id and the
                        // choice between the two screen names depend on it.
                        String[] sinistreRefParts = StringsKt.split(shortCode, new String[]{"&r="}, false, 0).toArray(new String[0]);
                        // The short code must be longer than two characters here. A bare "i" or a
                        // two-character code starting with 'i' goes to the switch instead, and
                        // because of the startsWith check above it sends no event at all.
                        if (shortCode.length() > 2 && StringsKt.first(shortCode) == 'i') {
                            Log.d("DeepLinking", "sinistre typeDeeplinking= " + shortCode);
                            String label = String.valueOf(StringsKt.first(shortCode));
                            String[] typeMessageParts = StringsKt.split(shortCode, new String[]{"&s="}, false, 0).toArray(new String[0]);
                            // Only the first character after "&s=" is kept. For
                            // "i&r=1234567890&s=E&g=x" this gives "E", gValue becomes "x" and the
                            // id becomes "12345678".
                            String typeMessage = typeMessageParts.length > 1 ? String.valueOf(StringsKt.first(typeMessageParts[1])) : "";
                            String[] gParts = StringsKt.split(shortCode, new String[]{"&g="}, false, 0).toArray(new String[0]);
                            // This is everything after "&g=", so any marker that follows it stays
                            // in the value.
                            String gValue = gParts.length > 1 ? gParts[1] : "";
                            if (sinistreRefParts.length > 1) {
                                // At most the first 8 characters of sinistreRefParts[1] are used.
                                // The id is stored without the zero prefix used by the
                                // long form.
                                String sinistreId = sinistreRefParts[1].substring(0, Math.min(8, sinistreRefParts[1].length()));
                                SharedPrefsHelper.putString("deepLinkingIDSinistreCovisioto", sinistreId);
                                Log.d("DeepLinking", " codeR =" + sinistreId);
                                // shortCode is reused as the stored screen name. It is written
                                // below, together with the switch results.
                                shortCode = "suiviSinistres";
                            } else {
                                shortCode = "listeSinistres";
                            }
                            // The single character is translated into a label by DisasterMessages.
                            // It is "" when there is no &s= marker.
                            String printingChannelLabel = DisasterMessages.INSTANCE.getPrintingChannelLabel(typeMessage);
                            // The sinistre event sends seven values, in a fixed order: two
                            // constants, "divers", an empty slot, the channel label, the &g= value
                            // and "SMS".
                            trackingParams.add("espace_client");
                            trackingParams.add("deeplinking");
                            trackingParams.add("divers");
                            trackingParams.add("");
                            trackingParams.add(printingChannelLabel);
                            trackingParams.add(gValue);
                            trackingParams.add("SMS");
                            MaafApp.trackEvent(MaafApp.HitType.CLICK, "", label, trackingParams);
                            Log.d("DeepLinking", "tag deep court sinistre labelDeep = " + label);
                        } else {
                            Log.d("DeepLinking", "simple court = " + shortCode);
                            // Chaque code court désigne un écran de l'application
                            switch (shortCode) {
                                // Each case matches only the whole short code, so a code followed
                                // by "&..." falls to default.
                                case "a":
                                    setUrgence(true);
                                    shortCode = "urgence";
                                    break;
                                case "b":
                                    shortCode = "listeAttestations";
                                    break;
                                case "c":
                                    shortCode = "simulerRemboursement";
                                    break;
                                case "d":
                                    shortCode = "trouverProSante";
                                    break;
                                case "e":
                                    shortCode = "mesRemboursements";
                                    break;
                                case "f":
                                    shortCode = "prendreRDV";
                                    break;
                                case "g":
                                    shortCode = "listeContrats";
                                    break;
                                case "h":
                                    shortCode = "maafvie";
                                    break;
                                case "i":
                                    shortCode = "listeSinistres";
                                    break;
                                case "j":
                                    shortCode = "mesCotisations";
                                    break;
                                case "k":
                                    shortCode = "mesIxveLia";
                                    break;
                                case "l":
                                    shortCode = "mesIxveLiaSante";
                                    break;
                                case "m":
                                    shortCode = "infosperso";
                                    break;
                                case "o":
                                    shortCode = "welteLin";
                                    break;
                                case "p":
                                    shortCode = "mesReleves";
                                    break;
                                case "r":
                                    shortCode = "declasinistre";
                                    break;
                                case "t":
                                    shortCode = "abonnementDemat";
                                    break;
                                case "u":
                                    shortCode = "accueil";
                                    break;
                                case "v":
                                    shortCode = "paiement";
                                    break;
                                case "w":
                                    shortCode = "mesIxveLiaEnfant";
                                    break;
                                case "z":
                                    shortCode = "solroria";
                                    break;
                                // Two-letter codes continue the one-letter series. "ab" also sets
                                // the agence flag, as "a" sets urgence.
                                case "ab":
                                    setAgence(true);
                                    shortCode = "agence";
                                    break;
                                case "ac":
                                    shortCode = "mesdevis";
                                    break;
                                case "ad":
                                    shortCode = "bralavik";
                                    break;
                                case "ae":
                                    shortCode = "declasinistreauto";
                                    break;
                                case "af":
                                    shortCode = "notification";
                                    break;
                                case "ai":
                                    shortCode = "declasinistrepro";
                                    break;
                                case "aj":
                                    shortCode = "declasinistreasso";
                                    break;
                                case "ak":
                                    shortCode = "modepaiement";
                                    break;
                                // An unknown code, or a code carrying extra parameters, is stored
                                // exactly as received.
                                default:
                                    break;
                            }
                        }
                        // This runs for both the sinistre and the simple paths, so "deepLinking"
                        // is always set once the else branch is reached.
                        SharedPrefsHelper.putBoolean("deepLinking", true);
                        SharedPrefsHelper.putString("type", shortCode);
                    }
                }
            }
        }

        /**
         * These four accessors act on the outer static fields, so a value set through either class
         * is seen by both.
         */
        public final boolean isAgence() {
            return DeepLinkHandler.isAgence();
        }

        public final boolean isUrgence() {
            return DeepLinkHandler.isUrgence();
        }

        public final void setAgence(boolean value) {
            DeepLinkHandler.setAgence(value);
        }

        public final void setUrgence(boolean value) {
            DeepLinkHandler.setUrgence(value);
        }
    }
}
