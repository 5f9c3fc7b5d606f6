/*
 * Collects the bank details for a debit or refund account change and sends them as a ModifPaiement
 * through requestValiderDB. onCreate copies the arguments into inherited fields; the first
 * onCreateView inflates the layout, builds the IBAN length table, sets the cheque-refund flags and
 * calls initLayout, which runs initPrelevViews and, for SOUSCRIPTION_PA, initSplitting and
 * initDaySelector. After that, the RadioGroupController selection and the text watchers keep
 * selectedBank and the validate button up to date. validate checks the form and the agreement
 * switch, then calls buildModifPaiement, which reads this fragment's fields and the static
 * DalviTecFragment inputs and nombreFractionnements. onResume sets the toolbar, the tracking page
 * and the selected row again each time the screen returns.
 */
package app.dalvitec;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.AppCompatEditText;

import app.dalvitec.callback.DalviTecCallback;
import app.dalvitec.callback.PageSelectedEvent;
import app.ui.RadioGroupController;
import app.util.UiUtils;
import app.myaccount.ValidatedTextField;
import db.FormValidator;
import app.validation.bic.BicFormatRule;
import app.validation.iban.IbanFormatRule;
import app.validation.iban.IbanLengthRule;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.ModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.DomiciliationBancaire;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.PaysSepa;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.maafetmoi.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for the bank details used by direct debit. The user picks an account from the history
 * returned by the init call, or enters holder, IBAN and BIC by hand. It can also show the mandate
 * agreement, the refund option, the splitting and the debit day. It needs its arguments (see
 * onCreate) and uses the static IBAN/BIC fields of DalviTecFragment.
 */
public class DalviTecPrelevFragment extends DalviTecFragment implements DalviTecCallback {

    /**
     * Inflated only once, on the first onCreateView. Later calls return this same view, so the
     * listeners and the entered values survive a trip through the back stack.
     */
    private View fragmentView;
    private ScrollView scrollView;

    /**
     * Taken from the activity in onCreate. initPrelevViews uses it to inflate one row per history
     * entry.
     */
    private LayoutInflater inflater;

    /**
     * Filled by initPrelevViews, with the history rows first and the "AUTRE" row last. Created in
     * the constructor so the list exists before the first layout pass.
     */
    private ArrayList<View> itemViews;
    /**
     * Stays null when the init result has no history. onResume checks for null before it restores
     * a selection.
     */
    private RadioGroupController itemAdapter;

    /**
     * The row that was tapped last. onResume passes it back to itemAdapter so the choice is shown
     * again after a resume.
     */
    private View selectedView;
    /**
     * Null until a row is chosen, or set to a new "AUTRE" entry when there is no history.
     * isFormValid reads it first, and a null value blocks validation.
     */
    private DomiciliationBancaire selectedBank;

    private AppCompatEditText nameEditText;

    /**
     * Maps each two-letter key from getPays to its IBAN length without separators. Built in
     * onCreateView from retourInitPaiement.
     */
    private HashMap<String, Integer> sepaIbanLengths;

    /**
     * The length allowed in the IBAN field, counting the hyphens that formatIbanText inserts. The
     * IBAN watcher recomputes it each time the text is exactly two characters long.
     */
    private Integer maxIbanLength;

    /**
     * Holds the BIC validator at all times. It holds the IBAN validator only while the typed
     * country is FR or MC. It is created in onCreate only when arguments are present, and
     * isFormValid and initPrelevViews both depend on it.
     */
    private FormValidator ibanValidatorGroup;

    private TextView splittingInfoView, agreeErrorView;

    /**
     * Set in onCreateView when the account is a REMBOURSEMENT whose current refund mode is
     * "CHEQUE". They switch the titles, the tracking names and the abandon popup, and they are
     * sent in the payload.
     */
    private boolean santeChequeRefund, iardChequeRefund;

    private TextView legendOtherView;
    private TextView refundTextView;

    private RelativeLayout agreeLayout;
    private SwitchCompat agreeSwitch;

    private RelativeLayout refundLayout;
    private SwitchCompat refundSwitch;

    /**
     * Read from the arguments and passed unchanged to requestValiderDB.
     */
    private String tokenIdentity;

    private Button validateButton;

    /**
     * Only itemViews is set up here. Every other field waits for onCreate and the first
     * onCreateView.
     */
    public DalviTecPrelevFragment() {

        itemViews = new ArrayList<>();
    }

    /**
     * Called by the validate button and by the DONE action of the BIC field. An invalid form
     * returns without showing any message. A missing agreement shows the error text and scrolls to
     * the switch. All three submit branches send the same buildModifPaiement result.
     */
    private void validate() {

        Log.d("DalviTecPrelev", "btnValidateCheck typeModification = " + typeModification);

        // Closes the keyboard on all three inputs before any error scroll or request starts.
        hideKeyboardViews();

        // Vérification des boutons
        if (isFormValid()) {

            // Vérification des boutons
            if (isAgreementValid()) {

                // Only SOUSCRIPTION_PA in the two-step flow prepares extra state here. Every other
                // case goes straight to the request.
                if (typeModification.equals(TypeModification.SOUSCRIPTION_PA)) {

                    Log.d("DalviTecPrelev", "SOUSCRIPTION_PA");

                    // The inherited domiciliation field is filled in the same way as in
                    // buildModifPaiement: from the manual fields for "AUTRE", otherwise from the
                    // chosen history entry.
                    if (isSouscriptionFlow) {
                        // Instanciation de la domiciliation bancaire
                        domiciliation = new com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.DomiciliationBancaire();

                        if (selectedBank.getTitulaire().equals("AUTRE")) {

                            domiciliation.setTitulaire(nameEditText.getText().toString());
                            // Spaces and the hyphens added by formatIbanText are stripped, so
                            // "ABCD-1234-EF" is stored as "ABCD1234EF".
                            String iban = DalviTecFragment.ibanInput.getText().toString().replace(" ", "").replace("-", "");

                            domiciliation.setIban(iban);
                            domiciliation.setBic(DalviTecFragment.bicInput.getText().toString());
                        } else {

                            domiciliation.setTitulaire(selectedBank.getTitulaire());
                            domiciliation.setIban(selectedBank.getIban());
                            domiciliation.setBic(selectedBank.getBic());
                        }

                        // Mise a jour du remboursement iard seulement pour PAIEMENT
                        if (typeCompte.equals(TypeCompte.PAIEMENT)) {

                            // The refund choice is copied into the inherited field only for a
                            // PAIEMENT account. For other types it keeps its earlier value.
                            remboursementIardChecked = refundSwitch.isChecked();
                        }

                        requestValiderDB(tokenIdentity, buildModifPaiement());
                    } else {

                        requestValiderDB(tokenIdentity, buildModifPaiement());
                    }
                } else {

                    requestValiderDB(tokenIdentity, buildModifPaiement());
                }
            } else {
                // The error view is hidden again by the agree switch listener as soon as the
                // switch is turned on.
                agreeErrorView.setVisibility(View.VISIBLE);
                getMainActivity().smoothScrollTo(scrollView, agreeLayout);
            }
        }
    }

