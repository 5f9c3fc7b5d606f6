/*
 * Builds the first-layer consent popup inside a fragment whose host activity must be a
 * TCPrivacyCenter. onViewCreated takes the consent model from that activity and registers the
 * fragment as its categoryPanel. populateTexts then picks the visible buttons, fills the scroll
 * container with category sections and content text from the privacy JSON, and applies colours,
 * after which setupListeners wires the clicks and the scroll listener. Accept and refuse stay
 * disabled and grey until the scroll view reports its bottom or checkScrollable finds the content
 * fits, and the shared bottomReached flag tells updateButtonColors which colour set to use.
 * Accepting or refusing records the choice with source PrivacyCenter and finishes the host
 * activity.
 */
package com.zentatix.lib.consent;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.consent.ConsentDrawableIds;
import app.consent.ConsentLayoutRes;
import app.consent.ConsentLinkView;
import app.consent.ConsentSource;

import com.zentatix.lib.consent.models.ScrollViewListener;
import com.zentatix.lib.consent.models.TCScrollView;
import com.zentatix.lib.consent.models.json.iab.IABFeature;
import com.zentatix.lib.consent.models.json.iab.IABPurpose;
import com.zentatix.lib.consent.models.json.iab.IABSpecialFeature;
import com.zentatix.lib.consent.models.json.iab.IABSpecialPurpose;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.json.privacy.PrivacyJson;
import com.zentatix.lib.consent.models.json.privacy.Texts;

import java.util.Arrays;
import java.util.List;

public class ConsentPopupFragment extends Fragment {

    /**
     * Singleton read only for its enabled flag, which decides whether populateTexts builds any
     * category sections or content text.
     */
    private PrivacyConsentManager consentState;
    /**
     * Taken from the host activity in onViewCreated. It supplies the privacy JSON, the IAB lists,
     * the vendor count and the accent colour, and it performs the accept-all and refuse-all
     * actions.
     */
    private ConsentManager consentManager;

    private TCScrollView scrollView;
    private LinearLayout container;
    /**
     * Set in populateTexts before populateLists runs, because every section view built in the add
     * methods receives it.
     */
    private Customisation customisation;
    /**
     * Only ever set to true in this class, by setButtonsEnabled(true) or the scroll listener. Once
     * true, updateButtonColors keeps using the active colours and checkScrollable enables the
     * buttons straight away.
     */
    private boolean bottomReached = false;
    private TextView titleView;
    /**
     * Accept and refuse may stay null when the first-layer button list omits them, so every later
     * use checks for null.
     */
    private Button acceptButton;
    private Button refuseButton;
    private Button detailButton;


    /*
     *
     * Methods to populate the layout
     *
     */

    private void addFeatures(List<IABFeature> features, String title, String linkText, ClickableSpan questionVieItem) {

        // A null or empty list adds no section. Sections are stacked in the order populateLists
        // calls these methods.
        if (features != null && !features.isEmpty()) {
            CategoriesDescriptionView featuresDescription = new CategoriesDescriptionView<IABFeature>(getActivity(), features, title, linkText, questionVieItem, customisation);
            container.addView(featuresDescription);
        }
    }

    private  void addPurposes(List<IABPurpose> purposes, String title, String linkText, ClickableSpan questionVieItem) {

        if (purposes != null && !purposes.isEmpty()) {
            CategoriesDescriptionView purposeDescription = new CategoriesDescriptionView<IABPurpose>(getActivity(), purposes, title, linkText, questionVieItem, customisation);
            container.addView(purposeDescription);
        }
    }

    private void addContent(String text, String linkText, ClickableSpan questionVieItem) {
        // Unlike the category methods, this adds its view with no emptiness check. populateLists
        // calls it last, so this view becomes the last child that checkScrollable measures.
        ConsentLinkView contentLink = new ConsentLinkView(getActivity(), text, linkText, questionVieItem, customisation);
        container.addView(contentLink);
    }

    private void addSpecialFeatures(List<IABSpecialFeature> specialFeatures, String title, String linkText, ClickableSpan questionVieItem){
        if (specialFeatures != null && !specialFeatures.isEmpty()) {
            CategoriesDescriptionView specialFeaturesDescription = new CategoriesDescriptionView<IABSpecialFeature>(getActivity(), specialFeatures, title, linkText, questionVieItem, customisation);
            container.addView(specialFeaturesDescription);

        }
    }

    private void addSpecialPurposes(List<IABSpecialPurpose> specialPurposes, String title, String linkText, ClickableSpan questionVieItem) {
        if (specialPurposes != null && !specialPurposes.isEmpty()) {
            CategoriesDescriptionView specialPurposeDescription = new  CategoriesDescriptionView<IABSpecialPurpose>(getActivity(), specialPurposes, title, linkText, questionVieItem, customisation);
            container.addView(specialPurposeDescription);

        }
    }


