package app.disaster.acceptance;

/**
 * This takes a fragment, not an activity; HiltBaseFragmentCompat casts k() to it for
 * DisasterDetailRefusPropSheet.
 */
public interface ActivityInjector { void inject(DisasterDetailRefusPropSheet fragment); }
