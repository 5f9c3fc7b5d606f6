/*
 * Second step of the send-mail flow: a screen where the user picks what the message is about,
 * before moving on to the next form. onCreate reads the theme, mode, contact data and preselection
 * hints from the arguments. onCreateView builds the layout once and calls bindThemeContent, which
 * fills one of several row lists (claims, auto contracts or contract branches) plus a list of
 * sub-themes, depending on the theme code or the claim mode. onResume re-applies the remembered
 * selections. The Next button packs the choices into a Bundle and replaces this fragment with the
 * contact or message fragment on the back stack.
 */
package app.contact.sendmail;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SoSinistre;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SoSinistreAUTO;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SoSinistreIRD;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SoVehicule;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.InfosResiliation;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ContratAuto;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Sinistre;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SinistreAUTO;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SinistreIRD;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SousThemeContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Vehicule;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.CheckboxMaaf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.ui.RadioGroupController;
import app.util.UiUtils;

public class SendMailSubjectMoreFragment extends SendMailBaseFragment {
    private View rootView;
    private TextView subjectMoreText;
    private TextView disasterInfoText;
    private TextView disasterMentionText;
    private TextView riInfoText;
    private TextView riMentionText;
    private LinearLayout subjectContainer;
    private LinearLayout motifParent;
    private LinearLayout motifContainer;
    private RadioGroupController disasterSelector;
    private RadioGroupController subThemeSelector;
    private LinearLayout disasterInfoLayout;
    private LinearLayout riInfoLayout;
    private ButtonMediumMaaf callAdvisorDisasterButton;
    private ButtonMediumMaaf callAdvisorRiButton;
    private Button nextButton;
    private ProgressBar progressBar;
    /**
     * Radio rows built by bindSubThemes; each row's tag is its SousThemeContact. The list is
     * allocated in onCreate, so rows must not be added before that runs.
     */
    private ArrayList<View> subThemeViews;
    private View selectedSubThemeView;
    /**
     * Rows of whichever list the theme shows: claim radio rows tagged with a Sinistre, contract
     * checkbox rows tagged with a ContratAuto, or termination rows tagged with a Map.Entry. Click
     * handlers, onResume and the Next handler cast the tag according to the theme code.
     */
    private ArrayList<View> checkItemViews;
    /**
     * Checked state of each termination option, keyed by the option's map key. The Next handler
     * fills it for the "038" theme, and onResume reads it to restore the boxes when the user comes
     * back.
     */
    private HashMap<String, Boolean> checkedStates = new HashMap<>();
    private HashMap<ContratAuto, Boolean> contratCheckedStates = new HashMap<>();
    private View selectedDisasterView;
    /**
     * Claim object passed under the "diasterMailNumber" argument. In DISASTER mode
     * bindThemeContent turns it into the only entry of the claim list.
     */
    private SoSinistre disasterData;
    public static String getFragmentTag() {
        return "SendMailSubjectMoreFragment";
    }
    /**
     * Claim number used for preselection, compared with each claim number after that number's
     * leading zeros are stripped. The empty default matches only a claim number made entirely of
     * zeros.
     */
    private String preSinistreNumber = "";
    /**
     * Index in checkItemViews of the claim that matches preSinistreNumber; -1 means no claim
     * matched.
     */
    private int selectedDisasterIndex = -1;


