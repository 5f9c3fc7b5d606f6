/*
 * Shows an authentication error screen whose title, body text, tracking hit and embedded fragment
 * depend on an error type passed in the launching intent. onCreate copies the intent extras into
 * fields, inflates the layout, then initViews binds the views, sets the title from getErrorTitle
 * and calls showErrorFragment. getErrorTitle also fills libelle, so it must run before
 * showErrorFragment, which hands libelle to either a temporary-password fragment or a
 * connection-error fragment. The back button only finishes the activity.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.error;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom;
import com.brarivex.app.appmobile.ui.activity.authentification.activation.ActivationActivity;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Objects;

import app.base.BaseActivity;

import tracking.TrackingUtils;

import kotlin.collections.CollectionsKt;

/**
 * Display error
 */
public final class AuthentificationErrorActivity extends BaseActivity {

    /**
     * Single shared instance; the private Companion constructor keeps other classes from creating
     * more.
     */
    public static final Companion companion = new Companion();

    private MoyensCom moyensCom;

    /**
     * Body text for the fragment; it is not read from the intent but set by getErrorTitle, so it
     * stays null until that method has run.
     */
    private String libelle;

    private String message;

    private String login;

    /**
     * False when the intent carries no collaborateur extra.
     */
    private boolean collaborateur;

    private String dateDeblocage;

    private ActivationActivity.Companion.Route typeParcours;

    private ImageView imageView;

    private TextView titleView;

    private ButtonMediumMaaf backButton;