    /**
     * Returns true when the agreement block is hidden, because the user cannot be asked to agree
     * to something not shown. Otherwise the switch must be on.
     */
    private boolean isAgreementValid() {

        return (agreeLayout.getVisibility() == View.GONE) ||
                (agreeSwitch.isChecked());
    }

    /**
     * The fixed tag used to find or show this screen, kept the same as the class name.
     */
    public static String getFragmentTag() {

        return "DalviTecPrelevFragment";
    }

    /**
     * Takes no arguments itself. The caller must set the argument Bundle that onCreate reads.
     */
    public static DalviTecPrelevFragment newInstance() {

        return new DalviTecPrelevFragment();
    }

    /**
     * Mirrors isFormValid onto the button. It runs after each row selection and after a resume.
     * The text watchers use their own check based only on empty fields.
     */
    private void updateValidateButton() {

        if (isFormValid()) {

            validateButton.setEnabled(true);
        } else {

            validateButton.setEnabled(false);
        }
    }

    /**
     * Regroups the IBAN in blocks of four joined by hyphens. The caller removes its watcher first,
     * because setText would otherwise call this method again.
     */
    private void formatIbanText(Editable s) {

        // Old hyphens are removed first, so adding or deleting a character regroups the whole
        // string instead of stacking separators.
        String ibanStr = s.toString().replace("-", "");

        // Insert a separator every 4 characters
        for (int i = 4; i < ibanStr.length(); i += 5) {
            // Each inserted hyphen shifts the next block by one, so the step is 5. Example:
            // "ABCD1234EF" (10 characters) gets a hyphen at 4, giving 11 characters, then one at
            // 9, giving "ABCD-1234-EF".
            ibanStr = new StringBuilder(ibanStr).insert(i, "-").toString();
        }

        // Set cursor position
        int position = (DalviTecFragment.ibanInput.getSelectionStart() < s.length() ? DalviTecFragment.ibanInput.getSelectionStart() : ibanStr.length());

        // Set text without trigger onTextChanged()
        DalviTecFragment.ibanInput.setText(ibanStr);

        // Set cursor position
        try {
            // The saved position can exceed the new length, for example when the length filter
            // cuts the text. The exception is caught so typing continues.
            DalviTecFragment.ibanInput.setSelection(position);
        } catch (IndexOutOfBoundsException e) {

            e.printStackTrace();
        }
    }

    /**
     * Skipped when the fragment is not attached to a main activity, such as in a late callback
     * after a detach.
     */
    private void hideKeyboardViews() {

        if (getMainActivity() != null) {

            getMainActivity().hideSoftKeyboard(nameEditText);
            getMainActivity().hideSoftKeyboard(DalviTecFragment.ibanInput);
            getMainActivity().hideSoftKeyboard(DalviTecFragment.bicInput);
        }
    }

    /**
     * Used both by validate and to enable the button.
     */
    private boolean isFormValid() {

        // No selection, or a holder-less entry, blocks validation. Any history entry other than
        // "AUTRE" passes without checks. "AUTRE" needs a non-empty holder name and every validator
        // in ibanValidatorGroup to pass. That always includes the BIC, and includes the IBAN only
        // for FR or MC.
        if (selectedBank == null || selectedBank.getTitulaire() == null) {

            return false;
        } else if (!selectedBank.getTitulaire().equals("AUTRE") || (!nameEditText.getText().toString().isEmpty() && this.ibanValidatorGroup.validate(false))) {

            return true;
        } else {

            return false;
        }
    }

    // ******************************** CALLBACKS

    @Override
    public void onPageEvent(PageSelectedEvent pageSelectedEvent) {

        // Only position 0 sets the tracking page and the titles. Other positions are ignored.
        if (pageSelectedEvent.getPosition() == 0) {

            // Affichage du titre
            ArrayList<String> paths = new ArrayList<>();
            paths.add("espace_client");
            paths.add("infos_perso");
            paths.add("divers");
            // The last path element is "sante" for a SANTE account and "iard" for any other value.
            if (comptePaiement.equals(ComptePaiement.SANTE)) {

                paths.add("sante");
            } else {

                paths.add("iard");
            }
            MaafApp.trackEvent(MaafApp.HitType.PAGE, "souscrire_au_pa", null, paths);

            setTitles(getString(R.string.prelev_title), getString(R.string.prelev_sub_title), true);
        }
    }