    /**
     * Chooses what to build from the mode and the theme code. DISASTER mode takes priority over
     * the theme code, and nothing is built when no theme was passed.
     */
    private void bindThemeContent() {
        if(selectedTheme != null) {
            if (mode.equals("DISASTER")) {
                Sinistre mySinistre;
                List<Sinistre> listeSinistre = new ArrayList<>();
                mySinistre = new Sinistre();
                // Copies only the date, event label and number into the form model; these are the
                // fields that bindDisasterList reads to label a row.
                mySinistre.setDateSurvenance(disasterData.getDateSurvenance());
                mySinistre.setLibelleEvenement(disasterData.getLibelleEvenement());
                mySinistre.setNumero(disasterData.getNumero());
                
                SoSinistreAUTO sinistreAUTO = disasterData.getSinistreAUTO();
                if(sinistreAUTO!=null) {
                    SoVehicule vehicule = sinistreAUTO.getVehicule();
                    // An auto claim with no vehicule still gets an empty SinistreAUTO, which keeps
                    // it off the IRD label branch in bindDisasterList.
                    SinistreAUTO externSinteristreAuto = new SinistreAUTO();
                    Vehicule externVehicule = new Vehicule();
                    if (vehicule != null) {
                        externVehicule.setNumeroImmatriculation(vehicule.getNumeroImmatriculation());
                        externSinteristreAuto.setVehicule(externVehicule);
                    }
                    mySinistre.setSinistreAUTO(externSinteristreAuto);
                }

                SoSinistreIRD sinistreIRD = disasterData.getSinistreIRD();
                if(sinistreIRD != null) {
                    SinistreIRD externSinistreIRD = new SinistreIRD();
                    externSinistreIRD.setLibelleObjetDeRisque(sinistreIRD.getLibelleObjetDeRisque());
                    mySinistre.setSinistreIRD(externSinistreIRD);
                }
               listeSinistre.add(mySinistre);
                // Replaces any contact data from the arguments, so in this mode the list holds
                // exactly one claim. bindDisasterList then selects that claim on its own, because
                // the list size is 1.
                contactInfos = new InfosFormulaireContact();
                contactInfos.setListeSinistres(listeSinistre);
                bindDisasterList();
                bindSubThemes();
                // Runs after bindDisasterList, which makes the advisor block visible, so in
                // DISASTER mode the call block stays hidden.
                disasterInfoLayout.setVisibility(View.GONE);
                riInfoLayout.setVisibility(View.GONE);
            }
            else if (selectedTheme.getCode().equals("039")) {
                bindDisasterList();
                bindSubThemes();
            } else if (selectedTheme.getCode().equals("037")) {
                bindAutoContracts();
                motifParent.setVisibility(View.GONE);
            } else if (selectedTheme.getCode().equals("038")) {
                bindTerminationOptions();
                bindSubThemes();
            } else if (selectedTheme.getCode().equals("032")) {
                subjectMoreText.setVisibility(View.GONE);
                subjectContainer.setVisibility(View.GONE);
                bindSubThemes();
            }
        }
    }


