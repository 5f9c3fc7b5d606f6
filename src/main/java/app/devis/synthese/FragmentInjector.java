package app.devis.synthese;

/**
 * The component returned by generatedComponent() is cast to this type and used to inject a
 * SyntheseDevisFragment.
 */
public interface FragmentInjector {
	void inject(SyntheseDevisFragment fragment);
}
