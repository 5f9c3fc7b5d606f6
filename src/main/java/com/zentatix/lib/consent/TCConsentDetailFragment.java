/*
 * Shows the detail screen for one consent element inside the privacy center activity. The host
 * must call setConsentElement before the view is created. onViewCreated then builds a
 * CategoryDetailView for that element inside the scroll container and styles it from the privacy
 * JSON customisation. The back button pops this fragment off the parent fragment manager's back
 * stack.
 */
package com.zentatix.lib.consent;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.consent.ConsentLayoutRes;

import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.ui.TCConsentElement;

/**
 * A simple {@link Fragment} subclass.
 */

public class TCConsentDetailFragment extends Fragment {

    private Button backButton;
    /**
     * Set by setConsentElement. If that call has not happened before onViewCreated, this is passed
     * to CategoryDetailView as null.
     */
    private TCConsentElement consentElement;
    /**
     * Read in onViewCreated before applyStyle runs, since applyStyle branches on it.
     */
    private Customisation customisation;

    public TCConsentDetailFragment() {
        // Required empty public constructor
    }



    /**
     * Colors the back button and layout from customisation when it is present, and otherwise falls
     * back to the consent model's accent color. Color.parseColor throws IllegalArgumentException
     * for a color string it cannot parse.
     */
    private void applyStyle() {

        // The cast requires the hosting activity to be a TCPrivacyCenter. The accent color is
        // resolved even when customisation exists and it goes unused.
        int customColor = ((TCPrivacyCenter)getActivity()).getConsentModel().resolveAccentColor(getContext());
        if (customisation != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(4);
            if (customisation.getButton() != null) {
                if (customisation.getButton().getBackgroundcolor() != null){
                    shape.setColor(Color.parseColor(customisation.getButton().getBackgroundcolor()));
                }
                if (customisation.getButton().getFontcolor() != null){
                    backButton.setTextColor(Color.parseColor(customisation.getButton().getFontcolor()));
                }
            }

            // The button gets this shape even when no background color was given, and then it
            // carries only the 4 px corner radius.
            backButton.setBackground(shape);
            if (customisation.getContent() != null) {
                if (customisation.getContent().getBackgroundcolor() != null){
                    ((ConstraintLayout)getView().findViewById(R.id.detailLayout)).setBackgroundColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
                }

            }

        } else {
            backButton.setBackgroundColor(customColor);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = getView().findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whichever screen pushed this fragment.
                getParentFragmentManager().popBackStack();
            }
        });

        // Must be read before the detail view is built and before applyStyle, because both use it.
        customisation = ((TCPrivacyCenter)getActivity()).getConsentModel().getPrivacyJson().getCustomisation();
        ((ScrollView)getView().findViewById(R.id.contentContainer)).addView(new CategoryDetailView(getActivity(),consentElement, this, customisation));
        applyStyle();
    }

    public void setConsentElement(TCConsentElement consentElement) {
        this.consentElement = consentElement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(ConsentLayoutRes.fragmentConsentDetail, container, false);
    }
}
