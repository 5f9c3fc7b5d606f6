/*
 * Base for fragments that take their dependencies from a Hilt fragment component. On attach it
 * wraps the host context once, then injects itself through FragmentInjector, which needs the
 * instance to be a DisasterDetailFragment. The wrapped context is also handed out by getContext
 * and used by the layout inflater, and the default ViewModel factory comes from Hilt. This lets
 * views and ViewModels created for the fragment reach the same component.
 */
package disaster;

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

public abstract class InjectableFragment extends AttestationFragment implements GeneratedComponentManager<Object> {
    /**
     * The ComponentManager responsible for actually providing the Fragment component. This will only
     * be initialized once in {@link #getComponentManager()} and should be accessed through that
     * method.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * The lock to make sure the componentManager is only initialized once.
     */
    private final Object componentLock = new Object();

    /**
     * Set on the first inject, so a second attach callback does not inject again.
     */
    private boolean injected = false;

    private ContextWrapper contextWrapper;

    private boolean contextInitialized;

    /**
     * The wrapper is built once from the base context. contextInitialized records whether
     * FragmentGetContextFix.isFragmentGetContextFixDisabled held for that base context.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Re-attaching to an activity other than the one the wrapper was built for throws
        // IllegalStateException. The first attach has no wrapper yet and passes.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,"onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach while contextInitialized is false, the fragment reports
        // no context. Otherwise the cached wrapper is returned, even once the base context is
        // gone.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Gets this Fragment's component manager which manages the fragment component.
     */
    public final FragmentComponentManager getComponentManager() {
        // The volatile field allows the first read without the lock. The second check under the
        // lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the component manager. */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void inject() {
        if (injected == false) {
            injected = true;
            Object _fragment = this;
            // The unchecked cast is checked on assignment, so any subclass that is not a
            // DisasterDetailFragment fails here with ClassCastException.
            DisasterDetailFragment _disasterDetailFragment = UnsafeCasts.unsafeCast(_fragment);
            ((FragmentInjector) generatedComponent()).injectFragment(_disasterDetailFragment);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with this inflater get a context that wraps the fragment, through which
        // they can obtain its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
