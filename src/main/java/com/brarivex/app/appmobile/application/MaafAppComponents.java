/*
 * Builds the app's dependency graph as a chain of nested component objects. A singleton level is
 * created from an ApplicationContextModule, followed by an activity-retained level, then activity,
 * fragment, view and fragment-view levels, plus a view model level hanging off the retained level.
 * Each builder takes its required inputs, checks them in build(), and passes down references to
 * every enclosing level, so a child can reach its parents but a parent keeps no list of its
 * children. View models are made on demand by a SwitchingProvider that turns an integer id into a
 * constructor call, and getHiltViewModelMap exposes those providers by class name.
 */
package com.brarivex.app.appmobile.application;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.disaster.acceptance.DisasterAcceptPropSheet;
import app.disaster.acceptance.DisasterDetailRefusPropSheet;
import alertes.AlertesCoordonneesFragment;
import alertes.AlertesCoordonneesViewModelKey;
import carrousel.CarrouselViewModelKey;
import app.disaster.consult.ConsultDisasterViewModelKey;
import app.contact.NousContacterFragment;
import app.contact.NousContacterViewModelKey;
import app.injection.contract.ContractHabitationViewmodelKey;
import app.injection.contract.HabitationContractDetailFragment;
import app.disaster.declare.PelsaDexCommuneFragment;
import app.disaster.declare.PelsaDexFragment;
import app.disaster.declare.PelsaDexRecap;
import app.disaster.declare.DisasterConfirmationFragment;
import app.disaster.repository.CommuneRepository;
import app.disaster.repository.NasDocumentRepository;
import app.disaster.repository.NavigationRepository;
import app.disaster.repository.QuestionnaireRepository;
import disaster.viewmodels.DeclaUploadViewModelKey;
import disaster.viewmodels.DeclaUserInfoViewModelKey;
import disaster.viewmodels.PelsaDexViewModelKey;
import disaster.DisasterDetailFragment;
import app.di.disaster.DisasterDocumentViewModelKey;
import disaster.detail.ExpertiseItemView;
import w7.ContractHabitationGarantiesFragment;
import garanties.ContractHabitationGarantiesViewModelKey;
import app.disaster.justificatif.CoordinateSheet;
import app.disaster.justificatif.DocFooterSheet;
import app.disaster.justificatif.DocSaisieLibreSheet;
import viewmodelkeys.CoordinateViewModelKey;
import viewmodelkeys.UploadViewModelKey;
import x7.GarantiesOptionsFragment;
import options.ContractHabitationOptionsViewModelKey;
import app.repository.AttestationRepository;
import app.repository.AuthRepository;
import app.repository.InitialiserRepository;
import app.repository.ContractRepository;
import app.repository.DisasterRepository;
import app.repository.PersonalInfoRepository;
import app.repository.PropositionRepository;
import app.repository.QuoteRepository;
import app.verification.sessionexpired.SessionExpiredFragment;
import app.verification.sessionexpired.ViewModelKeyProvider;
import app.devis.synthese.SyntheseDevisFragment;
import app.devis.synthese.SyntheseDevisViewModelKey;
import viewmodels.DisasterDetailViewModelKey;
import viewmodels.DisasterPropositionViewModelKey;

import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel;
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModel;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModelKeyProvider;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.ContractHabitationViewmodel;
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel;
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel;
import com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel;
import com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentFragment;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.DisasterConsultListFragmentNew;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;
import com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Entry point for the whole graph. The class holds no state of its own, and every component object
 * starts from the Builder returned by builder().
 */
public final class MaafAppComponents {
  /**
   * Returns a fresh Builder on each call, so two callers never share a half-filled builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the singleton level needs. Nothing else can be configured at this
   * level.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called, and build() rejects a null value
     * through checkBuilderRequirement.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Private, so builder() is the only way to obtain an instance.
     */
    private Builder() {
    }

