/*
 * Gives DocSaisieLibreSheet its Hilt wiring. It wraps the fragment context in a component context,
 * builds one FragmentComponentManager lazily under a lock, and injects the sheet once on attach
 * through ValidationSheetInjector. The manager also backs the cloned inflater and the view model
 * factory this sheet returns.
 */
package app.disaster.justificatif;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import disaster.sheet.BaseBottomSheet;

public abstract class HiltSheetBase extends BaseBottomSheet implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;

    private boolean useFallbackContext;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock;

    private boolean injected;

    public HiltSheetBase() {
        componentLock = new Object();
        injected = false;
    }

    /**
     * Creates the wrapper and reads the fallback flag only on first call; later attaches reuse
     * both.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            useFallbackContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails when the sheet is attached again to another activity while still holding the
        // wrapper built for the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // A detached sheet returns null unless the fallback flag is set, in which case the old
        // wrapper is handed back.
        if (super.getContext() == null && !useFallbackContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    public final FragmentComponentManager componentManager() {
        // The first check avoids the lock on later calls, the volatile field publishes the built
        // manager, and the inner check stops a second build.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Reached from both onAttach overloads; the flag limits injection to once. The instance
        // must be a DocSaisieLibreSheet or the cast throws ClassCastException.
        if (!injected) {
            injected = true;
            ((ValidationSheetInjector) generatedComponent())
                    .inject((DocSaisieLibreSheet) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses a component context so views it inflates can reach the sheet's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models requested against this sheet are built through Hilt's fragment factory
        // wrapped around the default one.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
