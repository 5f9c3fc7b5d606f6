/*
 * Reads what to edit, the current means of communication and the identity token from the arguments
 * once, in onCreate; these fields then drive the rest. onCreateView shows either the phones or the
 * e-mails and registers a validator only for the visible fields. submit runs those validators and
 * builds a request from the visible group only, keeping the consent list and the phones' existing
 * identifiers from the data it received. It checks the network, then sends the request with the
 * token. On an "OK" status, onSaved chooses among three next steps: the phone step, the home
 * screen or going back.
 */
package app.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Mail;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.MoyensCommunication;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Tel;
import com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in.ModifierMoyensCommunicationIn;
import com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in.MoyenCommMail;
import com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.in.MoyenCommTel;
import com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.out.RetourMaj;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import app.validation.common.EmptyFieldValidator;
import app.validation.rules.EmailValidator;
import app.validation.rules.PhoneValidator;
import db.FormValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Edits the phones or the e-mails of the sociétaire, after the identity check whose token the
 * request carries. Opened from the account screen (one kind of means) and from the contact-details
 * alerts, where the missing means is required and, for EMAIL_PHONE_STEP_1, the phones follow the
 * e-mails.
 */
public class MyAccountUpdateInfoFragment extends AttestationFragment {

    /**
     * Never null after onCreate; a missing type means PHONE_ALL.
     */
    private TypeUpdate typeUpdate;
    private MoyensCommunication moyens;
    private String token;
    /**
     * The arguments as received, or an empty bundle; onSaved copies them into the phone step.
     */
    private Bundle arguments;

    private AppCompatEditText phoneHomeEdit, phoneWorkEdit, phoneMobileEdit, emailPersoEdit, emailWorkEdit;
    /**
     * Holds one validator for each visible field, so the hidden group is never checked.
     */
    private final FormValidator formValidator = new FormValidator();

    public static MyAccountUpdateInfoFragment newInstance() {
        return new MyAccountUpdateInfoFragment();
    }

    /**
     * Gives the same fragment as newInstance, without arguments.
     */
    public static MyAccountUpdateInfoFragment newInstance21() {
        return newInstance();
    }

    /**
     * Also used as the tag of the fragment that replaces this one in onSaved.
     */
    public static String getLogTag() {
        return "MyAccountUpdateInfoFragment";
    }

    /**
     * Only the key's presence counts; whatever value it holds, the screen is treated as opened
     * from the alerts.
     */
    private boolean isFromAlertes() {
        return arguments.getSerializable("KEY_BUNDLE_ALERTES_COORDONNEES") != null;
    }

