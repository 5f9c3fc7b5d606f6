package alertes;

/**
 * The fragment component implements this, so BaseFragment can inject the alerts screen.
 */
public interface AlertesCoordonneesFragmentInjector {
    void inject(AlertesCoordonneesFragment fragment);
}
