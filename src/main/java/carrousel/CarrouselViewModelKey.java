package carrousel;

import dagger.internal.Preconditions;

/**
 * The key of the carousel view model in the app's view-model map: its class name.
 */
public final class CarrouselViewModelKey {

    public static String getKey() {
        return Preconditions.checkNotNullFromProvides("com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel");
    }
}
