package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Convertis un object de type "AcquerirReparateursResponse"
 * Vers un object de type "ReparateurTrouve"
 */
public final class AcquerirReparateursResponseKt {
    /**
     * Converti un "AcquerirReparateursResponse" Vers un "ReparateurTrouve"
     */
    public static final ReparateurTrouve mapAcquerirReparateursResponseToReparateurTrouve(AcquerirReparateursResponse acquerir) {
        ReparateurTrouve reparateurTrouve = new ReparateurTrouve();

        // Only the exact suffix " KM" is stripped before parsing. For example, "12.5 KM" gives
        // 12.5, while "12,5 KM" or "12.5 km" fails to parse and the distance becomes 0.0.
        Double distance = toDoubleOrNull(acquerir.getDistance().replace(" KM", ""));
        double distanceValue = distance != null ? distance.doubleValue() : 0.0d;

        PositionGeographique positionGeographique = new PositionGeographique();
        CoordonneesGeocodees coordonneesGeocodee = new CoordonneesGeocodees();
        Double longitude = toDoubleOrNull(acquerir.getLongitude());
        // Longitude goes to x and latitude to y. Text that does not parse becomes 0.0, so a 0.0
        // coordinate can mean the value was missing.
        coordonneesGeocodee.setxWGS84(longitude != null ? longitude.doubleValue() : 0.0d);
        Double latitude = toDoubleOrNull(acquerir.getLatitude());
        coordonneesGeocodee.setyWGS84(latitude != null ? latitude.doubleValue() : 0.0d);
        positionGeographique.setCoordonneesGeocodees(coordonneesGeocodee);

        CoordonneesPostales coordonneesPostales = new CoordonneesPostales();
        coordonneesPostales.setAdresseRue(acquerir.getRue());
        coordonneesPostales.setCodePostal(acquerir.getCodePostal());
        coordonneesPostales.setLibelleCommune(acquerir.getVille());
        positionGeographique.setCoordonneesPostales(coordonneesPostales);

        reparateurTrouve.setDenominationSociale(acquerir.getDenomination());
        reparateurTrouve.setDistance(distanceValue);
        // The landline number takes priority. The mobile number is used only when the landline is
        // null, so an empty landline string is kept as it is.
        String telephone = acquerir.getNumeroTelephone();
        if (telephone == null) {
            telephone = acquerir.getNumeroTelephonePortable();
        }
        reparateurTrouve.setTelephone(telephone);
        reparateurTrouve.setPositionGeographique(positionGeographique);
        reparateurTrouve.setListeDemiJourneeOuverte(mapHorairesToDemiJournees(acquerir.getHoraires()));
        return reparateurTrouve;
    }

    /**
     * Converti une List<Horaires> Vers une List<DemiJourneeOuverte>
     */
    public static final List<DemiJourneeOuverte> mapHorairesToDemiJournees(List<Horaires> horairesList) {
        List<DemiJourneeOuverte> demiJournees = new ArrayList<>();
        // Each schedule entry adds at most two half-days, morning then afternoon, appended in
        // input order. An entry with both slots empty adds nothing.
        for (Horaires horaires : horairesList) {
            List<DemiJourneeOuverte> result = new ArrayList<>();
            CharSequence matin = horaires.getMat();
            // Horaires du matin
            if (matin != null && matin.length() != 0) {
                // La limite -1 conserve les parties vides en fin de chaîne
                String[] parts = horaires.getMat().split(" - ", -1);
                List<String> list = new ArrayList<>(parts.length);
                for (String part : parts) {
                    // Every h is replaced, so "8h30" becomes "8:30" and "8h" becomes "8:".
                    list.add(part.replace("h", ":"));
                }
                // A slot such as "8h30 - 12h00" yields "8:30" and "12:00". A slot that does not
                // split into exactly two parts, such as one without " - " or with two separators,
                // is dropped without notice.
                if (list.size() == 2) {
                    // The day is uppercased with Locale.ROOT so the code does not depend on the
                    // device locale; for example, "lundi" becomes "LUNDI_MATIN".
                    String demieJourneeSemaine = horaires.getJour().toUpperCase(Locale.ROOT);
                    result.add(new DemiJourneeOuverte(demieJourneeSemaine + "_MATIN", list.get(0), list.get(1)));
                }
            }
            // Horaires d'après-midi
            CharSequence apresMidi = horaires.getApm();
            if (apresMidi != null && apresMidi.length() != 0) {
                String[] parts2 = horaires.getApm().split(" - ", -1);
                List<String> list2 = new ArrayList<>(parts2.length);
                for (String part : parts2) {
                    list2.add(part.replace("h", ":"));
                }
                if (list2.size() == 2) {
                    String demieJourneeSemaine = horaires.getJour().toUpperCase(Locale.ROOT);
                    result.add(new DemiJourneeOuverte(demieJourneeSemaine + "_APRES_MIDI", list2.get(0), list2.get(1)));
                }
            }

            demiJournees.addAll(result);
        }
        return demiJournees;
    }

    /**
     * Converti une List<AcquerirReparateursResponse> Vers un ResultatRecherche
     * Le ResultatRecherche est un entête simple pour contenir la liste des "ReparateurTrouve"
     */
    public static final ResultatRecherche mapListAcquerirReparateursResponseToResultatRecherche(List<AcquerirReparateursResponse> listInput) {
        ResultatRecherche resultatRecherche = new ResultatRecherche();
        // The output keeps the input order and has one repairer per response. An empty input list
        // gives a result holding an empty list.
        List<ReparateurTrouve> reparateursTrouves = new ArrayList<>(listInput.size());
        for (AcquerirReparateursResponse response : listInput) {
            reparateursTrouves.add(mapAcquerirReparateursResponseToReparateurTrouve(response));
        }
        resultatRecherche.setListeReparateursTrouves(reparateursTrouves);
        return resultatRecherche;
    }

    /**
     * Convertit une chaîne en Double, ou null si elle n'est pas un nombre valide
     */
    private static Double toDoubleOrNull(String value) {
        // Returns null instead of throwing on malformed numbers, so callers can fall back to 0.0.
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
