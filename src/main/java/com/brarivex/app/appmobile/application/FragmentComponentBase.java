/*
 * Abstract type for the fragment-level component. It bundles the app's fragment injector and
 * listener interfaces, including ReadyListener and ViewModelChangeListener, with the library's
 * fragment component, view model factory entry point and the builder for views inside fragments.
 * FragmentCImpl in MaafAppComponents implements it, so any method added to one of these interfaces
 * needs a matching override there.
 */
package com.brarivex.app.appmobile.application;

import app.disaster.acceptance.FragmentInjector;
import app.disaster.acceptance.ActivityInjector;
import alertes.AlertesCoordonneesFragmentInjector;
import app.disaster.consult.DisasterConsultListComponent;
import app.contact.ContacterComponent;

import app.disaster.declare.ReadyListener;
import app.disaster.declare.PelsaDexFragmentInjector;
import app.disaster.declare.ViewModelChangeListener;
import app.disaster.declare.DisasterConfirmationFragmentInjector;

import app.di.disaster.DisasterDocumentInjector;
import garanties.ContractHabitationGarantiesFragmentInjector;
import app.disaster.justificatif.SheetInjector;
import app.disaster.justificatif.DocFooterSheetInjector;
import app.disaster.justificatif.ValidationSheetInjector;
import options.ContractHabitationOptionsFragmentInjector;
import app.verification.sessionexpired.SessionExpiredFragmentInjector;


import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Four interfaces share the simple name FragmentInjector. Only the one from
 * app.disaster.acceptance is imported, so the other three are written with their packages.
 */
public abstract class FragmentComponentBase implements app.injection.contract.FragmentInjector, ContractHabitationGarantiesFragmentInjector, ContractHabitationOptionsFragmentInjector, ContacterComponent, app.devis.synthese.FragmentInjector, disaster.FragmentInjector, SheetInjector, DocFooterSheetInjector, ValidationSheetInjector, FragmentInjector, ActivityInjector, DisasterDocumentInjector, DisasterConsultListComponent, PelsaDexFragmentInjector, ReadyListener, ViewModelChangeListener, DisasterConfirmationFragmentInjector, AlertesCoordonneesFragmentInjector, SessionExpiredFragmentInjector, dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
