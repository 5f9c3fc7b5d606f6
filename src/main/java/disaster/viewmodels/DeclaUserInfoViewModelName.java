package disaster.viewmodels;

/** Provides the class name of {@code DeclaUserInfoViewModel}. */
public final class DeclaUserInfoViewModelName {
    public static String getName() {
        // The fully qualified name is kept as a literal and must match that class if it moves.
        return "com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel";
    }
}