    /*
     *
     * Methods to fill text and color content
     *
     */

    private void updateButtonColors() {
        // Active colours come from the customised button background or, failing that, the model's
        // accent colour. Disabled colours come from disabledBackground or, failing that, a fixed
        // light grey. A string that Color.parseColor cannot parse throws IllegalArgumentException.
        if (bottomReached) {
            if (customisation != null && customisation.getButton() != null && customisation.getButton().getBackgroundcolor() != null) {
                int buttonColor = Color.parseColor(customisation.getButton().getBackgroundcolor());
                if (acceptButton != null) {
                    acceptButton.setBackgroundColor(buttonColor);
                }
                if (refuseButton != null) {
                    refuseButton.setBackgroundColor(buttonColor);
                }
            } else {
                int catColor = consentManager.resolveAccentColor(getContext());
                if (acceptButton != null) {
                    acceptButton.setBackgroundColor(catColor);
                }
                if (refuseButton != null) {
                    refuseButton.setBackgroundColor(catColor);
                }
            }
        } else {
            if (customisation != null && customisation.getButton() != null && customisation.getButton().getDisabledBackground() != null) {
                int buttonColor = Color.parseColor(customisation.getButton().getDisabledBackground());
                if (acceptButton != null) {
                    acceptButton.setBackgroundColor(buttonColor);
                }
                if (refuseButton != null) {
                    refuseButton.setBackgroundColor(buttonColor);
                }
            } else {
                int buttonColor;
                buttonColor = Color.parseColor("#EEEEEE");
                if (acceptButton != null) {
                    acceptButton.setBackgroundColor(buttonColor);
                }
                if (refuseButton != null) {
                    refuseButton.setBackgroundColor(buttonColor);
                }
            }
        }
    }

    private void setupButtons() {
        Button mDetailButton = getView().findViewById(R.id.DETAIL_BUTTON);
        Button mAcceptButton = getView().findViewById(R.id.ACCEPT_BUTTON);
        Button mRefuseButton = getView().findViewById(R.id.REFUSE_BUTTON);

        // The firstLayerButton entries map by list position onto the fixed slot order detail,
        // accept, refuse. For example, ["AcceptAll","Detail"] gives acceptIndex 0 and detailIndex
        // 1. The accept role then uses the DETAIL_BUTTON view, the detail role uses the
        // ACCEPT_BUTTON view, and refuseButton stays null.
        if (consentManager.getPrivacyJson().getComponents() != null && consentManager.getPrivacyJson().getComponents().getFirstLayerButton() != null) {
            List<String> componentList = consentManager.getPrivacyJson().getComponents().getFirstLayerButton();
            List<Button> buttons = Arrays.asList(mDetailButton, mAcceptButton, mRefuseButton);
            int acceptIndex = componentList.indexOf("AcceptAll");
            int refuseIndex = componentList.indexOf("RefuseAll");
            int detailIndex = componentList.indexOf("Detail");
            // The list is honoured only when it contains "Detail". Without it, all three buttons
            // show in their default slots.
            if (detailIndex > -1) {
                detailButton = buttons.get(detailIndex);
                // Only VISIBLE is ever set here, so a slot no role is mapped to keeps the
                // visibility the layout gives it.
                detailButton.setVisibility(View.VISIBLE);
                if (acceptIndex > -1) {
                    acceptButton = buttons.get(acceptIndex);
                    acceptButton.setVisibility(View.VISIBLE);
                }
                if (refuseIndex > -1) {
                    refuseButton = buttons.get(refuseIndex);
                    refuseButton.setVisibility(View.VISIBLE);
                }
            } else {
                detailButton = mDetailButton;
                detailButton.setVisibility(View.VISIBLE);
                acceptButton = mAcceptButton;
                acceptButton.setVisibility(View.VISIBLE);
                refuseButton = mRefuseButton;
                refuseButton.setVisibility(View.VISIBLE);
            }

        }
        else {
            detailButton = mDetailButton;
            detailButton.setVisibility(View.VISIBLE);
            acceptButton = mAcceptButton;
            acceptButton.setVisibility(View.VISIBLE);
            refuseButton = mRefuseButton;
            refuseButton.setVisibility(View.VISIBLE);
        }
    }

