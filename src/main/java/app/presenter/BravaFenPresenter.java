package app.presenter;

/**
 * The repairer search's presenter, as the search screens' base declares it (BravaFenFragmentBase
 * keeps one); the screens call none of its members.
 */
public class BravaFenPresenter {
}
