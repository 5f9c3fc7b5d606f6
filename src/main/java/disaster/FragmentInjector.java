/*
 * Injects dependencies into a DisasterDetailFragment, once per InjectableFragment.
 */
package disaster;

public interface FragmentInjector {
  void injectFragment(DisasterDetailFragment disasterDetailFragment);
}
