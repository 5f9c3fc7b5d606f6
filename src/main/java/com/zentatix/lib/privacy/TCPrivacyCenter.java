/*
 * Activity that shows the privacy consent screen and stores the user's choices, in one of two
 * modes picked by PrivacyManager.useFragmentScreens. With the flag set it inflates a layout and
 * swaps fragments into one container, keeping the summary and category fragments cached in
 * PrivacyState. Without it, onCreate builds a scrolling view in code from PrivacyJson: an intro
 * text, an optional global switch, and for each category a switch followed by smaller switches for
 * its subcategories. Every switch handler reads and writes the shared consentStates map. Clicking
 * the save button writes that map through PrivacyManager and closes the activity.
 */
package com.zentatix.lib.privacy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentatix.lib.privacy.models.json.iab.TCCategory;
import com.zentatix.lib.privacy.models.json.privacy.Content;
import com.zentatix.lib.privacy.models.json.privacy.Customisation;
import com.zentatix.lib.privacy.models.json.privacy.Information;
import com.zentatix.lib.privacy.models.json.privacy.JsonButtonField;
import com.zentatix.lib.privacy.models.json.privacy.JsonGlobalConsentField;
import com.zentatix.lib.privacy.models.json.privacy.PrivacyJson;
import com.zentatix.lib.privacy.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.privacy.models.ui.TCConsentElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import helpers.Logger;
import helpers.StorageHelper;
import resources.Anims;
import resources.Ids;
import resources.Layouts;

