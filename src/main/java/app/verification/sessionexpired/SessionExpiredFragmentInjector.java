/*
 * Injection contract the generated component is cast to. HiltFragment calls it at most once per
 * fragment.
 */
package app.verification.sessionexpired;

public interface SessionExpiredFragmentInjector {
  void inject(SessionExpiredFragment fragment);
}