    /**
     * Passes the module through Preconditions.checkNotNull before storing it. A second call replaces the earlier
     * value. Returns this so calls can be chained.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Hands the stored module and ApplicationContextModule.class to Preconditions.checkBuilderRequirement before constructing anything. Each call
     * creates a separate singleton.
     */
    public SingletonComponentBase build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The module is handed over by reference. The singleton level keeps it for its lifetime, and
      // the view model level reads it back through getApplicationContextModule.
      return new SingletonComponentImpl(applicationContextModule);
    }
  }

  /**
   * Root level of the graph. It holds the context module, answers the application injection call
   * and creates activity-retained builders. It keeps no other state.
   */
  private static final class SingletonComponentImpl extends SingletonComponentBase {
    /**
     * The only input from outside. Both the Context and the Application that are later handed to
     * view models and repositories are read from it.
     */
    private final ApplicationContextModule applicationContextModule;
    /**
     * Self reference handed to every child builder, so every component built below this level
     * points back to this exact instance.
     */
    private final SingletonComponentImpl singletonComponentImpl = this;

    /**
     * Private, so instances come only from Builder.build(), which has already checked that the
     * module is not null.
     */
    private SingletonComponentImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
    }

    /**
     * Static accessor the view model level uses to reach the module. The repositories behind
     * PelsaDexViewModel and the Application given to AuthentificationViewModel both come through
     * it.
     */
    private static ApplicationContextModule getApplicationContextModule(SingletonComponentImpl impl) {
      return impl.applicationContextModule;
    }

    /**
     * Called from BaseApplication.injectIfNecessary. The body is empty, so the call returns
     * without writing anything into the application object.
     */
    @Override
    public void inject(MaafApp maafApp) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // A new empty immutable set is returned on each call, so the FragmentGetContextFix entry
      // point receives no flag values from this graph.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Makes a new builder per call, each pointing at this singleton. Every retained component
      // built from them is a separate object, but all of them share the same module.
      return new ActivityRetainedCBuilder(singletonComponentImpl);
    }
  }

  /**
   * Builds the activity-retained level. The saved state handle holder has to be set through savedStateHandleHolder()
   * before build() is called.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    /**
     * Parent level, passed on unchanged to the retained component.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    /**
     * Null until savedStateHandleHolder() runs, and build() refuses a null value.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Reachable only through SingletonComponentImpl.retainedComponentBuilder().
     */
    private ActivityRetainedCBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    /**
     * Passes the holder through Preconditions.checkNotNull and replaces any earlier one. Returns this for chaining.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolderParam) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolderParam);
      return this;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      // Checks the holder against its class before use. Each call to build() creates a separate
      // retained component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonComponentImpl, savedStateHandleHolder);
    }
  }

  /**
   * Activity-retained level. It owns the provider behind getActivityRetainedLifecycle() and hands itself to every activity
   * builder, so activities built through it share this instance.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
    /**
     * Reference to the root level, passed to every activity builder and, through it, to each view
     * model builder created under this retained level.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    /**
     * Self reference, so the lifecycle provider and every child builder receive this exact
     * retained instance.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Assigned only in initialize(), which runs once from the constructor. The DoubleCheck wrapper
     * caches the first value it produces.
     */
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonComponentImpl singletonComponentImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonComponentImpl = singletonComponentImpl;

      // initialize() runs before the constructor returns, so the lifecycle provider exists before
      // getActivityRetainedLifecycle() can be reached.
      initialize(savedStateHandleHolderParam);

    }

    /**
     * Provider for this level, keyed by an integer. Only id 0 is defined and any other id throws
     * AssertionError carrying the id, so a new binding here needs both a case in get() and a
     * matching id in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Selects which binding get() builds. It is fixed at construction.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Id 0 asks the lifecycle module's factory for an ActivityRetainedLifecycle. The
        // DoubleCheck wrapper from initialize() is what keeps this to one call per retained
        // component.
        if (id == 0) {
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
        }
        // Reached only for an id this switch does not know. initialize() passes 0, so normal use
        // never gets here.
        throw new AssertionError(id);
      }
    }

    /**
     * Wraps provider 0 with DoubleCheck.provider once, at construction. getActivityRetainedLifecycle() then reads through that wrapper on
     * every call.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call makes a new builder tied to this retained instance. As a result, every activity
      // component built from it shares the same lifecycle provider.
      return new ActivityCBuilder(singletonComponentImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Because DoubleCheck caches the first result, the first call here runs provider 0. Every
      // later call, from any activity built off this level, returns that same object.
      return activityRetainedLifecycleProvider.get();
    }
  }

  /**
   * Builds the activity level. activity() has to supply the Activity before build() is called.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    /**
     * Parent levels, held only to pass them on to the activity component.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity() is called, and build() rejects a missing Activity.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activityParam) {
      // Rejects null immediately. A later call replaces the earlier Activity, so only the last one
      // supplied reaches build().
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build() gives a separate activity component, all sharing this builder's singleton and
      // retained parents.
      return new ActivityCImpl(singletonComponentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity level. It answers the activity injection methods, creates fragment and view builders
   * that point back to it, and supplies the view model key set used to build the view model
   * factory.
   */
  private static final class ActivityCImpl extends ActivityComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference passed to fragment and view builders, so they all see this same activity
     * component.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // A new ViewModelCBuilder is created on each call, tied to this activity's retained level.
      // View model components built through any factory from here therefore draw on the same
      // singleton and retained instances.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonComponentImpl, activityRetainedCImpl));
    }

    /**
     * This and the next two injection methods have empty bodies, so calling them on
     * DashboardActivity, AuthentificationActivity or ConnectedActivity writes nothing into the
     * activity.
     */
    @Override
    public void injectActivity(DashboardActivity activity) {
    }

    @Override
    public void injectActivity(AuthentificationActivity activity) {
    }

    @Override
    public void inject(ConnectedActivity activity) {
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Makes a new view builder per call, holding all three enclosing levels.
      return new ViewCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Makes a new fragment builder per call, holding all three enclosing levels, so every
      // fragment of this activity shares this activity component.
      return new FragmentCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getViewModelKeys() {
      // Guava's ImmutableSet.of takes six keys as arguments and the other twelve through the
      // String array, eighteen in all. If two key methods ever return the same string, the
      // duplicate is silently dropped and the set shrinks. ViewModelCImpl.getHiltViewModelMap also
      // lists eighteen view models, so adding one touches both places.
      return ImmutableSet.of(AlertesCoordonneesViewModelKey.getKey(), AuthentificationViewModelKeyProvider.getViewModelKey(), CarrouselViewModelKey.getKey(), ConsultDisasterViewModelKey.viewModelKey(), ContractHabitationGarantiesViewModelKey.getKey(), ContractHabitationOptionsViewModelKey.getKey(), new String[]{ContractHabitationViewmodelKey.viewModelKey(), CoordinateViewModelKey.getKey(), DeclaUploadViewModelKey.getKey(), DeclaUserInfoViewModelKey.getKey(), PelsaDexViewModelKey.getKey(), DisasterDetailViewModelKey.getKey(), DisasterDocumentViewModelKey.getViewModelKey(), DisasterPropositionViewModelKey.getKey(), NousContacterViewModelKey.viewModelKey(), SyntheseDevisViewModelKey.getKey(), UploadViewModelKey.getKey(), ViewModelKeyProvider.getKey()});
    }
  }

  /**
   * Builds a view component. The View has to be set through view() before build() is called.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    /**
     * Enclosing levels, passed through unchanged to the view component.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until view() runs, and build() refuses a missing View.
     */
    private View view;

    private ViewCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View viewParam) {
      // Rejects null at once. A second call replaces the earlier View.
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public ViewComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // The View goes to the constructor, and the three enclosing levels are passed along as they
      // are.
      return new ViewCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View level, created once per View. Its only behavior is the onExpertiseBound callback from
   * ExpertiseItemListener.
   */
  private static final class ViewCImpl extends ViewComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference. Unlike the activity and fragment levels, this level creates no child
     * builders.
     */
    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * The body is empty, so binding an ExpertiseItemView through this component changes nothing on
     * the view.
     */
    @Override
    public void onExpertiseBound(ExpertiseItemView view) {
    }
  }

  /**
   * Builds the fragment level. fragment() has to supply the Fragment before build() is called.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    /**
     * Enclosing levels, passed through unchanged to the fragment component.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until fragment() runs, and build() refuses a missing Fragment.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragmentParam) {
      // Null is rejected right away rather than at build(). The last Fragment supplied is the one
      // that counts.
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Creates a separate fragment component per build(), each pointing at the same activity
      // component.
      return new FragmentCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment level. It answers the injection and callback methods of the fragment interfaces,
   * reuses the activity's view model factory, and creates fragment-view builders.
   */
  private static final class FragmentCImpl extends FragmentComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference passed to ViewWithFragmentCBuilder, so views inside this fragment point back
     * to this component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the enclosing activity component, so a fragment's factory uses the same key
      // set as its activity. Each call still yields a new factory, because the activity builds one
      // per call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * This method and every inject, injectFragment, onReady and onChanged method below have empty
     * bodies, so they return without touching the fragment passed in.
     */
    @Override
    public void inject(DisasterDocumentFragment fragment) {
    }

    @Override
    public void inject(DisasterConfirmationFragment fragment) {
    }

    @Override
    public void inject(DisasterDetailRefusPropSheet fragment) {
    }

    @Override
    public void inject(DocFooterSheet fragment) {
    }

    @Override
    public void inject(HabitationContractDetailFragment fragment) {
    }

    @Override
    public void injectFragment(DisasterDetailFragment fragment) {
    }

    @Override
    public void inject(SessionExpiredFragment fragment) {
    }

    @Override
    public void inject(PelsaDexFragment fragment) {
    }

    @Override
    public void inject(SyntheseDevisFragment fragment) {
    }

    @Override
    public void inject(DisasterConsultListFragmentNew fragment) {
    }

    @Override
    public void inject(DisasterAcceptPropSheet fragment) {
    }

    @Override
    public void inject(ContractHabitationGarantiesFragment fragment) {
    }

    /**
     * onReady and onChanged come from ReadyListener and ViewModelChangeListener rather than from
     * an injector interface, and they are handled the same way as the inject methods.
     */
    @Override
    public void onReady(PelsaDexCommuneFragment fragment) {
    }

    @Override
    public void inject(AlertesCoordonneesFragment fragment) {
    }

    @Override
    public void inject(DocSaisieLibreSheet fragment) {
    }

    @Override
    public void inject(GarantiesOptionsFragment fragment) {
    }

    @Override
    public void inject(NousContacterFragment fragment) {
    }

    @Override
    public void onChanged(PelsaDexRecap fragment) {
    }

    @Override
    public void inject(CoordinateSheet fragment) {
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call gives a new builder that carries all four enclosing levels.
      return new ViewWithFragmentCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Builds the fragment-view level. The View has to be set before build() is called.
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    /**
     * Enclosing levels, passed through unchanged to the fragment-view component.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Null until view() runs, and build() refuses a missing View.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public FragmentViewComponentBase build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Produces a separate fragment-view component per build(), all sharing this fragment's
      // component.
      return new ViewWithFragmentCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Fragment-view level. It holds references to its four enclosing levels and adds no methods of
   * its own.
   */
  private static final class ViewWithFragmentCImpl extends FragmentViewComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self reference. This level creates no further builders.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Builds the view model level. Both the SavedStateHandle and the view model lifecycle have to be
   * set before build(), and build() checks each one separately.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    /**
     * Parent levels. The view model level reaches the application context module through
     * singletonComponentImpl.
     */
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle() runs.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Null until viewModelLifecycle() runs. Both setters must be called, in either order, before
     * build().
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null now. A later call replaces the earlier handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycleParam) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycleParam);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // Checked after the handle, so when both are missing the failure names SavedStateHandle
      // first.
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() creates a new view model component with its own set of providers.
      return new ViewModelCImpl(singletonComponentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * View model level. It keeps one provider per view model and exposes them by class name through
   * getHiltViewModelMap. None of the providers is wrapped in DoubleCheck, so each get() builds a
   * new view model with new repositories.
   */
  private static final class ViewModelCImpl extends ViewModelComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference, so SwitchingProvider can call the create helpers on this instance.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Provider fields, one per view model. Each is assigned once in initialize() with its own id
     * from 0 to 17.
     */
    private Provider<AlertesCoordonneesViewModel> alertesCoordonneesViewModel;

    private Provider<AuthentificationViewModel> authentificationViewModel;

    private Provider<CarrouselViewModel> carrouselViewModel;

    private Provider<ConsultDisasterViewModel> consultDisasterViewModel;

    private Provider<ContractHabitationGarantiesViewModel> contractHabitationGarantiesViewModel;

    private Provider<ContractHabitationOptionsViewModel> contractHabitationOptionsViewModel;

    private Provider<ContractHabitationViewmodel> contractHabitationViewmodel;

    private Provider<CoordinateViewModel> coordinateViewModel;

    private Provider<DeclaUploadViewModel> declaUploadViewModel;

    private Provider<DeclaUserInfoViewModel> declaUserInfoViewModel;

    private Provider<PelsaDexViewModel> pelsaDexViewModel;

    private Provider<DisasterDetailViewModel> disasterDetailViewModel;

    private Provider<DisasterDocumentViewModel> disasterDocumentViewModel;

    private Provider<DisasterPropositionViewModel> disasterPropositionViewModel;

    private Provider<NousContacterViewModel> nousContacterViewModel;

    private Provider<SyntheseDevisViewModel> syntheseDevisViewModel;

    private Provider<UploadViewModel> uploadViewModel;

    private Provider<VerifIdentiteExpireeViewModel> verifIdentiteExpireeViewModel;

    private ViewModelCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // initialize() runs before the constructor returns, so no provider field is still null when
      // getHiltViewModelMap() reads it, which matters because ImmutableMap.Builder rejects null
      // values.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a NavigationRepository from the Context read out of the singleton's context module.
     * It makes a new repository on every call and is used only by case 10.
     */
    private NavigationRepository createNavigationRepository() {
      return new NavigationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(SingletonComponentImpl.getApplicationContextModule(singletonComponentImpl)));
    }

    /**
     * Builds a new QuestionnaireRepository from the same Context on every call. It is used only by
     * case 10.
     */
    private QuestionnaireRepository createQuestionnaireRepository() {
      return new QuestionnaireRepository(ApplicationContextModule_ProvideContextFactory.provideContext(SingletonComponentImpl.getApplicationContextModule(singletonComponentImpl)));
    }

    /**
     * Provider for the view model level. The integer id picks a constructor call in get(), and
     * each call runs that constructor again and creates fresh repositories with new.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Index into the switch in get(). It must match the id the field was given in initialize()
       * and the class named on that case.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonComponentImpl = singletonComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example: the pelsaDexViewModel provider carries id 10, so each get() lands on case 10
        // and builds one PelsaDexViewModel together with one NavigationRepository and one
        // QuestionnaireRepository.
        switch (id) {
          case 0: // com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel
          // Each AlertesCoordonneesViewModel gets its own three repository objects.
          return (T) new AlertesCoordonneesViewModel(new AuthRepository(), new InitialiserRepository(), new PersonalInfoRepository());

          case 1: // com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModel
          // Takes a value read from the singleton's context module through provideApplication. The
          // repositories in case 10 use provideContext instead.
          return (T) new AuthentificationViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(SingletonComponentImpl.getApplicationContextModule(singletonComponentImpl)), new AuthRepository());

          case 2: // com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel
          return (T) new CarrouselViewModel(new app.repository.RebondRepository());

          case 3: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel
          return (T) new ConsultDisasterViewModel(new DisasterRepository());

          case 4: // com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel
          // Cases 4 and 5 construct their view models without arguments.
          return (T) new ContractHabitationGarantiesViewModel();

          case 5: // com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel
          return (T) new ContractHabitationOptionsViewModel();

          case 6: // com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.ContractHabitationViewmodel
          return (T) new ContractHabitationViewmodel(new ContractRepository(), new AttestationRepository());

          case 7: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel
          // This NasDocumentRepository is app.repository.NasDocumentRepository, not the imported
          // app.disaster.repository one used by case 8. The two names refer to different classes.
          return (T) new CoordinateViewModel(new PersonalInfoRepository(), new app.repository.NasDocumentRepository());

          case 8: // com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel
          return (T) new DeclaUploadViewModel(new NasDocumentRepository());

          case 9: // com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel
          // CommuneRepository comes from app.disaster.repository, like the repositories behind
          // case 10.
          return (T) new DeclaUserInfoViewModel(new CommuneRepository());

          case 10: // com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
          // Goes through the helper methods, so each PelsaDexViewModel gets its own pair of
          // repositories.
          return (T) new PelsaDexViewModel(viewModelCImpl.createNavigationRepository(), viewModelCImpl.createQuestionnaireRepository());

          case 11: // com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel
          // Same DisasterRepository type as cases 3 and 12, but a separate object each time.
          return (T) new DisasterDetailViewModel(new DisasterRepository(), new AttestationRepository());

          case 12: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentViewModel
          return (T) new DisasterDocumentViewModel(new DisasterRepository());

          case 13: // com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel
          return (T) new DisasterPropositionViewModel(new PropositionRepository());

          case 14: // com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel
          // InitialiserRepository is written with its package here and imported elsewhere; both
          // refer to app.repository.InitialiserRepository.
          return (T) new NousContacterViewModel(new app.repository.InitialiserRepository(), new app.repository.RdvRepository());

          case 15: // com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel
          // Gets its own InitialiserRepository and RdvRepository, separate from those given to
          // NousContacterViewModel in case 14.
          return (T) new SyntheseDevisViewModel(new app.repository.InitialiserRepository(), new QuoteRepository(), new app.repository.RdvRepository());

          case 16: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel
          // Same app.repository.NasDocumentRepository class as case 7, not the one used in case 8.
          return (T) new UploadViewModel(new app.repository.NasDocumentRepository());

          case 17: // com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel
          return (T) new VerifIdentiteExpireeViewModel(new InitialiserRepository());

          // An id outside 0 to 17 means initialize() and this switch disagree. The AssertionError
          // carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The order of these lines fixes the ids. Because get() casts to T without checking, a
      // mismatched id would surface only as a ClassCastException where the view model is used.
      this.alertesCoordonneesViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.authentificationViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.carrouselViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.consultDisasterViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.contractHabitationGarantiesViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.contractHabitationOptionsViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.contractHabitationViewmodel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.coordinateViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.declaUploadViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.declaUserInfoViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.pelsaDexViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.disasterDetailViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.disasterDocumentViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.disasterPropositionViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.nousContacterViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.syntheseDevisViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.uploadViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.verifIdentiteExpireeViewModel = new SwitchingProvider<>(singletonComponentImpl, activityRetainedCImpl, viewModelCImpl, 17);
    }

    /**
     * Maps fully qualified class names to providers. The 18 given to builderWithExpectedSize equals the number of
     * entries. The keys are string literals, so renaming or moving a view model class means
     * editing its key here by hand. DisasterDetailViewModel and DisasterPropositionViewModel live
     * under com.brarivex.app.appmobile.activity, without ui, and their keys follow that package.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Each value is cast to a raw Provider so it fits Provider<ViewModel>.
      // ImmutableMap.Builder.build() throws if two puts share a key.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(18).put("com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel", ((Provider) (alertesCoordonneesViewModel))).put("com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModel", ((Provider) (authentificationViewModel))).put("com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel", ((Provider) (carrouselViewModel))).put("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel", ((Provider) (consultDisasterViewModel))).put("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel", ((Provider) (contractHabitationGarantiesViewModel))).put("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel", ((Provider) (contractHabitationOptionsViewModel))).put("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.ContractHabitationViewmodel", ((Provider) (contractHabitationViewmodel))).put("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel", ((Provider) (coordinateViewModel))).put("com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel", ((Provider) (declaUploadViewModel))).put("com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel", ((Provider) (declaUserInfoViewModel))).put("com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel", ((Provider) (pelsaDexViewModel))).put("com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel", ((Provider) (disasterDetailViewModel))).put("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentViewModel", ((Provider) (disasterDocumentViewModel))).put("com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel", ((Provider) (disasterPropositionViewModel))).put("com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel", ((Provider) (nousContacterViewModel))).put("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel", ((Provider) (syntheseDevisViewModel))).put("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel", ((Provider) (uploadViewModel))).put("com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel", ((Provider) (verifIdentiteExpireeViewModel))).build();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // No entries are registered, so any lookup in this map finds nothing.
      return ImmutableMap.<String, Object>of();
    }
  }
}
