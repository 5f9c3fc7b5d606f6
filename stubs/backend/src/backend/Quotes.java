/*
 * STAND-IN, not the insurer's code: the quote and appointment web services (WSDevisEnregistre,
 * WSCarrousel, WSBralaVik, WSRDV) answered from data/devis.json and data/rdv.json. The open days of
 * the agendas are the next working days from the requested date (today at the earliest), each with the slots of the data's
 * "creneaux"; a booked slot is no longer offered. What the app sends is kept: a hidden quote stays
 * hidden, the booked appointment is what the next consultation shows (until cancelled), and the
 * callback requests are kept in "callbacks" (the same request twice is refused, code 3).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Answers the quote and appointment routes from the "devis" and "rdv" data and changes that data
 * in place, so later calls see the changes. Hiding a quote sets visible to false in the stored
 * list. Only one appointment is held at a time: booking replaces it, cancelling removes it, and
 * consultation returns it, or JSON null when there is none. Agendas list "joursOuverts" days,
 * skipping Sundays, and drop a slot only on the booked date. Callback requests are compared to the
 * stored ones by JSON equality, so an exact repeat gets code 3. The start date is read as
 * ddMMyyyy, agenda dates are written dd/MM/yyyy and callback dates yyyy-MM-dd.
 */
final class Quotes {

    private static final String WS = "/wsappmobil/services";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("ddMMyyyy");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private Quotes() {
    }

    static void register(Backend b) {
        // WSDevisEnregistre
        b.get(WS + "/devis/listedevispersonne/client/{numeroClient}", 2, c -> b.data("devis", "listerDevis"));
        b.post(WS + "/devis/devisInvisible/{numeroClient}", 1, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject lister = b.data("devis").getAsJsonObject("listerDevis");
            for (String list : new String[] {"listeDevisTarif", "listeSimulation"}) {
                for (JsonElement devis : lister.getAsJsonArray(list)) {
                    JsonObject d = devis.getAsJsonObject();
                    if (d.get("numeroDevis").getAsString().equals(in.get("numeroDevis").getAsString())
                            && d.get("typeDevis").getAsString().equals(in.get("type").getAsString())) {
                        d.addProperty("visible", false);
                        return Map.of("message", "OK");
                    }
                }
            }
            throw new Backend.Status(404, Map.of("message", "DEVIS_INCONNU"));
        });
        // WSCarrousel
        b.get(WS + "/devis/rebondcommercial/client/{numeroClient}", 1, c -> b.data("devis", "rebondCommercial"));
        // WSBralaVik
        b.get(WS + "/devis/listenouveauxdevis/client/{numeroClient}/codeINSEE/{codeINSEE}", 2, c -> b.data("devis", "nouveauxDevis"));

        // WSDashboard: the dashboard's contracts answer, which gives the health refund simulator's page
        b.get(WS + "/tableaubord/contrats/{numeroClient}", c -> b.data("dashboard", "contrats"));