    /**
     * EMAIL_PHONE_STEP_2 counts as phones. Every other type, EMAIL_PHONE_STEP_1 included, edits
     * the e-mails.
     */
    private boolean editsPhones() {
        return typeUpdate == TypeUpdate.PHONE_DOMICILE || typeUpdate == TypeUpdate.PHONE_PROFESSIONNEL
                || typeUpdate == TypeUpdate.PHONE_PORTABLE || typeUpdate == TypeUpdate.PHONE_ALL
                || typeUpdate == TypeUpdate.EMAIL_PHONE_STEP_2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the screen edits all phones with no current values and no token.
        arguments = getArguments() != null ? getArguments() : new Bundle();
        typeUpdate = (TypeUpdate) arguments.getSerializable("KEY_BUNDLE_TYPE_UPDATE");
        moyens = (MoyensCommunication) arguments.getSerializable("KEY_BUNDLE_MOYENS_COMMUNICATION");
        token = arguments.getString("KEY_BUNDLE_IDENTITE_TOKEN");
        if (typeUpdate == null) {
            typeUpdate = TypeUpdate.PHONE_ALL;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_account_fragment_update_info, container, false);
        TextView title = rootView.findViewById(R.id.tvUpdateInfoTitle);
        View phonesLayout = rootView.findViewById(R.id.llUpdateInfoPhones);
        View emailsLayout = rootView.findViewById(R.id.llUpdateInfoEmails);
        phoneHomeEdit = rootView.findViewById(R.id.etUpdateInfoPhoneDomicile);
        phoneWorkEdit = rootView.findViewById(R.id.etUpdateInfoPhoneProfessionnel);
        phoneMobileEdit = rootView.findViewById(R.id.etUpdateInfoPhonePortable);
        emailPersoEdit = rootView.findViewById(R.id.etUpdateInfoEmailPersonnel);
        emailWorkEdit = rootView.findViewById(R.id.etUpdateInfoEmailProfessionnel);

        // Exactly one group is shown, chosen by editsPhones.
        boolean phones = editsPhones();
        phonesLayout.setVisibility(phones ? View.VISIBLE : View.GONE);
        emailsLayout.setVisibility(phones ? View.GONE : View.VISIBLE);
        title.setText(phones ? R.string.account_update_info_phones_title : R.string.account_update_info_emails_title);

        // All five fields are filled, even those of the hidden group; a missing number or address
        // becomes an empty field.
        if (moyens != null) {
            phoneHomeEdit.setText(numero(moyens.getTelephoneDomicile()));
            phoneWorkEdit.setText(numero(moyens.getTelephoneProfessionnel()));
            phoneMobileEdit.setText(numero(moyens.getTelephoneMobile()));
            emailPersoEdit.setText(adresse(moyens.getMailPersonnel()));
            emailWorkEdit.setText(adresse(moyens.getMailProfessionnel()));
        }

        if (phones) {
            // Home and work phones may stay empty but, once filled, must pass the phone check.
            addField(phoneHomeEdit, rootView.findViewById(R.id.tvUpdateInfoPhoneDomicileError), false);
            addField(phoneWorkEdit, rootView.findViewById(R.id.tvUpdateInfoPhoneProfessionnelError), false);
            // The alerts ask for the mobile, so there it may not stay empty.
            addField(phoneMobileEdit, rootView.findViewById(R.id.tvUpdateInfoPhonePortableError), isFromAlertes());
        } else {
            // The personal e-mail is the one the alerts require.
            addField(emailPersoEdit, rootView.findViewById(R.id.tvUpdateInfoEmailPersonnelError), isFromAlertes());
            addField(emailWorkEdit, rootView.findViewById(R.id.tvUpdateInfoEmailProfessionnelError), false);
        }

        Button validateButton = rootView.findViewById(R.id.btnUpdateInfoValidate);
        validateButton.setOnClickListener(view -> submit());
        return rootView;
    }

    private void addField(AppCompatEditText field, TextView errorView, boolean required) {
        ValidatedTextField validator = new ValidatedTextField(field, errorView, false);
        // The emptiness check comes before the format check, with the same message as the format
        // error for the mobile or the e-mails.
        if (required) {
            validator.addValidator(new EmptyFieldValidator(getMainActivity(), editsPhones()
                    ? R.string.my_account_update_phone_mobile_error_not_validate
                    : R.string.my_account_update_email_error_not_validate));
        }
        // Only the mobile field gets the mobile message; the home and work phones share the
        // generic wrong-number message.
        if (editsPhones()) {
            validator.addValidator(new PhoneValidator(getMainActivity(), field == phoneMobileEdit
                    ? R.string.my_account_update_phone_mobile_error_not_validate
                    : R.string.account_update_info_phone_wrong));
        } else {
            validator.addValidator(new EmailValidator(getMainActivity(), R.string.my_account_update_email_error_not_validate));
        }
        formValidator.addValidator(validator);
    }

    private static String numero(Tel tel) {
        return tel == null || tel.getNumero() == null ? "" : tel.getNumero();
    }

    private static String adresse(Mail mail) {
        return mail == null || mail.getAdresse() == null ? "" : mail.getAdresse();
    }

