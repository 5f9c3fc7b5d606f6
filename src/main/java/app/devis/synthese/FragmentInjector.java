package app.devis.synthese;

/**
 * k() is cast to this type and used to inject a SyntheseDevisFragment.
 */
public interface FragmentInjector {
	void inject(SyntheseDevisFragment fragment);
}
