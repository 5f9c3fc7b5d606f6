package com.brarivex.app.appmobile.application;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.devis.synthese.FragmentInjector;
import app.devis.synthese.SyntheseDevisFragment;
import app.devis.synthese.SyntheseDevisViewModelKey;
import app.contact.ContacterComponent;
import app.contact.NousContacterFragment;
import app.contact.NousContacterViewModelKey;
import com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel;
import app.repository.InitialiserRepository;
import app.repository.QuoteRepository;
import app.repository.RdvRepository;
import app.repository.RebondRepository;
import carrousel.CarrouselViewModelKey;
import com.brarivex.app.appmobile.ui.activity.devis.carrousel.CarrouselViewModel;
import com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.SyntheseDevisViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;

import alertes.AlertesCoordonneesFragment;
import alertes.AlertesCoordonneesFragmentInjector;
import alertes.AlertesCoordonneesViewModelKey;
import app.repository.AuthRepository;
import app.repository.PersonalInfoRepository;
import com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationInjector;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModel;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModelKeyProvider;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree.VerifIdentiteExpireeViewModel;
import app.verification.sessionexpired.SessionExpiredFragment;
import app.verification.sessionexpired.SessionExpiredFragmentInjector;
import app.verification.sessionexpired.ViewModelKeyProvider;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivityInjector;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardInjector;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import app.injection.contract.ContractHabitationViewmodelKey;
import app.injection.contract.HabitationContractDetailFragment;
import app.repository.ContractRepository;
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.ContractHabitationViewmodel;
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel;
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel;
import garanties.ContractHabitationGarantiesFragmentInjector;
import garanties.ContractHabitationGarantiesViewModelKey;
import options.ContractHabitationOptionsFragmentInjector;
import options.ContractHabitationOptionsViewModelKey;
import w7.ContractHabitationGarantiesFragment;
import x7.GarantiesOptionsFragment;
import app.repository.AttestationRepository;
import app.repository.DisasterRepository;
import app.repository.DisasterRepository2;
import app.repository.NasDocumentRepository;
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel;
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.UploadViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentFragment;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.DisasterConsultListFragmentNew;
import app.di.disaster.DisasterDocumentInjector;
import app.di.disaster.DisasterDocumentViewModelKey;
import app.disaster.acceptance.ActivityInjector;
import app.disaster.acceptance.DisasterAcceptPropSheet;
import app.disaster.acceptance.DisasterDetailRefusPropSheet;
import app.disaster.consult.ConsultDisasterViewModelKey;
import app.disaster.consult.DisasterConsultListComponent;
import app.disaster.justificatif.CoordinateSheet;
import app.disaster.justificatif.DocFooterSheet;
import app.disaster.justificatif.DocFooterSheetInjector;
import app.disaster.justificatif.DocSaisieLibreSheet;
import app.disaster.justificatif.SheetInjector;
import app.disaster.justificatif.ValidationSheetInjector;
import disaster.DisasterDetailFragment;
import disaster.detail.ExpertiseItemListener;
import disaster.detail.ExpertiseItemView;
import viewmodelkeys.CoordinateViewModelKey;
import viewmodelkeys.UploadViewModelKey;
import viewmodels.DisasterDetailViewModelKey;
import viewmodels.DisasterPropositionViewModelKey;
import app.disaster.declare.BetaComponent;
import app.disaster.declare.DisasterConfirmationFragment;
import app.disaster.declare.GammaComponent;
import app.disaster.declare.PelsaDexCommuneFragment;
import app.disaster.declare.PelsaDexFragment;
import app.disaster.declare.PelsaDexRecap;
import app.disaster.declare.ReadyListener;
import app.disaster.declare.ViewModelChangeListener;
import app.disaster.repository.CommuneRepository;
import app.disaster.repository.NavigationRepository;
import app.disaster.repository.QuestionnaireRepository;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUserInfoViewModel;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import disaster.viewmodels.DeclaUploadViewModelKey;
import disaster.viewmodels.DeclaUserInfoViewModelKey;
import disaster.viewmodels.PelsaDexViewModelKey;