    private void applyColors() {
        if (customisation != null) {

            ConstraintLayout headLayout = getView().findViewById(R.id.CONTENT_LAYOUT);
            ConstraintLayout backgroundLayout = getView().findViewById(R.id.BACKGROUND_LAYOUT);
            // mutate() gives this drawable its own state, so changing its colour and stroke does
            // not alter other users of the same resource.
            GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(ConsentDrawableIds.drawableConsentIcon);

            gradientDrawable.mutate();

            // The content background colours the head layout and fills the popup's background
            // drawable. It also draws a 3-pixel stroke on that drawable in the same colour.
            if (customisation.getContent() != null) {
                if (customisation.getContent().getBackgroundcolor() != null) {
                    int bodyColor = Color.parseColor(customisation.getContent().getBackgroundcolor());
                    headLayout.setBackgroundColor(bodyColor);
                    gradientDrawable.setColor(bodyColor);
                }
                if (customisation.getContent().getBackgroundcolor() != null) {
                    gradientDrawable.setStroke(3, Color.parseColor(customisation.getContent().getBackgroundcolor()));
                }
            }

            // The button background colours the title bar and the detail button only. The accept
            // and refuse backgrounds depend on bottomReached and are set by updateButtonColors at
            // the end.
            if (customisation.getButton() != null) {

                if (customisation.getButton().getBackgroundcolor() != null) {
                    int bgColor = Color.parseColor(customisation.getButton().getBackgroundcolor());
                    titleView.setBackgroundColor(bgColor);
                    if (detailButton != null) {
                        detailButton.setBackgroundColor(bgColor);
                    }
                }
                if (customisation.getButton().getFontcolor() != null) {
                    int fontColor = Color.parseColor(customisation.getButton().getFontcolor());
                    titleView.setTextColor(fontColor);
                    if (acceptButton != null) {
                        acceptButton.setTextColor(fontColor);
                    }
                    if (refuseButton != null) {
                        refuseButton.setTextColor(fontColor);
                    }
                    if (detailButton != null) {
                        detailButton.setTextColor(fontColor);
                    }
                }
            }
            gradientDrawable.invalidateSelf();
            backgroundLayout.setBackground(gradientDrawable);

        } else {
            // Without customisation, the accent colour goes on the title bar and detail button.
            // titleView is unguarded here, so populateTexts must assign it before calling this
            // method.
            int catColor = consentManager.resolveAccentColor(getActivity());
            if (detailButton != null) {
                detailButton.setBackgroundColor(catColor);
            }
            titleView.setBackgroundColor(catColor);
        }
        // Runs on both branches, so the accept and refuse backgrounds always match the current
        // bottomReached state.
        updateButtonColors();
    }

