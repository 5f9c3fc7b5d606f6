package app.disaster.declare;

/**
 * Callback that receives a PelsaDexRecap whenever the observed view model changes.
 */
public interface ViewModelChangeListener {
    void onChanged(PelsaDexRecap deviceDeclaration);
}
