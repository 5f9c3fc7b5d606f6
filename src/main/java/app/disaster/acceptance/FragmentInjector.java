package app.disaster.acceptance;

/**
 * The object returned by generatedComponent() is cast to this type to inject a DisasterAcceptPropSheet.
 */
public interface FragmentInjector { void inject(DisasterAcceptPropSheet fragment); }
