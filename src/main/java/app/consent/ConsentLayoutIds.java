package app.consent;

/**
 * Layout id kept as a named constant instead of a literal.
 */
public final class ConsentLayoutIds {
    public static final int layoutConsentMain = 2130968853;
}
