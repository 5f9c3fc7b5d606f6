/*
 * Holds the contract data for a guarantees screen and derives display state from it. Callers first
 * store the synthesis, essential contract and guarantee lists through the setters, then call
 * updateGarantieFlags. That method splits allGaranties into subscribed options and other
 * guarantees, publishes both as LiveData, and sets flags that choose a display case from the
 * contract branch, product and formula codes. getAdresseLabel builds a one-line address from the
 * first filled address line and does not depend on the flags.
 */
package com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.UiUtils;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.EssentielContratHabitation;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.Garantie;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import y7.GuaranteeTexts;

public final class ContractHabitationGarantiesViewModel extends ViewModel {
    private static final Companion Companion = new Companion();
    private SyntheseContrat synthese;
    private EssentielContratHabitation essentielContrat;
    /**
     * Only stored and returned; updateGarantieFlags reads allGaranties instead.
     */
    private List<? extends Garantie> garanties;
    private List<? extends Garantie> allGaranties;
    /**
     * formuleGroupA, formuleGroupB and formuleD are only ever set to true, never cleared, so a
     * value set by one updateGarantieFlags call persists through later calls.
     */
    private boolean formuleGroupA;
    private boolean formuleGroupB;
    private boolean formuleD;
    /**
     * These three flags are null until updateGarantieFlags runs; after that, each of its branches
     * assigns all three.
     */
    private Boolean mvpFlag;
    private Boolean habitationFlag;
    private Boolean fallbackFlag;

    /**
     * Written only by updateGarantieFlags, and only when a call finds at least one guarantee of
     * that kind.
     */
    private MutableLiveData<List<Garantie>> optionGaranties = new MutableLiveData<>();
    private MutableLiveData<List<Garantie>> nonOptionGaranties = new MutableLiveData<>();

    public final String getAdresseLabel() {
        StringBuilder result = new StringBuilder();

        // Tries address lines L4, L5, L3 and L2 in that order and appends only the first non-blank
        // one, trimmed and title-cased. A null essentielContrat or address makes every lookup null
        // and returns "". Example: L4 blank and L5 "  les vignes " gives titleCaseNoHyphen("les
        // vignes").
        if (UiUtils.isNotBlank(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getLibelleDistributionSpecialeL4() : null)) {
            result.append(UiUtils.titleCaseNoHyphen(trimOrNull(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getLibelleDistributionSpecialeL4() : null)));
        } else if (UiUtils.isNotBlank(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getLieuDitL5() : null)) {
            result.append(UiUtils.titleCaseNoHyphen(trimOrNull(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getLieuDitL5() : null)));
        } else if (UiUtils.isNotBlank(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getComplementDistributionL3() : null)) {
            result.append(UiUtils.titleCaseNoHyphen(trimOrNull(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getComplementDistributionL3() : null)));
        } else if (UiUtils.isNotBlank(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getAuxiliaireIdentificationL2() : null)) {
            result.append(UiUtils.titleCaseNoHyphen(trimOrNull(essentielContrat != null && essentielContrat.getAdresse() != null ? essentielContrat.getAdresse().getAuxiliaireIdentificationL2() : null)));

        }
        return result.toString();
    }

    // Strips leading and trailing characters up to and including the space, keeping null as null.
    private static String trimOrNull(String value) {
        return value != null ? value.trim() : null;
    }

    public final EssentielContratHabitation getEssentielContrat() {

        return essentielContrat;
    }

    public final List<Garantie> getGaranties() {

        // Unchecked cast of the stored wildcard list; it is whatever setGaranties received, so
        // null before that call.
        return (List<Garantie>) garanties;
    }

    public final List<Garantie> getAllGaranties() {
        return (List<Garantie>) allGaranties;
    }

    public final LiveData<List<Garantie>> getNonOptionGaranties() {
        return nonOptionGaranties;
    }

