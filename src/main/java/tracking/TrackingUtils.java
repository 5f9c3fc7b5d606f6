package tracking;

import com.brarivex.app.appmobile.ui.activity.authentification.activation.ActivationActivity;

/**
 * Page names of the sign-in journeys: the base name plus the journey's suffix
 * ("_oubli_mdp", "_activation", "_migration", "_compte_bloque"); other journeys add none.
 */
public final class TrackingUtils {

    private TrackingUtils() {
    }

    public static String pageName(String base, ActivationActivity.Companion.Route route) {
        if (route == null) {
            return base;
        }
        switch (route) {
            case PASSWORD_FORGOTTEN:
                return base + "_oubli_mdp";
            case ACTIVATION:
                return base + "_activation";
            case MIGRATION:
                return base + "_migration";
            case ACCOUNT_BLOCKED:
                return base + "_compte_bloque";
            default:
                return base;
        }
    }
}
