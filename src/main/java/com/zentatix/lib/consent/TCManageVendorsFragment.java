/*
 * Shows the second-layer vendor screen. It pairs a RecyclerView driven by SettingsAdapter for one
 * category with the same save, accept-all and refuse-all footer as the purposes screen, plus a
 * button back to purposes. onCreate takes the consent model from the TCPrivacyCenter host and
 * registers this fragment as its vendor panel. onViewCreated finds the views, assigns footer slots
 * with setupButtons, installs the purpose-screen listener and calls populate, which sets texts,
 * builds the list, wires actions and applies colors last. setCategory must be called before the
 * view is created for the adapter to receive a category.
 */
package com.zentatix.lib.consent;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.consent.ConsentDrawableIds;
import app.consent.ConsentLayoutRes;
import app.consent.ConsentSource;

import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.json.privacy.Generic;

import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */

public class TCManageVendorsFragment extends BaseConsentFragment {

    /**
     * Given both to the consent model and to the adapter in populate, so both work on one list
     * view.
     */
    RecyclerView recyclerView;
    /**
     * Stored by setCategory and read only when populate builds the adapter; it is null if not set
     * by then.
     */
    private TCCategory category;
    private SettingsAdapter adapter;
    private Button purposeButton;
    private Button saveButton;
    private Button acceptAllButton;
    private Button refuseAllButton;
    private ConstraintLayout footerLayout;
    private ConsentManager consentController;


    private Customisation customisation;

    public TCManageVendorsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a TCPrivacyCenter for this cast.
        this.consentController = ((TCPrivacyCenter)getActivity()).getConsentModel();
        this.privacyJson = consentController.getPrivacyJson();
        // Registers this fragment as the model's vendor panel, overwriting any panel registered
        // before.
        consentController.vendorPanel = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(ConsentLayoutRes.fragmentManageVendors, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = getView().findViewById(R.id.recyclerView);
        purposeButton = getView().findViewById(R.id.switchButton);
        footerLayout = getView().findViewById(R.id.footerLayout);
        setupButtons();

        // Must come before populate, which attaches this inherited clickListener to the purpose
        // button.
        this.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TCPrivacyCenter)getActivity()).showPurposeScreen();
            }
        });

        populate();

    }

    /**
     * Uses the same slot mapping as the purposes screen. With SecondLayerButton ["Save",
     * "AcceptAll"], save takes firstButton, accept-all takes secondButton and refuse-all stays
     * null. Without "Save", or without the list, the fixed order save, accept, refuse is used and
     * all three buttons are made visible.
     */
    private void setupButtons() {
        Button firstButton = getView().findViewById(R.id.firstButton);
        Button secondButton = getView().findViewById(R.id.secondButton);
        Button thirdButton = getView().findViewById(R.id.thirdButton);
        if (this.consentController.getPrivacyJson().getComponents() != null &&  this.consentController.getPrivacyJson().getComponents().getSecondLayerButton() != null){
            List<String> buttonPositions = this.consentController.getPrivacyJson().getComponents().getSecondLayerButton();
            List<Button> buttonList = Arrays.asList(firstButton,secondButton,thirdButton);
            int aIndex = buttonPositions.indexOf("AcceptAll");
            int rIndex = buttonPositions.indexOf("RefuseAll");
            int bIndex = buttonPositions.indexOf("Save");
            // Only listed actions get a button, so accept and refuse may remain null and are
            // null-checked from here on.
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
            ConstraintLayout footer = getView().findViewById(R.id.vendorsLayout);
            // Needs a GradientDrawable resource. mutate keeps the color change away from other
            // users of that drawable.
            GradientDrawable shape = (GradientDrawable)requireContext().getDrawable(ConsentDrawableIds.drawableConsentIcon);
            shape.mutate();
            if (customisation.getContent() != null) {
                // One content color paints both the vendors layout and the footer shape.
                // Color.parseColor throws on a string it cannot parse.
                if (customisation.getContent().getBackgroundcolor() != null){
                    footer.setBackgroundColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
                    shape.setColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
                }
            }

            // Font color and background color are applied independently; a missing one leaves that
            // property as it was.
            if (customisation.getButton() != null) {
                if (customisation.getButton().getFontcolor() != null){
                    int fontColor = Color.parseColor(customisation.getButton().getFontcolor());
                    if (acceptAllButton != null) {
                        acceptAllButton.setTextColor(fontColor);
                    }
                    if (refuseAllButton != null) {
                        refuseAllButton.setTextColor(fontColor);
                    }
                    if (saveButton != null) {
                        saveButton.setTextColor(fontColor);
                    }
                    purposeButton.setTextColor(fontColor);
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
                    purposeButton.setBackgroundColor(buttonColor);
                }
            }

            // Applied even if no content color was given, leaving the shape with the resource's
            // fill.
            footerLayout.setBackground(shape);
        } else {
            // Fallback when the JSON has no customisation: the accent color fills every button
            // background, and text colors stay untouched.
            int customColor = consentController.resolveAccentColor(getContext());
            purposeButton.setBackgroundColor(customColor);
            if (refuseAllButton != null) {
                refuseAllButton.setBackgroundColor(customColor);
            }
            if (acceptAllButton != null) {
                acceptAllButton.setBackgroundColor(customColor);
            }
            if (saveButton != null) {
                saveButton.setBackgroundColor(customColor);
            }
        }

    }

    private void populate() {
        // Read first because applyColors, the last step, branches on it.
        this.customisation = this.consentController.getPrivacyJson().getCustomisation();
        purposeButton.setOnClickListener(clickListener);
        // Throws if texts or their generic section is missing.
        Generic generic = this.consentController.getPrivacyJson().getTexts().getGeneric();

        if (refuseAllButton != null) {
            refuseAllButton.setText(generic.getRefuseAllButton());
        }
        if (acceptAllButton != null) {
            acceptAllButton.setText(generic.getAcceptAllButton());
        }
        if (saveButton != null) {
            saveButton.setText(generic.getSaveButton());
        }
        purposeButton.setText(generic.getPurposeButton());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The model receives the recycler view before the adapter is attached.
        this.consentController.setRecyclerView(recyclerView);
        // The adapter gets the category stored by setCategory and the shared consent model.
        adapter = new SettingsAdapter(getActivity(), category,this.consentController);
        recyclerView.setAdapter(adapter);


        // Each action updates the model and then finishes the privacy center. Buttons left null by
        // setupButtons get no handler.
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

    /**
     * Must be called before onViewCreated runs populate, since a later call does not rebuild the
     * adapter.
     */
    public void setCategory(TCCategory cat) {
        this.category = cat;
    }

}
