/*
 * Shows the contact form's themes as a single-choice list and routes the user to the next step.
 * onCreate reads the mode, the form data and any preselected theme from the arguments.
 * onCreateView inflates the layout once and builds one radio row per theme. The next button opens
 * a web session for theme "027", or else pushes the sub-theme screen or the message screen with
 * the same arguments plus a progress value. onResume restores the selection and sends page hits;
 * populateThemes relies on themeViews from onCreate and on the view fields set in onCreateView.
 */
package app.contact.sendmail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.websession.WebSessionIn;
import com.brarivex.app.appmobile.data.model.authentification.websession.WebSessionOut;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import api.CallbackWrapper;

import app.ui.RadioGroupController;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 2	Page écran choix du thème
 */
public class SendMailSubjectFragment extends SendMailBaseFragment {

    /**
     * Kept across view recreation, so onCreateView inflates and populates only once, and a return
     * from the back stack reuses the same rows and selection.
     */
    private View rootView;
    private View selectedView;
    private RelativeLayout subjectLayout;
    private LinearLayout themeListLayout;
    private Button nextButton;
    private RadioGroupController themeSelector;

    /**
     * Filled by populateThemes in list order; onResume searches it to reselect a theme that came
     * in through the arguments.
     */
    private ArrayList<View> themeViews;

    public SendMailSubjectFragment() {

    }

    public static String getFragmentTag() {
        return "SendMailSubjectFragment";
    }

    /**
     * Inflates one row per theme and tags it with its ThemeContact, so the listener and onResume
     * can get the theme back from the view, then wraps all rows in one RadioGroupController. With
     * a null or empty list, no rows are added, the layout's visibility is left unchanged and only
     * the loading indicator is dismissed.
     */
    private void populateThemes(InfosFormulaireContact infosForm) {

        if(infosForm.getListeThemes()!= null && !infosForm.getListeThemes().isEmpty()) {

            LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            List<ThemeContact> themes = infosForm.getListeThemes();
            View themeBtn;
            // i counts the rows so that only the row where i == size - 1 hides its divider; with 3
            // themes, only the third row (i = 2) hides it.
            int i=0;
            for (ThemeContact theme : themes) {
                themeBtn = inflater.inflate(R.layout.radio_button_item, null);

                TextView tv = (TextView) themeBtn.findViewById(R.id.tvRadioButtonInfo);
                tv.setText(theme.getLibelle());
                themeBtn.setTag(theme);

                // On cache le devider de la derniere option
                if (i == themes.size() - 1) {
                    View viewDev = themeBtn.findViewById(R.id.devider);
                    viewDev.setVisibility(View.GONE);
                }
                i=i+1;

                themeListLayout.addView(themeBtn);
                themeViews.add(themeBtn);
            }
            themeSelector = new RadioGroupController(themeViews);
            // A pick stores both the view and its theme and enables the next button, which is what
            // lets onClick read selectedTheme.
            themeSelector.setListener(new RadioGroupController.OnSelectListener() {
                @Override
                public void onSelected(View v) {
                    selectedView = v;
                    selectedTheme = (ThemeContact) selectedView.getTag();
                    nextButton.setEnabled(true);
                }
            });
            // Theme imposé et verrouillé selon le mode d'entrée
            if(mode.equals("COMPLAIT")){
                themeSelector.selectByCode("003");
                nextButton.setEnabled(true);
                themeSelector.disableAll();
            }

            if(mode.equals("DISASTER")){
                themeSelector.selectByCode("039");
                nextButton.setEnabled(true);
                themeSelector.disableAll();
            }
            subjectLayout.setVisibility(View.VISIBLE);
        }
        // This runs whether or not any themes were added.
        getMainActivity().dismissLoading();
    }

    public static SendMailSubjectFragment newInstance() {
        SendMailSubjectFragment fragment = new SendMailSubjectFragment();
        return fragment;
    }

    /**
     * When offline, it only shows the network message. Otherwise it shows a loading message and
     * asks the authentication service for a web session for the current user code. On success it
     * opens the returned callback URI; on failure it shows the unavailability popup. Both
     * callbacks dismiss the loading first.
     */
    private void requestWebSession() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            // Message de chargement
            getMainActivity().showLoading(getString(R.string.loading_request));

            WebSessionIn in = new WebSessionIn(MaafApp.getUserCode());

            //Appel du service de recuperation de la session web
            getMainActivity().getAuthentificationWs().recupererSessionWeb(in, new CallbackWrapper<>(new ApiCallback<WebSessionOut>() {
                @Override
                public void onFailure(RetrofitError error) {
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED, getString(R.string.error_technical_other_popup_20), "WSAuthentification.getWebSession");
                }

                @Override
                public void onSuccess(WebSessionOut webSession, Response response) {
                    getMainActivity().dismissLoading();
                    // ACTION_VIEW lets the system choose an app able to display the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webSession.getCallbackUri()));
                    startActivity(intent);
                }
            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.send_mail_title), R.drawable.ic_navbar_back_selector, 1);