    /**
     * In the two-step flow only the titles are set here. Otherwise the tracking page, the toolbar
     * title, the close icon and the close action are all chosen from typeModification,
     * comptePaiement and the cheque-refund flags.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isSouscriptionFlow) {

            setTitles(getString(R.string.prelev_title), getString(R.string.prelev_sub_title), true);
        } else {

            // Same path list as in onPageEvent: three fixed entries, then "sante" or "iard".
            ArrayList<String> paths = new ArrayList<>();
            paths.add("espace_client");
            paths.add("infos_perso");
            paths.add("divers");
            if (comptePaiement.equals(ComptePaiement.SANTE)) {

                paths.add("sante");
            } else {

                paths.add("iard");
            }

            // SOUSCRIPTION_PA has priority over the account-type branches below. Its close button
            // always opens the abandon dialog for that subscription.
            if (typeModification.equals(TypeModification.SOUSCRIPTION_PA)) {

                // Affichage du titre
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "souscrire_au_pa", null, paths);
                getMainActivity().setupToolbarNavigation(getString(R.string.prelev_title), R.drawable.ic_action_close_24dp, 1);
                ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setText(getString(R.string.prelev_sub_title));
                ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setVisibility(View.VISIBLE);

                // The navigation listener is replaced on every resume, so the close action always
                // matches the current mode.
                getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        hideKeyboardViews();

                        // Abandon souscription PA
                        displayAbandonSouscriptionPaDialog();
                    }
                });
            } else if (comptePaiement.equals(ComptePaiement.SANTE)) {

                // Affichage du titre
                if (santeChequeRefund) {

                    // For each account the tracking name follows this order: a cheque refund gives
                    // the subscription page, then REMBOURSEMENT gives the refund-details page, and
                    // anything else gives the payment-details page.
                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "souscrire_au_virement_remboursement", null, paths);
                } else if (typeCompte.equals(TypeCompte.REMBOURSEMENT)) {

                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "modif_coord_banc_remboursement", null, paths);
                } else {

                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "modif_coord_banc_paiement", null, paths);
                }
                // A SANTE cheque refund uses the refund-subscription title. Any other SANTE change
                // uses the update title with the SANTE subtitle.
                if (santeChequeRefund) {

                    getMainActivity().setupToolbarNavigation(getString(R.string.souscription_va_rmb_title), R.drawable.ic_action_close_24dp, 1);
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setText(getString(R.string.souscription_va_rmb_sante_subTitle));
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setVisibility(View.VISIBLE);
                } else {

                    // Affichage du titre
                    getMainActivity().setupToolbarNavigation(getString(R.string.update_prelev_title), R.drawable.ic_action_close_24dp, 1);
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setText(getString(R.string.means_payment_subtitle_maaf_sante));
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setVisibility(View.VISIBLE);
                }

                // Closing either opens the refund-subscription abandon popup with true, meaning
                // SANTE, or the general popup for abandoning a details change.
                getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        hideKeyboardViews();

                        if (santeChequeRefund) {

                            // Abandon souscription au VAR
                            displayAbandonSouscriptionPopup(true);
                        } else {

                            // Abandon modification des coordonnées Santé
                            displayAbandonModifCoordPopup();
                        }
                    }
                });
            } else {

                // Affichage du titre
                if (iardChequeRefund) {

                    // Same ordering as the SANTE branch, applied to every other account type.
                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "souscrire_au_virement_remboursement", null, paths);
                } else if (typeCompte.equals(TypeCompte.REMBOURSEMENT)) {

                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "modif_coord_banc_remboursement", null, paths);
                } else {

                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "modif_coord_banc_paiement", null, paths);
                }
                if (iardChequeRefund) {

                    getMainActivity().setupToolbarNavigation(getString(R.string.souscription_va_rmb_title), R.drawable.ic_action_close_24dp, 1);
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setText(getString(R.string.souscription_va_rmb_subTitle));
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setVisibility(View.VISIBLE);
                } else {

                    getMainActivity().setupToolbarNavigation(getString(R.string.update_prelev_title), R.drawable.ic_action_close_24dp, 1);
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setText(getString(R.string.means_payment_subtitle_maaf));
                    ((TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar)).setVisibility(View.VISIBLE);
                }

                // The IARD close action calls the same popup with false.
                getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        hideKeyboardViews();

                        if (iardChequeRefund) {

                            // Abandon souscription au VAR
                            displayAbandonSouscriptionPopup(false);
                        } else {

                            // Abandon modification des coordonnées IARD
                            displayAbandonModifCoordPopup();
                        }
                    }
                });
            }
        }

        // For an IARD account that allows changing the splitting, the text is rebuilt from montant
        // on each resume. A montant of 0 leaves the text unchanged.
        if (comptePaiement != null &&
                compte != null &&
                comptePaiement.equals(ComptePaiement.IARD)) {

            if (compte.isEligibleModifFractionnement() &&
                    montant != 0 &&
                    this.splittingInfoView != null) {

                this.splittingInfoView.setText(getString(R.string.prelev_splitting, Integer.toString(montant)));
            }
        }

        // Restauration du choix de coordonnées bancaires
        if (itemAdapter != null &&
                selectedView != null) {
            // Selects the row from before the pause again, then re-runs the button check against
            // the restored selectedBank.
            itemAdapter.selectView(selectedView);
            updateValidateButton();
        }

        // The toolbar is made visible again after every resume.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }

    // ******************************** LIFECYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each known key is copied into the inherited field of the same meaning. A missing key
        // leaves that field as it was.
        super.onCreate(savedInstanceState);

        // With no arguments, ibanValidatorGroup stays null and the screen cannot be built, so
        // newInstance callers must always set arguments.
        if (getArguments() != null) {

            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE")) {

                compte = (Compte) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT")) {

                comptePaiement = (ComptePaiement) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE")) {

                typeCompte = (TypeCompte) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION")) {

                typeModification = (TypeModification) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT")) {

                retourInitPaiement = (RetourinitPaiement) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT");
            }
            if (getArguments().containsKey("KEY_BUNDLE_PRELEV_SOUSCRIPTION_2_ETAPES")) {

                // mended: this flag was set under another name than the one the requests read
                isSouscriptionFlow = getArguments().getBoolean("KEY_BUNDLE_PRELEV_SOUSCRIPTION_2_ETAPES");
            }
            if (getArguments().containsKey("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY")) {

                tokenIdentity = getArguments().getString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY");
            }

            // Validation
            ibanValidatorGroup = new FormValidator();
        }

        // Kept separately from the onCreateView parameter so the history rows can be inflated from
        // inside initPrelevViews.
        inflater = (LayoutInflater) getMainActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates and initializes only when fragmentView is null. A second call reuses the built view
     * without running initLayout again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (this.fragmentView == null) {

            this.fragmentView = inflater.inflate(R.layout.means_payment_fragment_prelev, container, false);

            // Gestion gestion apparition du clavier
            this.fragmentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Measures the visible window each time the layout changes in order to detect
                    // the soft keyboard.
                    Rect r = new Rect();
                    fragmentView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = fragmentView.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // If keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;

                    // A gap of at most 15% of the root height is taken as "keyboard hidden", and
                    // the layout is requested again. Example: root 2000, r.bottom 1900 gives 100 ≤
                    // 300, so it relayouts. With r.bottom 1200 the gap of 800 is over 300, so
                    // nothing happens.
                    if (keypadHeight <= screenHeight * 0.15) {

                        fragmentView.requestLayout();
                    }
                }
            });

            // Rebuilt only with the view. Each getLongueurIBAN value is parsed as an int, and a
            // non-numeric value throws NumberFormatException here.
            this.sepaIbanLengths = new HashMap<>();

            for (PaysSepa paysSepa : retourInitPaiement.getPaysSepa()) {

                this.sepaIbanLengths.put(paysSepa.getPays(), Integer.parseInt(paysSepa.getLongueurIBAN()));
            }

            // At most one of the two flags becomes true: the SANTE test runs first, and the IARD
            // one only in the else branch. A null mode never matches because the constant is on
            // the left.
            if (comptePaiement.equals(ComptePaiement.SANTE) &&
                    typeCompte.equals(TypeCompte.REMBOURSEMENT) &&
                    "CHEQUE".equals(compte.getModeRemboursement())) {

                santeChequeRefund = true;
            } else if (comptePaiement.equals(ComptePaiement.IARD) &&
                    typeCompte.equals(TypeCompte.REMBOURSEMENT) &&
                    "CHEQUE".equals(compte.getModeRemboursement())) {

                iardChequeRefund = true;
            }

            // Must come after the flags above, because initPrelevViews reads them for the title
            // text.
            initLayout();
        }

        return this.fragmentView;
    }

    /**
     * Builds the payload from this fragment's state. It needs selectedBank to be non-null, which
     * validate guarantees through isFormValid.
     */
    private ModifPaiement buildModifPaiement() {

        ModifPaiement modifPaiement = new ModifPaiement();
        modifPaiement.setNumeroClient(MaafApp.getClientNumber());
        modifPaiement.setTypeModification(typeModification.toString());
        modifPaiement.setCompte(comptePaiement.toString());
        modifPaiement.setTypeCompte(typeCompte.toString());
        modifPaiement.setSouscriptionVirementRmbIard(iardChequeRefund);
        modifPaiement.setSouscriptionVirementRmbSante(santeChequeRefund);
        // The day chosen in initDaySelector (5 or 10) is sent as the debit day. A value of 0
        // leaves the field unset.
        if (DalviTecFragment.nombreFractionnements != 0) {

            modifPaiement.setJourPrelevement(Integer.toString(DalviTecFragment.nombreFractionnements));
        }

        // montant is always sent, even when it is 0.
        modifPaiement.setFractionnement(Integer.toString(montant));

        // Coordonnées bancaires
        com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.DomiciliationBancaire domiciliationBancaire = new com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.DomiciliationBancaire();

        // Same holder, IBAN and BIC choice as in validate, with separators stripped from a typed
        // IBAN.
        if (selectedBank.getTitulaire().equals("AUTRE")) {

            String iban = DalviTecFragment.ibanInput.getText().toString().replace(" ", "").replace("-", "");
            domiciliationBancaire.setTitulaire(nameEditText.getText().toString());
            domiciliationBancaire.setIban(iban);
            domiciliationBancaire.setBic(DalviTecFragment.bicInput.getText().toString());
        } else {

            domiciliationBancaire.setTitulaire(selectedBank.getTitulaire());
            domiciliationBancaire.setIban(selectedBank.getIban());
            domiciliationBancaire.setBic(selectedBank.getBic());
        }

        modifPaiement.setDb(domiciliationBancaire);

        // The refund switch is sent only for a PAIEMENT account or a MODIFICATION_DB change.
        // Otherwise the field is left unset.
        if (typeCompte.equals(TypeCompte.PAIEMENT) ||
                typeModification == TypeModification.MODIFICATION_DB) {

            Log.d("DalviTecPrelev", "setRemboursements ");

            modifPaiement.setRemboursements(refundSwitch.isChecked());
        }

        Log.d("DalviTecPrelev", "modifPaiement = " + modifPaiement);

        return modifPaiement;
    }

