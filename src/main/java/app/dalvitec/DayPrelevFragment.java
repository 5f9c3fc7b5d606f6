/*
 * Shows the account's current direct-debit day and next debit date, and offers one button that
 * switches the day between the 5th and the 10th of the month. onCreate copies the account data and
 * identity token from the fragment arguments into fields, most of them inherited. onCreateView
 * inflates the layout once and fills it through initDayPrelevView. onResume sends a page-tracking
 * hit and sets up the toolbar. The click handler builds a ModifPaiement from those fields and
 * hands it, with the token, to requestEnregistrerModifPaiement.
 */
package app.dalvitec;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.ModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.maafetmoi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.util.CalendarHelper;

public class DayPrelevFragment extends DalviTecFragment {

    /**
     * Inflated layout; initDayPrelevView finds every one of its views through this root.
     */
    private View rootView;

    /**
     * Identity token read from the arguments in onCreate and sent with the save request; it stays
     * null if the key is missing.
     */
    private String tokenIdentity;


    //*************************************************************************************************
    //ret TAG du fragment
    //*************************************************************************************************
    public static String getFragmentTag() {
        return "idDalviTecDayPrelevFragment";
    }


    //*************************************************************************************************
    //ret une instance de DayPrelevFragment
    //*************************************************************************************************
    public static DayPrelevFragment newInstance() {
        return new DayPrelevFragment();
    }


    //*************************************************************************************************
    //ini de la vue
    //*************************************************************************************************
    private void initDayPrelevView() {

        LinearLayout dayPrelev = rootView.findViewById(R.id.llDayPrelev);
        TextView tvDayPrelevInfo = rootView.findViewById(R.id.tvDayPrelevInfo);
        Button btnDayPrelev = rootView.findViewById(R.id.btnDayPrelevValidate);

        // Formats with French day and month names: full weekday, day of month without padding,
        // full month name and four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRANCE);
        // Requires compte to have been set by onCreate; the account's next debit date is turned
        // into a Calendar by CalendarHelper before formatting.
        Calendar cal = CalendarHelper.parseCalendar(compte.getDateProchainPrelevement());

        String date = sdf.format(cal.getTime());

        // The resource string takes two format arguments: the current debit day and the formatted
        // next debit date.
        tvDayPrelevInfo.setText(getString(R.string.day_prelev_info, compte.getJourPrelevement(), date));


        // The offer is a toggle: an account debited on the 5th is offered the 10th, and any other
        // day, for example 10 or 15, is offered the 5th.
        if (compte.getJourPrelevement() == 5) {
            //Le compte est prélevable le 5 du mois
            //BUT MET à 10 du mois
            btnDayPrelev.setText(getString(R.string.day_prelev_btn, 10));

            // The chosen day is kept in a static field shared with the other DalviTecFragment
            // screens, and the click listener sets it again from compte when clicked.
            DalviTecFragment.nombreFractionnements = 10;
        } else {
            //Cas génrégal qui permet de passer le jour de prélèvement à 5 du mois
            //Quelle que soit celle courrante
            btnDayPrelev.setText(getString(R.string.day_prelev_btn, 5));

            DalviTecFragment.nombreFractionnements = 5;

        }

        // Registered once, since initDayPrelevView runs only when the layout is first inflated.
        btnDayPrelev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Request enregistrer mods paiement
                DalviTecFragment.nombreFractionnements = (compte.getJourPrelevement() == 5) ? 10 : 5;
                ModifPaiement modifPaiement = new ModifPaiement();
                modifPaiement.setNumeroClient(MaafApp.getClientNumber());
                // The modification type is fixed here rather than taken from the typeModification
                // argument.
                modifPaiement.setTypeModification(TypeModification.MODIFICATION_JOUR_PRELEVEMENT.toString());
                // comptePaiement and typeCompte must be non-null, because their toString values
                // are sent.
                modifPaiement.setCompte(comptePaiement.toString());
                modifPaiement.setTypeCompte(typeCompte.toString());
                // The day goes out as text: with jourPrelevement 5 the field holds 10 and this
                // sends "10"; for any other day it sends "5".
                modifPaiement.setJourPrelevement(Integer.toString(nombreFractionnements));
                requestEnregistrerModifPaiement(tokenIdentity, modifPaiement);
            }
        });

        //On rend la vue visible à la fin
        dayPrelev.setVisibility(View.VISIBLE);

        // Runs after the view is filled, so the main activity's loading indicator closes only once
        // the data is on screen.
        getMainActivity().dismissLoading();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Filter tags for the tracking hit: three fixed tags plus one chosen by the payment
        // account, "sante" for ComptePaiement.SANTE and "iard" for any other value.
        ArrayList<String> pFiltres = new ArrayList<String>();
        pFiltres.add("espace_client");
        pFiltres.add("infos_perso");
        pFiltres.add("divers");
        // comptePaiement must have been set by onCreate, since equals is called on it.
        if (comptePaiement.equals(ComptePaiement.SANTE)) {
            //Trac pafiltres
            pFiltres.add("sante");
        } else {
            //trac filtres
            pFiltres.add("iard");
        }

        // Page hit for the debit-day change screen, sent on every resume; the third argument is
        // passed as null.
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "modif_jour_prelevement", null, pFiltres);

        //Reconfiguration unique de la vue
        this.getMainActivity().setupToolbarNavigation(this.getString(R.string.day_prelev_title), R.drawable.ic_action_close_24dp, 1);

        //On affiche le composant TOOLBAR
        this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        //configuration supplémentaire de toolbar
        //On a besoin de modifier son contenu
        //affichage subtitle
        TextView subTitle = (TextView) this.getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        // The subtitle text is the same whatever the payment account.
        subTitle.setText(this.getString(R.string.means_payment_subtitle_maaf_sante));
        subTitle.setVisibility(View.VISIBLE);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value is read only when its key is present, so a missing key leaves the field
        // unchanged. These fields must be filled before onCreateView, which reads them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE")) {
                compte = (Compte) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT")) {
                comptePaiement = (ComptePaiement) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE")) {
                typeCompte = (TypeCompte) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION")) {
                typeModification = (TypeModification) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION");
            }
            if (bundle.containsKey("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT")) {
                retourInitPaiement = (RetourinitPaiement) bundle.getSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT");
            }
            if (bundle.containsKey("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY")) {
                tokenIdentity = bundle.getString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY");
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only when no earlier view exists. Later calls return the
        // same view.
        if (this.rootView == null) {

            //inflating layout
            this.rootView = inflater.inflate(R.layout.means_payment_fragment_day_prelev, container, false);
            // initDayPrelevView needs rootView assigned first, since it looks up every view
            // through it.
            this.initDayPrelevView();
        }


        return rootView;
    }


}