public class TCPrivacyCenter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Consent per category or subcategory id, 1 for on and 0 for off. It is seeded from storage,
     * then filled with defaults for ids met while building, so each switch can read its starting
     * state here.
     */
    HashMap<Integer,Integer> consentStates;

    LinearLayout rootLayout;
    Context appContext;
    LinearLayout.LayoutParams textParams;
    LinearLayout.LayoutParams centeredParams;
    LinearLayout.LayoutParams rootParams;
    LinearLayout.LayoutParams switchParams;
    /**
     * Stays null when the JSON has no global_consent block, so every use of it checks for null
     * first.
     */
    Switch globalSwitch;
    ArrayList<Switch> purposeSwitches;
    ArrayList<Switch> vendorSwitches;
    /**
     * refreshStatusLabels writes "On" or "Off" into each label here, looking up the label's own
     * view id in consentStates.
     */
    ArrayList<TextView> statusTextViews;
    /**
     * Colour strings from the JSON customisation, passed to Color.parseColor. They stay null when
     * not configured, and each use checks for null before parsing.
     */
    String textColor;
    String backgroundColor;
    String buttonTextColor;
    String buttonBackgroundColor;
    PrivacyJson privacyJson;
    /**
     * Maps a category id to the ids of its subcategories, in config order. addCategoryView adds an
     * entry, possibly an empty list, for every category it builds.
     */
    Map<Integer,List<Integer>> categoryChildren;
    Information information;
    private PrivacyState state;
    private PrivacyManager privacyManager;

    /**
     * Joins the two strings with a line break and links the first occurrence of inText. The span's
     * length ignores line breaks inside inText: for "Policy" the span covers 6 characters starting
     * where "Policy" first appears.
     */
    private void setLinkText(TextView text, String str, String inText, String url){
        String stringText = str + "\n" + inText;
        SpannableString ssbuilder = new SpannableString(stringText);
        int start = stringText.indexOf(inText);
        int end = stringText.indexOf(inText) + inText.replace("\n", "").length();
        URLSpan urlSpan = new URLSpan(url);
        ssbuilder.setSpan(urlSpan, start, end, 0);
        text.setText(ssbuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Tints both thumb and track with one state list, which Android matches top down, first match
     * wins.
     */
    private void applySwitchTint(Switch switchView) {
        if (buttonTextColor != null) {
            switchView.setTextColor(Color.parseColor(buttonTextColor));
        }

        if (buttonBackgroundColor != null) {
            int accentColor = Color.parseColor(buttonBackgroundColor);
            // A disabled switch gets #333333 whether checked or not, because the disabled row
            // comes first. An enabled, checked switch gets the accent colour, and any other state
            // falls through to the empty row and gets #666666.
            ColorStateList tint = new ColorStateList(
                new int[][] { new int[] { -android.R.attr.state_enabled }, new int[] { android.R.attr.state_checked }, new int[0] },
                new int[] { Color.parseColor("#333333"), accentColor, Color.parseColor("#666666") }
            );
            switchView.getThumbDrawable().setTintList(tint);
            switchView.getTrackDrawable().setTintList(tint);
        }
    }

    /**
     * The id is looked up among category switches first, then subcategory switches, with each loop
     * stopping at its first match. The global switch is recomputed after either kind of change.
     */
    private void onSwitchChanged(int id){
        for(Switch s:purposeSwitches){
            if(s.getId() == id){
                saveSwitchState(id, s.isChecked());
                // Turning a category on or off applies the same value to all of its subcategories.
                setChildrenChecked(id, s.isChecked());
                break;
            }
        }
        for(Switch s:vendorSwitches){
            if(s.getId() == id){
                saveSwitchState(id, s.isChecked());
                // Going the other way, a subcategory change recomputes its parent category from
                // all of that category's subcategories.
                syncCategoryFromChildren(id);
                break;
            }
        }
        updateGlobalSwitch();
    }

    /**
     * Builds keys of the form "PRIVACY_CAT_<id>" with string values. For example, id 12 switched
     * off gives "PRIVACY_CAT_12" -> "0".
     */
    private void saveConsent(){
        Map<String, Object> consents = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : consentStates.entrySet()) {
            consents.put("PRIVACY_CAT_" + entry.getKey(), entry.getValue().toString());
        }

        // Subcategory switches are written after the map, so for those ids the switch's current
        // checked state replaces the map's value.
        for(Switch s:vendorSwitches){
            consents.put("PRIVACY_CAT_" + s.getId(), s.isChecked() ?  "1" : "0");
        }
        PrivacyManager.getInstance().saveConsentValues(consents);
        // Closes the activity once the values have been handed over, so saving also leaves the
        // screen.
        finish();
    }

    /**
     * Shows the information text. When a privacy policy URL is set, it appends the policy text on
     * a new line as a link to that URL.
     */
    private TextView createContentText(LinearLayout.LayoutParams params) throws JSONException {
        String description = information.getContent();

        TextView text = new TextView(this);
        text.setLayoutParams(params);

        if(information.getPrivacy_policy_url()!=null){
            String privacyTextUrl = information.getPrivacy_policy_url();
            String privacyText = information.getPrivacy_policy_text();
            setLinkText(text,description,privacyText, privacyTextUrl);
        }else{
            text.setText(description);
        }
        if(textColor!=null){
            text.setTextColor(Color.parseColor(textColor));
        }

        return text;
    }

    private ElementFragment createElementFragment(TCConsentElement element){
        ElementFragment fragment = new ElementFragment();
        fragment.setConsentElement(element);
        return fragment;
    }

    /**
     * Creates the fragment on first use and keeps it in state, so later calls reuse the same
     * instance.
     */
    private SummaryFragment getSummaryFragment() {
        if(state.summaryFragment ==null){
            state.summaryFragment = new SummaryFragment();
        }
        return state.summaryFragment;
    }

    private CategoryFragment getCategoryFragment(){
        if(state.categoryFragment ==null){
            state.categoryFragment = new CategoryFragment();
        }
        return state.categoryFragment;
    }

    /**
     * Goes back to the main fragment, with reverse animations, when the summary or category
     * fragment's V0() is true and a main fragment exists. Otherwise the default back handling
     * runs.
     */
    private void handleBackPress(){
        if((getSummaryFragment().V0()|| getCategoryFragment().V0()) && state.mainFragment !=null) {
            showMainFragment(true);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * The "kTCPC_START_SCREEN" extra decides the first screen: "startWithPurposeScreen" opens the
     * summary and "startWithVendorScreen" opens the vendor list. Without the extra, a new
     * PrivacyFragment becomes the main fragment.
     */
    private void handleStartScreen() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("kTCPC_START_SCREEN") != null) {
            String startScreen = extras.getString("kTCPC_START_SCREEN");
            privacyManager.onPrivacyCenterShown();
            switch (startScreen) {
                case "startWithPurposeScreen":
                    showSummaryScreen();
                    break;
                case "startWithVendorScreen":
                    showVendorScreen();
                    break;
            }
        } else {
            state.mainFragment = new PrivacyFragment();
            showMainFragment(false);
        }
    }

    /**
     * Despite its name, the flag only decides whether the back-style animations are set. true is
     * passed when handleBackPress returns from a sub-screen.
     */
    private void showMainFragment(boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(Anims.back_enter, Anims.back_exit, Anims.forward_enter, Anims.forward_exit)
                .r(Ids.fragment_container, state.mainFragment)
                .i();
        } else {
            getSupportFragmentManager().beginTransaction()
                .r(Ids.fragment_container, state.mainFragment)
                .i();
        }
    }

    /**
     * Labels whose id has no entry in consentStates keep their current text.
     */
    private void refreshStatusLabels() {
        for (TextView label : statusTextViews) {
            int categoryId = label.getId();
            Integer consentState = consentStates.get(categoryId);
            if (consentState != null) {
                label.setText(consentState == 1 ? "On" : "Off");
            }
        }
    }

    /**
     * Adds one header row (title plus switch) for a category, then its description, then its
     * subcategory rows underneath.
     */
    void addCategoryView(LinearLayout parent, TCCustomCategory type) throws JSONException {
        LinearLayout categoryLayout = new LinearLayout(appContext);
        categoryLayout.setOrientation(LinearLayout.HORIZONTAL);
        categoryLayout.setLayoutParams(centeredParams);

        String name = type.getName();
        String description = type.getDescription();
        Integer categoryId = type.getId();

        // The default is seeded before the switch is created, so createSwitch picks up
        // PrivacyManager.defaultConsent instead of its own checked fallback.
        if(consentStates.get(categoryId)==null){
            consentStates.put(categoryId, PrivacyManager.getInstance().defaultConsent ? 1 : 0);
        }

        TextView title = createHeaderText(name,true);
        categoryLayout.addView(title);

        Switch catSwitch = createSwitch(categoryId, null);
        purposeSwitches.add(catSwitch);
        categoryLayout.addView(catSwitch);
        parent.addView(categoryLayout);

        TextView textView;
        if(type.getPrivacy_policy_url()!=null){
            String privacyText = type.getPrivacy_policy_text();
            String content = description + "\n" + privacyText;
            textView = createLinkText(content, privacyText, type.getPrivacy_policy_url());
        }else{
            textView = createPlainText(description);
        }
        parent.addView(textView);

        // Subcategory views are added after the category's description, so they appear below it in
        // the parent.
        ArrayList<Integer> children = addSubcategoryViews(type, parent);
        categoryChildren.put(categoryId,children);
        if(children.size()>0){
            // comma-separated ids of the subcategories
            String tag = children.toString().replaceAll("[\\]\\[ ]", "");
            catSwitch.setTag(tag);
        }
    }

    /**
     * Draws nothing when the JSON has no global_consent. Otherwise it adds a title row with a
     * switch and the description below it.
     */
    void addGlobalConsentView(LinearLayout parent) throws JSONException {

        if(privacyJson.getGlobal_consent()!=null){
            JsonGlobalConsentField globalConsent = privacyJson.getGlobal_consent();
            String name = globalConsent.getName();
            String description = globalConsent.getDescription();

            LinearLayout globalLayout = new LinearLayout(appContext);
            globalLayout.setOrientation(LinearLayout.HORIZONTAL);
            globalLayout.setLayoutParams(centeredParams);

            TextView title = createHeaderText(name,true);
            globalLayout.addView(title);

            // Id 0 is how onClick recognises the global switch, so no category or subcategory
            // switch may use id 0 without being treated as global.
            globalSwitch = createSwitch(0, null);
            globalLayout.addView(globalSwitch);
            parent.addView(globalLayout);

            TextView desc = createHeaderText(description,true);
            parent.addView(desc);
        }
    }

    /**
     * The button's weight of 0.1 is small next to the scroll view's weight of 1, so the scroll
     * view takes most of the spare height.
     */
    Button createSaveButton() throws JSONException {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
        params.gravity = Gravity.BOTTOM;

        Button saveButton = new Button(appContext);
        saveButton.setLayoutParams(params);
        // onClick compares against this same id to trigger saveConsent, so both values must match.
        saveButton.setId(1918237421);
        saveButton.setText(information.getSaveButton());
        saveButton.setOnClickListener(this);
        if(buttonTextColor!=null) {
            saveButton.setTextColor(Color.parseColor(buttonTextColor));
        }
        if(buttonBackgroundColor!=null) {
            saveButton.setBackgroundColor(Color.parseColor(buttonBackgroundColor));
        }
        return saveButton;
    }

    /**
     * Returns the subcategory ids in config order, or an empty list when the category has none.
     * The caller stores this list in categoryChildren.
     */
    ArrayList<Integer> addSubcategoryViews(TCCustomCategory category, LinearLayout layout){
        ArrayList<Integer> vendorIds = new ArrayList<>();

        int categoryId = category.getId();
        if(category.getSubcategories()!=null) {
            for (TCCustomCategory subcat : category.getSubcategories()) {
                String name = subcat.getName();
                String description = subcat.getDescription();
                int shopId = subcat.getId();
                // The subcategory id doubles as the switch's view id. That is how onSwitchChanged
                // and syncCategoryFromChildren find it.
                vendorIds.add(shopId);

                if(consentStates.get(shopId)==null){
                    consentStates.put(shopId, PrivacyManager.getInstance().defaultConsent ? 1 : 0);
                }

                LinearLayout vendorLayout = new LinearLayout(appContext);
                vendorLayout.setOrientation(LinearLayout.HORIZONTAL);
                vendorLayout.setLayoutParams(centeredParams);
                // The 0.9 scale visually sets subcategory rows apart from their category row.
                vendorLayout.setScaleX(0.9f);
                vendorLayout.setScaleY(0.9f);
                TextView label = createPlainText(name);
                vendorLayout.addView(label);

                // Each subcategory switch is tagged with its parent category id as a string, e.g.
                // "4".
                Switch s = createSwitch(shopId,categoryId+"");
                vendorSwitches.add(s);
                vendorLayout.addView(s);
                layout.addView(vendorLayout);

                TextView vendorDescription;
                if(subcat.getPrivacy_policy_url()!=null){
                    String privacyText = subcat.getPrivacy_policy_text();
                    String content = description + "\n" + privacyText;
                    vendorDescription = createLinkText(content, privacyText, subcat.getPrivacy_policy_url());
                }else{
                    vendorDescription = createPlainText(description);
                }
                vendorDescription.setScaleX(0.9f);
                vendorDescription.setScaleY(0.9f);
                layout.addView(vendorDescription);
            }
        }

        return vendorIds;
    }

    /**
     * A switch starts checked unless consentStates holds exactly 0 for its id, so an id with no
     * entry shows as on. Clicks go to this activity's onClick.
     */
    Switch createSwitch(int id, String tag){
        Switch s = new Switch(appContext);
        s.setOnClickListener(this);
        s.setId(id);
        s.setLayoutParams(switchParams);
        s.setTextOff("Off");
        s.setTextOn("On");
        applySwitchTint(s);
        Integer consentState = consentStates.get(id);
        if(consentState!=null && consentState==0){
            s.setChecked(false);
        }else{
            s.setChecked(true);
        }
        if(tag!=null) {
            s.setTag(tag);
        }
        return s;
    }

    /**
     * The "twelve" flag turns on bold text, and headline scales the current text size by 1.28: a
     * 42px size becomes 53.76px.
     */
    TextView createLabel(String text, Boolean headline, Boolean twelve, LinearLayout.LayoutParams params){
        TextView title = new TextView(this);
        title.setText(text);
        title.setLayoutParams(params);
        if(textColor!=null) {
            title.setTextColor(Color.parseColor(textColor));
        }
        if(twelve){
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if(headline){
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() * 1.28f);
        }
        return title;
    }

    /**
     * Links the first occurrence of inText in content. Callers pass content as description + "\n"
     * + inText, so if the description already contains inText, that earlier copy is the one
     * linked.
     */
    TextView createLinkText(String content, String inText, String url){
        TextView title = new TextView(this);
        if(textColor!=null) {
            title.setTextColor(Color.parseColor(textColor));
        }
        SpannableString ssbuilder = new SpannableString(content);
        int start = content.indexOf(inText);
        int end = content.indexOf(inText) + inText.length();
        URLSpan urlSpan = new URLSpan(url);
        ssbuilder.setSpan(urlSpan, start, end, 0);
        title.setText(ssbuilder);
        title.setMovementMethod(LinkMovementMethod.getInstance());
        title.setLayoutParams(textParams);

        return title;
    }

    /**
     * setChecked does not fire the click listener, so each state is saved here by hand to keep
     * consentStates in step with the switches.
     */
    void setAllSwitches(ArrayList<Switch> switches, Boolean checked){
        for(Switch s:switches){
            s.setChecked(checked);
            saveSwitchState(s.getId(), checked);
        }
    }

    @Override
    public void onBackPressed() {
        // With blockBackButton set, back is ignored completely and the screen cannot be left this
        // way.
        if(PrivacyManager.getInstance().blockBackButton){
            return;
        }
        if(privacyManager.useFragmentScreens){
            handleBackPress();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: 0 is the global switch, 1918237421 is the save
        // button, and any other id is a category or subcategory switch.
        int switchId = v.getId();
        switch(switchId) {
            case 0:
                if(v instanceof Switch) {
                    Switch s = (Switch) v;
                    // Turning the global switch on or off applies the same value to every
                    // subcategory and category switch.
                    setAllSwitches(vendorSwitches, s.isChecked());
                    setAllSwitches(purposeSwitches, s.isChecked());
                }
                break;
            case 1918237421:
                saveConsent();
                break;
            default:
                onSwitchChanged(switchId);
                break;
        }
        // Runs after every branch, so the status labels always show the latest consentStates.
        refreshStatusLabels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        privacyManager = PrivacyManager.getInstance();
        // The state is created before either mode runs, because the fragment getters and
        // loadConfiguration both read it.
        state = new PrivacyState(getApplicationContext());
        String customTitle = getIntent().getStringExtra("TC_Custom_Title");
        if (customTitle != null) {
            v0().x(customTitle);
        }
        privacyManager.prepare();
        if(privacyManager.useFragmentScreens){
            setContentView(Layouts.privacy_center);
            handleStartScreen();
        }else {
            // Order matters here: appContext is needed by loadSavedConsent, initLayoutParams
            // creates the maps that loading fills, and buildContent must finish before showLayout
            // sets it as content.
            appContext = getApplicationContext();
            initLayoutParams();
            loadConfiguration();

            // Without a configuration nothing is built or shown. The error is only logged.
            if(privacyJson==null){
                Logger.getInstance().log("Error loading PCM configuration", Log.ERROR);
                return;
            }
            buildContent();
            showLayout();
            // Syncs the global switch with the starting states once every switch exists.
            updateGlobalSwitch();
            PrivacyManager.getInstance().onPrivacyCenterShown();
        }
    }

    /**
     * Finds the first category whose children include this subcategory and turns it on when at
     * least one of its subcategories is on. For children [3,7] with 3 off and 7 on the category
     * goes on; with both off it goes off.
     */
    void syncCategoryFromChildren(int vendorId) {
        for (int parentId : categoryChildren.keySet()) {
            List<Integer> childIds = categoryChildren.get(parentId);
            if (!childIds.contains(vendorId)) continue;

            Boolean anyChecked = false;
            for (Switch vs : vendorSwitches) {
                if (childIds.contains(vs.getId())) {
                    anyChecked |= vs.isChecked();
                }
            }
            for (int i = 0; i < purposeSwitches.size(); i++) {
                if (purposeSwitches.get(i).getId() == parentId) {
                    purposeSwitches.get(i).setChecked(anyChecked);
                    saveSwitchState(parentId, anyChecked);
                }
            }
            // Only the first matching category is updated, even if the id appears under another
            // category.
            break;
        }
    }

    /**
     * Looks up the category's children and saves the value for each one, then checks or unchecks
     * every subcategory switch with that id.
     */
    void setChildrenChecked(int categoryId, Boolean condition){
        List<Integer> children = categoryChildren.get(categoryId);
        for(int childId:children){
            saveSwitchState(childId, condition);
            for(Switch s:vendorSwitches){
                if(s.getId() == childId){
                    s.setChecked(condition);
                }
            }
        }
    }

    /**
     * The global switch is on only when every category and subcategory switch is on. One unchecked
     * switch among ten turns it off.
     */
    void updateGlobalSwitch() {
        if (globalSwitch != null) {
            boolean allChecked = true;
            for (Switch s : purposeSwitches) {
                allChecked = allChecked && s.isChecked();
            }
            for (Switch s : vendorSwitches) {
                allChecked = allChecked && s.isChecked();
            }
            globalSwitch.setChecked(allChecked);
        }
    }

    /**
     * In each horizontal row, text and switch share the width with weights 0.3 and 0.7.
     */
    void initLayoutParams(){
        centeredParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        centeredParams.gravity = Gravity.CENTER;

        textParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f);
        textParams.gravity = Gravity.LEFT;

        switchParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f);
        switchParams.gravity = Gravity.RIGHT;

        rootParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.TOP;
        // The switch lists and maps are created here too, so this must run before
        // loadConfiguration and buildContent use them.
        purposeSwitches = new ArrayList<>();
        vendorSwitches = new ArrayList<>();
        statusTextViews = new ArrayList<>();
        categoryChildren = new HashMap<>();
        consentStates = new HashMap<>();
    }

    /**
     * Loads the JSON, then saved consent, then the colours. A customisation error is logged and
     * leaves the colours null, so default styling is used.
     */
    void loadConfiguration(){

        privacyJson = state.getPrivacyJson();
        loadSavedConsent();
        try {
            applyCustomisation();
        } catch (JSONException e) {
            Logger.getInstance().log("Error parsing customisation : " + e.toString(), Log.ERROR);
        }
    }

    void saveSwitchState(int id, Boolean state){
        consentStates.put(id, state  ? 1 : 0);
    }

    /**
     * Builds a vertical root holding a scroll view with the content and, below it, the save
     * button.
     */
    void buildContent(){
        rootLayout = new LinearLayout(appContext);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        childParams.gravity = Gravity.TOP;

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        buttonParams.gravity = Gravity.TOP;
        // Margins are in pixels: 40 left and right, 10 top and bottom around the scroll view.
        buttonParams.setMargins(40,10,40,10);

        ScrollView scrollView = new ScrollView(appContext);
        scrollView.setLayoutParams(buttonParams);
        scrollView.setFillViewport(true);

        LinearLayout vertical = new LinearLayout(appContext);
        vertical.setOrientation(LinearLayout.VERTICAL);
        vertical.setLayoutParams(childParams);

        try {
            information = privacyJson.getInformation();
            TextView text = createContentText(childParams);
            vertical.addView(text);

            addGlobalConsentView(vertical);

            List<TCCustomCategory> categories = privacyJson.getCategories();
            for(int i=0;i<categories.size();i++){
                addCategoryView(vertical,categories.get(i));
            }
            scrollView.addView(vertical);

            rootLayout.addView(scrollView);
            Button saveButton = createSaveButton();
            rootLayout.addView(saveButton);
        } catch (JSONException e) {
            Logger.getInstance().log("Error parsing privacy JSON: " + e.getMessage(), Log.ERROR);
        }
        if(backgroundColor!=null) {
            rootLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }
    TextView createPlainText(String text){
        return createLabel(text,false, false,textParams);
    }

    /**
     * The headline flag turns on both the larger size and bold together.
     */
    TextView createHeaderText(String text, Boolean headline){
        return createLabel(text,headline, headline, textParams);
    }

    void showLayout(){
        setContentView(rootLayout, rootParams);
    }

    /**
     * Colours for content and button are read only when their blocks exist, so a missing block
     * leaves the matching fields null.
     */
    void applyCustomisation() throws JSONException {
        if(privacyJson!=null && privacyJson.getCustomisation()!=null){
            Customisation custom = privacyJson.getCustomisation();

            if(custom.getContent()!=null) {
                Content content = custom.getContent();
                textColor = content.getFontcolor();
                backgroundColor = content.getBackgroundcolor();
            }

            if(custom.getButton()!=null) {
                JsonButtonField button = custom.getButton();
                buttonTextColor = button.getFontcolor();
                buttonBackgroundColor = button.getBackgroundcolor();
            }
        }
    }

    /**
     * Builds a new ElementFragment for every element, unlike the cached summary and category
     * fragments, and returns early when its O0() is true.
     */
    public void showElementScreen(TCConsentElement element) {
        Fragment fragment = createElementFragment(element);
        if (fragment.O0()) return;
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(Anims.forward_enter, Anims.forward_exit, Anims.back_enter, Anims.back_exit)
            .r(Ids.fragment_container, fragment)
            .g(null)
            .i();
    }

    /**
     * The forward animations are set only when a main fragment exists and its V0() is true.
     * Otherwise the summary replaces the container without animation.
     */
    public void showSummaryScreen() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = getSummaryFragment();
        if (fragment.O0()) return;
        Fragment currentFragment = state.mainFragment;
        if(currentFragment!=null && currentFragment.V0()){
            manager.beginTransaction()
                .setCustomAnimations(Anims.forward_enter, Anims.forward_exit, Anims.back_enter, Anims.back_exit)
                .r(Ids.fragment_container, fragment)
                .i();
        }else {
            manager.beginTransaction()
                .r(Ids.fragment_container, fragment)
                .i();
        }
    }

    /**
     * Sets the category on the cached fragment before the O0() check, so the category is stored
     * even when the method returns early there.
     */
    public void showCategoryScreen(TCCategory category) {
        FragmentManager manager = getSupportFragmentManager();
        CategoryFragment fragment = getCategoryFragment();
        fragment.setCategory(category);
        if (fragment.O0()) return;
        privacyManager.onVendorScreenShown();
        Fragment currentFragment = state.mainFragment;
        if(currentFragment!=null && currentFragment.V0()){
            manager.beginTransaction()
                .setCustomAnimations(Anims.forward_enter, Anims.forward_exit, Anims.back_enter, Anims.back_exit)
                .r(Ids.fragment_container, fragment)
                .i();
        }else {
            manager.beginTransaction()
                .r(Ids.fragment_container, fragment)
                .i();
        }
    }

    /**
     * Same flow as showCategoryScreen, but with a null category.
     */
    public void showVendorScreen() {
        FragmentManager manager = getSupportFragmentManager();
        CategoryFragment fragment = getCategoryFragment();
        fragment.setCategory(null);
        if (fragment.O0()) return;
        privacyManager.onVendorScreenShown();
        Fragment currentFragment = state.mainFragment;
        if(currentFragment!=null && currentFragment.V0()){
            manager.beginTransaction()
                .setCustomAnimations(Anims.forward_enter, Anims.forward_exit, Anims.back_enter, Anims.back_exit)
                .r(Ids.fragment_container, fragment)
                .i();
        }else {
            manager.beginTransaction()
                .r(Ids.fragment_container, fragment)
                .i();
        }
    }

    /**
     * Reads the individual keys only when "PRIVACY_CONSENT" holds a non-empty value. Only keys
     * starting with "PRIVACY_CAT_" are used: "PRIVACY_CAT_12" holding "0" stores 12 -> 0. Empty
     * values are skipped.
     */
    void loadSavedConsent() {
        String raw = StorageHelper.readValue("PRIVACY_CONSENT",appContext);
        if (!raw.equals("")) {
            for (String part : PrivacyManager.getConsentKeys(appContext)) {
                String consent = StorageHelper.readValue(part,appContext);
                if (!consent.equals("")) {
                    int value = Integer.valueOf(consent);
                    boolean isBox = part.startsWith("PRIVACY_CAT_");
                    if(isBox){
                        int categoryId = Integer.valueOf(part.replace("PRIVACY_CAT_",""));
                        consentStates.put(categoryId,value);
                    }
                }
            }
        }
    }

    /**
     * Gives callers the PrivacyState created in onCreate, which also holds the main, summary and
     * category fragments.
     */
    public PrivacyState getState() {
        return state;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