    // ******************************** LAYOUT

    private void initPrelevViews() {

        // Compte courant
        if (typeModification.equals(TypeModification.MODIFICATION_DB)) {

            LinearLayout currentLayout = ((LinearLayout) this.fragmentView.findViewById(R.id.llPrelevCurrent));
            TextView currentInfoView = ((TextView) this.fragmentView.findViewById(R.id.tvPrelevCurrentInfo));
            TextView currentInfo2View = ((TextView) this.fragmentView.findViewById(R.id.tvPrelevCurrentInfo2));

            if (typeCompte.equals(TypeCompte.REMBOURSEMENT)) {

                if (compte.getInfosBancairesRemb() != null) {

                    currentInfoView.setText(compte.getInfosBancairesRemb().getTitulaire());
                    currentInfo2View.setText(buildBankInfosText(compte.getInfosBancairesRemb(), true));
                    currentLayout.setVisibility(View.VISIBLE);
                }
            } else {

                currentInfoView.setText(compte.getInfosBancaires().getTitulaire());
                currentInfo2View.setText(buildBankInfosText(compte.getInfosBancaires(), true));
                currentLayout.setVisibility(View.VISIBLE);
            }
        }

        // Récupération des layouts
        TextView prelevTitleView = (TextView) this.fragmentView.findViewById(R.id.tvPrelevTitle);
        // These views are looked up before they are used below. The selection listener captures
        // prelevOtherLayout.
        LinearLayout prelevOtherLayout = ((LinearLayout) this.fragmentView.findViewById(R.id.llPrelevChooseOther));
        LinearLayout prelevHistoriqueContainer = ((LinearLayout) this.fragmentView.findViewById(R.id.llPrelevChoose));
        this.agreeLayout = ((RelativeLayout) this.fragmentView.findViewById(R.id.rlPrelevAgree));
        this.agreeSwitch = ((SwitchCompat) this.fragmentView.findViewById(R.id.switchPrelevAgree));
        this.agreeErrorView = ((TextView) this.fragmentView.findViewById(R.id.tvPrelevAgreeError));
        this.refundLayout = ((RelativeLayout) this.fragmentView.findViewById(R.id.rlPrelevRefund));
        this.refundSwitch = ((SwitchCompat) this.fragmentView.findViewById(R.id.switchPrelevRefund));
        this.refundTextView = ((TextView) this.fragmentView.findViewById(R.id.tvPrelevRefund));

        // Accord
        // Si Remboursement et modif coords je cache l'agrement
        if (typeCompte.equals(TypeCompte.REMBOURSEMENT) && typeModification.equals(TypeModification.MODIFICATION_DB)) {
            agreeLayout.setVisibility(View.GONE);
        } else {
            agreeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b) {
                        agreeErrorView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Historique
        if (retourInitPaiement.getHistoriqueDB() != null &&
                retourInitPaiement.getHistoriqueDB().size() != 0) {

            // Puis titre saisie
            if (typeModification.equals(TypeModification.MODIFICATION_DB) && !iardChequeRefund && !santeChequeRefund) {

                // The "new details" title is used only for MODIFICATION_DB without a cheque
                // refund. Every other case asks the user to choose.
                prelevTitleView.setText(getString(R.string.update_prelev_new_title));
            } else {

                prelevTitleView.setText(getString(R.string.prelev_choose));
            }

            // Historique
            for (DomiciliationBancaire domiciliationBancaire : retourInitPaiement.getHistoriqueDB()) {

                // Inflate button item layout
                View itemView = inflater.inflate(R.layout.radio_button_item, null);

                // Set title
                TextView prelevInfoView = ((TextView) itemView.findViewById(R.id.tvRadioButtonInfo));
                TextView prelevInfoMoreView = ((TextView) itemView.findViewById(R.id.tvRadioButtonInfo2));
                // Only a masked IBAN is shown on the row. The full entry is kept as the view tag
                // and read back on selection.
                String iban = UiUtils.maskAccountNumber(domiciliationBancaire.getIban());
                String bic = domiciliationBancaire.getBic();
                String bank = domiciliationBancaire.getEtablissement();

                prelevInfoView.setText(domiciliationBancaire.getTitulaire());
                prelevInfoMoreView.setText(iban + "\n" +
                        bic + "\n" +
                        bank);
                prelevInfoMoreView.setVisibility(View.VISIBLE);

                // Set banks
                itemView.setTag(domiciliationBancaire);

                // add the button to the layout
                prelevHistoriqueContainer.addView(itemView);

                // Add to adapter
                itemViews.add(itemView);
            }

            // Autre banque
            View otherView = inflater.inflate(R.layout.radio_button_item, null);

            // Set text
            ((TextView) otherView.findViewById(R.id.tvRadioButtonInfo)).setText(getString(R.string.prelev_coord_other));

            // Set bank
            otherView.setTag(new DomiciliationBancaire("AUTRE"));
            prelevHistoriqueContainer.addView(otherView);

            // Add to adapter
            itemViews.add(otherView);

            // With history shown, the agreement stays hidden until "AUTRE" is chosen for a
            // PAIEMENT account.
            agreeLayout.setVisibility(View.GONE);

            // Gestion du radiobutton
            itemAdapter = new RadioGroupController(itemViews);
            // Each tap saves the tag and the row, then toggles the manual block, the agreement and
            // the refund switch, and finally re-checks the button.
            itemAdapter.setListener(new RadioGroupController.OnSelectListener() {
                @Override
                public void onSelected(View view) {

                    selectedBank = (DomiciliationBancaire) view.getTag();
                    selectedView = view;

                    // For "AUTRE" the manual fields and legend are shown and the refund switch is
                    // enabled. The agreement is shown only for PAIEMENT, and the view scrolls to
                    // the fields.
                    if (selectedBank.getTitulaire() != null &&
                            selectedBank.getTitulaire().equals("AUTRE")) {

                        prelevOtherLayout.setVisibility(View.VISIBLE);
                        refundSwitch.setEnabled(true);
                        legendOtherView.setVisibility(View.VISIBLE);

                        // Gestion accord
                        if (TypeCompte.PAIEMENT.equals(typeCompte)) {

                            agreeLayout.setVisibility(View.VISIBLE);
                        }

                        if (TypeCompte.PAIEMENT.equals(typeCompte)) {

                            agreeLayout.setVisibility(View.VISIBLE);
                        }

                        getMainActivity().smoothScrollTo(scrollView, prelevOtherLayout);

                        // nameEditText is assigned later in this method. The 200 ms delay also
                        // means the focus request runs after the scroll has started.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                nameEditText.requestFocus();
                                getMainActivity().showSoftKeyboard(nameEditText);
                            }
                        }, 200);
                    } else {

                        // Picking a history entry closes the keyboard and hides the manual fields
                        // and the agreement, so isAgreementValid passes for it.
                        hideKeyboardViews();

                        prelevOtherLayout.setVisibility(View.GONE);
                        agreeLayout.setVisibility(View.GONE);
                        legendOtherView.setVisibility(View.GONE);

                        // Coordonnées bancaires identiques à coordonnées de remboursement
                        if (compte.isEligibleModifDBRemboursements()) {

                            // If the account may not change its refund details, the refund switch
                            // is disabled and unchecked, so buildModifPaiement sends false.
                            refundSwitch.setEnabled(true);
                        } else {

                            refundSwitch.setEnabled(false);
                            refundSwitch.setChecked(false);
                        }
                    }

                    updateValidateButton();
                }
            });

