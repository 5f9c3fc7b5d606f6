package alertes;

import dagger.internal.Preconditions;

/**
 * The key of the alerts view model in the app's view-model map: its class name.
 */
public final class AlertesCoordonneesViewModelKey {

    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(
                "com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel");
    }
}
