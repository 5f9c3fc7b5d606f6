package app.consent;

/**
 * Drawable id kept as a named constant instead of a literal.
 */
public final class ConsentDrawableIds {
    public static final int drawableConsentIcon = 2131231676;
}
