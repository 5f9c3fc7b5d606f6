/*
 * Gives the contact-details alerts fragment its dependency injection through Hilt's
 * FragmentComponentManager. On each attach it wraps the host context, then injects the fragment
 * once through its component, which must implement AlertesCoordonneesFragmentInjector. The wrapped
 * context is served by getContext and used for layout inflation, and view models come from Hilt's
 * fragment factory. Beyond that it only holds screen state that callers set: the alerts payload,
 * five notification flags and the update type.
 */
package alertes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the contact-details alerts screen: injects it once from its fragment component, and
 * keeps the alerts it was opened with, the notification flags read from them and the kind of update
 * the screen starts.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Created at the first attach and kept afterwards; both getContext and the layout inflater
     * rely on it.
     */
    private ContextWrapper contextWrapper;
    /**
     * Volatile and paired with lock for the double-checked creation in getComponentManager, so
     * every thread sees one fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean contextIsHilt;
    /**
     * super.onAttach(Context) also calls the Activity overload, so both overloads run on a single
     * attach; the flag makes the injection happen only once.
     */
    private boolean injected = false;

    /**
     * Left for subclasses to set; nothing in this class reads it.
     */
    protected TypeUpdate typeUpdate;
    private ConnexionOut alertesCoordonnees;
    private boolean mobileBlocking;
    private boolean mobileToVerify;
    private boolean emailMissing;
    private boolean mobileMissing;
    private boolean dossierIncomplete;

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when a kept fragment is attached to a different activity than the one its wrapper
        // was made for; the first attach passes because the wrapper is still null.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once, together with creating the wrapper; getContext uses it to decide whether
            // to hand out the wrapper while the fragment has no host context.
            contextIsHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach or after detach, super.getContext() is null. In that case null is returned
        // unless the flag is set, in which case the wrapper is returned.
        if (super.getContext() == null && !contextIsHilt) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * The cast throws ClassCastException if the component does not implement the injector
     * interface.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AlertesCoordonneesFragmentInjector) generatedComponent())
                    .inject(UnsafeCasts.<AlertesCoordonneesFragment>unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a context wrapper for this fragment, so views inflated for this
        // fragment get the component-aware context.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds the view models it knows and delegates the rest to the default
        // factory passed in.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public BaseActivity getMainActivity() {
        // Throws ClassCastException when the host is not a BaseActivity, and returns null when
        // detached.
        return (BaseActivity) getActivity();
    }

    public ConnexionOut getAlertesCoordonnees() {
        return alertesCoordonnees;
    }

    public void setAlertesCoordonnees(ConnexionOut alertesCoordonnees) {
        this.alertesCoordonnees = alertesCoordonnees;
    }

    public boolean hasMobileBlocking() {
        return mobileBlocking;
    }

    public void setMobileBlocking(boolean mobileBlocking) {
        this.mobileBlocking = mobileBlocking;
    }

    public boolean hasMobileToVerify() {
        return mobileToVerify;
    }

    public void setMobileToVerify(boolean mobileToVerify) {
        this.mobileToVerify = mobileToVerify;
    }

    public boolean hasEmailMissing() {
        return emailMissing;
    }

    public void setEmailMissing(boolean emailMissing) {
        this.emailMissing = emailMissing;
    }

    public boolean hasMobileMissing() {
        return mobileMissing;
    }

    public void setMobileMissing(boolean mobileMissing) {
        this.mobileMissing = mobileMissing;
    }

    public boolean hasDossierIncomplete() {
        return dossierIncomplete;
    }

    public void setDossierIncomplete(boolean dossierIncomplete) {
        this.dossierIncomplete = dossierIncomplete;
    }
}
