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
import declarationrepository.NasDocumentRepository;
import app.disaster.repository.NavigationRepository;
import app.disaster.repository.QuestionnaireRepository;
import declarationviewmodel.DeclaUploadViewModelKey;
import declarationviewmodel.DeclaUserInfoViewModelKey;
import declarationviewmodel.PelsaDexViewModelKey;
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
import options.ContractHabitationOptionsFragment;
import options.ContractHabitationOptionsViewModelKey;
import app.repository.AttestationRepository;
import app.repository.AuthRepository;
import repository.CarrouselRepository;
import repository.ContactRepository;
import app.repository.ContractRepository;
import app.repository.DisasterRepository;
import repository.DocumentUploadRepository;
import app.repository.PersonalInfoRepository;
import repository.PropositionRepository;
import app.repository.QuoteRepository;
import repository.UserRepository;
import app.verification.sessionexpired.SessionExpiredFragment;
import sessionexpired.ViewModelKeyProvider;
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
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterListFragment;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;
import com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel;

import java.util.Map;
import java.util.Set;

/**
 * Holds the whole component graph in levels: singleton, activity-retained, activity, fragment,
 * view, fragment-view and view model. Each level keeps references to every level above it, and
 * each builder passes those same parent instances down, so everything built from one singleton
 * shares it.
 */
public final class MaafAppComponents {
  /**
   * This is the only way to get a Builder, because its constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the application context module. applicationContextModule() has to be called before
   * build(), or the field is still null when build() checks it.
   */
  public static final class Builder {
    private xe.a_2 applicationContextModule;

    private Builder() {
    }

    /**
     * Passes the module through af.b_2.b before storing it. A second call replaces the earlier
     * value. Returns this so calls can be chained.
     */
    public Builder applicationContextModule(xe.a_2 applicationContextModule) {
      this.applicationContextModule = af.b_2.b(applicationContextModule);
      return this;
    }

    /**
     * Hands the stored module and xe.a_2.class to af.b_2.a before constructing anything. Each call
     * creates a separate singleton.
     */
    public SingletonComponentBase build() {
      af.b_2.a(applicationContextModule, xe.a_2.class);
      return new SingletonComponentImpl(applicationContextModule);
    }
  }

  /**
   * Root of the graph. It keeps only the application context module, and every repository or view
   * model that needs a value from it reads it here.
   */
  private static final class SingletonComponentImpl extends SingletonComponentBase {
    private final xe.a_2 applicationContextModule;
    /**
     * Self reference handed to every child builder, so they all point at this same root.
     */
    private final SingletonComponentImpl singletonComponentImpl = this;

    private SingletonComponentImpl(xe.a_2 applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
    }

    /**
     * Static accessor through which nested classes such as ViewModelCImpl reach the module via
     * their stored reference to this root.
     */
    private static xe.a_2 getApplicationContextModule(SingletonComponentImpl impl) {
      return impl.applicationContextModule;
    }

    /**
     * No members of MaafApp are injected. The method exists to satisfy MaafAppInjector.
     */
    @Override
    public void inject(MaafApp maafApp) {
    }

    @Override
    public Set<Boolean> a() {
      return y4.q_2.w();
    }

    /**
     * Each call returns a fresh builder, and every retained component it builds shares this
     * singleton.
     */
    @Override
    public ve.b_2 c() {
      return new ActivityRetainedCBuilder(singletonComponentImpl);
    }
  }

  /**
   * Builds the activity-retained level. The saved state handle holder has to be set through a()
   * before d() is called.
   */
  private static final class ActivityRetainedCBuilder implements ve.b_2 {
    private final SingletonComponentImpl singletonComponentImpl;

    private dagger.hilt.android.internal.managers.g_2 savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonComponentImpl singletonComponentImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
    }

    /**
     * Passes the holder through af.b_2.b and replaces any earlier one. Returns this for chaining.
     */
    @Override
    public ActivityRetainedCBuilder a(dagger.hilt.android.internal.managers.g_2 savedStateHandleHolderParam) {
      this.savedStateHandleHolder = af.b_2.b(savedStateHandleHolderParam);
      return this;
    }

