package disaster.viewmodels;

/** Provides the class name of {@code PelsaDexViewModel}. */
public final class PelsaDexViewModelName {
    public static String getName() {
        // The fully qualified name is kept as a literal and must match that class if it moves.
        return "com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel";
    }
}