        // WSRDV
        b.get(WS + "/rendezvous/client/{numeroClient}/initialise/{numEntite}/dateDebut/{dateDebut}", c -> initialisation(b, c.path("dateDebut")));
        b.get(WS + "/rendezvous/client/{numeroClient}/initialise/{numEntite}/dateDebut/{dateDebut}/typeRdvDemande/{typeRdvDemande}", c -> initialisation(b, c.path("dateDebut")));
        b.get(WS + "/rendezvous/client/{numeroClient}/callback", c -> callback(b));
        b.post(WS + "/rendezvous/declenchercallback", 1, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject callback = b.data("rdv").getAsJsonObject("callback");
            String type = string(in, "typeCallback");
            boolean immediate = "IMMEDIAT".equals(type) && "Ouvert".equals(callback.get("etatCBImmediat").getAsString());
            boolean later = "DIFFERE".equals(type) && string(in, "dateRappel") != null && string(in, "heureRappel") != null;
            if (string(in, "numeroTelephone") == null || string(in, "numeroTelephone").isEmpty() || !(immediate || later)) {
                return Map.of("code", "2");
            }
            // the same call already asked for is not taken twice
            if (b.data("rdv").getAsJsonArray("callbacks").contains(in)) {
                return Map.of("code", "3");
            }
            b.data("rdv").getAsJsonArray("callbacks").add(in);
            return Map.of("code", "0");
        });
        b.post(WS + "/rendezvous/enregistrer", 1, c -> {
            JsonObject in = c.json().getAsJsonObject().getAsJsonObject("rendezVous");
            JsonObject rdv = b.data("rdv");
            if (booked(rdv, in.get("date").getAsString(), in.get("horaireDebut").getAsString())) {
                return Map.of("statut", "KO_CRENEAU_INDISPONIBLE");
            }
            JsonObject agence = rdv.getAsJsonObject("initialisation").getAsJsonObject("agence");
            JsonObject booking = new JsonObject();
            for (String field : new String[] {"date", "horaireDebut", "horaireFin", "type", "typePersonne", "codeObjet"}) {
                booking.add(field, in.get(field));
            }
            booking.add("agence", agence);
            for (JsonElement conseiller : agence.getAsJsonArray("conseillers")) {
                if (in.has("idConseiller") && conseiller.getAsJsonObject().get("idConseiller").getAsString().equals(in.get("idConseiller").getAsString())) {
                    booking.add("conseiller", conseiller);
                }
            }
            rdv.add("rendezVous", booking);
            return Map.of("statut", "OK");
        });
        b.get(WS + "/rendezvous/client/{numeroClient}/consulter/{numEntite}", c -> consultation(b));
        b.get(WS + "/rendezvous/client/{numeroClient}/consulter/{numEntite}", 2, c -> consultation(b));
        b.post(WS + "/rendezvous/annuler", 1, c -> {
            JsonObject rdv = b.data("rdv");
            if (!rdv.has("rendezVous") || rdv.get("rendezVous").isJsonNull()) {
                return Map.of("statut", "KO");
            }
            rdv.remove("rendezVous");
            return Map.of("statut", "OK");
        });
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static boolean booked(JsonObject rdv, String date, String start) {
        JsonElement booking = rdv.get("rendezVous");
        return booking != null && booking.isJsonObject()
                && booking.getAsJsonObject().get("date").getAsString().equals(date)
                && booking.getAsJsonObject().get("horaireDebut").getAsString().equals(start);
    }

    /** The next working days (Monday to Saturday) from the given day, the given number of them. */
    private static LocalDate[] workingDays(LocalDate from, int count) {
        LocalDate[] days = new LocalDate[count];
        LocalDate day = from;
        for (int i = 0; i < count; day = day.plusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days[i++] = day;
            }
        }
        return days;
    }

    /** The agency and its advisers, each agenda with the free slots of the next days. */
    private static JsonObject initialisation(Backend b, String dateDebut) {
        JsonObject rdv = b.data("rdv");
        JsonObject answer = rdv.getAsJsonObject("initialisation").deepCopy();
        LocalDate from = LocalDate.parse(dateDebut, COMPACT);
        JsonObject agenda = agenda(rdv, from.isBefore(LocalDate.now()) ? LocalDate.now() : from);
        JsonObject agence = answer.getAsJsonObject("agence");
        agence.add("agendaAgence", agenda);
        agence.add("agendaTel", agenda);
        for (JsonElement conseiller : agence.getAsJsonArray("conseillers")) {
            conseiller.getAsJsonObject().add("agendaAgence", agenda);
            conseiller.getAsJsonObject().add("agendaTel", agenda);
        }
        return answer;
    }

    private static JsonObject agenda(JsonObject rdv, LocalDate from) {
        JsonArray jours = new JsonArray();
        for (LocalDate day : workingDays(from, rdv.get("joursOuverts").getAsInt())) {
            JsonArray creneaux = new JsonArray();
            for (JsonElement creneau : rdv.getAsJsonArray("creneaux")) {
                if (!booked(rdv, day.format(DAY), creneau.getAsJsonObject().get("horaireDebut").getAsString())) {
                    creneaux.add(creneau);
                }
            }
            JsonObject jour = new JsonObject();
            jour.addProperty("date", day.format(DAY));
            jour.add("creneaux", creneaux);
            jours.add(jour);
        }
        JsonObject agenda = new JsonObject();
        agenda.add("jours", jours);
        return agenda;
    }

    /** The callback service's state and, for the next days, the slots a callback can be asked for. */
    private static JsonObject callback(Backend b) {
        JsonObject rdv = b.data("rdv");
        JsonObject answer = rdv.getAsJsonObject("callback").deepCopy();
        JsonArray days = new JsonArray();
        for (LocalDate day : workingDays(LocalDate.now(), rdv.get("joursOuverts").getAsInt())) {
            JsonArray plages = new JsonArray();
            for (JsonElement creneau : rdv.getAsJsonArray("creneaux")) {
                JsonObject plage = new JsonObject();
                plage.add("heureDebut", creneau.getAsJsonObject().get("horaireDebut"));
                plage.add("heureFin", creneau.getAsJsonObject().get("horaireFin"));
                plages.add(plage);
            }
            JsonObject jour = new JsonObject();
            jour.addProperty("date", day.format(ISO));
            jour.add("listePlageHoraire", plages);
            days.add(jour);
        }
        answer.add("listeJourRDV", days);
        return answer;
    }

    private static JsonObject consultation(Backend b) {
        JsonObject rdv = b.data("rdv");
        JsonObject answer = new JsonObject();
        answer.addProperty("eligibleRDV", true);
        answer.add("rendezVous", rdv.has("rendezVous") ? rdv.get("rendezVous") : null);
        return answer;
    }
}