    private void populateLists(Texts privacyTexts) {
        List<IABPurpose> iabPurposes2 = consentManager.getPurposes();
        List<IABSpecialPurpose> iabSpecialPurposes = consentManager.getSpecialPurposes();
        List<IABFeature> iabFeatures = consentManager.getFeatures();
        List<IABSpecialFeature> iabSpecialFeatures = consentManager.getSpecialFeatures();

        String partnerLinkText;
        String purposeTitle;
        String specialPurposeTitle;
        String featureTitle;
        String specialFeatureTitle;

        partnerLinkText = privacyTexts.getGeneric().getPartnersLinkText();
        purposeTitle = privacyTexts.getPopup().getPurposeTitle();
        specialPurposeTitle = privacyTexts.getPopup().getSpecialPurposeTitle();
        featureTitle = privacyTexts.getPopup().getFeatureTitle();
        specialFeatureTitle = privacyTexts.getPopup().getSpecialFeatureTitle();

        // One span object is shared by every section and the content text. Tapping the partners
        // link in any of them opens the vendor screen.
        ClickableSpan questionVieItem = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPartners();
            }
        };

        // "{total_number}" becomes the IAB vendor count. For example, a title of "Our
        // {total_number} partners" with a count of 12 becomes "Our 12 partners". Only the purpose
        // title and the content text get this substitution.
        addPurposes(iabPurposes2, purposeTitle.replace("{total_number}", String.valueOf(consentManager.getIabVendorCount())), partnerLinkText, questionVieItem);
        addSpecialPurposes(iabSpecialPurposes, specialPurposeTitle, partnerLinkText, questionVieItem);
        addFeatures(iabFeatures, featureTitle, partnerLinkText, questionVieItem);
        addSpecialFeatures(iabSpecialFeatures, specialFeatureTitle, partnerLinkText, questionVieItem);

        String customContent = privacyTexts.getPopup().getContent();
        if (customContent.contains("{total_number}")) {
            customContent = customContent.replace("{total_number}", consentManager.getIabVendorCount()+"");
        }

        addContent(customContent, partnerLinkText, questionVieItem);
    }

    private void populateTexts() {

        // Runs first so that the null checks below and in applyColors see the buttons chosen from
        // the first-layer list.
        setupButtons();

        scrollView = getView().findViewById(R.id.SCROLL_VIEW);

        PrivacyJson privacyJson = consentManager.getPrivacyJson();
        customisation = privacyJson.getCustomisation();
        Texts privacyTexts = privacyJson.getTexts();

        // When disabled, the container stays empty, and checkScrollable then enables the buttons
        // at once.
        if (consentState.enabled) {
            populateLists(privacyTexts);
        }

        String acceptAll;
        String refuseAll;
        String detailAll;


        acceptAll = privacyTexts.getGeneric().getAcceptAllButton();
        if (acceptButton != null)
            acceptButton.setText(acceptAll);
        refuseAll = privacyTexts.getGeneric().getRefuseAllButton();
        if (refuseButton != null)
            refuseButton.setText(refuseAll);
        detailAll = privacyTexts.getGeneric().getDetailButton();
        if (detailButton != null)
            detailButton.setText(detailAll);

        // Must be assigned before applyColors, which uses it without a null check.
        titleView = getView().findViewById(R.id.TITLE_VIEW);
        titleView.setText(privacyTexts.getPopup().getTitle());

        applyColors();
    }

    private void closeActivity() {
        getActivity().finish();
    }

    private void checkScrollable() {

        // Already reached, so the buttons are enabled without measuring again.
        if (bottomReached) {
            setButtonsEnabled(true);
        } else {

            final Rect scrollBounds = new Rect();
            scrollView.getDrawingRect(scrollBounds);

            final View lastChild = container.getChildAt(container.getChildCount() - 1);
            if (lastChild == null) {
                // No content was added, so there is nothing to scroll past.
                setButtonsEnabled(true);
                return;
            }

            // A one-element array lets the anonymous listener below write the result.
            final boolean[] strElements = {true};
            // Heights are only real after layout, so the check waits for the next global layout.
            // It removes its own listener first, so it runs once.
            ViewTreeObserver viewTreeObserver = lastChild.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    lastChild.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: a scroll view 800 high and a last child at y 600 with height 300
                    // give 900. That exceeds 800, so the buttons stay disabled. With height 150
                    // the bottom is 750, so the buttons are enabled and bottomReached becomes
                    // true.
                    float lastChildBottom = lastChild.getY() + lastChild.getHeight();

                    // Content taller than the scroll view: keep the buttons disabled until the bottom is reached
                    if (!(scrollView.getHeight() >= lastChildBottom)) {
                        strElements[0] = false;
                    }
                    setButtonsEnabled(strElements[0]);
                }
            });
        }
    }

    private void openDetail() {
        // The host must be a TCPrivacyCenter; otherwise this cast throws ClassCastException.
        TCPrivacyCenter vendorSelectionScreen = (TCPrivacyCenter) getActivity();
        vendorSelectionScreen.showPurposeScreen();
    }

    private void openPartners() {
        TCPrivacyCenter vendorSelectionScreen = (TCPrivacyCenter) getActivity();
        vendorSelectionScreen.showVendorScreen();
    }

    private void setupListeners() {

        // Same effect as setButtonsEnabled(true): both buttons are enabled, the flag is set and
        // the colours are refreshed.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onBottomReached() {
                if (acceptButton != null)
                    acceptButton.setEnabled(true);
                if (refuseButton != null)
                    refuseButton.setEnabled(true);
                bottomReached = true;
                updateButtonColors();
            }
        });

        if (detailButton != null) {
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
        }

        if (acceptButton != null) {
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is recorded before the activity closes, with PrivacyCenter given
                    // as the source.
                    consentManager.acceptAllConsents(ConsentSource.PrivacyCenter);
                    closeActivity();
                }
            });
        }

        if (refuseButton != null) {
            refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentManager.refuseAllConsents(ConsentSource.PrivacyCenter);
                    closeActivity();
                }
            });
        }

        // Runs last, after the buttons and container are final, so the initial enabled state is
        // decided from the laid-out content.
        checkScrollable();
    }


    /*
     *
     * Methods to handle lifecycle
     *
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        consentState = PrivacyConsentManager.getInstance();
        // The consent model must be set before populateTexts. Registering as categoryPanel hands
        // the model a reference to this fragment.
        consentManager = ((TCPrivacyCenter) getActivity()).getConsentModel();
        consentManager.categoryPanel = this;

        // The container must be found before populateTexts adds sections to it.
        container = getView().findViewById(R.id.CONTAINER);

        populateTexts();
        setupListeners();
    }


    /*
     *
     * Methods to manage button state
     *
     */

    public void setButtonsEnabled(boolean enabled) {
        // Enabling also sets bottomReached, so the buttons stay active on later colour updates.
        // Disabling leaves the flag unchanged.
        if (enabled) {
            if (acceptButton != null)
                acceptButton.setEnabled(true);
            if (refuseButton != null)
                refuseButton.setEnabled(true);
            bottomReached = true;
        } else {
            if (acceptButton != null)
                acceptButton.setEnabled(false);
            if (refuseButton != null)
                refuseButton.setEnabled(false);
        }
        updateButtonColors();
    }


    /*
     *
     * Default implementations
     *
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(ConsentLayoutRes.POPUP_LAYOUT, container, false);
    }



}
