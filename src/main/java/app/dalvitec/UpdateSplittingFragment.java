/*
 * Shows a screen for changing how many instalments an account's payment is split into. It compares
 * the account's current schedule with a chosen alternative, month by month, or shows the server's
 * message when no simulation is offered. onCreate reads the account, payment data and token from
 * the arguments. onCreateView builds the views once, and its initViews step adds one segmented
 * radio button per count offered and draws the account's current count. Each radio change redraws
 * through displayCalendar. The choice is then either sent as a modification request or handed back
 * to the previous screen, depending on the modification type.
 */
package app.dalvitec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.ModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.CalendrierFractionnement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.LigneCalendrier;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.MessageFractionnement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.maafetmoi.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import app.util.UiUtils;

/**
 * Keeps the account's current calendar in selectedCalendar and redraws the comparison table into
 * the shared layout fields each time the selected count changes.
 */
public class UpdateSplittingFragment extends DalviTecFragment {

    /**
     * Inflated once and kept, so a later onCreateView call returns the same hierarchy without
     * running initViews again.
     */
    private View rootView;

    private LinearLayout contentLayout;
    private LinearLayout tabLayout;
    private TextView currentText;
    private TextView restantDuText;
    private TextView restantDuNewText;
    private TextView soldeMentionsText;
    private RelativeLayout splittingRoot;
    private LinearLayout splittingLayout;

    /**
     * Month numbers 0 to 11, filled in onCreate; each month that has a line in either calendar
     * becomes one table row.
     */
    private ArrayList<Integer> monthIndexes;

    private LayoutInflater inflater;

    /**
     * The count shown last by displayCalendar; the validate button and the menu item both submit
     * this value.
     */
    private int selectedFractionnement;
    /**
     * The calendar for the account's current count, set once in initViews; it stays the left-hand
     * column however the radio selection changes.
     */
    private CalendrierFractionnement selectedCalendar;
    /**
     * One calendar per offered count, filled from the server list in initViews; a count that is
     * not offered leaves its field null.
     */
    private CalendrierFractionnement calendrier1;
    private CalendrierFractionnement calendrier2;
    private CalendrierFractionnement calendrier4;
    private CalendrierFractionnement calendrier10;
    private CalendrierFractionnement calendrier12;

    /**
     * Identity token read from the arguments and passed unchanged to
     * requestEnregistrerModifPaiement.
     */
    private String tokenIdentity;


    /**
     * Fixed tag string identifying this fragment.
     */
    public static String getFragmentTag() {
        return "DalviTecUpdateSplittingFragment";
    }

    /**
     * Returns a fragment with no arguments; onCreate reads the account, payment data and token
     * only from arguments, so they have to be attached before the fragment is created.
     */
    public static UpdateSplittingFragment newInstance(){
        return new UpdateSplittingFragment();
    }