    @Override
    public ActivityRetainedComponentBase d() {
      // Checks the holder against its class before use. Each call to d() creates a separate
      // retained component.
      af.b_2.a(savedStateHandleHolder, dagger.hilt.android.internal.managers.g_2.class);
      return new ActivityRetainedCImpl(singletonComponentImpl, savedStateHandleHolder);
    }
  }

  /**
   * Activity-retained level. It owns the provider behind b() and hands itself to every activity
   * builder, so activities built through it share this instance.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    /**
     * Self reference passed to SwitchingProvider and to each ActivityCBuilder.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private ff.a_2<re.a_2> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonComponentImpl singletonComponentImpl,
        dagger.hilt.android.internal.managers.g_2 savedStateHandleHolderParam) {
      this.singletonComponentImpl = singletonComponentImpl;

      initialize(savedStateHandleHolderParam);

    }

    /**
     * Resolves bindings by number. Only id 0 exists here. Any other id throws AssertionError
     * carrying that id, so a new binding needs both a case here and a matching id in initialize().
     */
    private static final class SwitchingProvider<T> implements ff.a_2<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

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
        if (id == 0) {
          return (T) dagger.hilt.android.internal.managers.c_2.a();
        }
        throw new AssertionError(id);
      }
    }

    /**
     * Wraps provider 0 with af.a_2.b once, at construction. b() then reads through that wrapper on
     * every call.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final dagger.hilt.android.internal.managers.g_2 savedStateHandleHolderParam) {
      this.activityRetainedLifecycleProvider = af.a_2.b(new SwitchingProvider<re.a_2>(singletonComponentImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call yields a new activity builder tied to this retained component.
     */
    @Override
    public ve.a_2 a() {
      return new ActivityCBuilder(singletonComponentImpl, activityRetainedCImpl);
    }

    @Override
    public re.a_2 b() {
      return activityRetainedLifecycleProvider.get();
    }
  }

  /**
   * Builds the activity level. a() has to supply the Activity before d() is called.
   */
  private static final class ActivityCBuilder implements ve.a_2 {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder a(Activity activityParam) {
      // Replaces any earlier Activity and returns this for chaining.
      this.activity = af.b_2.b(activityParam);
      return this;
    }

    @Override
    public ActivityComponentBase d() {
      af.b_2.a(activity, Activity.class);
      return new ActivityCImpl(singletonComponentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity level. It exposes the view model factory and the builders for views and fragments
   * built under this activity.
   */
  private static final class ActivityCImpl extends ActivityComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Pairs the view model key set with a fresh ViewModelCBuilder. That builder receives only the
     * singleton and the retained component, never this activity, so the view models it creates
     * hold no reference to the activity level.
     */
    @Override
    public we.a_2.c_2 a() {
      return we.b_2.a(getViewModelKeys(), new ViewModelCBuilder(singletonComponentImpl, activityRetainedCImpl));
    }

    /**
     * The three activity inject methods are empty: these activities receive no injected members.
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

    /**
     * Each view builder carries this activity, so every view component built from it refers back
     * here.
     */
    @Override
    public ve.d_2 d() {
      return new ViewCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each fragment builder carries this activity, which FragmentCImpl later uses for its view
     * model factory.
     */
    @Override
    public ve.c_2 f() {
      return new FragmentCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Lists 18 keys, one for each view model provider in ViewModelCImpl. The first six go as
     * separate arguments and the other twelve in the array. A view model added to ViewModelCImpl
     * needs its key added here as well.
     */
    @SuppressWarnings("unchecked")
    public Set<String> getViewModelKeys() {
      return y4.q_2.A(AlertesCoordonneesViewModelKey.getKey(), AuthentificationViewModelKeyProvider.getViewModelKey(), CarrouselViewModelKey.getKey(), ConsultDisasterViewModelKey.viewModelKey(), ContractHabitationGarantiesViewModelKey.getKey(), ContractHabitationOptionsViewModelKey.getKey(), new String[]{ContractHabitationViewmodelKey.viewModelKey(), CoordinateViewModelKey.getKey(), DeclaUploadViewModelKey.getKey(), DeclaUserInfoViewModelKey.getKey(), PelsaDexViewModelKey.getKey(), DisasterDetailViewModelKey.getKey(), DisasterDocumentViewModelKey.getViewModelKey(), DisasterPropositionViewModelKey.getKey(), NousContacterViewModelKey.viewModelKey(), SyntheseDevisViewModelKey.getKey(), UploadViewModelKey.getKey(), ViewModelKeyProvider.getKey()});
    }
  }

  /**
   * Builds a view component. The View has to be set through a() before d() is called.
   */
  private static final class ViewCBuilder implements ve.d_2 {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder a(View viewParam) {
      this.view = af.b_2.b(viewParam);
      return this;
    }

    @Override
    public ViewComponentBase d() {
      af.b_2.a(view, View.class);
      return new ViewCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View level, holding the activity it was built under. It injects only ExpertiseItemView.
   */
  private static final class ViewCImpl extends ViewComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Empty: ExpertiseItemView receives no injected members.
     */
    @Override
    public void inject(ExpertiseItemView view) {
    }
  }

  /**
   * Builds the fragment level. a() has to supply the Fragment before d() is called.
   */
  private static final class FragmentCBuilder implements ve.c_2 {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder a(Fragment fragmentParam) {
      this.fragment = af.b_2.b(fragmentParam);
      return this;
    }

    @Override
    public FragmentComponentBase d() {
      af.b_2.a(fragment, Fragment.class);
      return new FragmentCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment level. It keeps the activity it was built under, so fragment view models come from
   * the same factory as those of the host activity.
   */
  private static final class FragmentCImpl extends FragmentComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the host activity. A fragment therefore sees the same view model keys as its
     * activity, and each call builds a new ViewModelCBuilder through it.
     */
    @Override
    public we.a_2.c_2 a() {
      return activityCImpl.a();
    }

    /**
     * None of the fragment inject methods below injects anything. Each one exists to satisfy one
     * injector interface of FragmentComponentBase.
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
    public void inject(DisasterDetailFragment fragment) {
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
    public void inject(ConsultDisasterListFragment fragment) {
    }

    @Override
    public void inject(DisasterAcceptPropSheet fragment) {
    }

    @Override
    public void inject(ContractHabitationGarantiesFragment fragment) {
    }

    @Override
    public void inject(PelsaDexCommuneFragment fragment) {
    }

    @Override
    public void inject(AlertesCoordonneesFragment fragment) {
    }

    @Override
    public void inject(DocSaisieLibreSheet fragment) {
    }

    @Override
    public void inject(ContractHabitationOptionsFragment fragment) {
    }

    @Override
    public void inject(NousContacterFragment fragment) {
    }

    @Override
    public void inject(PelsaDexRecap fragment) {
    }

    @Override
    public void inject(CoordinateSheet fragment) {
    }

    /**
     * A view inside a fragment gets a builder that carries this fragment as well as its activity.
     */
    @Override
    public ve.f_2 e() {
      return new ViewWithFragmentCBuilder(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Builds the fragment-view level. The View has to be set before d() is called.
   */
  private static final class ViewWithFragmentCBuilder implements ve.f_2 {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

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
    public ViewWithFragmentCBuilder a(View viewParam) {
      this.view = af.b_2.b(viewParam);
      return this;
    }

    @Override
    public FragmentViewComponentBase d() {
      af.b_2.a(view, View.class);
      return new ViewWithFragmentCImpl(singletonComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Fragment-view level. It has no inject methods, since FragmentViewComponentBase adds no
   * injector interface.
   */
  private static final class ViewWithFragmentCImpl extends FragmentViewComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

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
   * set before d(), and d() checks each one separately.
   */
  private static final class ViewModelCBuilder implements ve.e_2 {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private re.c_2 viewModelLifecycle;

    private ViewModelCBuilder(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder a(SavedStateHandle handle) {
      // Replaces any earlier handle and returns this for chaining.
      this.savedStateHandle = af.b_2.b(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder b(re.c_2 viewModelLifecycleParam) {
      this.viewModelLifecycle = af.b_2.b(viewModelLifecycleParam);
      return this;
    }

    @Override
    public ViewModelComponentBase d() {
      af.b_2.a(savedStateHandle, SavedStateHandle.class);
      af.b_2.a(viewModelLifecycle, re.c_2.class);
      return new ViewModelCImpl(singletonComponentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * View model level. It has one provider per view model, all set up in the constructor. Each
   * get() builds a new view model with new repositories, so no two view models ever share a
   * repository instance.
   */
  private static final class ViewModelCImpl extends ViewModelComponentBase {
    private final SingletonComponentImpl singletonComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ff.a_2<AlertesCoordonneesViewModel> alertesCoordonneesViewModel;

    private ff.a_2<AuthentificationViewModel> authentificationViewModel;

    private ff.a_2<CarrouselViewModel> carrouselViewModel;

    private ff.a_2<ConsultDisasterViewModel> consultDisasterViewModel;

    private ff.a_2<ContractHabitationGarantiesViewModel> contractHabitationGarantiesViewModel;

    private ff.a_2<ContractHabitationOptionsViewModel> contractHabitationOptionsViewModel;

    private ff.a_2<ContractHabitationViewmodel> contractHabitationViewmodel;

    private ff.a_2<CoordinateViewModel> coordinateViewModel;

    private ff.a_2<DeclaUploadViewModel> declaUploadViewModel;

    private ff.a_2<DeclaUserInfoViewModel> declaUserInfoViewModel;

    private ff.a_2<PelsaDexViewModel> pelsaDexViewModel;

    private ff.a_2<DisasterDetailViewModel> disasterDetailViewModel;

    private ff.a_2<DisasterDocumentViewModel> disasterDocumentViewModel;

    private ff.a_2<DisasterPropositionViewModel> disasterPropositionViewModel;

    private ff.a_2<NousContacterViewModel> nousContacterViewModel;

    private ff.a_2<SyntheseDevisViewModel> syntheseDevisViewModel;

    private ff.a_2<UploadViewModel> uploadViewModel;

    private ff.a_2<VerifIdentiteExpireeViewModel> verifIdentiteExpireeViewModel;

    private ViewModelCImpl(SingletonComponentImpl singletonComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        re.c_2 viewModelLifecycleParam) {
      this.singletonComponentImpl = singletonComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each call makes a new NavigationRepository from the singleton's application context module.
     * Nothing is cached.
     */
    private NavigationRepository createNavigationRepository() {
      return new NavigationRepository(xe.c_2.a(SingletonComponentImpl.getApplicationContextModule(singletonComponentImpl)));
    }

    /**
     * Built fresh on each call, from the same module, in the same way as the navigation
     * repository.
     */
    private QuestionnaireRepository createQuestionnaireRepository() {
      return new QuestionnaireRepository(xe.c_2.a(SingletonComponentImpl.getApplicationContextModule(singletonComponentImpl)));
    }

    /**
     * Creates view models by number. The ids 0 to 17 have to match those given in initialize(). A
     * number with no case throws AssertionError with that id.
     */
    private static final class SwitchingProvider<T> implements ff.a_2<T> {
      private final SingletonComponentImpl singletonComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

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
        switch (id) {
          case 0: // com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel
          return (T) new AlertesCoordonneesViewModel(new AuthRepository(), new UserRepository(), new PersonalInfoRepository());

          case 1: // com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModel
          // Takes a value read from the singleton's context module through xe.b_2.a. The
          // repositories in case 10 use xe.c_2.a instead.
          return (T) new AuthentificationViewModel(xe.b_2.a(SingletonComponentImpl.getApplicationContextModule(singletonComponentImpl)), new AuthRepository());

          case 2: // com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel
          return (T) new CarrouselViewModel(new CarrouselRepository());

          case 3: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel
          return (T) new ConsultDisasterViewModel(new DisasterRepository());

          case 4: // com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel
          // The garanties and options view models take no arguments.
          return (T) new ContractHabitationGarantiesViewModel();

          case 5: // com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel
          return (T) new ContractHabitationOptionsViewModel();

          case 6: // com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.ContractHabitationViewmodel
          return (T) new ContractHabitationViewmodel(new ContractRepository(), new AttestationRepository());

          case 7: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel
          return (T) new CoordinateViewModel(new PersonalInfoRepository(), new DocumentUploadRepository());

          case 8: // com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel
          return (T) new DeclaUploadViewModel(new NasDocumentRepository());

          case 9: // com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel
          return (T) new DeclaUserInfoViewModel(new CommuneRepository());

          case 10: // com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
          // Goes through the helper methods, so each PelsaDexViewModel gets its own pair of
          // repositories.
          return (T) new PelsaDexViewModel(viewModelCImpl.createNavigationRepository(), viewModelCImpl.createQuestionnaireRepository());

          case 11: // com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel
          return (T) new DisasterDetailViewModel(new DisasterRepository(), new AttestationRepository());

          case 12: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentViewModel
          return (T) new DisasterDocumentViewModel(new DisasterRepository());

          case 13: // com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel
          return (T) new DisasterPropositionViewModel(new PropositionRepository());

          case 14: // com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel
          return (T) new NousContacterViewModel(new UserRepository(), new ContactRepository());

          case 15: // com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel
          return (T) new SyntheseDevisViewModel(new UserRepository(), new QuoteRepository(), new ContactRepository());

          case 16: // com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel
          return (T) new UploadViewModel(new DocumentUploadRepository());

          case 17: // com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel
          return (T) new VerifIdentiteExpireeViewModel(new UserRepository());

          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Assigns ids 0 to 17 in the order of the switch cases. Changing a number here without
     * changing its case makes that field build a different view model.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final re.c_2 viewModelLifecycleParam) {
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
     * Maps fully qualified class names to providers. The 18 given to y4.o_2.a equals the number of
     * entries. The keys are string literals, so renaming or moving a view model class means
     * editing its key here by hand. DisasterDetailViewModel and DisasterPropositionViewModel live
     * under com.brarivex.app.appmobile.activity, without ui, and their keys follow that package.
     */
    @Override
    public Map<String, ff.a_2<ViewModel>> b() {
      return y4.o_2.<String, ff.a_2<ViewModel>>a(18).f("com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel", ((ff.a_2) (alertesCoordonneesViewModel))).f("com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModel", ((ff.a_2) (authentificationViewModel))).f("com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel", ((ff.a_2) (carrouselViewModel))).f("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel", ((ff.a_2) (consultDisasterViewModel))).f("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel", ((ff.a_2) (contractHabitationGarantiesViewModel))).f("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel", ((ff.a_2) (contractHabitationOptionsViewModel))).f("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.ContractHabitationViewmodel", ((ff.a_2) (contractHabitationViewmodel))).f("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel", ((ff.a_2) (coordinateViewModel))).f("com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel", ((ff.a_2) (declaUploadViewModel))).f("com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel", ((ff.a_2) (declaUserInfoViewModel))).f("com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel", ((ff.a_2) (pelsaDexViewModel))).f("com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel", ((ff.a_2) (disasterDetailViewModel))).f("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentViewModel", ((ff.a_2) (disasterDocumentViewModel))).f("com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel", ((ff.a_2) (disasterPropositionViewModel))).f("com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel", ((ff.a_2) (nousContacterViewModel))).f("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel", ((ff.a_2) (syntheseDevisViewModel))).f("com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel", ((ff.a_2) (uploadViewModel))).f("com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel", ((ff.a_2) (verifIdentiteExpireeViewModel))).a();
    }

    @Override
    public Map<String, Object> a() {
      return y4.o_2.g();
    }
  }
}
