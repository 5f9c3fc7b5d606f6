/*
 * Base for a Hilt-injected fragment. On attach it wraps the fragment context once and injects
 * members once through the generated component. A double-checked lock builds the component manager
 * lazily, and later attaches must come from the same activity. The wrapper also backs getContext
 * and the layout inflater, so inflated views see a context tied to this fragment's component.
 * Default view model creation goes through Hilt's fragment factory layered over the platform
 * default.
 */
package app.verification.sessionexpired;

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

public abstract class HiltFragment extends AttestationFragment implements GeneratedComponentManager
{
    /**
     * Created on the first attach and then reused for the fragment's lifetime.
     */
    private ContextWrapper contextWrapper;
    /**
     * volatile so that the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    /**
     * True when FragmentGetContextFix is disabled. In that case getContext keeps returning the
     * wrapper even after the base context has gone null.
     */
    private boolean contextIsHilt;
    /**
     * Never reset, so injection happens at most once per fragment instance even if onAttach runs
     * again.
     */
    private boolean injected = false;

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Allows a first attach, or a repeat attach to the same activity. A retained fragment
        // coming back under a different activity fails here with IllegalStateException instead of
        // keeping a wrapper bound to the old one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        initContext();
        inject();
    }

    private void initContext()
    {
        if (contextWrapper == null)
        {
            // super.getContext is used because the overridden getContext calls back into this
            // method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextIsHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext()
    {
        // Returns null only when the base context is gone and the fix is enabled. Otherwise the
        // wrapper is created if needed and returned.
        if (super.getContext() == null && !contextIsHilt)
        {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    public final FragmentComponentManager getComponentManager()
    {
        // Double-checked locking. The unlocked read skips the lock once the manager exists, and
        // the second check inside stops two threads from each creating one.
        if (componentManager == null)
        {
            synchronized (lock)
            {
                if (componentManager == null)
                {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable creation hook. getComponentManager calls it at most once, under the lock.
     */
    protected FragmentComponentManager createComponentManager()
    {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent()
    {
        return getComponentManager().generatedComponent();
    }

    protected void inject()
    {
        if (!injected)
        {
            // The flag is set before injecting, so a re-entrant call during injection does
            // nothing. The component must implement SessionExpiredFragmentInjector, or the cast
            // throws ClassCastException.
            injected = true;
            ((SessionExpiredFragmentInjector) generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        // The original inflater is cloned over a Hilt wrapper of its own context, so views
        // inflated through it resolve this fragment's component.
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        return original.cloneInContext(
                FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // Hilt's fragment factory handles view models it has bindings for and falls back to the
        // platform default factory for the rest.
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }
}
