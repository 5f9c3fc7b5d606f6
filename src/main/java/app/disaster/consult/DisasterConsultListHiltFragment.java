/*
 * Adds Hilt injection to the fragment. Attaching wraps the host context and, only on the first
 * time, injects the subclass through DisasterConsultListComponent, using a
 * FragmentComponentManager created lazily under a lock. The wrapped context is also used for
 * getContext and for the inflater from onGetLayoutInflater. The default view model factory is
 * routed through Hilt, so views and view models reach the fragment's component.
 */
package app.disaster.consult;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.attestation.AttestationFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DisasterConsultListHiltFragment extends AttestationFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile for the double-checked creation in getComponentManager; without it another thread
     * could see a partly built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    /**
     * The first call fixes both the wrapper and parentContextAvailable; later calls change
     * nothing.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when no wrapper exists yet. A reattach to a different
        // activity throws IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // The wrapper is created before injection in both onAttach overloads.
        injectIfNeeded();
    }
    private final Object componentLock = new Object();
    /**
     * Set to true before injecting and never cleared, so injection happens once per instance.
     */
    private boolean injected = false;
    private boolean parentContextAvailable;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Returns null while unattached unless parentContextAvailable is set; otherwise it hands
        // out the wrapper.
        if (super.getContext() == null && !parentContextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override; it runs at most once per instance, inside the lock.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    /**
     * The component has to implement DisasterConsultListComponent; unsafeCast passes this base as
     * the concrete fragment type.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((DisasterConsultListComponent)generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped around this fragment, so they can reach its
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models known to Hilt are built from the component; others fall back on the
        // framework's default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
