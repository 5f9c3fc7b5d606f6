/*
 * Maps the code strings of a home contract to string resource ids in three static lookup tables:
 * the nature of the risk, the type of dwelling and the occupant status. A static initializer fills
 * all three once, when the class is first loaded, so a getter never sees a partly filled table.
 * Each getter returns its table itself. A lookup with get returns null for any code not put here,
 * and also for a null code, since HashMap accepts a null key.
 */
package y7;

import com.brarivex.maafetmoi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the home contract codes: nature of the risk, type of dwelling and occupant status.
 * An unknown code maps to null, and callers then show no label.
 */
public final class ObjetRisqueMapping {

    /**
     * Keys are the exact codes and are case-sensitive; values are R.string ids that still have to
     * be resolved against a Context.
     */
    private static final Map<String, Integer> objetRisqueLabels = new HashMap<>();
    private static final Map<String, Integer> logementLabels = new HashMap<>();
    private static final Map<String, Integer> souscripteurLabels = new HashMap<>();

    static {
        objetRisqueLabels.put("RESIDENCE_PRINCIPALE", R.string.contract_habitation_principale);
        objetRisqueLabels.put("RESIDENCE_SECONDAIRE", R.string.contract_habitation_secondaire);
        objetRisqueLabels.put("DONNE_LOCATION_SAISON", R.string.contract_habitation_location_saison);
        objetRisqueLabels.put("DONNE_LOCATION_ANNEE", R.string.contract_habitation_location_annee);
        objetRisqueLabels.put("NON_HABITE", R.string.contract_habitation_non_habite);

        logementLabels.put("UN_APPARTEMENT", R.string.contract_habitation_appartement);
        logementLabels.put("UNE_MAISON", R.string.contract_habitation_maison);
        logementLabels.put("MOBIL_HOME", R.string.contract_habitation_mobilhome);
        logementLabels.put("CONSTRUCTION_LEGERE", R.string.contract_habitation_construction_legere);

        souscripteurLabels.put("PROPRIETAIRE", R.string.contract_habitation_proprietaire);
        souscripteurLabels.put("LOCATAIRE", R.string.contract_habitation_locataire);
        souscripteurLabels.put("LOCATAIRE_VIDE", R.string.contract_habitation_locataire_en_vide);
        souscripteurLabels.put("LOCATAIRE_MEUB", R.string.contract_habitation_locataire_en_meuble);
        souscripteurLabels.put("NU_PROPRIETAIRE", R.string.contract_habitation_nu_proprietaire);
        souscripteurLabels.put("USUFRUITIER", R.string.contract_habitation_usufruitier);
    }

    /**
     * Private, so the class is only used through its static getters.
     */
    private ObjetRisqueMapping() {
    }

    public static Map<String, Integer> getObjetRisqueLabels() {
        return objetRisqueLabels;
    }

    public static Map<String, Integer> getLogementLabels() {
        return logementLabels;
    }

    public static Map<String, Integer> getSouscripteurLabels() {
        return souscripteurLabels;
    }
}
