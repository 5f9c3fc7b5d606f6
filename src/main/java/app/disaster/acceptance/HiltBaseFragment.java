/*
 * Wires Hilt field injection into a bottom sheet for DisasterAcceptPropSheet. Either onAttach
 * overload builds the fragment's context wrapper once and then injects once, by casting the
 * component from a lazily created FragmentComponentManager to FragmentInjector. getContext and the
 * layout inflater hand out wrapped contexts, and the view model factory is routed through Hilt's
 * fragment factory. The injected flag and the single wrapper make repeated attaches harmless, as
 * long as they come from the same activity.
 */
package app.disaster.acceptance;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import disaster.sheet.BaseBottomSheet;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that sets up Hilt injection for {@link DisasterAcceptPropSheet}.
 */
public abstract class HiltBaseFragment extends BaseBottomSheet implements GeneratedComponentManager<Object> {

    /**
     * Guards only the first creation of componentManager; the field is volatile so the unlocked
     * read in getComponentManager sees a fully built manager.
     */
    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    private ContextWrapper contextWrapper;
    private boolean contextCheckDisabled;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper left from an earlier attach must belong to this same activity, otherwise
        // checkState fails, because ensureContextWrapper never rebuilds the wrapper once it
        // exists.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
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
    public Context getContext() {
        // Without a base context, return null unless the context check is disabled;
        // otherwise make sure the ContextWrapper exists.
        if (super.getContext() == null && !contextCheckDisabled) {
            return null;
        }
        // contextCheckDisabled is set only inside ensureContextWrapper, so before the first attach
        // a null base context always gives null; once the flag is true, a detached fragment gets
        // back the wrapper from its earlier attach.
        ensureContextWrapper();
        return contextWrapper;
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            contextCheckDisabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the call, so a later attach never injects twice, and an
            // inject that throws is not retried.
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((DisasterAcceptPropSheet) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a new wrapper built around the inflater's own
        // context rather than the cached contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, /* fragment= */ this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
