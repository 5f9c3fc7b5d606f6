package app.disaster.acceptance;

/**
 * This takes a fragment, not an activity; HiltBaseFragmentCompat casts generatedComponent() to it for
 * DisasterDetailRefusPropSheet.
 */
public interface ActivityInjector { void inject(DisasterDetailRefusPropSheet fragment); }
