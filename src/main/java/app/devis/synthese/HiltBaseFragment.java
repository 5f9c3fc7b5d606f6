/*
 * Gives a fragment the setup Hilt injection needs: a wrapped context, a lazily built component and
 * a one-time injection. Either onAttach overload builds the component context wrapper from the
 * attached context and then injects, which calls generatedComponent and so componentManager,
 * creating the FragmentComponentManager under a lock. getContext and onGetLayoutInflater hand out
 * wrapped contexts, and the default ViewModel factory is wrapped as well. The wrapper, its flag
 * and the injected flag are set once and kept for the fragment's lifetime.
 */
package app.devis.synthese;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.attestation.AttestationFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseFragment extends AttestationFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * True when the getContext fix is disabled; getContext then keeps returning the wrapper after
     * super.getContext() turns null.
     */
    private boolean hiltContextFlag;
    private boolean injected = false;

    /**
     * Builds the wrapper only on the first call, from super.getContext(), so it must run after
     * attachment; later calls keep the first wrapper and flag.
     */
    private void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // A wrapper from an earlier attach must belong to this same activity; reattaching to a
        // different one fails the check with an IllegalStateException.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Once detached, this returns null unless the fix-disabled flag is set, in which case the
        // existing wrapper is returned.
        if (super.getContext() == null && !this.hiltContextFlag) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked first read see a manager
        // published by another thread, and the lock stops two managers from being created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void injectOnce() {
        // The flag is set before injecting, so when androidx's onAttach(Context) also calls
        // onAttach(Activity), the second injectOnce does nothing; the cast requires the runtime
        // class to be SyntheseDevisFragment.
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((SyntheseDevisFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a context wrapper tied to this fragment, so
        // they can reach its component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModels known to Hilt are built through Hilt, with
        // the superclass factory as the base.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