    /**
     * Redraws the screen for one instalment count: an error text, a "current count" text, or a
     * two-column table of old and new monthly amounts. Callers here always pass one of the
     * literals "1", "2", "4", "10" or "12" with the matching calendar field.
     */
    @SuppressLint("SetTextI18n")
    private void displayCalendar(CalendrierFractionnement calendrierFractionnement, String fractionnement){

        // Recorded first so that the validate actions submit this count even when no table is
        // drawn below.
        selectedFractionnement = Integer.parseInt(fractionnement);
        // Cleared so rows from a previously selected count do not pile up under the new ones.
        contentLayout.removeAllViews();
        // Hidden by default and shown again only when a carried-balance row is added further down.
        soldeMentionsText.setVisibility(View.GONE);


        // Without a simulator the calendars are never filled, so only the server message whose
        // count matches the selection is shown, prefixed by the error string. If no message
        // matches, the earlier text and visibility are left as they were.
        if (!retourInitPaiement.getSimulateurFractionnementDisponible()) {

            for (MessageFractionnement messageFractionnement : retourInitPaiement.getMessagesFractionnement()) {
                if (fractionnement.equals(messageFractionnement.getFractionnement())) {
                    currentText.setText(getString(R.string.update_splitting_error).concat(messageFractionnement.getMessage()));
                    currentText.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                }
            }

        } else {

            // Choosing the account's own count shows only the current-count text, since both
            // columns would be identical.
            if (calendrierFractionnement.getFractionnement() != null && calendrierFractionnement.getFractionnement().equals(compte.getFractionnement())) {
                currentText.setText(getString(R.string.update_splitting_nb_current, compte.getFractionnement()));
                currentText.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            } else {
                // Left column is the account's current plan and right column is the candidate. For
                // example, with the account on 4 and 12 chosen, these are calendrier4 and
                // calendrier12.
                ArrayList<LigneCalendrier> ligneCalendriers = selectedCalendar.getLignes();
                ArrayList<LigneCalendrier> newLignesCalendriers = calendrierFractionnement.getLignes();
                boolean first;

                // Holds the divider of the most recently added row across all iterations, so the
                // one from the final row can be hidden after the loops.
                View line = null;

                for (Integer index : monthIndexes) {

                    String montant1 = null;
                    String montant2 = null;
                    String mois = null;
                    // Set when either calendar has a line for this month; a month absent from both
                    // produces no row.
                    first = false;

                    // If several lines share a month, the last one wins. The month label from the
                    // new calendar overwrites the current one's label.
                    for (LigneCalendrier ligneCalendrier : ligneCalendriers) {
                        if(ligneCalendrier.getMoisInteger().equals(index)){
                            mois = ligneCalendrier.getMois();
                            montant1 = UiUtils.formatDecimal(ligneCalendrier.getMontant()).concat(" €");
                            first = true;
                        }
                    }

                    for (LigneCalendrier ligneCalendrier : newLignesCalendriers) {
                        if(ligneCalendrier.getMoisInteger().equals(index)){
                            mois = ligneCalendrier.getMois();
                            montant2 = UiUtils.formatDecimal(ligneCalendrier.getMontant()).concat(" €");
                            first = true;
                        }
                    }

                    // A month present in only one calendar still gets a row, with the other amount
                    // left null. For example, month 10 exists under 12 instalments but not under
                    // 4, so its left cell stays empty.
                    if(first){
                        View view = inflater.inflate(R.layout.means_payment_update_splitting_item_tab, null);
                        TextView monthText = (TextView) view.findViewById(R.id.tvUpdateSplitingTabMonth);
                        TextView montant1Text = (TextView) view.findViewById(R.id.tvUpdateSplitingTabPrice1);
                        TextView montant2Text = (TextView) view.findViewById(R.id.tvUpdateSplitingTabPrice2);
                        line = view.findViewById(R.id.viewUpdateSplitingTabDivider);
                        monthText.setText(mois);
                        montant1Text.setText(montant1);
                        montant2Text.setText(montant2);
                        contentLayout.addView(view);
                    }
                }

                boolean addAccountImpact = false;

                // An extra row for a carried balance appears when either calendar reports a
                // positive one. The side without a positive value shows a literal zero amount.
                if((calendrierFractionnement.getReportSolde() != null && calendrierFractionnement.getReportSolde() > 0) ||
                        (selectedCalendar.getReportSolde() != null && selectedCalendar.getReportSolde() > 0)){
                    addAccountImpact = true;
                    View view = inflater.inflate(R.layout.means_payment_update_splitting_item_tab, null);
                    TextView monthText = (TextView) view.findViewById(R.id.tvUpdateSplitingTabMonth);
                    TextView montant1Text = (TextView) view.findViewById(R.id.tvUpdateSplitingTabPrice1);
                    TextView montant2Text = (TextView) view.findViewById(R.id.tvUpdateSplitingTabPrice2);
                    line = view.findViewById(R.id.viewUpdateSplitingTabDivider);
                    monthText.setText(getString(R.string.update_splitting_solde_restant));
                    if (selectedCalendar.getReportSolde() != null && selectedCalendar.getReportSolde() > 0) {
                        montant1Text.setText(UiUtils.formatDecimal(selectedCalendar.getReportSolde()).concat(" €"));
                    } else {
                        montant1Text.setText("0.00 €");
                    }
                    if (calendrierFractionnement.getReportSolde() != null && calendrierFractionnement.getReportSolde() > 0) {
                        montant2Text.setText(UiUtils.formatDecimal(calendrierFractionnement.getReportSolde()).concat(" €"));
                    } else {
                        montant2Text.setText("0.00 €");
                    }
                    contentLayout.addView(view);
                }

                // the last row has no divider
                if (line != null){
                    line.setVisibility(View.GONE);
                }

                if(addAccountImpact){
                    soldeMentionsText.setVisibility(View.VISIBLE);
                }

                // Outstanding totals for the current plan and the new plan, in the same formatted
                // euro style as the rows.
                restantDuText.setText(UiUtils.formatDecimal(selectedCalendar.getRestantDu()) + " €");
                restantDuNewText.setText(UiUtils.formatDecimal(calendrierFractionnement.getRestantDu()) + " €");

                // The table replaces the text only in this branch; the text branches above hide
                // the table instead.
                currentText.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // The field is null only on the first call; later calls skip inflation and initViews, so
        // the radio buttons are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.means_payment_fragment_update_splitting, container, false);
            initViews();
        }
        return rootView;
    }


    /**
     * Depends on onCreate having already set compte, retourInitPaiement, typeModification,
     * inflater and monthIndexes. It also ends the loading indicator once the first calendar is
     * drawn.
     */
    private void initViews(){
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llUpdateSplittingMain);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.llUpdateSplittingTab);
        currentText = (TextView) rootView.findViewById(R.id.tvUpdateSplittingCurrent);
        restantDuText = (TextView) rootView.findViewById(R.id.tvUpdateSplitingTabRestantDu);
        restantDuNewText = (TextView) rootView.findViewById(R.id.tvUpdateSplitingTabRestantDuNew);
        soldeMentionsText = (TextView) rootView.findViewById(R.id.tvUpdateSplittingSoldeMentions);
        splittingLayout = (LinearLayout) rootView.findViewById(R.id.llUpdateSplitting);
        splittingRoot = (RelativeLayout) rootView.findViewById(R.id.rlUpdateSplitting);

