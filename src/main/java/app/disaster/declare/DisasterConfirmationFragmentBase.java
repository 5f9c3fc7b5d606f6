/*
 * Base for fragments injected as DisasterConfirmationFragment. On attach it first builds a Hilt
 * context wrapper around the fragment's context, then injects once through the generated
 * component, passing this unchecked-cast to the target type. One component manager, built lazily
 * under a lock, serves both generatedComponent and injection. getContext and onGetLayoutInflater
 * hand out Hilt-wrapped contexts, and the default view model factory is wrapped by Hilt's fragment
 * factory. Injection needs the wrapper, so each onAttach builds the wrapper before injecting.
 */
package app.disaster.declare;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.attestation.AttestationFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The object from generatedComponent() must implement DisasterConfirmationFragmentInjector, or the cast in injectIfNeeded throws
 * ClassCastException on first attach.
 */
public abstract class DisasterConfirmationFragmentBase extends AttestationFragment implements GeneratedComponentManager<Object> {

    /**
     * This field is volatile so that the unlocked first check in getComponentManager sees a
     * manager fully published by another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean injected = false;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled for the attach
     * context. getContext reads it to decide whether to answer null once the fragment is detached.
     */
    private boolean hasHiltContext;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper left from an earlier attach must belong to this same activity; otherwise
        // checkState throws IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads may run for one attach. The null check in initContextWrapper and
        // the injected flag make the second pass do nothing.
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // When the fragment is detached and the flag is false, this returns null as a plain
        // fragment would. Otherwise the wrapper is built on demand, or returned even after detach
        // once it has been built.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initContextWrapper();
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

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the inject call, so an inject that throws is not retried on a
            // later attach.
            injected = true;
            ((DisasterConfirmationFragmentInjector)generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater see the Hilt wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