    /**
     * Builds one radio row per claim in contactInfos, fills the advisor call block, and selects a
     * claim up front when it can. With an empty claim list it shows a no-claim message and hides
     * the rest of the form.
     */
    private void bindDisasterList() {
        // Inflates the rows through the activity's inflater service. Passing a null parent means
        // the rows get no layout params from the container until addView attaches them.
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if(contactInfos!=null) {
            disasterInfoLayout.setVisibility(View.VISIBLE);
            // The advisor mention is shown with its first letter capitalized and a trailing
            // period; a null or empty mention leaves the text view as laid out.
            if(MaafApp.getSocietaire().getTelConseiller().getMention() != null && !MaafApp.getSocietaire().getTelConseiller().getMention().isEmpty() ) {
                disasterMentionText.setText(UiUtils.capitalizeFirst(MaafApp.getSocietaire().getTelConseiller().getMention()) + ".");
            }
            // Records a click event, then dials the advisor number only when it is set and
            // non-empty; otherwise the tap does nothing beyond tracking.
            callAdvisorDisasterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> listTc = new ArrayList<>();
                    listTc.add("contenu");
                    listTc.add("divers");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK,"contacts::contactez_nous::appel_conseiller_sinistres","4",listTc);
                    if(MaafApp.getSocietaire().getTelConseiller().getNumero() != null && !MaafApp.getSocietaire().getTelConseiller().getNumero().isEmpty() ) {
                        getMainActivity().dialPhone(MaafApp.getSocietaire().getTelConseiller().getNumero());
                    }
                }
            });

            List<Sinistre> listToUse = contactInfos.getListeSinistres();
            if (listToUse != null && !listToUse.isEmpty()) {

                StringBuilder sb = new StringBuilder();
                // The info text is a fixed string, followed by the advisor opening hours after a
                // space when they are known.
                sb.append(getString(R.string.send_mail_disaster_info_2));
                if(MaafApp.getSocietaire().getTelConseiller().getHoraires() != null && !MaafApp.getSocietaire().getTelConseiller().getHoraires().isEmpty() ) {
                    sb.append(" " + MaafApp.getSocietaire().getTelConseiller().getHoraires() );
                }
                disasterInfoText.setText(UiUtils.capitalizeFirst(sb.toString()));

                // The heading switches between the plural and singular string: 3 claims gives the
                // plural heading, 1 claim the singular one.
                if(listToUse.size()>1) {
                    subjectMoreText.setText(getString(R.string.send_mail_subject_disasters));
                } else {
                    subjectMoreText.setText(getString(R.string.send_mail_subject_disaster));
                }

                // position counts rows so that the divider is hidden only on the last one. With 3
                // claims, positions 0 and 1 keep their divider and position 2 hides it.
                int position = 0;
                for (Sinistre diasterMail : listToUse) {
                    View checkItem = inflater.inflate(R.layout.radio_button_item, null);
                    TextView buttonTitle = (TextView) checkItem.findViewById(R.id.tvRadioButtonInfo);
                    TextView buttonInfo = (TextView) checkItem.findViewById(R.id.tvRadioButtonInfo2);

                    if (position == listToUse.size() - 1) {
                        View devider = checkItem.findViewById(R.id.devider);
                        devider.setVisibility(View.GONE);
                    }
                    position++;
                    // The date is formatted with the app's date pattern string in the French
                    // locale; a claim with no date keeps the layout's default title.
                    if (diasterMail.getDateSurvenance() != null) {
                        buttonTitle.setText(new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE).format(diasterMail.getDateSurvenance()));
                    }

                    // Keep only the part of the event label before " -"
                    String libelleEvenement = diasterMail.getLibelleEvenement();
                    if(libelleEvenement != null) {
                        // For example, "Storm - roof" becomes "Storm". A label with no " -" stays
                        // whole, because split then returns the full string as its only element.
                        libelleEvenement = libelleEvenement.split(" -")[0];
                    }

                    StringBuilder infoSinistre = new StringBuilder();
                    infoSinistre.append(libelleEvenement + "\n");

                    // The second line shows the vehicle registration for an auto claim that has a
                    // vehicule, otherwise the capitalized risk object label for an IRD claim,
                    // otherwise nothing after the event label.
                    if (diasterMail.getSinistreAUTO() != null && diasterMail.getSinistreAUTO().getVehicule() != null) {
                        infoSinistre.append(diasterMail.getSinistreAUTO().getVehicule().getNumeroImmatriculation());
                    } else if(diasterMail.getSinistreIRD() != null) {
                        infoSinistre.append(UiUtils.capitalizeFirst(diasterMail.getSinistreIRD().getLibelleObjetDeRisque()));
                    }

                    buttonInfo.setText(infoSinistre.toString());
                    buttonInfo.setVisibility(View.VISIBLE);

                    // The Sinistre is stored as the row tag, so the selection listener and the
                    // Next handler read the chosen claim back from the view.
                    checkItem.setTag(diasterMail);
                    subjectContainer.addView(checkItem);
                    checkItemViews.add(checkItem);

                    // Preselect the claim whose number (without leading zeros) was passed in
                    if (diasterMail.getNumero().replaceFirst("^0*", "").equals(preSinistreNumber)) {
                        selectedDisasterIndex = checkItemViews.size()-1;
                    }
                }
                // Created after all rows exist, so the controller receives the full list. Its
                // listener records the chosen row and claim and enables Next only if a sub-theme
                // is already picked.
                disasterSelector = new RadioGroupController(checkItemViews);
                disasterSelector.setListener(new RadioGroupController.OnSelectListener() {

                    @Override
                    public void onSelected(View radioBtn) {
                        selectedDisasterView = radioBtn;
                        sinistre = (Sinistre) selectedDisasterView.getTag();
                        Log.d("SendMail", "check sinistre "+sinistre.getNumero());
                        if (selectedSubTheme != null) {
                            nextButton.setEnabled(true);
                        }

                    }
                });

                // A single claim is always selected. With several claims, the preselection index
                // applies only when some claim matched; otherwise nothing is selected and Next
                // stays off until the user picks one. The selection fields are set directly as
                // well as through selectView.
                if (listToUse.size() == 1) {
                    selectedDisasterView = checkItemViews.get(0);
                    disasterSelector.selectView(checkItemViews.get(0));
                    sinistre = (Sinistre) checkItemViews.get(0).getTag();
                } else  if (selectedDisasterIndex != -1) {
                    selectedDisasterView = checkItemViews.get(selectedDisasterIndex);
                    disasterSelector.selectView(checkItemViews.get(selectedDisasterIndex));
                    sinistre = (Sinistre) checkItemViews.get(selectedDisasterIndex).getTag();
                }
            } else {
                // Without claims the whole selection form and the Next button are hidden, so only
                // the no-claim message and the call block remain.
                subjectMoreText.setVisibility(View.GONE);
                subjectContainer.setVisibility(View.GONE);
                motifParent.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);

                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.send_mail_no_disaster_2));
                sb.append("\n");
                sb.append(getString(R.string.send_mail_disaster_info_2));
                if(MaafApp.getSocietaire().getTelConseiller().getHoraires() != null && !MaafApp.getSocietaire().getTelConseiller().getHoraires().isEmpty() ) {
                    sb.append(" " + MaafApp.getSocietaire().getTelConseiller().getHoraires());
                }
                disasterInfoText.setText(UiUtils.capitalizeFirst(sb.toString()));
            }
        }
    }

    /**
     * Builds one checkbox row per auto contract and wires the advisor call button. Without
     * contracts it hides the form and shows the no-contract text instead.
     */
    private void bindAutoContracts() {
        if (contactInfos != null) {
            List<ContratAuto> listeContrats = contactInfos.getListeContratsAuto();
            riInfoLayout.setVisibility(View.VISIBLE);
            // Records a click event, then dials a fixed number.
            callAdvisorRiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> listTc = new ArrayList<>();
                    listTc.add("contenu");
                    listTc.add("divers");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK,"contacts::contactez_nous::appel_conseiller_dde_ri_auto","4",listTc);
                    getMainActivity().dialPhone("0199000000");
                }
            });

            if (listeContrats != null && !listeContrats.isEmpty()) {

                // The heading is singular for exactly one contract and plural otherwise.
                if(listeContrats.size()==1) {
                    subjectMoreText.setText(getString(R.string.send_mail_subject_info_auto_title));
                } else {
                    subjectMoreText.setText(getString(R.string.send_mail_subject_info_autos_title));
                }
                riInfoText.setText(getString(R.string.send_mail_auto_info_2));


                LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                int position = 0;
                for (ContratAuto contrat : listeContrats) {
                    View checkItem = inflater.inflate(R.layout.contact_send_mail_check_button, null);
                    CheckboxMaaf checkContrat = (CheckboxMaaf) checkItem.findViewById(R.id.checkbox);
                    TextView buttonTitle = (TextView) checkItem.findViewById(R.id.tvCheckBoxInfo);
                    TextView buttonInfo = (TextView) checkItem.findViewById(R.id.tvCheckBoxInfo2);
                    View devider = checkItem.findViewById(R.id.devider);
                    if (position == listeContrats.size() - 1) {
                        devider.setVisibility(View.GONE);
                    }
                    position++;

                    buttonTitle.setText(contrat.getMarqueVehicule() + " " + contrat.getModeleVehicule());
                    buttonInfo.setText(contrat.getImmatriculation());
                    buttonInfo.setVisibility(View.VISIBLE);
                    checkItem.setTag(contrat);

                    // The whole row toggles its checkbox, then Next is recomputed from scratch: it
                    // is disabled first, then enabled as soon as any row in checkItemViews is
                    // checked. Unchecking the last box therefore disables Next again.
                    checkItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkContrat.isChecked()) {
                                checkContrat.setChecked(false);
                            } else {
                                checkContrat.setChecked(true);
                            }
                            nextButton.setEnabled(false);

                            for(View item : checkItemViews) {
                                CheckboxMaaf checkbox = item.findViewById(R.id.checkbox);
                                if(checkbox.isChecked()) {
                                    nextButton.setEnabled(true);
                                    break;
                                }
                            }
                        }
                    });
                    checkItemViews.add(checkItem);
                    subjectContainer.addView(checkItem);
                }

                // A lone contract is checked in advance and Next enabled, so the user can continue
                // without touching the list.
                if (listeContrats.size() == 1) {
                    CheckboxMaaf checkbox = checkItemViews.get(0).findViewById(R.id.checkbox);
                    checkbox.setChecked(true);
                    nextButton.setEnabled(true);
                }
            } else {
                // With no contracts the form and Next are hidden and only the no-contract text
                // with the call button remains.
                subjectMoreText.setVisibility(View.GONE);
                subjectContainer.setVisibility(View.GONE);
                motifParent.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                riInfoText.setText(getString(R.string.send_mail_auto_no_contract_2));

            }
        }
    }

    /**
     * This builds one checkbox row per entry of themeLabelResIds. A row can be checked in advance
     * from senderBranch, which names the branch the user came from.
     */
    private void bindTerminationOptions() {
        // The heading is set before any rows exist; rows are added to subjectContainer in the loop
        // below.
        subjectMoreText.setText(getString(R.string.send_mail_subject_info_resiliation));
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Rows appear in the order that themeLabelResIds' entry set yields, and the divider is
        // hidden on the last entry of that order.
        Set<Map.Entry<String, Integer>> themesSet = themeLabelResIds.entrySet();
        int position = 0;
        for (final Map.Entry<String, Integer> theme : themesSet) {
            String title = getString(theme.getValue());
            View checkItem = inflater.inflate(R.layout.contact_send_mail_check_button, null);
            final CheckboxMaaf checkContrat = (CheckboxMaaf) checkItem.findViewById(R.id.checkbox);
            final TextView buttonTitle = (TextView) checkItem.findViewById(R.id.tvCheckBoxInfo);
            View devider = checkItem.findViewById(R.id.devider);
            if (position == themesSet.size() - 1) {
                devider.setVisibility(View.GONE);
            }
            position++;

            buttonTitle.setText(title);
            // The whole map entry is the tag: its key is what the Next handler sends in the
            // contract list, and its value is the label string resource.
            checkItem.setTag(theme);

            // Precheck the contract branch matching the screen the user came from
            if(UiUtils.isNotBlank(senderBranch)) {
                if( (senderBranch.equals("AUTO") && theme.getKey().equals("AUTO_MOTO")) ) {
                    checkContrat.setChecked(true);
                } else if (senderBranch.equals("HABITATION") && theme.getKey().equals("HABITATION")) {
                    checkContrat.setChecked(true);
                } else if (senderBranch.equals("SANTE") && theme.getKey().equals("SANTE_PREVOYANCE")) {
                    checkContrat.setChecked(true);
                } else if (senderBranch.equals("PRO") && theme.getKey().equals("PROFESSIONNEL")) {
                    checkContrat.setChecked(true);
                }else if (senderBranch.equals("AUTRES") && theme.getKey().equals("AUTRE")) {
                    checkContrat.setChecked(true);
                    // Choosing the "other" branch clears contractBranchNumber, which is passed on as
                    // "AUTRES_CONTART_BRANCHE_NUMERO".
                    contractBranchNumber = "";
                }
            }

            // A click toggles the box. Checking a row whose label reads "autres" in any letter
            // case clears contractBranchNumber. Next is then disabled and enabled again only if
            // some box is checked and a sub-theme has been chosen.
            checkItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkContrat.isChecked()) {
                        checkContrat.setChecked(false);
                    } else {
                        checkContrat.setChecked(true);
                        if (buttonTitle.getText().toString().toLowerCase().equals("autres")) {
                            contractBranchNumber = "";
                        }
                    }
                    nextButton.setEnabled(false);

                    for(View item : checkItemViews) {
                        CheckboxMaaf checkbox = item.findViewById(R.id.checkbox);
                        if(checkbox.isChecked() ) {
                            if(selectedSubTheme != null) {
                                nextButton.setEnabled(true);
                                break;
                            }
                        }
                    }
                }
            });
            checkItemViews.add(checkItem);
            subjectContainer.addView(checkItem);
        }
    }


    /**
     * Builds one radio row per sub-theme of the selected theme in motifContainer, then wires a
     * single-choice controller whose listener decides, per theme code, whether Next becomes
     * enabled.
     */
    private void bindSubThemes() {
        LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // selectedTheme must not be null here; every caller reaches this method only through
        // bindThemeContent's null check.
        List<SousThemeContact> listeSousThemes = selectedTheme.getListeSousThemes();
        if (listeSousThemes != null && !listeSousThemes.isEmpty()) {

            Log.d("listeSousThemes",listeSousThemes.toString());

            int position = 0;
            for (SousThemeContact sousTheme : listeSousThemes) {
                View checkItem = inflater.inflate(R.layout.radio_button_item, null);
                TextView buttonTitle = (TextView) checkItem.findViewById(R.id.tvRadioButtonInfo);

                if (position == listeSousThemes.size() - 1) {
                    View devider = checkItem.findViewById(R.id.devider);
                    devider.setVisibility(View.GONE);
                }
                position++;

                buttonTitle.setText(sousTheme.getLibelle());
                checkItem.setTag(sousTheme);

                motifContainer.addView(checkItem);


                subThemeViews.add(checkItem);
            }
        }

        // The controller is created even when there are no sub-themes, with an empty row list, so
        // onResume can still call it.
        subThemeSelector = new RadioGroupController(subThemeViews);
        subThemeSelector.setListener(new RadioGroupController.OnSelectListener() {

            @Override
            public void onSelected(View radioBtn) {

                selectedSubThemeView = radioBtn;
                selectedSubTheme = (SousThemeContact) selectedSubThemeView.getTag();

                // With "039", picking a sub-theme enables Next only if a claim is already chosen;
                // with "038", only if some termination box is checked. Other codes leave Next as
                // it is.
                if (selectedTheme.getCode().equals("039")) {
                    if (sinistre != null) {
                        nextButton.setEnabled(true);
                    }
                } else if (selectedTheme.getCode().equals("038")) {
                    for(View item : checkItemViews) {
                        CheckboxMaaf checkbox = item.findViewById(R.id.checkbox);
                        if(checkbox.isChecked()) {
                            nextButton.setEnabled(true);
                            break;
                        }
                    }
                } else if (selectedTheme.getCode().equals("032")) {
                    nextButton.setEnabled(true);
                }
            }
        });


        // For a vehicle sale, preselect the sub-theme with code "009"
        if (motif.equals("VENTE_VEHICULE") && listeSousThemes != null) {
            int index=-1;
            for(int i =0; i< listeSousThemes.size(); i++){
                if(listeSousThemes.get(i).getCode().equals("009")){
                    index=i;
                    break;
                }
            }
            for (View v : subThemeViews) {
                if(index != -1 && v.getTag().equals(listeSousThemes.get(index))){
                    selectedSubThemeView = v;
                    selectedSubTheme = (SousThemeContact) selectedSubThemeView.getTag();
                    subThemeSelector.selectView(v);
                    nextButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns a fragment with no arguments; callers attach the Bundle that onCreate reads.
     */
    public static SendMailSubjectMoreFragment newInstance() {
        SendMailSubjectMoreFragment fragment = new SendMailSubjectMoreFragment();
        return fragment;
    }

    /**
     * Runs on first display and again when the user returns from the next step. Besides tracking
     * the page view and setting up the toolbar, it reapplies remembered selections to the retained
     * rows.
     */
    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> listTc = new ArrayList<>();
        listTc.add("contenu");
        listTc.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE,"contacts::envoyer_email_motif","4",listTc);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.send_mail_title), R.drawable.ic_navbar_back_selector, 1);

        // Reselects the claim and sub-theme rows through their controllers, so the radio look
        // matches the stored selection.
        if (sinistre != null) {
            if (disasterSelector != null && selectedDisasterView != null) {
                disasterSelector.selectView(selectedDisasterView);
            }
        }
        if (selectedSubTheme != null && subThemeSelector != null && selectedSubThemeView != null) {
            subThemeSelector.selectView(selectedSubThemeView);
        }


        // Restores each termination box from checkedStates when it has an entry, enabling Next for
        // any box restored as checked. Rows without an entry keep their current state.
        if(selectedTheme.getCode().equals("038")) {
            for (View item : checkItemViews) {
                // The tag cast matches the Map.Entry set in bindTerminationOptions, which is the
                // row type used for theme "038".
                Map.Entry<String, Integer> theme = (Map.Entry<String, Integer>) item.getTag();
                if(checkedStates != null && checkedStates.get(theme.getKey())!=null) {
                    CheckboxMaaf checkbox = item.findViewById(R.id.checkbox);
                    if (checkedStates.get(theme.getKey())) {
                        checkbox.setChecked(true);
                        nextButton.setEnabled(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                }
            }
        }

        // Restores each auto contract box from contratCheckedStates when the contract has an entry
        // there.
        if(selectedTheme.getCode().equals("037")) {
            for (View item : checkItemViews) {
                ContratAuto contract = (ContratAuto) item.getTag();
                if(contratCheckedStates != null && contratCheckedStates.get(contract)!=null) {
                    CheckboxMaaf checkbox = item.findViewById(R.id.checkbox);
                    if (contratCheckedStates.get(contract)) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                }
            }
        }

        // Shows the progress value read from the arguments; progressBar is null until onCreateView
        // has run.
        if(progressBar !=null) {
            progressBar.setProgress(progress);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Allocates the row lists before onCreateView uses them, then copies each known argument into
     * the fields shared with the base fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkItemViews = new ArrayList<View>();
        subThemeViews = new ArrayList<View>();

        if (getArguments() != null) {
            if (getArguments().containsKey("mode")) {
                mode = getArguments().getString("mode");
            }
            if (getArguments().containsKey("infosForm")) {
                contactInfos = (InfosFormulaireContact) getArguments().getSerializable("infosForm");
            }
            if (getArguments().containsKey("theme")) {
                selectedTheme = (ThemeContact) getArguments().getSerializable("theme");
            }
            // The claim object under "diasterMailNumber" is read only when that key holds a
            // non-null value.
            if (getArguments().getSerializable("diasterMailNumber") != null) {
                disasterData = (SoSinistre) getArguments().getSerializable("diasterMailNumber");
            }
            // Each optional string is read only when the key holds a non-null value, so an absent
            // key keeps the field's current value.
            if (getArguments().getSerializable("senderView") != null) {
                senderBranch = getArguments().getString("senderView");
            }
            if (getArguments().getSerializable("AUTRES_CONTART_BRANCHE_NUMERO")!= null) {
                contractBranchNumber = getArguments().getString("AUTRES_CONTART_BRANCHE_NUMERO");
            }
            if (getArguments().getSerializable("KEY_BUNDLE_MOTIF") != null) {
                motif = getArguments().getString("KEY_BUNDLE_MOTIF");
            }
            if (getArguments().getSerializable("pre_sinistre") != null) {
                preSinistreNumber = getArguments().getString("pre_sinistre");
            }
            // Bundle.getInt returns 0 when the key is missing, so the progress value starts at 0
            // without an argument.
            progress = getArguments().getInt("progressBar");
        }

    }

    /**
     * The view is built only once per fragment instance. When the user comes back through the back
     * stack the retained rootView is returned as is, which avoids inflating again and adding the
     * rows twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contact_fragment_send_mail_subject_more, container, false);

            subjectMoreText = (TextView) rootView.findViewById(R.id.tvSendMailSubjectMore);
            motifParent = (LinearLayout) rootView.findViewById(R.id.llGroupMotifParent);
            subjectContainer = (LinearLayout) rootView.findViewById(R.id.llGroupSubjectMore);
            motifContainer = (LinearLayout) rootView.findViewById(R.id.llGroupMotif);
            nextButton = (Button) rootView.findViewById(R.id.btnSendMailNext);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarSendMail);

            disasterInfoLayout = (LinearLayout) rootView.findViewById(R.id.tvSendMailMoreInfo_Disaster);
            riInfoLayout = (LinearLayout) rootView.findViewById(R.id.tvSendMailMoreInfoLLT_RI);

            disasterInfoText = (TextView) rootView.findViewById(R.id.tvPelsaDexTelInfo_Disaster);
            callAdvisorDisasterButton = (ButtonMediumMaaf) rootView.findViewById(R.id.btnPelsaDexTelCall_Disaster);
            disasterMentionText = (TextView) rootView.findViewById(R.id.mention_tel_Disaster);

            riInfoText = (TextView) rootView.findViewById(R.id.tvPelsaDexTelInfo_RI);
            callAdvisorRiButton = (ButtonMediumMaaf) rootView.findViewById(R.id.btnPelsaDexTelCallRI);
            riMentionText = (TextView) rootView.findViewById(R.id.mention_telRI);

            // Next builds the arguments for the next step. Auto contracts ("037") go to
            // SendMailContactFragment; every other case goes to SendMailMessageFragment, with
            // extra data per theme.
            nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(checkItemViews != null) {
                        if (selectedTheme.getCode().equals("037")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("mode", mode);
                            bundle.putSerializable("infosForm", contactInfos);
                            bundle.putSerializable("theme", selectedTheme);
                            bundle.putSerializable("sousTheme", selectedSubTheme);
                            // Progress maps as 0 to 33 and 25 to 50. Any other value leaves the
                            // key out of the Bundle.
                            if (progress == 0) {
                                bundle.putInt("progressBar", 33);
                            } else if (progress == 25) {
                                bundle.putInt("progressBar", 50);
                            }

                            // Sends only the contracts whose row checkbox is checked, in row
                            // order.
                            ArrayList<ContratAuto> listcontratsAuto = new ArrayList<ContratAuto>();
                            ContratAuto contrat;
                            for (View item : checkItemViews) {
                                CheckboxMaaf checkbox = item.findViewById(R.id.checkbox);
                                contrat = (ContratAuto) item.getTag();
                                if (checkbox.isChecked()) {
                                    listcontratsAuto.add(contrat);
                                }
                            }
                            bundle.putSerializable("contratsAuto", listcontratsAuto);
                            Fragment myFragment = SendMailContactFragment.newInstance();
                            myFragment.setArguments(bundle);
                            // Both branches replace the container and add the transaction to the
                            // back stack, so Back returns to this same instance. Committing with
                            // state loss allowed means the commit goes through even after the
                            // activity has saved its state.
                            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, myFragment, SendMailContactFragment.getFragmentTag()).addToBackStack(SendMailContactFragment.getFragmentTag()).commitAllowingStateLoss();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("mode", mode);
                            bundle.putSerializable("infosForm", contactInfos);
                            bundle.putSerializable("theme", selectedTheme);
                            bundle.putSerializable("sousTheme", selectedSubTheme);
                            // This Bundle carries contractBranchNumber, which the termination rows
                            // and senderBranch preselection may have cleared.
                            bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", contractBranchNumber);
                            if (progress == 0) {
                                bundle.putInt("progressBar", 33);
                            } else if (progress == 25) {
                                bundle.putInt("progressBar", 50);
                            }
                            // "039" passes the chosen claim, which may still be null if none was
                            // selected.
                            if (selectedTheme.getCode().equals("039")) {
                                bundle.putSerializable("disaster", sinistre);
                            } else if (selectedTheme.getCode().equals("038")) {
                                InfosResiliation infosResiliation = new InfosResiliation();
                                List<String> listcontrats = new ArrayList<>();
                                for (View item : checkItemViews) {
                                    CheckboxMaaf checkbox = item.findViewById(R.id.checkbox);
                                    Map.Entry<String, Integer> theme = (Map.Entry<String, Integer>) item.getTag();
                                    if (checkbox.isChecked()) {
                                        if(theme.getKey().equals("AUTRE")) {
                                            infosResiliation.setComplementContrats("autre contrats");
                                        }
                                        listcontrats.add(theme.getKey());
                                        checkedStates.put(theme.getKey(), true);
                                    } else {
                                        checkedStates.put(theme.getKey(), false);
                                    }
                                }
                                infosResiliation.setContrats(listcontrats);
                                bundle.putSerializable("infoResiliation", infosResiliation);
                            }
                            Fragment myFragment = SendMailMessageFragment.newInstance();
                            myFragment.setArguments(bundle);
                            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, myFragment, SendMailMessageFragment.getFragmentTag()).addToBackStack(SendMailMessageFragment.getFragmentTag()).commitAllowingStateLoss();
                        }
                    }
                }
            });

            // Runs only after every view field is bound and the Next handler is set, because the
            // bind methods write to those views.
            bindThemeContent();
            // Closes the loading indicator that the activity shows while this step is being
            // prepared.
            getMainActivity().dismissLoading();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