/**
 * Interim declaration (build/interim): stands for src/main/java/.../application/MaafAppComponents.java
 * while that file is out of the build, because it names the screens, view models and repositories of
 * every part. build/prepare.py links it only while the real file is listed in excluded-sources.txt.
 * The same levels as the real graph (singleton, retained, activity, fragment, view, view model); it
 * binds only what is already in the build: when a part brings in a Hilt activity, fragment or view
 * model that the real graph names, copy its inject method (ActivityCImpl, FragmentCImpl) and its view
 * model key and provider (VIEW_MODELS) from the real file into this one.
 */
public final class MaafAppComponents {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      return this;
    }

    public SingletonComponentBase build() {
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /** View models by class name: key and how to build it (none yet). */
  private static Map<String, Provider<ViewModel>> viewModels(SingletonCImpl singleton) {
    Map<String, Provider<ViewModel>> map = new HashMap<>();
    map.put(AuthentificationViewModelKeyProvider.getViewModelKey(), () -> new AuthentificationViewModel(
        ApplicationContextModule_ProvideApplicationFactory.provideApplication(singleton.applicationContextModule), new AuthRepository()));
    map.put(ViewModelKeyProvider.getKey(), () -> new VerifIdentiteExpireeViewModel(new InitialiserRepository()));
    map.put(AlertesCoordonneesViewModelKey.getKey(), () -> new AlertesCoordonneesViewModel(new AuthRepository(), new InitialiserRepository(), new PersonalInfoRepository()));
    map.put(SyntheseDevisViewModelKey.getKey(), () -> new SyntheseDevisViewModel(new InitialiserRepository(), new QuoteRepository(), new RdvRepository()));
    map.put(CarrouselViewModelKey.getKey(), () -> new CarrouselViewModel(new RebondRepository()));
    map.put(NousContacterViewModelKey.viewModelKey(), () -> new NousContacterViewModel(new InitialiserRepository(), new RdvRepository()));
    // claims
    map.put(ConsultDisasterViewModelKey.viewModelKey(), () -> new ConsultDisasterViewModel(new DisasterRepository()));
    map.put(DisasterDetailViewModelKey.getKey(), () -> new DisasterDetailViewModel(new DisasterRepository(), new AttestationRepository()));
    map.put(DisasterDocumentViewModelKey.getViewModelKey(), () -> new DisasterDocumentViewModel(new DisasterRepository()));
    map.put(DisasterPropositionViewModelKey.getKey(), () -> new DisasterPropositionViewModel(new DisasterRepository2()));
    map.put(CoordinateViewModelKey.getKey(), () -> new CoordinateViewModel(new PersonalInfoRepository(), new NasDocumentRepository()));
    map.put(UploadViewModelKey.getKey(), () -> new UploadViewModel(new NasDocumentRepository()));
    // contracts
    map.put(ContractHabitationGarantiesViewModelKey.getKey(), () -> new ContractHabitationGarantiesViewModel());
    map.put(ContractHabitationOptionsViewModelKey.getKey(), () -> new ContractHabitationOptionsViewModel());
    map.put(ContractHabitationViewmodelKey.viewModelKey(), () -> new ContractHabitationViewmodel(new ContractRepository(), new AttestationRepository()));
    map.put(PelsaDexViewModelKey.getKey(), () -> new PelsaDexViewModel(
        new NavigationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singleton.applicationContextModule)),
        new QuestionnaireRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singleton.applicationContextModule))));
    map.put(DeclaUploadViewModelKey.getKey(), () -> new DeclaUploadViewModel(new app.disaster.repository.NasDocumentRepository()));
    map.put(DeclaUserInfoViewModelKey.getKey(), () -> new DeclaUserInfoViewModel(new CommuneRepository()));
    return map;
  }

  private static final class SingletonCImpl extends SingletonComponentBase {
    final ApplicationContextModule applicationContextModule;

    SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
    }

    @Override
    public void inject(MaafApp maafApp) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder() {
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
          return this;
        }

        @Override
        public ActivityRetainedComponentBase build() {
          return new ActivityRetainedCImpl(SingletonCImpl.this);
        }
      };
    }
  }

  private static final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
    private final SingletonCImpl singleton;
    private final ActivityRetainedLifecycle lifecycle =
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

    ActivityRetainedCImpl(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder() {
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          return this;
        }

        @Override
        public ActivityComponent build() {
          return new ActivityCImpl(singleton);
        }
      };
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }
  }

  private static final class ActivityCImpl implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent, AuthentificationInjector, ConnectedActivityInjector, DashboardInjector {
    private final SingletonCImpl singleton;

    ActivityCImpl(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public void injectActivity(AuthentificationActivity activity) {
    }

    @Override
    public void inject(ConnectedActivity connectedActivity) {
    }

    @Override
    public void injectActivity(DashboardActivity activity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModels(singleton).keySet(), new ViewModelCBuilder(singleton));
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilder() {
        @Override
        public ViewComponentBuilder view(View view) {
          return this;
        }

        @Override
        public ViewComponent build() {
          return new ViewCImpl();
        }
      };
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder() {
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          return this;
        }

        @Override
        public FragmentComponent build() {
          return new FragmentCImpl(ActivityCImpl.this);
        }
      };
    }
  }

  private static final class FragmentCImpl implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
      DisasterConsultListComponent, disaster.FragmentInjector, DisasterDocumentInjector, SheetInjector, DocFooterSheetInjector,
      ValidationSheetInjector, app.disaster.acceptance.FragmentInjector, ActivityInjector, FragmentInjector, AlertesCoordonneesFragmentInjector, SessionExpiredFragmentInjector,
      GammaComponent, ReadyListener, ViewModelChangeListener, BetaComponent, ContacterComponent,
      app.injection.contract.FragmentInjector, ContractHabitationGarantiesFragmentInjector, ContractHabitationOptionsFragmentInjector {
    private final ActivityCImpl activity;

    FragmentCImpl(ActivityCImpl activity) {
      this.activity = activity;
    }

    @Override
    public void inject(HabitationContractDetailFragment fragment) {
    }

    @Override
    public void inject(ContractHabitationGarantiesFragment fragment) {
    }

    @Override
    public void inject(GarantiesOptionsFragment fragment) {
    }

    @Override
    public void inject(SessionExpiredFragment fragment) {
    }

    @Override
    public void inject(NousContacterFragment fragment) {
    }

    @Override
    public void inject(SyntheseDevisFragment fragment) {
    }

    @Override
    public void inject(DisasterConsultListFragmentNew fragment) {
    }

    @Override
    public void injectFragment(DisasterDetailFragment fragment) {
    }

    @Override
    public void inject(DisasterDocumentFragment fragment) {
    }

    @Override
    public void inject(CoordinateSheet sheet) {
    }

    @Override
    public void inject(DocFooterSheet sheet) {
    }

    @Override
    public void inject(DocSaisieLibreSheet sheet) {
    }

    @Override
    public void inject(DisasterAcceptPropSheet fragment) {
    }

    @Override
    public void inject(DisasterDetailRefusPropSheet fragment) {
    }

    @Override
    public void inject(PelsaDexFragment fragment) {
    }

    @Override
    public void onReady(PelsaDexCommuneFragment fragment) {
    }

    @Override
    public void onChanged(PelsaDexRecap fragment) {
    }

    @Override
    public void inject(DisasterConfirmationFragment fragment) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activity.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(AlertesCoordonneesFragment fragment) {
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilder() {
        @Override
        public ViewWithFragmentComponentBuilder view(View view) {
          return this;
        }

        @Override
        public ViewWithFragmentComponent build() {
          return new FragmentViewComponentBase() {
          };
        }
      };
    }
  }

  private static final class ViewCImpl implements ViewComponent, GeneratedComponent, ExpertiseItemListener {
    @Override
    public void onExpertiseBound(ExpertiseItemView view) {
    }
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singleton;

    ViewModelCBuilder(SingletonCImpl singleton) {
      this.singleton = singleton;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      final Map<String, Provider<ViewModel>> map = viewModels(singleton);
      return new ViewModelComponentBase() {
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
          return map;
        }

        @Override
        public Map<String, Object> getHiltViewModelAssistedMap() {
          return Collections.emptyMap();
        }
      };
    }
  }
}