    private static String text(AppCompatEditText field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    /**
     * The identifier of the existing phone, sent back with the new number; null when there was
     * none.
     */
    private static Integer numMoyenComm(Tel tel) {
        return tel == null ? null : tel.getNumMoyenComm();
    }

    private void submit() {
        // Stops at the first submit if any visible field fails; nothing is sent.
        if (!formValidator.validate(false)) {
            return;
        }
        ModifierMoyensCommunicationIn request = new ModifierMoyensCommunicationIn();
        request.setNumeroClient(MaafApp.getClientNumber());
        if (moyens != null) {
            // The consents are sent back as received; without current data they are left unset.
            request.setListeAccordsCommunication(moyens.getListeAccordsCommunication());
        }
        // Only the edited group is set, so the other one is absent from the request.
        if (editsPhones()) {
            request.setTelephoneDomicile(new MoyenCommTel(text(phoneHomeEdit),
                    moyens == null ? null : numMoyenComm(moyens.getTelephoneDomicile()), null));
            request.setTelephoneProfessionnel(new MoyenCommTel(text(phoneWorkEdit),
                    moyens == null ? null : numMoyenComm(moyens.getTelephoneProfessionnel()), null));
            request.setTelephoneMobile(new MoyenCommTel(text(phoneMobileEdit),
                    moyens == null ? null : numMoyenComm(moyens.getTelephoneMobile()), null));
        } else {
            request.setEmailPersonnel(new MoyenCommMail(text(emailPersoEdit), null));
            request.setEmailProfessionnel(new MoyenCommMail(text(emailWorkEdit), null));
        }

        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
            return;
        }
        getMainActivity().showLoading(getString(R.string.loading_request));
        // The token read in onCreate is sent as is, and is null when the arguments held none.
        getMainActivity().getPersonneWs().updateMeansCommunication("1", token, request, new Callback<RetourMaj>() {
            @Override
            public void success(RetourMaj retour, Response response) {
                // The reply can arrive after the fragment has left its activity; it is then
                // ignored.
                if (getMainActivity() == null) {
                    return;
                }
                getMainActivity().dismissLoading();
                // Only the exact status "OK" counts as saved. Any other reply shows its own
                // message, or the generic one when it has none.
                if (retour != null && "OK".equals(retour.getStatut())) {
                    onSaved();
                } else {
                    getMainActivity().showInfoPopup(getString(R.string.error_technical_title),
                            retour != null && retour.getMessage() != null ? retour.getMessage() : getString(R.string.error_technical_other));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getMainActivity() == null) {
                    return;
                }
                getMainActivity().dismissLoading();
                getMainActivity().showInfoPopup(getString(R.string.error_technical_title), getString(R.string.error_technical_other));
            }
        });
    }

    /**
     * The e-mails of a two-step update lead to the phones; otherwise the account screen reads the
     * sociétaire again, and the alerts go on to the home screen.
     */
    private void onSaved() {
        // Static flag, set on every save so the account screen reloads.
        MyAccountDetailsFragment.needsRefresh = true;
        if (typeUpdate == TypeUpdate.EMAIL_PHONE_STEP_1) {
            // The copy keeps the token, the current means and the alerts key. So with
            // EMAIL_PHONE_STEP_1 from the alerts, the next screen edits phones with the mobile
            // required, without a new identity check.
            Bundle next = new Bundle(arguments);
            next.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.EMAIL_PHONE_STEP_2);
            Fragment fragment = newInstance();
            fragment.setArguments(next);
            // The e-mail step is replaced without a back-stack entry, so going back from the
            // phones does not return to it.
            getMainActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, getLogTag())
                    .commit();
        } else if (isFromAlertes()) {
            // as after sign-in: the home screen in place of the sign-in and alerts screens
            startActivity(new Intent(getMainActivity(), DashboardActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            // Shown over the previous screen, which the pop then brings back.
            getMainActivity().showInfoPopup(getString(R.string.my_account_update_infos_msg_ok), "");
            getMainActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
