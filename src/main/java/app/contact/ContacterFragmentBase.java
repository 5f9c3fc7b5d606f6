/*
 * Makes the fragment injectable with Hilt. On attach it wraps the host context, lazily builds a
 * FragmentComponentManager and injects the fragment's members once through ContacterComponent,
 * typed as NousContacterFragment. After that, getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory hand out the wrapped context, a cloned inflater and a Hilt
 * view model factory. Anything created through them therefore reaches the same component.
 */
package app.contact;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.attestation.AttestationFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class ContacterFragmentBase extends AttestationFragment implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private ContextWrapper contextWrapper;
    /**
     * Builds the wrapper from the base context only once; later calls keep the first wrapper and
     * the flag read alongside it.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // The wrapper is null on the first attach. On any later attach it must still resolve to
        // the same activity, otherwise checkState throws IllegalStateException.
        Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // The wrapper is ensured before injection, so the component is resolved from an attached
        // fragment.
        injectIfNeeded();
    }
    private final Object componentLock = new Object();
    /**
     * Set before the inject call and never reset, so repeated attaches, through either onAttach
     * overload, inject at most once.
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
        // Before attach the base context is null. With the flag false this returns null rather
        // than wrapping nothing.
        if (super.getContext() == null && !parentContextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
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
     * Overridable factory; getComponentManager calls it at most once per instance.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    protected void injectIfNeeded() {
        // The component must implement ContacterComponent; unsafeCast lets this base class pass
        // itself as the NousContacterFragment subclass.
        if (!injected) {
            injected = true;
            ((ContacterComponent)generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
    @Override
    public android.view.LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapped context lets views inflated by this fragment obtain
        // its component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models known to Hilt come from the component and
        // all others from the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
