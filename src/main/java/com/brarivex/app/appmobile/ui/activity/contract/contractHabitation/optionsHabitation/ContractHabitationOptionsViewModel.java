/*
 * Holds the contract data for an options screen and sorts the contract into one display case.
 * Callers store the synthesis, essential contract and guarantee list through the setters, then
 * call updateFormuleFlags. That method reads the branch, product and formula codes of the
 * synthesis to set the MVP, "TPO"/"HAB", formula-group or fallback flags. getAdresseLabel builds a
 * one-line address from the first filled address line and does not depend on the flags.
 */
package com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import app.util.UiUtils;

import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.EssentielContratHabitation;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.Garantie;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import y7.GuaranteeTexts;

public final class ContractHabitationOptionsViewModel extends ViewModel {
    private static final Companion Companion = new Companion();
    private SyntheseContrat synthese;
    private EssentielContratHabitation essentielContrat;
    /**
     * Only stored and returned by getGaranties; no logic here reads it.
     */
    private List<? extends Garantie> garanties;
    /**
     * Only ever set to true by updateFormuleFlags and never cleared, so these keep their value
     * across repeated calls.
     */
    private boolean formuleGroupA;
    private boolean formuleGroupB;
    /**
     * Null until updateFormuleFlags runs; each of its branches then assigns all three.
     */
    private Boolean mvpFlag;
    private Boolean habitationFlag;
    private Boolean fallbackFlag;
    private static final String TAG = "ContractHabitOptionsVM";

    public final String getAdresseLabel() {
        StringBuilder result = new StringBuilder();

        // Picks the first non-blank of L4, L5, L3 and L2, trimmed and title-cased. It returns ""
        // when essentielContrat, its address or all four lines are missing or blank.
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

        // Unchecked cast; returns the list exactly as passed to setGaranties, or null if none was
        // set.
        return (List<Garantie>) garanties;
    }

    /**
     * Needs setSynthese first. With no synthese, each comparison sees null, so the code reaches
     * the formula lookup with a null code.
     */
    public final void updateFormuleFlags() {

        String formuleContrat;
        GuaranteeTexts guaranteeTexts;

        // Unlike the guarantees view model, the MVP branch sets no formula-D flag here.
        if (Intrinsics.areEqual("MVP", synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getBrancheContrat() : null)) {
            mvpFlag = true;
            habitationFlag = fallbackFlag = false;
        } else if (Intrinsics.areEqual("TPO", synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getBrancheContrat() : null) &&
                Intrinsics.areEqual("HAB", synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getProduitContrat() : null)) {
            mvpFlag = fallbackFlag = false;
            habitationFlag = true;
        } else {
            mvpFlag = habitationFlag = fallbackFlag = false;

            formuleContrat = synthese != null && synthese.getIdentifiantContrat() != null ? synthese.getIdentifiantContrat().getFormuleContrat() : null;
            // Debug log of the formula code used by the lookups below.
            Log.d(TAG, "formuleContrat = " + formuleContrat);

            guaranteeTexts = GuaranteeTexts.INSTANCE;

            // Primary codes win over secondary codes when a formula code is in both. Example: a
            // code found in neither list leaves both group flags unchanged and sets fallbackFlag
            // to true.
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

    public final boolean isFormuleGroupB() {

        return formuleGroupB;
    }

    public final void setEssentielContrat(EssentielContratHabitation essentielContrat) {
        this.essentielContrat = essentielContrat;
    }

    public final void setGaranties(List<? extends Garantie> garanties) {
        this.garanties = garanties;
    }

    public final void setSynthese(SyntheseContrat synthese) {
        this.synthese = synthese;
    }
}