            // Bank of Histo
            prelevHistoriqueContainer.setVisibility(View.VISIBLE);
        } else {
            // Puis titre saisie
            if (typeModification.equals(TypeModification.MODIFICATION_DB) && !iardChequeRefund && !santeChequeRefund) {

                prelevTitleView.setText(getString(R.string.update_prelev_new_title));
            } else {

                prelevTitleView.setText(getString(R.string.prelev_coord));
            }
            // With no history, the manual fields are the only choice. A synthetic "AUTRE" entry is
            // selected at once, so isFormValid demands a name and valid codes.
            prelevOtherLayout.setVisibility(View.VISIBLE);
            legendOtherView.setVisibility(View.VISIBLE);
            selectedBank = new DomiciliationBancaire("AUTRE");

            // Gestion du focus et ouverture du clavier
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    nameEditText.requestFocus();
                    getMainActivity().showSoftKeyboard(nameEditText);
                }
            }, 200);
        }

        // Remboursement
        if (typeCompte.equals(TypeCompte.PAIEMENT)) {

            // The refund option is shown only for a PAIEMENT account, with the text for SANTE or
            // for any other account.
            refundLayout.setVisibility(View.VISIBLE);
            if (comptePaiement.equals(ComptePaiement.SANTE)) {

                refundTextView.setText(getString(R.string.prelev_refund_health));
            } else {

                refundTextView.setText(getString(R.string.prelev_refund_iard));
            }
        }

        // Récupération des données pour ajout fixé / saisie manuelle
        nameEditText = (AppCompatEditText) this.fragmentView.findViewById(R.id.editTextPrelevName);
        // These are static fields of DalviTecFragment. Whichever fragment ran initPrelevViews
        // last owns them.
        DalviTecFragment.ibanInput = (AppCompatEditText) this.fragmentView.findViewById(R.id.editTextPrelevIBAN);
        DalviTecFragment.bicInput = (AppCompatEditText) this.fragmentView.findViewById(R.id.editTextPrelevBIC);
        DalviTecFragment.ibanErrorView = ((TextView) this.fragmentView.findViewById(R.id.tvPrelevIBANError));
        DalviTecFragment.bicErrorView = ((TextView) this.fragmentView.findViewById(R.id.tvPrelevBICError));

        // Couleur des champs
        UiUtils.setWidgetTint(nameEditText, R.color.edit_text_color_state_list);
        UiUtils.setWidgetTint(DalviTecFragment.ibanInput, R.color.edit_text_color_state_list);
        UiUtils.setWidgetTint(DalviTecFragment.bicInput, R.color.edit_text_color_state_list);

        if (isSouscriptionFlow) {

            // The back key listener is attached only in the two-step flow, together with the
            // layout listener set in initLayout.
            this.nameEditText.setOnKeyListener(this.backKeyListener);
            DalviTecFragment.ibanInput.setOnKeyListener(this.backKeyListener);
            DalviTecFragment.bicInput.setOnKeyListener(this.backKeyListener);
        }

        this.nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This check only tests for empty fields. validate still calls isFormValid, so a
                // button enabled here can still end with no request.
                if (nameEditText.getText().toString().isEmpty() ||
                        DalviTecFragment.ibanInput.getText().toString().isEmpty() ||
                        DalviTecFragment.bicInput.getText().toString().isEmpty()) {

                    validateButton.setEnabled(false);
                } else {

                    validateButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts with no rules. The IBAN watcher adds the FR or MC rules and joins this validator
        // to ibanValidatorGroup.
        final ValidatedTextField ibanValidator = new ValidatedTextField(DalviTecFragment.ibanInput, DalviTecFragment.ibanErrorView, true);

        // IBAN must be valid
        DalviTecFragment.ibanInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The same emptiness check as the name watcher, repeated so that an edit in any of
                // the three fields updates the button.
                if (nameEditText.getText().toString().isEmpty() ||
                        DalviTecFragment.ibanInput.getText().toString().isEmpty() ||
                        DalviTecFragment.bicInput.getText().toString().isEmpty()) {

                    validateButton.setEnabled(false);
                } else {

                    validateButton.setEnabled(true);
                }

                // Coordonnées bancaires identiques à coordonnées de remboursement
                if (!(compte.getInfosBancairesRemb() != null &&
                        UiUtils.equalsIgnoringSpacesAndHyphens(compte.getInfosBancairesRemb().getIban(), DalviTecFragment.ibanInput.getText().toString()))) {

                    // The refund switch is disabled and unchecked when the typed IBAN matches the
                    // existing refund IBAN, ignoring spaces and hyphens. With no refund details on
                    // record it stays enabled.
                    refundSwitch.setEnabled(true);
                } else {

                    refundSwitch.setEnabled(false);
                    refundSwitch.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clean up
                DalviTecFragment.ibanErrorView.setText("");
                // Any error from the previous validation is cleared on each edit.
                DalviTecFragment.ibanErrorView.setVisibility(View.GONE);

                // Format IBAN
                DalviTecFragment.ibanInput.removeTextChangedListener(this);
                // The listener is detached for the setText inside formatIbanText, so regrouping
                // does not re-enter this watcher.
                formatIbanText(s);
                DalviTecFragment.ibanInput.addTextChangedListener(this);

                // Field validation
                if (s.length() == 2) {

                    // Récupération de la longueur acceptée pour ce pays
                    maxIbanLength = sepaIbanLengths.get(s.toString());

                    // When the first two characters match a known key, the field limit becomes the
                    // IBAN length plus its hyphens.
                    if (maxIbanLength != null) {

                        // Ajout du nombre de séparateurs
                        int remainder = maxIbanLength % 4;
                        // One hyphen is added per full block of four. Example: 27 gives 27 + 6 =
                        // 33, which holds six blocks and a final block of three.
                        maxIbanLength = maxIbanLength + maxIbanLength / 4;

                        // Cas où l'IBAN s'arrête au 4e
                        if (remainder == 0) {
                            // When the length divides evenly there is no trailing block, so the
                            // last hyphen is not needed. Example: 24 gives 24 + 6 − 1 = 29.
                            maxIbanLength -= 1;
                        }

                        // The filter list is replaced, so upper-casing and the new limit both
                        // apply to further input.
                        DalviTecFragment.ibanInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(maxIbanLength)});

                        // Only FR and MC get length and format rules. Other known keys drop the
                        // rules and take the IBAN out of the group, so isFormValid no longer
                        // checks it.
                        if ("FR".equals(s.toString()) || "MC".equals(s.toString())) {

                            ibanValidator.clearRules();
                            ibanValidator.addValidator(new IbanLengthRule(getMainActivity(), R.string.iban_error_2));
                            ibanValidator.addValidator(new IbanFormatRule(getMainActivity(), R.string.iban_error_1));
                            ibanValidatorGroup.addValidator(ibanValidator);
                        } else {

                            // Plus de validation IBAN pour autres pays
                            ibanValidator.clearRules();
                            ibanValidatorGroup.removeValidator(ibanValidator);
                        }
                    } else {

                        // Pays inconnu : pas de validation
                        DalviTecFragment.ibanInput.setFilters(new InputFilter[0]);
                        // For an unknown key both filters are removed, so input is neither limited
                        // nor upper-cased, and the IBAN is not validated.
                        ibanValidator.clearRules();
                        ibanValidatorGroup.removeValidator(ibanValidator);
                    }
                }
            }
        });

        // The BIC validator goes into the group once, here, and is never removed, so every "AUTRE"
        // validation checks it.
        final ValidatedTextField bicValidator = new ValidatedTextField(DalviTecFragment.bicInput, DalviTecFragment.bicErrorView, true);
        bicValidator.addValidator(new BicFormatRule(getMainActivity(), R.string.iban_error_3));
        ibanValidatorGroup.addValidator(bicValidator);

        // BIC must be valid
        DalviTecFragment.bicInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (nameEditText.getText().toString().isEmpty() ||
                        DalviTecFragment.ibanInput.getText().toString().isEmpty() ||
                        DalviTecFragment.bicInput.getText().toString().isEmpty()) {

                    validateButton.setEnabled(false);
                } else {

                    validateButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                DalviTecFragment.bicErrorView.setText("");
                DalviTecFragment.bicErrorView.setVisibility(View.GONE);
            }
        });

        // Upper-cases the BIC and caps it at 11 characters.
        DalviTecFragment.bicInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        DalviTecFragment.bicInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // DONE on the BIC field submits the form as the button would. Other actions are
                // left unhandled so the default behaviour applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    validate();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Stores the debit day in the static nombreFractionnements, which buildModifPaiement reads.
     * Only SANTE accounts get a choice.
     */
    private void initDaySelector() {

        if (comptePaiement.equals(ComptePaiement.SANTE)) {

            LinearLayout layout = ((LinearLayout) this.fragmentView.findViewById(R.id.llDayPrelev));
            SegmentedGroup group = (SegmentedGroup) this.fragmentView.findViewById(R.id.segmentedDayPrelev);
            RadioButton rbDay1 = (RadioButton) this.fragmentView.findViewById(R.id.radioBtnDayPrelev1);
            RadioButton rbDay2 = (RadioButton) this.fragmentView.findViewById(R.id.radioBtnDayPrelev2);

            // Pré-sélection de rb choix
            if (compte.getJourPrelevement() == 10) {

                // A current day of 10 preselects the second button. Any other value, including 0,
                // preselects day 5.
                DalviTecFragment.nombreFractionnements = 10;

                rbDay2.setChecked(true);
            } else {

                DalviTecFragment.nombreFractionnements = 5;

                rbDay1.setChecked(true);
            }

            // Listener de valeur
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                // Other ids leave the stored day unchanged.
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioBtnDayPrelev1:

                            DalviTecFragment.nombreFractionnements = 5;

                            break;
                        case R.id.radioBtnDayPrelev2:

                            DalviTecFragment.nombreFractionnements = 10;

                            break;
                    }
                }
            });

            layout.setVisibility(View.VISIBLE);
        } else {

            // Every account that is not SANTE uses day 10 with no selector shown.
            DalviTecFragment.nombreFractionnements = 10;
        }
    }

    /**
     * Runs once per view, from onCreateView. It looks up the shared views, builds the sections in
     * order, labels the validate button and dismisses the loading indicator.
     */
    private void initLayout() {

        // legendOtherView and validateButton are looked up before initPrelevViews, which uses them
        // in its listeners and in the no-history branch.
        this.scrollView = ((ScrollView) this.fragmentView.findViewById(R.id.svPrelev));
        LinearLayout oldLayout = ((LinearLayout) this.fragmentView.findViewById(R.id.llPrelev));
        RelativeLayout mainLayout = ((RelativeLayout) this.fragmentView.findViewById(R.id.rlPrelev));
        this.validateButton = (Button) this.fragmentView.findViewById(R.id.btnPrelevValidate);
        this.legendOtherView = ((TextView) this.fragmentView.findViewById(R.id.tvLegendReleveIdentiteAutre));

        // In the two-step flow the titles are set here, and the back key listener is attached to
        // the main layout.
        if (isSouscriptionFlow) {

            // Remplissage des autres layout si souscription PA
            setTitles(getString(R.string.prelev_title), getString(R.string.prelev_sub_title), true);

            // Gestion du "retour"
            oldLayout.setOnKeyListener(this.backKeyListener);
        }

        // Init :
        // - Histo
        // - saisi manuelle
        initPrelevViews();

        // montant is filled from the account only while it is 0. A value set before this point is
        // kept. A non-numeric getFractionnement throws NumberFormatException.
        if (montant == 0) {

            montant = Integer.parseInt(compte.getFractionnement());
        }

        // Gestion du fractionnement
        if (typeModification.equals(TypeModification.SOUSCRIPTION_PA)) {

            // The splitting and debit-day sections are built only for SOUSCRIPTION_PA.
            initSplitting(montant);

            // Jour de prélèvement
            initDaySelector();
        }

        // Texte du bouton
        if (typeModification.equals(TypeModification.MODIFICATION_DB)) {

            // The button reads update for MODIFICATION_DB, next for the two-step subscription and
            // validate for a direct subscription. Other types keep the layout's text.
            this.validateButton.setText(getString(R.string.update_prelev_validate));
        } else if (typeModification.equals(TypeModification.SOUSCRIPTION_PA)) {

            if (isSouscriptionFlow) {

                this.validateButton.setText(getString(R.string.prelev_next));
            } else {

                this.validateButton.setText(getString(R.string.prelev_validate));
            }
        }

        // The button and the BIC DONE action both go through validate.
        this.validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validate();
            }
        });

        mainLayout.setVisibility(View.VISIBLE);

        // The loading indicator is dismissed only after the whole layout has been built.
        getMainActivity().dismissLoading();
    }

    /**
     * Shows the current splitting value. Only an eligible IARD account gets a tappable row that
     * opens UpdateSplittingFragment.
     */
    private void initSplitting(int splitting) {

        // Récupération des layouts
        TextView splittingTitleView = (TextView) this.fragmentView.findViewById(R.id.tvPrelevSplittingTitle);
        LinearLayout splittingLayout = (LinearLayout) this.fragmentView.findViewById(R.id.llPrelevSplitting);
        RelativeLayout splittingMainLayout = (RelativeLayout) this.fragmentView.findViewById(R.id.rlPrelevSplitting);
        this.splittingInfoView = (TextView) this.fragmentView.findViewById(R.id.tvPrelevSplittingInfo);
        TextView splittingInfo2View = (TextView) this.fragmentView.findViewById(R.id.tvPrelevSplittingInfoMore);
        ImageView splittingMoreView = ((ImageView) this.fragmentView.findViewById(R.id.imgPrelevSplittingMore));

        // Si IARD et modifiable, je permet l'affichage du layout
        if (comptePaiement.equals(ComptePaiement.IARD)) {

            // An eligible IARD account gets the "choose" title, the tappable row and the arrow
            // icon. A non-eligible one only shows the current number.
            if (compte.isEligibleModifFractionnement()) {

                // The opened screen gets the same five argument keys that onCreate reads here.
                splittingMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Ouverture du fragment
                        Bundle data = new Bundle();

                        data.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE", compte);
                        data.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT", comptePaiement);
                        data.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE", typeCompte);
                        data.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION", typeModification);
                        data.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT", retourInitPaiement);

                        getDashboardActivity().executeAction(UpdateSplittingFragment.getFragmentTag(), data);
                    }
                });

                splittingTitleView.setText(getString(R.string.prelev_splitting_choose));
                this.splittingInfoView.setText(getString(R.string.prelev_splitting, Integer.toString(splitting)));
                this.splittingInfoView.setVisibility(View.VISIBLE);

                // Icone ">"
                splittingMoreView.setVisibility(View.VISIBLE);
            } else {

                // The current value is formatted as a number here, while the eligible branch
                // passes it as a string.
                splittingTitleView.setText(getString(R.string.prelev_splitting_nb_current));
                splittingInfoView.setText(getString(R.string.prelev_splitting_nb_current_bis, splitting));
                splittingInfoView.setVisibility(View.VISIBLE);
            }

            splittingInfo2View.setVisibility(View.VISIBLE);
        } else {

            // SANTE accounts always get the read-only form and no extra info line.
            splittingTitleView.setText(getString(R.string.prelev_splitting_nb_current));
            splittingInfoView.setText(getString(R.string.prelev_splitting_nb_current_bis, splitting));
            splittingInfoView.setVisibility(View.VISIBLE);
        }

        // The section is made visible only here, after its texts are set.
        splittingLayout.setVisibility(View.VISIBLE);
    }
}
