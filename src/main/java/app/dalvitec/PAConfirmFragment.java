/*
 * Shows the final confirmation of a direct-debit subscription as HTML text taken from the
 * arguments, and blocks the back key while the view has focus. onCreate reads the text, a
 * signature flag and the payment account from the arguments. onCreateView builds the view once.
 * onResume sends a page hit whose name depends on the signature flag, installs the back-key block
 * and sets up the toolbar. The screen's button clears the back stack down to and including the
 * DalviTecMainFragment entry, then asks the dashboard activity to navigate to that screen again.
 */
package app.dalvitec;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.attestation.AttestationFragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

public class PAConfirmFragment extends AttestationFragment {

    /**
     * Built once in onCreateView; setupBackKeyListener does nothing while it is null.
     */
    private View rootView;

    private String confirmationText;
    /**
     * False unless the arguments set it; it picks which of the two tracking page names is sent.
     */
    private boolean withSignature;

    /**
     * Must be present in the arguments, as onResume calls equals on it.
     */
    private ComptePaiement paymentType;


    //*************************************************************************************************
    //bloque la touche retour
    //*************************************************************************************************
    private void setupBackKeyListener() {

        if (this.rootView != null) {

            //ajout back key
            this.rootView.setFocusableInTouchMode(true);
            // The view must be focusable in touch mode and hold focus, or key events would not
            // reach its listener.
            this.rootView.requestFocus();
            this.rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Consumes both the press and the release of the back key, so back does
                    // nothing here; every other key returns false and goes on to normal handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });

        }
    }


    //*************************************************************************************************
    //ret TAG du fragment
    //*************************************************************************************************
    public static String getFragmentTag() {
        return "idDalviTecPAConfirmFragment";
    }


    //*************************************************************************************************
    //ret une instance de PAConfirmFragment
    //*************************************************************************************************
    public static PAConfirmFragment newInstance() {
        return new PAConfirmFragment();
    }


    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> pFiltres = new ArrayList<String>();
        pFiltres.add("espace_client");
        pFiltres.add("infos_perso");
        pFiltres.add("divers");

        if (paymentType.equals(ComptePaiement.SANTE)) {
            //Trac pafiltres
            pFiltres.add("sante");
        } else {
            //trac filtres
            pFiltres.add("iard");
        }

        // With a signature the page name ends in avec_se, without one in sans_se; the sante or
        // iard tag is added the same way as on the debit-day screen.
        if (this.withSignature) {
            MaafApp.trackEvent(MaafApp.HitType.PAGE, "souscrire_au_pa_confirmation_avec_se", null, pFiltres);

        } else {
            MaafApp.trackEvent(MaafApp.HitType.PAGE, "souscrire_au_pa_confirmation_sans_se", null, pFiltres);
        }

        // Called on each resume, so focus is requested again whenever the screen comes back.
        this.setupBackKeyListener();

        //On affiche le composant TOOLBAR
        this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        //Reconfiguration unique de la vue
        this.getMainActivity().setupToolbarNavigation(this.getString(R.string.prelev_confirm_title), R.drawable.ic_thumbup_white_40dp, 1);

        //configuration supplémentaire de toolbar
        //On a besoin de modifier son contenu
        //affichage subtitle
        TextView subTitle = (TextView)
                this.getMainActivity().getToolbar()
                        .findViewById(R.id.textView_subTitleToolBar);
        subTitle.setText(this.getString(R.string.prelev_confirm_sub_title));
        subTitle.setVisibility(View.VISIBLE);

        // The empty listener replaces whatever handler the toolbar held, so tapping the thumbs-up
        // navigation icon does nothing, matching the blocked back key.
        this.getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // confirmationText stays null if this key is missing, and onCreateView passes it
            // straight to Html.fromHtml.
            if (bundle.containsKey("KEY_BUNDLE_PA_CONFIRM")) {
                confirmationText = bundle.getString("KEY_BUNDLE_PA_CONFIRM");
            }
            if (bundle.containsKey("KEY_BUNDLE_PA_CONFIRM_SIGNATURE")) {
                withSignature = bundle.getBoolean("KEY_BUNDLE_PA_CONFIRM_SIGNATURE");
            }
            if (bundle.containsKey("KEY_BUNDLE_PA_CONFIRM_TYPE")) {
                paymentType = (ComptePaiement) bundle.getSerializable("KEY_BUNDLE_PA_CONFIRM_TYPE");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (this.rootView == null) {

            //inflating layout
            this.rootView = inflater.inflate(R.layout.means_payment_fragment_pa_confirm, container, false);


            //init du layout
            TextView tvPAConfirmInfo = this.rootView.findViewById(R.id.tvPAConfirmInfo);
            // Parsed as HTML in legacy mode, so tags in the argument string are rendered as
            // formatting rather than shown as text.
            tvPAConfirmInfo.setText(Html.fromHtml(this.confirmationText, Html.FROM_HTML_MODE_LEGACY));

            //Validation des infos du paiement
            Button btnPAValidate = this.rootView.findViewById(R.id.btnPAConformValidate);
            // popBackStack with a name and POP_BACK_STACK_INCLUSIVE removes the named entry and
            // every entry above it. The pop is queued on the fragment manager rather than run at
            // once, then navigateTo opens the main screen again.
            btnPAValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //On dépile le backstack jusqu'à ce fragment inclus
                    getMainActivity().getSupportFragmentManager().popBackStack(DalviTecMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    //On réaffiche ce fragment
                    getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");

                }
            });
        }

        return rootView;
    }
}
