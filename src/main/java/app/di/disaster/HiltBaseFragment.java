/*
 * Gives a fragment Hilt injection. On attach it wraps the host context in a component context,
 * creates the component manager lazily, and injects members once through DisasterDocumentInjector.
 * getContext and onGetLayoutInflater hand out that wrapped context, so views and lookups made
 * through the fragment see the component. getDefaultViewModelProviderFactory routes view model
 * creation through Hilt's fragment factory.
 */
package app.di.disaster;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.attestation.AttestationFragment;

import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseFragment extends AttestationFragment implements GeneratedComponentManager<Object> {
   /**
    * When true, getContext keeps returning the wrapper even after super.getContext() becomes null.
    */
   private boolean hasWrappedContext;
   private volatile FragmentComponentManager componentManager;
   /**
    * Created on the first attach and kept afterwards, so a reattach reuses the wrapper bound to
    * the first activity.
    */
   private ContextWrapper componentContext;
   private final Object componentLock = new Object();
   private boolean injected = false;

   private void ensureComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.hasWrappedContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      // Passes on the first attach, when no wrapper exists yet, or on a reattach to the same
      // activity; any other activity fails because the wrapper is tied to the first one.
      dagger.hilt.internal.Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentContext();
      this.injectIfNeeded();
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentContext();
      this.injectIfNeeded();
   }

   @Override
   public Context getContext() {
      // Without a base context and with the fix active, it returns null, as a plain detached
      // fragment does.
      if (super.getContext() == null && !this.hasWrappedContext) {
         return null;
      }
      this.ensureComponentContext();
      return this.componentContext;
   }

   public final FragmentComponentManager getComponentManager() {
      if (this.componentManager == null) {
         // Double-checked locking on a volatile field, so only one manager is created even if
         // several threads ask at once.
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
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
      return this.getComponentManager().generatedComponent();
   }

   // Injects the fragment only once, through the generated component
   protected void injectIfNeeded() {
      // The flag is set before injecting, so both onAttach overloads and any later attach inject
      // at most once.
      if (!this.injected) {
         this.injected = true;
         ((DisasterDocumentInjector) this.generatedComponent())
               .inject((DisasterDocumentFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The cloned inflater carries the component context, so inflated views can reach the
      // fragment's bindings.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory wraps the default one.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
