/*
 * Shows the second-layer purposes screen. It lists the consent model's settings elements as
 * header, category or link views, and offers save, accept-all and refuse-all actions that each
 * finish the privacy center. onCreate fetches the shared consent model from the TCPrivacyCenter
 * host and registers this fragment as its change listener. onViewCreated sets the vendor-screen
 * click listener, maps the three footer buttons to actions and runs populate, which fills the
 * list, sets texts and handlers, and applies colors last. Category views registered through
 * addElementView have their switches refreshed on every resume.
 */
package com.zentatix.lib.consent;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.consent.ConsentDrawableIds;
import app.consent.ConsentLayoutRes;
import app.consent.ConsentLinkView;
import app.consent.ConsentSource;

import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.json.privacy.Generic;
import com.zentatix.lib.consent.models.ui.TCConsentElement;
import com.zentatix.lib.consent.models.ui.TCSettingsViewElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class TCManagePurposesFragment extends BaseConsentFragment {

    private Button vendorButton;
    private Button saveButton;
    private Button acceptAllButton;
    private Button refuseAllButton;

    /**
     * Elements from the consent model, rendered in order by populate.
     */
    private List<TCSettingsViewElement> settingsElements;
    private LinearLayout containerLayout;
    private ConstraintLayout footerLayout;

    /**
     * Category views registered through addElementView. refreshElementViews walks this list so the
     * switches match the model again.
     */
    private List<ConsentCategoryView> elementViews;

    private ConsentManager consentController;

    /**
     * Assigned at the start of populate. applyColors treats null as "use the accent color".
     */
    private Customisation customisation;

    public TCManagePurposesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a TCPrivacyCenter, or this cast fails.
        consentController = ((TCPrivacyCenter)getActivity()).getConsentModel();
        this.privacyJson = consentController.getPrivacyJson();
        // Makes this fragment the model's change listener, overwriting whatever that field held
        // before.
        consentController.changeListener = this;
        // Created before any view exists, so the list is ready for addElementView and for the
        // refresh in onResume.
        elementViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(ConsentLayoutRes.fragmentManagePurposes, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerLayout = getView().findViewById(R.id.contentContainer);
        settingsElements = this.consentController.getElements();
        vendorButton = getView().findViewById(R.id.switchButton);
        footerLayout = getView().findViewById(R.id.footerLayout);


        // Must run before populate, which hands this inherited clickListener to the vendor button.
        this.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TCPrivacyCenter)getActivity()).showVendorScreen();
            }
        });

        setupButtons();

        populate();

    }

    /**
     * Maps the three footer slots to actions. The SecondLayerButton list gives each action's slot
     * by position. For example, ["RefuseAll", "Save"] puts refuse on firstButton and save on
     * secondButton, leaves accept-all null, and leaves thirdButton as the layout set it. Without a
     * "Save" entry, or without the list, the fixed order save, accept, refuse is used and all
     * three buttons are shown. Positions can only be 0 to 2, since there are three buttons.
     */
    private void setupButtons() {
        Button firstButton = getView().findViewById(R.id.firstButton);
        Button secondButton = getView().findViewById(R.id.secondButton);
        Button thirdButton = getView().findViewById(R.id.thirdButton);
        if (this.consentController.getPrivacyJson().getComponents() != null &&  this.consentController.getPrivacyJson().getComponents().getSecondLayerButton() != null){
            List<Button> buttonList = Arrays.asList(firstButton,secondButton,thirdButton);
            List<String> buttonPositions = this.consentController.getPrivacyJson().getComponents().getSecondLayerButton();
            int aIndex = buttonPositions.indexOf("AcceptAll");
            int rIndex = buttonPositions.indexOf("RefuseAll");
            int bIndex = buttonPositions.indexOf("Save");
            // Accept and refuse are assigned only when they are listed, which is why later code
            // null-checks them.
            if (bIndex > -1){
                saveButton = buttonList.get(bIndex);
                saveButton.setVisibility(View.VISIBLE);
                if (aIndex > -1) {
                    acceptAllButton = buttonList.get(aIndex);
                    acceptAllButton.setVisibility(View.VISIBLE);
                }
                if (rIndex > -1) {
                    refuseAllButton = buttonList.get(rIndex);
                    refuseAllButton.setVisibility(View.VISIBLE);
                }
            } else {
                saveButton = firstButton;
                saveButton.setVisibility(View.VISIBLE);
                acceptAllButton = secondButton;
                acceptAllButton.setVisibility(View.VISIBLE);
                refuseAllButton = thirdButton;
                refuseAllButton.setVisibility(View.VISIBLE);
            }

        } else {
            saveButton = firstButton;
            saveButton.setVisibility(View.VISIBLE);
            acceptAllButton = secondButton;
            acceptAllButton.setVisibility(View.VISIBLE);
            refuseAllButton = thirdButton;
            refuseAllButton.setVisibility(View.VISIBLE);
        }
    }

    private void applyColors() {
        if (customisation != null) {
            ConstraintLayout footer = getView().findViewById(R.id.purposesLayout);
            // The drawable resource must be a GradientDrawable for this cast. mutate gives this
            // instance its own state, so recoloring it leaves other uses of the same resource
            // unchanged.
            GradientDrawable shape = (GradientDrawable)requireContext().getDrawable(ConsentDrawableIds.drawableConsentIcon);
            shape.mutate();
            if (customisation.getContent() != null) {
                if (customisation.getContent().getBackgroundcolor() != null){
                    footer.setBackgroundColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
                }
                if (customisation.getContent().getBackgroundcolor() != null){
                    footer.setBackgroundColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
                    shape.setColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
                }
            }

            // Font color and background color are applied independently. A missing one leaves the
            // buttons' current value for that property.
            if (customisation.getButton() != null) {
                if (customisation.getButton().getFontcolor() != null){
                    int fontColor = Color.parseColor(customisation.getButton().getFontcolor());
                    if (refuseAllButton != null) {
                        refuseAllButton.setTextColor(fontColor);
                    }
                    if (acceptAllButton != null) {
                        acceptAllButton.setTextColor(fontColor);
                    }
                    if (saveButton != null) {
                        saveButton.setTextColor(fontColor);
                    }
                    vendorButton.setTextColor(fontColor);
                }
                if (customisation.getButton().getBackgroundcolor() != null){
                    int buttonColor = Color.parseColor(customisation.getButton().getBackgroundcolor());
                    if (acceptAllButton != null) {
                        acceptAllButton.setBackgroundColor(buttonColor);
                    }
                    if (refuseAllButton != null) {
                        refuseAllButton.setBackgroundColor(buttonColor);
                    }
                    if (saveButton != null) {
                        saveButton.setBackgroundColor(buttonColor);
                    }
                    vendorButton.setBackgroundColor(buttonColor);
                }
            }

            // The footer always gets the shape. Without a content color, the shape keeps the
            // resource's own fill.
            footerLayout.setBackground(shape);
        } else {
            // With no customisation at all, only backgrounds change and text colors stay as the
            // layout defines them.
            int customColor = consentController.resolveAccentColor(getContext());
            vendorButton.setBackgroundColor(customColor);
            if (refuseAllButton !=null) {
                refuseAllButton.setBackgroundColor(customColor);
            }
            if (acceptAllButton !=null) {
                acceptAllButton.setBackgroundColor(customColor);
            }
            if (saveButton !=null) {
                saveButton.setBackgroundColor(customColor);
            }
        }
    }


    /**
     * Picks the view class from the element's view type. Type 3 throws a RuntimeException, so the
     * model's element list must not contain IAB vendors for this screen.
     */
    private View createSettingView(TCSettingsViewElement element) {

        // view types: 0 header, 1 consent category, 3 IAB vendor, anything else a link
        switch (getElementViewType(element)) {
            case 0: {
                return new HeaderView(getContext(),element,this.consentController.getPrivacyJson().getCustomisation());
            }
            case 1: {
                   // The element is cast to TCConsentElement, so a type-1 element of another class
                   // throws ClassCastException.
                   return new ConsentCategoryView(getContext(), (TCConsentElement)element,null,this);
            }
            case 3: {
               throw new RuntimeException("IABVendor Cannot be in TCManagePurposesFragment as a SettingViewElement ");
            }
            default:{
                return new ConsentLinkView(getContext(),element,this.consentController.getPrivacyJson().getCustomisation());
            }

        }
    }

    int getElementViewType(TCSettingsViewElement element) {
        return element.getViewType();
    }
    /**
     * Reads customisation first, because applyColors runs last and depends on it and on the
     * buttons chosen by setupButtons.
     */
    private void populate() {
        this.customisation = this.consentController.getPrivacyJson().getCustomisation();
        // When the manager is not enabled, the vendor button is wired only if custom vendors
        // exist. For example, enabled false with an empty vendor list hides it with GONE. When
        // enabled, the button is always wired.
        if (!PrivacyConsentManager.getInstance().enabled) {
            if (this.privacyJson.getCustomVendors() == null || this.privacyJson.getCustomVendors().isEmpty()) {
                vendorButton.setVisibility(View.GONE);
            } else {
                vendorButton.setOnClickListener(clickListener);
            }
        } else {
            vendorButton.setOnClickListener(clickListener);
        }
        // Requires texts and their generic section to be present; a null at either step throws.
        Generic generic = this.consentController.getPrivacyJson().getTexts().getGeneric();

        if (refuseAllButton !=null) {
            refuseAllButton.setText(generic.getRefuseAllButton());
        }
        if (acceptAllButton !=null) {
            acceptAllButton.setText(generic.getAcceptAllButton());
        }
        if (saveButton !=null) {
            saveButton.setText(generic.getSaveButton());
        }
        vendorButton.setText(generic.getVendorButton());
        // Views are appended in the model's order, so the on-screen order matches the element
        // list.
        for (TCSettingsViewElement element: settingsElements) {
            View elementView = this.createSettingView(element);

            containerLayout.addView(elementView);
        }

        // Each action updates the model first and then finishes the privacy center activity held
        // by the base class. A button left null by setupButtons gets no handler.
        if (saveButton !=null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentController.savePreferences();
                    privacyCenter.finish();
                }
            });
        }
        if (refuseAllButton !=null) {
            refuseAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes PrivacyCenter as the source of this decision.
                    consentController.refuseAllConsents(ConsentSource.PrivacyCenter);
                    privacyCenter.finish();
                }
            });
        }
        if (acceptAllButton !=null) {
            acceptAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentController.acceptAllConsents(ConsentSource.PrivacyCenter);
                    privacyCenter.finish();
                }
            });
        }

        applyColors();

    }

    public ConsentManager getConsentController() {
        return consentController;
    }

    public void openConsentElement(TCConsentElement el){
        privacyCenter.showConsentElement(el);
    }
    public void openCategory(TCCategory category){
        privacyCenter.showCategoryScreen(category);
    }

    /**
     * Called from onResume so every registered switch reflects consent changes made while this
     * screen was not in front.
     */
    void refreshElementViews() {
        for (ConsentCategoryView view: elementViews) {
            view.refreshSwitch();
        }
    }

    public void addElementView(ConsentCategoryView view) {
        elementViews.add(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshElementViews();
    }
}
