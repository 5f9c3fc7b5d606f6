package com.brarivex.app.appmobile.application;

import acceptance.DisasterAcceptPropSheetInjector;
import acceptance.DisasterDetailRefusPropSheetInjector;
import alertes.AlertesCoordonneesFragmentInjector;
import app.disaster.consult.DisasterConsultListComponent;
import app.contact.ContacterComponent;
import contract.HabitationContractDetailFragmentInjector;
import declaration.DeclareDisasterCommuneFragmentInjector;
import declaration.DeclareDisasterFragmentInjector;
import declaration.DeclareDisasterRecapInjector;
import declaration.DisasterConfirmationFragmentInjector;
import disaster.DisasterDetailFragmentInjector;
import app.di.disaster.DisasterDocumentInjector;
import garanties.ContractHabitationGarantiesFragmentInjector;
import justificatif.CoordinateSheetInjector;
import app.disaster.justificatif.DocFooterSheetInjector;
import justificatif.DocSaisieLibreSheetInjector;
import options.ContractHabitationOptionsFragmentInjector;
import app.verification.sessionexpired.SessionExpiredFragmentInjector;
import synthese.SyntheseDevisFragmentInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Lists 19 injector interfaces, one for each inject method in FragmentCImpl. A new fragment or
 * sheet needs its interface added here and a matching override there, or FragmentCImpl will not
 * compile. The names do not always match: NousContacterFragment is served by ContacterComponent
 * and ConsultDisasterListFragment by DisasterConsultListComponent.
 */
public abstract class FragmentComponentBase implements HabitationContractDetailFragmentInjector, ContractHabitationGarantiesFragmentInjector, ContractHabitationOptionsFragmentInjector, ContacterComponent, SyntheseDevisFragmentInjector, DisasterDetailFragmentInjector, CoordinateSheetInjector, DocFooterSheetInjector, DocSaisieLibreSheetInjector, DisasterAcceptPropSheetInjector, DisasterDetailRefusPropSheetInjector, DisasterDocumentInjector, DisasterConsultListComponent, DeclareDisasterFragmentInjector, DeclareDisasterCommuneFragmentInjector, DeclareDisasterRecapInjector, DisasterConfirmationFragmentInjector, AlertesCoordonneesFragmentInjector, SessionExpiredFragmentInjector, dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
