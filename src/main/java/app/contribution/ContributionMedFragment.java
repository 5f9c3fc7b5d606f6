/*
 * Shows the warning screen for an account whose state is MIS_EN_DEMEURE or SUSPENDU; the account
 * comes in through the arguments. onCreate reads the account. onCreateView builds the view once,
 * with the account's message, a call-back button and a link to the steps screen. For accounts
 * eligible for payment it adds a payment button labelled with an amount taken from the account
 * lines. onResume recolours the toolbar and status bar and sets the title and date subtitle, and
 * onStop puts the primary colours back, so the two must stay paired.
 */
package app.contribution;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.LigneEcheanceOrLigneModificationOrLigneRestantDu;
import com.brarivex.app.appmobile.ui.widget.ButtonRegularMaaf;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import app.payment.card.PaymentChooseCardFragment;

import app.util.UiUtils;

public class ContributionMedFragment extends ContributionCalendarFragment {

    private View rootView;
    /**
     * Read from the arguments in onCreate. onResume and onCreateView dereference it, so the arguments must include
     * KEY_BUNDLE_ACCOUNT.
     */
    private Compte account;

    private LinearLayout medLayout;
    private TextView medMessage;
    private Button callButton;
    private ButtonRegularMaaf stepButton;
    private Button paymentButton;

    public static String getFragmentTag() {
        return "ContributionMEDFragment";
    }

    public  ContributionMedFragment() {

    }
    public static ContributionMedFragment newInstance4() {
            return new ContributionMedFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // getEtat must be non-null; any state other than these two leaves the toolbar title as the
        // previous screen set it.
        if (account.getEtat().equals("MIS_EN_DEMEURE"))
            getMainActivity().setupToolbarNavigation(getString(R.string.contribution_maaf_med_title), R.drawable.ic_close_white, 1);
        else if (account.getEtat().equals("SUSPENDU"))
            getMainActivity().setupToolbarNavigation(getString(R.string.contribution_maaf_suspendu_title), R.drawable.ic_close_white, 1);
        // onPause puts the primary toolbar and status bar colours back, so any colour added here needs
        // a matching reset there.
        getMainActivity().getToolbar().setBackgroundColor(ContextCompat.getColor(getMainActivity(), R.color.color_ui_med));
        Window window = getMainActivity().getWindow();
        // setStatusBarColor only takes effect while this window flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getMainActivity(), R.color.color_ui_med_status_bar));
        // The subtitle view belongs to the shared toolbar, and this fragment never hides it again.
        TextView tv_subTitleToolBar = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        tv_subTitleToolBar.setText(getString(R.string.contribution_maaf_date_au,
               currentDateLabel()));
        tv_subTitleToolBar.setVisibility(View.VISIBLE);


    }

    /**
     * Puts back the primary toolbar and status bar colours that onResume replaced.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        getMainActivity().getToolbar().setBackgroundColor(ContextCompat.getColor(getMainActivity(), R.color.color_primary));
        Window window = getMainActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getMainActivity(), R.color.color_primary_dark));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            // Without this key, account stays null and onResume and onCreateView throw when they
            // use it.
            if (getArguments().containsKey("KEY_BUNDLE_ACCOUNT")) {
                account = (Compte) getArguments().getSerializable("KEY_BUNDLE_ACCOUNT");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built and bound only once, so a changed account is not shown until a new fragment is
        // made.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contribution_fragment_med, container, false);
            getMainActivity().dismissLoading();

            medLayout = (LinearLayout) rootView.findViewById(R.id.llContributionMED);
            medMessage = (TextView) rootView.findViewById(R.id.tvContributionCallMED);
            callButton = (Button) rootView.findViewById(R.id.btnContributionCallMED);
            stepButton = (ButtonRegularMaaf)rootView.findViewById(R.id.btnContributionStepMED);
            paymentButton = (Button) rootView.findViewById(R.id.btnContributionMEDPayement);

            // Html.fromHtml followed by toString drops the markup, so the message shows as plain
            // text.
            medMessage.setText(Html.fromHtml(account.getMiseEnDemeure()).toString());
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> customDimensions = new ArrayList<String>();
                    customDimensions.add("espace_client");
                    customDimensions.add("paiement");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::appeler_conseiller_med", "2", customDimensions);
                    // Needs a current societaire with an address, since the postal code is read
                    // through both.
                    startCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
                }
            });
            stepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the static steps screen by its tag.
                    getDashboardActivity().navigateTo(ContributionStepMedFragment.getFragmentTag(), "");
                }
            });

            // The payment button is shown only for eligible accounts; for others it keeps the
            // visibility set in the layout.
            if(account.isEligiblePaiement())
            {
                // initType must run before getType. break only leaves the switch, so when several
                // lines have type 1 the last one sets the label: amounts 10 then 20 show 20.
                for(LigneEcheanceOrLigneModificationOrLigneRestantDu ligneCompte : account.getComplet().getLigneEcheanceOrLigneModificationOrLigneRestantDu()) {
                    ligneCompte.initType();
                    switch(ligneCompte.getType()) {
                        case 1:
                            paymentButton.setText(getString(R.string.contribution_maaf_payer_price, UiUtils.formatDecimal(ligneCompte.getLigneEcheanceEnAttente().getMontant())+ " €"));
                            break;
                        default: break;
                        }
                    }
                // Empty text means the current statement had no type-1 line, so the previous
                // statement is searched the same way.
                if(paymentButton.getText().toString().equals("")) {
                    for(LigneEcheanceOrLigneModificationOrLigneRestantDu ligneCompte : account.getCompletPrecedent().getLigneEcheanceOrLigneModificationOrLigneRestantDu()) {
                        ligneCompte.initType();
                        switch(ligneCompte.getType()) {
                            case 1:
                                paymentButton.setText(getString(R.string.contribution_maaf_payer_price, UiUtils.formatDecimal(ligneCompte.getLigneEcheanceEnAttente().getMontant())+ " €"));
                                break;
                            default: break;
                        }
                    }
                }
                // Neither statement had a type-1 line, so the label falls back to one without an
                // amount.
                if(paymentButton.getText().toString().equals("")) {
                    paymentButton.setText(getString(R.string.contribution_maaf_payer));
                }
                paymentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "cotisations::calendrier_paiement::acces_paiement_med", "2", null);
                        // Pops the top back-stack entry before moving to card choice.
                        getMainActivity().getSupportFragmentManager().popBackStack();
                        getDashboardActivity().navigateTo(PaymentChooseCardFragment.getFragmentTag(), "");
                    }
                });
                int paddingDp = 48;
                float density = getResources().getDisplayMetrics().density;
                // Converts 48 dp to pixels for the bottom padding; density 2.0 gives 96 and
                // density 1.5 gives 72, with the cast dropping any fraction.
                int paddingPixel = (int)(paddingDp * density);
                medLayout.setPadding(0, 0, 0, paddingPixel);
                paymentButton.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