        TextView nbText = (TextView) rootView.findViewById(R.id.tvUpdateSplittingNb);
        // Header text showing the account's current number of instalments.
        nbText.setText(getString(R.string.update_splitting_nb, compte.getFractionnement()));

        TextView voirFraisTextView = (TextView) rootView.findViewById(R.id.voir_frais_btn);
        // Records an analytics click, then opens the fees URL from the init payload in the web
        // view action with a fixed title.
        voirFraisTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // analytics tagging
                ArrayList<String> levels = new ArrayList<>();
                levels.add("espace_client");
                levels.add("cotisations");
                String xitiClasseSite = "2";
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "moyens_paiement::fractionnement::voir_les_frais", xitiClasseSite, levels);

                Bundle bundle = new Bundle();
                bundle.putString("url", retourInitPaiement.getUrlFraisFractionnement());
                bundle.putString("title", getActivity().getResources().getString(R.string.update_splitting_voir_frais_title));
                getDashboardActivity().executeAction("WebViewFragment", bundle);
            }
        });


        SegmentedGroup segmentedGroup = (SegmentedGroup) rootView.findViewById(R.id.segmentedUpdateSplitting);
        RadioButton radioButton1 = (RadioButton) rootView.findViewById(R.id.radioBtnUpdateSplitting1);
        RadioButton radioButton2 = (RadioButton) rootView.findViewById(R.id.radioBtnUpdateSplitting2);
        RadioButton radioButton4 = (RadioButton) rootView.findViewById(R.id.radioBtnUpdateSplitting4);
        RadioButton radioButton10 = (RadioButton) rootView.findViewById(R.id.radioBtnUpdateSplitting10);
        RadioButton radioButton12 = (RadioButton) rootView.findViewById(R.id.radioBtnUpdateSplitting12);

        // buttons are added back only for the splittings that are offered
        segmentedGroup.removeView(radioButton1);
        segmentedGroup.removeView(radioButton2);
        segmentedGroup.removeView(radioButton4);
        segmentedGroup.removeView(radioButton10);
        segmentedGroup.removeView(radioButton12);

        // A single weight-1 parameter set is shared by every button, so the buttons that are added
        // back split the segmented bar's width equally.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);

        radioButton1.setLayoutParams(layoutParams);
        radioButton2.setLayoutParams(layoutParams);
        radioButton4.setLayoutParams(layoutParams);
        radioButton10.setLayoutParams(layoutParams);
        radioButton12.setLayoutParams(layoutParams);

        Button validateBtn = (Button) rootView.findViewById(R.id.btnUpdateSplittingValidate);
        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected int is compared as a string with the account's count. Resubmitting
                // the current count shows the abandon popup instead of sending a request.
                if(Integer.toString(selectedFractionnement).equals(compte.getFractionnement())){
                    displayAbandonFractionnementPopup();
                } else {

                    // Builds a split-change request from the client number, the account and its
                    // type passed in the arguments, and the chosen count.
                    ModifPaiement modifPaiement = new ModifPaiement();
                    modifPaiement.setNumeroClient(MaafApp.getClientNumber());
                    modifPaiement.setTypeModification(TypeModification.MODIFICATION_FRACTIONNEMENT.toString());
                    modifPaiement.setCompte(comptePaiement.toString());
                    modifPaiement.setTypeCompte(typeCompte.toString());
                    modifPaiement.setFractionnement(Integer.toString(selectedFractionnement));

                    requestEnregistrerModifPaiement(tokenIdentity, modifPaiement);
                }
            }
        });

        // Buttons are added in the order of the server list, so that order sets their
        // left-to-right order. Each calendar's count must be non-null, because a switch on a null
        // String throws.
        if (retourInitPaiement.getSimulateurFractionnementDisponible()) {

            for (CalendrierFractionnement calendrierFractionnement : retourInitPaiement.getCalendriersFractionnement()) {
                // Every match overwrites selectedFractionnement, so it ends on the last listed
                // count until displayCalendar below sets it to the account's count.
                switch (calendrierFractionnement.getFractionnement()) {
                    case "1":

                        selectedFractionnement = 1;

                        calendrier1 = calendrierFractionnement;
                        segmentedGroup.addView(radioButton1);
                        break;
                    case "2":

                        selectedFractionnement = 2;

                        calendrier2 = calendrierFractionnement;
                        segmentedGroup.addView(radioButton2);
                        break;
                    case "4":

                        selectedFractionnement = 4;

                        calendrier4 = calendrierFractionnement;
                        segmentedGroup.addView(radioButton4);
                        break;
                    case "10":

                        selectedFractionnement = 10;

                        calendrier10 = calendrierFractionnement;
                        segmentedGroup.addView(radioButton10);
                        break;
                    case "12":

                        selectedFractionnement = 12;

                        calendrier12 = calendrierFractionnement;
                        segmentedGroup.addView(radioButton12);
                        break;
                }
            }
        } else {

            // Buttons still appear for each count that has a message, but the calendar fields stay
            // null; displayCalendar then uses only the messages.
            for (MessageFractionnement messageFractionnement : retourInitPaiement.getMessagesFractionnement()) {
                switch (messageFractionnement.getFractionnement()) {
                    case "1":

                        selectedFractionnement = 1;

                        segmentedGroup.addView(radioButton1);
                        break;
                    case "2":

                        selectedFractionnement = 2;

                        segmentedGroup.addView(radioButton2);
                        break;
                    case "4":

                        selectedFractionnement = 4;

                        segmentedGroup.addView(radioButton4);
                        break;
                    case "10":

                        selectedFractionnement = 10;

                        segmentedGroup.addView(radioButton10);
                        break;
                    case "12":

                        selectedFractionnement = 12;

                        segmentedGroup.addView(radioButton12);
                        break;
                }
            }
        }
        // Recomputes the segment backgrounds for the buttons now present, since the set changed
        // after inflation.
        segmentedGroup.updateBackground();

        // Draws the account's current count before the listener is attached, so this setChecked
        // does not trigger a second redraw. A count outside the five cases draws nothing and
        // checks no button.
        switch (compte.getFractionnement()) {
            case "1":

                selectedCalendar = calendrier1;
                displayCalendar(selectedCalendar, "1");
                radioButton1.setChecked(true);
                break;
            case "2":

                selectedCalendar = calendrier2;
                displayCalendar(calendrier2, "2");
                radioButton2.setChecked(true);
                break;
            case "4":

                selectedCalendar = calendrier4;
                displayCalendar(calendrier4, "4");
                radioButton4.setChecked(true);
                break;
            case "10":

                selectedCalendar = calendrier10;
                displayCalendar(calendrier10, "10");
                radioButton10.setChecked(true);
                break;
            case "12":

                selectedCalendar = calendrier12;
                displayCalendar(calendrier12, "12");
                radioButton12.setChecked(true);
                break;
        }

        // Only the candidate column changes on a new selection; selectedCalendar is not
        // reassigned, so the left column stays the current plan.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId){

                    case R.id.radioBtnUpdateSplitting1:
                        displayCalendar(calendrier1, "1");
                        break;
                    case R.id.radioBtnUpdateSplitting2:
                        displayCalendar(calendrier2, "2");
                        break;
                    case R.id.radioBtnUpdateSplitting4:
                        displayCalendar(calendrier4, "4");
                        break;
                    case R.id.radioBtnUpdateSplitting10:
                        displayCalendar(calendrier10, "10");
                        break;
                    case R.id.radioBtnUpdateSplitting12:
                        displayCalendar(calendrier12, "12");
                        break;
                }
            }
        });

        // In SOUSCRIPTION_PA mode the menu item replaces the button. Otherwise bottom padding
        // keeps the content clear of the button.
        if(typeModification.equals(TypeModification.SOUSCRIPTION_PA)){
            validateBtn.setVisibility(View.GONE);
        } else {
            // 48 dp converted to pixels; at density 2.0 this is 96 px.
            int extraPadding = (int) (48 * getResources().getDisplayMetrics().density);
            splittingLayout.setPadding(0, 0, 0, extraPadding);
        }

        // The root stays hidden until buttons and the first calendar are in place.
        splittingRoot.setVisibility(View.VISIBLE);
        getMainActivity().dismissLoading();
    }

    /**
     * Each time the screen resumes it records a page view and sets up the toolbar title, close
     * icon and subtitle for the current mode.
     */
    @Override
    public void onResume(){
        super.onResume();

        // analytics tagging
        ArrayList<String> levels = new ArrayList<>();
        levels.add("espace_client");
        levels.add("infos_perso");
        levels.add("divers");
        levels.add("iard");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "modif_fractionnement", null, levels);

        getMainActivity().setupToolbarNavigation(getString(R.string.update_splitting_title), R.drawable.ic_action_close_24dp, 1);

        // Restores the icon to full opacity in case another screen faded it.
        getMainActivity().getToolbar().getNavigationIcon().setAlpha(255);

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        // The subtitle and the navigation behaviour depend on the mode read in onCreate.
        if(typeModification.equals(TypeModification.SOUSCRIPTION_PA)){
            TextView subtitleText = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            subtitleText.setText(getString(R.string.update_splitting_subtitle_2));
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            TextView titleText = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            titleText.setText(getString(R.string.means_payment_subtitle_maaf));
            titleText.setVisibility(View.VISIBLE);

            // Outside SOUSCRIPTION_PA mode, closing asks through the abandon popup instead of
            // leaving directly.
            getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayAbandonFractionnementPopup();
                }
            });
        }

    }


    /* MENU */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the payment menu; its validate item is made visible only in SOUSCRIPTION_PA mode,
        // matching the hidden validate button.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_payment, menu);

        MenuItem validateMenuItem = menu.findItem(R.id.itemMenuPaymentValidate);

        if(typeModification.equals(TypeModification.SOUSCRIPTION_PA) && validateMenuItem != null){
            validateMenuItem.setVisible(true);
            validateMenuItem.getIcon().setAlpha(255);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.itemMenuPaymentValidate:
                // The chosen count is handed back through the static DalviTecFragment.montant
                // before returning to the previous screen. True is returned for every item, so no
                // other handler receives them.
                DalviTecFragment.montant = selectedFractionnement;
                getMainActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Enables the options menu and reads every argument before any view is built; keys that are
     * absent leave their fields unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The inflater and month list are created only when arguments exist, and displayCalendar
        // needs both.
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE")) {
                compte = (Compte) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE");
            }
            if(getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT")) {
                comptePaiement = (ComptePaiement) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT");
            }
            if(getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE")) {
                typeCompte = (TypeCompte) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE");
            }
            if(getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION")) {
                typeModification = (TypeModification) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION");
            }
            if(getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT")) {
                retourInitPaiement = (RetourinitPaiement) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT");
            }
            if (getArguments().containsKey("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY")) {
                tokenIdentity = getArguments().getString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY");
            }

            // Kept as a field because displayCalendar inflates rows long after onCreateView's own
            // inflater parameter is out of scope.
            inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // month numbers shown as rows of the calendar table
            monthIndexes = new ArrayList<>();

            // Twelve values, covering the longest offered split of 12 instalments.
            monthIndexes.add(0);
            monthIndexes.add(1);
            monthIndexes.add(2);
            monthIndexes.add(3);
            monthIndexes.add(4);
            monthIndexes.add(5);
            monthIndexes.add(6);
            monthIndexes.add(7);
            monthIndexes.add(8);
            monthIndexes.add(9);
            monthIndexes.add(10);
            monthIndexes.add(11);
        }
    }
}