        // selectedView is set when the user picked a row in this instance; if it is null,
        // selectedTheme came from the arguments and the matching row is looked up by its tag.
        if(selectedTheme != null && themeSelector != null){
            if(selectedView != null){
                themeSelector.selectView(selectedView);
            }else{
                for (View v : themeViews) {
                    // The match uses ThemeContact.equals, and every matching row is selected in
                    // turn.
                    if (v.getTag().equals(selectedTheme)) {
                        themeSelector.selectView(v);
                        nextButton.setEnabled(true);
                    }
                }
            }
        }

        // Marketing //
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("contenu");
        labels.add("contact");


        // One hit depends on the entry mode and is sent only when mode is non-null; the theme page
        // hit follows every time, with the same labels and "4".
        if(mode != null) {
            if (mode.equals("COMPLAIT")){
                MaafApp.trackEventList(MaafApp.HitType.PAGE,"contacts::envoyer_email_reclamation","4",labels);
            }else if(mode.equals("DISASTER")){
                MaafApp.trackEventList(MaafApp.HitType.PAGE,"contacts::envoyer_email_sinistre","4",labels);
            }else{
                MaafApp.trackEventList(MaafApp.HitType.PAGE,"contacts::envoyer_email_nous_contacter","4",labels);
            }
        }
        MaafApp.trackEventList(MaafApp.HitType.PAGE,"contacts::envoyer_email_theme","4",labels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This list must exist before onCreateView calls populateThemes, which appends to it.
        themeViews = new ArrayList<>();

        // These are the same keys this fragment writes into the Bundle it passes to the next
        // screen.
        if( getArguments() != null) {

            if (getArguments().containsKey("mode")){
                mode = getArguments().getString("mode");
            }
            if (getArguments().containsKey("infosForm")){
                contactInfos = (InfosFormulaireContact) getArguments().getSerializable("infosForm");
            }
            if (getArguments().containsKey("theme")) {
                selectedTheme = (ThemeContact) getArguments().getSerializable("theme");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.contact_fragment_send_mail_subject, container, false);
            subjectLayout = (RelativeLayout)rootView.findViewById(R.id.rlSendMailSubject);
            themeListLayout = (LinearLayout) rootView.findViewById(R.id.llGroupSubject);
            nextButton = (Button)rootView.findViewById(R.id.btnSendMailNext);
            nextButton.setOnClickListener(new View.OnClickListener() {
                // Theme "027" leaves the form: a click hit is sent and requestWebSession takes
                // over. Every other theme passes mode, form data and theme on in a new Bundle.
                @Override
                public void onClick(View v) {

                    //Redirection sur le site Maaf dans le cas de la resiliation
                    if(selectedTheme.getCode().equals("027")){
                        // Click sur le bouton
                        ArrayList<String> labels = new ArrayList<String>();
                        labels.add("espace_client");
                        labels.add("contact");
                        MaafApp.trackEvent(MaafApp.HitType.CLICK, "formulaire_email", "bt_suivant_resiliation", labels);
                        requestWebSession();

                    }else {
                        Bundle infos = new Bundle();
                        infos.putString("mode", mode);
                        infos.putSerializable("infosForm", contactInfos);
                        infos.putSerializable("theme", selectedTheme);
                        // A theme with a non-empty sub-theme list, or with code "037", goes to
                        // SendMailSubjectMoreFragment with progressBar 25. Any other theme goes
                        // straight to SendMailMessageFragment with 33. For example, a theme with
                        // two sub-themes opens the sub-theme screen.
                        if(selectedTheme != null &&
                                ((selectedTheme.getListeSousThemes() != null && !selectedTheme.getListeSousThemes().isEmpty()) ||
                                        selectedTheme.getCode().equals("037"))) {
                            infos.putInt("progressBar", 25);
                            Fragment fragment = SendMailSubjectMoreFragment.newInstance();
                            fragment.setArguments(infos);

                            FragmentManager fragmentManager = getMainActivity().getSupportFragmentManager();
                            // replace plus addToBackStack means Back brings this fragment back,
                            // and onCreateView then returns the existing rootView.
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container, fragment, SendMailSubjectMoreFragment.getFragmentTag())
                                    .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                                    .commit();
                        }else{
                            infos.putInt("progressBar", 33);
                            Fragment fragment = SendMailMessageFragment.newInstance();
                            fragment.setArguments(infos);

                            FragmentManager fragmentManager = getMainActivity().getSupportFragmentManager();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container, fragment, SendMailMessageFragment.getFragmentTag())
                                    .addToBackStack(SendMailMessageFragment.getFragmentTag())
                                    .commit();
                        }
                    }

                }
            });
            // On remplit les themes
            populateThemes(contactInfos);
        }

        return rootView;
    }
}