    public final LiveData<List<Garantie>> getOptionGaranties() {
        return optionGaranties;
    }

    public final SyntheseContrat getSynthese() {
        return synthese;
    }

    /**
     * The setters must run first, since a missing synthese makes every branch and product test
     * fail. The formula lookup then runs with a null code.
     */
    public final void updateGarantieFlags() {
        ArrayList<Garantie> tmpOptionList = new ArrayList<>();
        ArrayList<Garantie> tmpNonOptionList = new ArrayList<>();

        // A null list leaves both temporary lists empty, so neither LiveData changes.
        if (allGaranties != null) {
            for(Garantie garantie : allGaranties )  {
                if (garantie.isEstOptionSouscrite()) {
                    tmpOptionList.add(garantie);
                } else {
                    tmpNonOptionList.add(garantie);
                }
            }
        }

        // Empty results are not published, so observers keep any earlier list. LiveData.setValue
        // must be called on the main thread.
        if (tmpOptionList.size() > 0) {
            optionGaranties.setValue(tmpOptionList);
        }

        if (tmpNonOptionList.size() > 0) {
            nonOptionGaranties.setValue(tmpNonOptionList);
        }

        String formuleContrat;
        GuaranteeTexts guaranteeTexts;

        // Intrinsics.areEqual compares with null handled, so a missing synthese or identifier
        // fails the test instead of throwing.
        if (Intrinsics.areEqual("MVP", synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getBrancheContrat() : null)) {
            mvpFlag = true;
            habitationFlag = fallbackFlag = false;
            // Reads the formula code of essentielContrat, whereas the group flags below read the
            // formula code of the synthese identifier.
            if (Intrinsics.areEqual(essentielContrat != null ? essentielContrat.getCodeFormule() : null, "D")) {
                formuleD = true;
            }
        } else if (Intrinsics.areEqual("TPO", synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getBrancheContrat() : null) &&
                Intrinsics.areEqual("HAB", synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getProduitContrat() : null)) {
            mvpFlag = fallbackFlag = false;
            habitationFlag = true;
        } else {
            mvpFlag = habitationFlag = fallbackFlag = false;

            // Logged only; the lookups below read the same value again.
            formuleContrat = synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getFormuleContrat() : null;
            Log.d("ContractGarantiesVM", "formuleContrat = " + formuleContrat);

            guaranteeTexts = GuaranteeTexts.INSTANCE;

            // Primary codes are checked first, so a code in both lists sets only formuleGroupA. A
            // code in neither list sets fallbackFlag.
            if (CollectionsKt.contains(
                    guaranteeTexts.getPrimaryCodes(),
                    synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getFormuleContrat() : null)) {
                formuleGroupA = true;
            } else if (CollectionsKt.contains(
                    guaranteeTexts.getSecondaryCodes(),
                    synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getFormuleContrat() : null)) {
                formuleGroupB = true;
            } else {
                fallbackFlag = true;
            }
        }
    }

    private static final class Companion {
        private Companion() {}
    }

    public final Boolean getFallbackFlag() {

        return fallbackFlag;
    }

    public final boolean isFormuleGroupA() {

        return formuleGroupA;
    }

    public final Boolean getHabitationFlag() {

        return habitationFlag;
    }

    public final Boolean getMvpFlag() {

        return mvpFlag;
    }

    public final boolean isFormuleD() {

        return formuleD;
    }

    public final boolean isFormuleGroupB() {

        return formuleGroupB;
    }

    public final void setEssentielContrat(EssentielContratHabitation essentielContrat) {
        this.essentielContrat = essentielContrat;
    }

    public final void setGaranties(List<? extends Garantie> garanties) {
        this.garanties = garanties;
    }

    public final void setAllGaranties(List<? extends Garantie> allGaranties) {
        this.allGaranties = allGaranties;
    }

    public final void setSynthese(SyntheseContrat synthese) {
        this.synthese = synthese;
    }
}