    private Companion.ErrorType errorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves errorType null, which getErrorTitle handles like the
        // unavailability case.
        this.errorType = (Companion.ErrorType)getIntent().getSerializableExtra("authentification.covea.error.TYPE_ERROR");
        this.moyensCom = (MoyensCom)getIntent().getSerializableExtra("authentification.covea.error.MOYENS_DE_COM");
        this.login = getIntent().getStringExtra("authentification.covea.error.LOGIN");
        this.collaborateur = getIntent().getBooleanExtra("authentification.covea.error.COLLABORATEUR", false);
        this.dateDeblocage = getIntent().getStringExtra("authentification.covea.error.DATE_DEBLOCAGE");
        this.message = getIntent().getStringExtra("authentification.covea.error.MESSAGE");
        this.typeParcours = (ActivationActivity.Companion.Route)getIntent().getSerializableExtra("authentification.covea.activation.TYPE_PARCOURS");
        setContentView(R.layout.authentification_covea_error);
        // Runs after every extra is read because the title and the fragment choice depend on them.
        this.initViews();
    }

    private final void initViews() {
        // The status bar colour matching the error header is applied only from API level M upward;
        // older devices keep the theme colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.authent_covea_error_header_dark));
        }

        this.titleView = (TextView)this.findViewById(R.id.authent_covea_error_title_text);
        // imageView is bound before getErrorTitle runs so the temporary-password case can swap its
        // icon.
        this.imageView = (ImageView)this.findViewById(R.id.authent_covea_error_image);
        ButtonMediumMaaf button = (ButtonMediumMaaf)this.findViewById(R.id.authent_covea_error_back_button);
        this.backButton = button;
        if(button != null) {
            AuthentificationErrorActivity activity = this;
            button.setOnClickListener(view -> onBackButtonClick(activity, view));
        }

        TextView title = this.titleView;
        if(title != null) {
            // The title string is parsed as HTML, so markup in the resource is rendered rather
            // than shown literally.
            title.setText(Html.fromHtml(this.getErrorTitle()));
        }

        // Called last because it passes on the libelle that getErrorTitle set just above.
        this.showErrorFragment();
    }

    private static final void onBackButtonClick(AuthentificationErrorActivity activity, View view) {
        activity.finish();
    }

    private final void showErrorFragment() {
        // When the activity is recreated the fragment manager restores the earlier fragment, so
        // returning here avoids stacking a second one in the container.
        if(this.getSupportFragmentManager().findFragmentById(R.id.authent_covea_error_container) != null) {
            return;
        }

        if(this.errorType == Companion.ErrorType.ERROR_MDP_TEMPORAIRE_EXPIRE) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            AuthentificationErrorTemporaryPasswordFragment.Companion fragmentCompanion = AuthentificationErrorTemporaryPasswordFragment.companion;
            transaction.add(R.id.authent_covea_error_container, fragmentCompanion.newInstance(this.libelle, this.login, this.moyensCom, this.collaborateur, this.typeParcours), fragmentCompanion.tag()).commit();
            // Sends the page name built from mdp_temporaire_expire and typeParcours, the same name
            // getErrorTitle sends for this type.
            MaafApp.trackEvent(MaafApp.HitType.PAGE, TrackingUtils.pageName("mdp_temporaire_expire", this.typeParcours), null, CollectionsKt.arrayListOf(new String[]{"authentification", "authent"}));
        } else {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            AuthentificationErrorConnexionFragment.Companion fragmentCompanion = AuthentificationErrorConnexionFragment.companion;
            String libelle = this.libelle;
            boolean collaborateur = this.collaborateur;
            Companion.ErrorType type = this.errorType;
            // The connection fragment needs a type: if the intent had no error type this throws
            // NullPointerException, even though getErrorTitle accepted the null.
            Objects.requireNonNull(type);
            transaction.add(R.id.authent_covea_error_container, fragmentCompanion.newInstance(libelle, collaborateur, type), "authentification.covea.error.AuthentificationErrorConnexionFragment").commit();
        }

    }

    /**
     * Picks the title for errorType, sets libelle as a side effect and sends one page-tracking hit
     * per call, tagged with the authentification and authent labels.
     */
    public final String getErrorTitle() {
        String res;
        ArrayList<String> params = new ArrayList<>();
        params.add("authentification");
        params.add("authent");
        Companion.ErrorType type = this.errorType;
        // Branches use the enum ordinal, so cases 0 to 5 follow the declaration order of
        // ErrorType; null becomes -1 and falls to default. Reordering the constants would change
        // which text each type gets.
        int index = type == null ? -1 : type.ordinal();
        switch(index) {
            case 0:
                res = this.getString(R.string.authent_covea_error_identification_error_title);
                this.libelle = this.getString(R.string.authent_covea_error_identification_error_libelle);
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "identification_impossible", null, params);
                break;
            case 1:
                res = this.getString(R.string.authent_covea_error_indisponibilite_title);
                // A non-empty message from the intent replaces the stock unavailability text.
                boolean cond = this.message == null || this.message.length() == 0;

                if(cond) {
                    this.libelle = this.getString(R.string.authent_covea_error_indisponibilite_libelle);
                } else {
                    this.libelle = this.message;
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, "amelioration_site", null, params);
                break;
            case 2:
                res = this.getString(R.string.authent_covea_error_compte_desactive_title);
                this.libelle = this.getString(R.string.authent_covea_error_compte_desactive_libelle);
                MaafApp.trackEvent(MaafApp.HitType.PAGE, "compte_desactive", null, params);
                break;
            case 3:
                res = this.getString(R.string.authent_covea_error_compte_bloque_title);
                // dateDeblocage fills the format argument of the blocked-account text.
                this.libelle = this.getString(R.string.authent_covea_error_compte_bloque_libelle, new Object[]{this.dateDeblocage});
                // The tracking name ends with an underscore and the date; with no date extra, the
                // string concatenation yields a _null suffix.
                MaafApp.trackEvent(MaafApp.HitType.PAGE, TrackingUtils.pageName("trop_code_pin_envoye", this.typeParcours) + '_' + this.dateDeblocage, null, params);
                break;
            case 4:
                ImageView image = this.imageView;
                // The icon changes only if the image view was found in the layout.
                if(image != null) {
                    image.setImageResource(R.drawable.ic_lock_open_light);
                }

                res = this.getString(R.string.authent_covea_error_mdp_temporaire_title);
                this.libelle = this.getString(R.string.authent_covea_error_mdp_temporaire_libelle);
                MaafApp.trackEvent(MaafApp.HitType.PAGE, TrackingUtils.pageName("mdp_temporaire_deja_envoye", this.typeParcours), null, params);
                break;
            case 5:
                res = this.getString(R.string.authent_covea_error_mdp_temporaire_expire_title);
                this.libelle = this.getString(R.string.authent_covea_error_mdp_temporaire_expire_libelle);
                MaafApp.trackEvent(MaafApp.HitType.PAGE, TrackingUtils.pageName("mdp_temporaire_expire", this.typeParcours), null, params);
                break;
            // Reached for a null type and gives the same result as case 1.
            default:
                res = this.getString(R.string.authent_covea_error_indisponibilite_title);
                boolean cond1 = this.message == null || this.message.length() == 0;

                if(cond1) {
                    this.libelle = this.getString(R.string.authent_covea_error_indisponibilite_libelle);
                } else {
                    this.libelle = this.message;
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, "amelioration_site", null, params);
        }

        return res;
    }

    public final static class Companion {

        private Companion() {
        }

        /**
         * The constants travel as a serializable intent extra, and their order drives the ordinal
         * switch in getErrorTitle.
         */
        public enum ErrorType {

            ERROR_IDENTIFICATION,
            ERROR_INDISPONIBILITE,
            ERROR_COMPTE_DESACTIVE,
            ERROR_COMPTE_BLOQUE,
            ERROR_MDP_TEMPORAIRE,
            ERROR_MDP_TEMPORAIRE_EXPIRE
        }
    }

}
