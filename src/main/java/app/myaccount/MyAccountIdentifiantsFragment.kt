/*
 * Loads the member's personal information, shows one switch row for each email and phone that may
 * serve as a login identifier, and sends the chosen email and phone to a reservation service.
 * onCreateView binds the layout views and starts loadPersonalInfo. On success the fetched
 * Societaire is stored in MaafApp and setupIdentifiantViews builds the rows from it, so the add
 * methods depend on that stored object. Each switch carries its Mail or Tel as its tag; checking
 * one switch unchecks the others in its list. validateSelection reads the tags into email and
 * phone before reserveIdentifiant sends them, and a PopBackStackTask closes the screen two seconds
 * after a successful reservation.
 */
package app.myaccount

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.attestation.AttestationFragment
import app.base.BaseActivity
import app.util.UiUtils
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.Retour
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Mail
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Tel
import com.brarivex.app.appmobile.data.model.personne.reserverIdentifiantEspaceclient.ReserverIdEspaceclientIn
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.forms.SwitchMaaf
import api.ApiCallback
import api.CallbackWrapper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit.RetrofitError
import retrofit.client.Response
import java.util.ArrayList
import java.util.Timer

class MyAccountIdentifiantsFragment : AttestationFragment() {
  private var emailsBloc: ConstraintLayout? = null
  private var emailsLabel: TextView? = null
  private var emailsContainer: LinearLayout? = null

  private var phonesBloc: ConstraintLayout? = null
  private var phonesLabel: TextView? = null
  private var phonesContainer: LinearLayout? = null

  private var validateButton: ButtonMediumMaaf? = null

  /**
   * Selected phone number, written by validateSelection and read by reserveIdentifiant, its
   * success callback and showUpdateError; null means no accepted phone was checked.
   */
  private var phone: String? = null

  /**
   * Selected email address, handled the same way as phone.
   */
  private var email: String? = null

  private var rootView: View? = null
  /**
   * Rows in the order they were added. The uncheck and validation loops reach each row's switch
   * through these lists, not through the containers.
   */
  private val emailItems = ArrayList<View>()
  private val phoneItems = ArrayList<View>()

  /**
   * Must run only after MaafApp holds the Societaire, because the add methods read it from there.
   * The button is enabled only once the rows exist.
   */
  private fun setupIdentifiantViews() {
    addEmailItems()
    addPhoneItems()

    if (validateButton != null) {
      validateButton!!.isEnabled = true
    }

    if (validateButton != null) {
      validateButton!!.setOnClickListener { view: View ->
        onValidateClicked(this, view)
      }
    }
  }

  /**
   * When a switch becomes checked, every other email switch is unchecked. Rows are matched by
   * comparing their tags (the Mail objects) with !=, which uses equals. Unchecking fires those
   * switches' listeners with isChecked false, which do nothing, so there is no chain of calls.
   * Turning a switch off leaves the list with none checked, and the email is then sent as null.
   */
  private fun uncheckOtherEmails(isChecked: Boolean, mailSwitch: CompoundButton) {
    if (isChecked) {
      for (item in emailItems) {
        val emailSwitch = item.findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
        if (emailSwitch.tag != mailSwitch.tag) {
          emailSwitch.isChecked = false
        }
      }
    }
  }

  /**
   * Same behaviour as uncheckOtherEmails, applied to the phone rows, with the Tel tags compared by
   * equals.
   */
  private fun uncheckOtherPhones(
      isChecked: Boolean,
      buttonView: CompoundButton
  ) {
    if (isChecked) {
      for (item in phoneItems) {
        val phoneSwitch = item.findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
        if (phoneSwitch.tag != buttonView.tag) {
          phoneSwitch.isChecked = false
        }
      }
    }
  }

  /**
   * Without a network only the unavailable message is shown and no rows are ever built. The
   * request sends the client number along with the fixed arguments "MM" and "3" unchanged.
   */
  private fun loadPersonalInfo() {
    if (!mainActivity.isNetworkAvailable) {
      mainActivity.showNetworkUnavailable()

    } else {
      mainActivity.resetTimeout()
      mainActivity.showLoading(getString(R.string.loading_request))
      mainActivity.personneWs.viewPersonalInformation(
          MaafApp.getClientNumber(), "MM", "3", CallbackWrapper(object : ApiCallback<Societaire> {
        override fun onSuccess(societaire: Societaire?, response: Response?) {
          // The Societaire is stored before the isAdded check, so it is kept even when the
          // fragment is no longer attached. Views are only built while the fragment is attached.
          MaafApp.setSocietaire(societaire)
          mainActivity?.dismissLoading()
          if (!isAdded) {
            return
          }
          setupIdentifiantViews()
        }

        // No rows are built on failure. The popup detail text includes the HTTP status (null when
        // there was no response) and the error message.
        override fun onFailure(retrofitError: RetrofitError) {
          if (mainActivity != null) {
            mainActivity.dismissLoading()
            mainActivity.showIndispoPopupClosable(
                TypeConnected.CONNECTED, getString(R.string.error_technical_dashboard),
                "MentionsFragmentPersonne_consulterInformationsPersonnelles - ErrorCode: " +
                    retrofitError.response?.status + " - ErrorDescription: " + retrofitError.message)
          }
        }
      }))
    }
  }

  /**
   * Sends the client number with the current email and phone. Either one may be null when nothing
   * accepted was checked in its list.
   */
  private fun reserveIdentifiant() {
    if (!mainActivity.isNetworkAvailable) {
      mainActivity.showNetworkUnavailable()

    } else {
      mainActivity.showLoading(getString(R.string.my_account_update_identifiants_spinner))

      val reserveIdEspaceclientIn = ReserverIdEspaceclientIn()
      reserveIdEspaceclientIn.numeroClient = MaafApp.getClientNumber()
      reserveIdEspaceclientIn.adresseEmail = email
      reserveIdEspaceclientIn.numeroPortable = phone

      mainActivity.personneWs.reserverIdentifiantEspaceclient(
          reserveIdEspaceclientIn, CallbackWrapper(object : ApiCallback<Void> {
        override fun onSuccess(v: Void?, response: Response?) {
          mainActivity.dismissLoading()
          // With the button disabled, the reservation cannot be submitted again during the two
          // seconds before the screen closes.
          if (validateButton != null) {
            validateButton!!.isEnabled = false
          }
          var toast = getString(R.string.my_account_update_identifiants_enregistres)
          // The singular text is used when exactly one of phone and email is set. For example,
          // phone set and email null gives the singular text, while both set keeps the plural.
          if (phone == null && email != null || phone != null && email == null) {
            toast = getString(R.string.my_account_update_identifiant_enregistre)
          }
          BaseActivity.showToast(mainActivity, toast)
          // The task holds this fragment and runs after 2000 ms on the Timer's own thread. The
          // task itself switches to the UI thread before touching the fragment manager.
          val popBackStackTask = PopBackStackTask(this@MyAccountIdentifiantsFragment)
          Timer().schedule(popBackStackTask, 2000)
        }

        override fun onFailure(retrofitError: RetrofitError?) {
          mainActivity.dismissLoading()
          // Starts as an empty JsonObject, so the parsing below still has input when there is no
          // error or no readable body. If the body is not a JSON object, the cast throws a
          // ClassCastException, which is a RuntimeException, so the empty object is kept.
          var response: JsonElement = JsonObject()
          try {
            if (retrofitError != null) {
              response = retrofitError.getBodyAs(JsonElement::class.java) as JsonObject
            }
          } catch (re: RuntimeException) {
            re.stackTrace
          }

          // The body is turned into a string, parsed again and mapped onto Retour. An empty object
          // gives a Retour whose code is null, which leads to the generic error branch.
          val parser = JsonParser()
          val jsonElement = parser.parse(response.toString())
          val jsonMapper = Gson()
          val retour = jsonMapper.fromJson(jsonElement, Retour::class.java)

          // Code "21" comes with a message meant to be shown to the user
          if (retour != null && retour.code != null && retour.code == "21") {
            val dialogBuilder =
                androidx.appcompat.app.AlertDialog.Builder(
                    requireContext(),
                    R.style.AlertDialogMaaf
                )
            dialogBuilder.setTitle(R.string.my_account_update_identifiants_error_title)
                .setMessage(retour.message)
                .setPositiveButton(R.string.popup_ok_btn) { dialog, which ->
                }
            dialogBuilder.setCancelable(false)
            // Not cancelable, so the user must press OK, whose handler does nothing else. The
            // screen stays open and the selection can be changed.
            val alert = dialogBuilder.create()
            alert.show()

          } else {
            // Every other failure, including one with an unreadable body, gets the generic
            // technical error.
            mainActivity.showConnectedError(
                TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other))
          }
        }
      }))
    }
  }

  /**
   * Phones are checked before emails. Each loop stops at the first checked entry that is neither
   * reserved nor available, so at most one refused phone and one refused email are reported. The
   * email loop still runs after a phone is refused. For example, a refused phone with an accepted
   * email leaves phone null and email holding the address, which showUpdateError then offers as an
   * alternative.
   */
  private fun validateSelection() {
    var phoneNotAutorise: String? = null
    var emailNotAutorise: String? = null
    phone = null
    email = null

    // A checked identifier that is neither reserved nor available stops the validation
    for (item in phoneItems) {
      val phoneSwitch = item.findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
      if (phoneSwitch.isChecked) {
        // addPhoneItems sets the Tel itself as the tag, so this cast holds for every row in
        // phoneItems.
        val number: Tel = phoneSwitch.tag as Tel
        if (number.isIdentifiantReserve || number.isIdentifiantDisponible) {
          // `phone` and `email` are cleared at the start of each validation, so a list with
          // nothing checked sends null.
          phone = number.numero

        } else {
          phoneNotAutorise = number.numero
          // Unchecking here fires the listener with false, which changes nothing else. The refused
          // switch is left off after the error dialog closes.
          phoneSwitch.isChecked = false
          break
        }
      }
    }

    for (item in emailItems) {
      val mailSwitch = item.findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
      if (mailSwitch.isChecked) {
        val em: Mail = mailSwitch.tag as Mail
        if (em.isIdentifiantReserve || em.isIdentifiantDisponible) {
          email = em.adresse

        } else {
          emailNotAutorise = em.adresse
          mailSwitch.isChecked = false
          break
        }
      }
    }

    if (phoneNotAutorise == null && emailNotAutorise == null) {
      reserveIdentifiant()

    } else {
      showUpdateError(phoneNotAutorise, emailNotAutorise)
    }
  }

  /**
   * First logs a page hit for the popup. The message is then built from one of three cases: both
   * refused, only the phone refused, or only the email refused.
   */
  private fun showUpdateError(phoneNotAutorise: String?, emailNotAutorise: String?) {
    val values = ArrayList<String>()
    values.add("espace_client")
    values.add("infos_perso")
    MaafApp.trackEventList(
        MaafApp.HitType.PAGE, "popup_identifiant_reserve", null, values)

    var stringBuilder = ""
    if (phoneNotAutorise != null && emailNotAutorise != null) {
      stringBuilder = getString(
          R.string.my_account_update_identifiants_error_message, phoneNotAutorise, emailNotAutorise)
      // Html.fromHtml turns the follow-up string's HTML into text. Appending it to a String keeps
      // only its plain characters.
      stringBuilder += "\n" +
          Html.fromHtml(getString(R.string.my_account_update_identifiants_error_message_suite))

    } else if (phoneNotAutorise != null) {
      stringBuilder =
          getString(R.string.my_account_update_identifiant_phone_error_message, phoneNotAutorise)
      // email here is the address accepted earlier in validateSelection, if any. When it is set,
      // the follow-up line names it as the identifier that still works.
      if (email != null && !email!!.isEmpty()) {
        stringBuilder += "\n" +
            Html.fromHtml(
                getString(R.string.my_account_update_identifiant_phone_error_message_suite, email))
      } else {
        stringBuilder += "\n" +
            Html.fromHtml(getString(R.string.my_account_update_identifiants_error_message_suite))
      }

    } else {
      stringBuilder =
          getString(R.string.my_account_update_identifiant_mail_error_message, emailNotAutorise)
      // The accepted phone is shown formatted by UiUtils.formatPairs, in the same way as in the
      // rows.
      if (phone != null && !phone!!.isEmpty()) {
        stringBuilder += "\n" +
            Html.fromHtml(
                getString(
                    R.string.my_account_update_identifiant_mail_error_message_suite,
                    UiUtils.formatPairs(this.phone!!)))
      } else {
        stringBuilder += "\n" +
            Html.fromHtml(getString(R.string.my_account_update_identifiants_error_message_suite))
      }
    }

    val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(
        requireContext(), R.style.AlertDialogMaaf)
    dialogBuilder.setTitle(R.string.my_account_update_identifiants_error_title)
        .setMessage(stringBuilder).setPositiveButton(R.string.popup_ok_btn) { dialog, which ->
        }
    // Not cancelable, so the dialog closes only through its OK button.
    dialogBuilder.setCancelable(false)

    val alert = dialogBuilder.create()
    alert.show()
  }

  /**
   * Adds up to two rows, personal then professional, and each only when it is present and
   * authorised as an identifier. When getMoyensCommunication() is null nothing is added and the
   * bloc stays in its layout state.
   */
  private fun addEmailItems() {
    var emailSet = false
    if (MaafApp.getSocietaire().getMoyensCommunication() != null) {
      if (MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel() != null && MaafApp.getSocietaire().getMoyensCommunication()
              .getMailPersonnel().isIdentifiantAutorise()) {
        emailSet = true
        // Rows are inflated without a parent and attached to the container afterwards with
        // addView.
        val emailLayout = getLayoutInflater().inflate(
            R.layout.my_account_identifiants_item, null)
        val textView = emailLayout
            .findViewById<TextView>(R.id.my_account_identifiants_item_text)
        val switcher = emailLayout
            .findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
        textView.text = MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel().adresse

        // The switch starts checked when the address is already reserved. The state is set before
        // the listener is attached, so this initial value does not uncheck other rows.
        switcher.isChecked = MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel().isIdentifiantReserve
        switcher.tag = MaafApp.getSocietaire().getMoyensCommunication().getMailPersonnel()
        switcher.setOnCheckedChangeListener { buttonView: CompoundButton, checked: Boolean ->
          onPersonalEmailCheckedChanged(this, buttonView, checked)
        }

        emailsContainer?.addView(emailLayout)
        emailItems.add(emailLayout)
      }

      if (MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel() != null && MaafApp.getSocietaire().getMoyensCommunication()
              .getMailProfessionnel().isIdentifiantAutorise()) {
        val emailLayout = getLayoutInflater().inflate(
            R.layout.my_account_identifiants_item, null)
        val textView = emailLayout
            .findViewById<TextView>(R.id.my_account_identifiants_item_text)
        val switcher = emailLayout
            .findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
        val divider = emailLayout
            .findViewById<View>(R.id.viewDividerIdentifiant)
        // The divider is shown only when a personal row sits above this one.
        if (emailSet) {
          divider.visibility = View.VISIBLE
        }
        textView.text = MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel().adresse

        switcher.isChecked = MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel().isIdentifiantReserve
        switcher.tag = MaafApp.getSocietaire().getMoyensCommunication().getMailProfessionnel()
        switcher.setOnCheckedChangeListener { buttonView: CompoundButton, checked: Boolean ->
          onProfessionalEmailCheckedChanged(this, buttonView, checked)
        }
        emailsContainer?.addView(emailLayout)
        emailItems.add(emailLayout)

      } else if (!emailSet) {
        return
      }

      if (emailsBloc != null) {
        emailsBloc!!.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Adds up to three rows in the order mobile, home, professional, following the same rules as
   * addEmailItems. phoneSet turns true after the mobile or home row, so every later row shows its
   * divider. For example, with only home and professional authorised, home has no divider and
   * professional has one. The bloc stays hidden only when no phone was added.
   */
  private fun addPhoneItems() {
    var phoneSet = false
    if (MaafApp.getSocietaire().getMoyensCommunication() != null) {
      if (MaafApp.getSocietaire().getMoyensCommunication().getTelephoneMobile() != null && MaafApp.getSocietaire().getMoyensCommunication()
              .getTelephoneMobile().isIdentifiantAutorise()) {
        phoneSet = true
        val phoneLayout = getLayoutInflater().inflate(
            R.layout.my_account_identifiants_item, null)
        val textView = phoneLayout
            .findViewById<TextView>(R.id.my_account_identifiants_item_text)
        val switcher = phoneLayout
            .findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
        // The number is displayed through UiUtils.formatPairs, but the tag keeps the raw Tel, and
        // its numero is the value that gets sent.
        textView.text = UiUtils.formatPairs(
            MaafApp.getSocietaire().getMoyensCommunication().getTelephoneMobile().numero)

        switcher.isChecked = MaafApp.getSocietaire().getMoyensCommunication().getTelephoneMobile().isIdentifiantReserve
        switcher.tag = MaafApp.getSocietaire().getMoyensCommunication().getTelephoneMobile()
        switcher.setOnCheckedChangeListener { buttonView: CompoundButton, checked: Boolean ->
          onMobilePhoneCheckedChanged(this, buttonView, checked)
        }
        phonesContainer?.addView(phoneLayout)
        phoneItems.add(phoneLayout)
      }

      if (MaafApp.getSocietaire().getMoyensCommunication().getTelephoneDomicile() != null && MaafApp.getSocietaire().getMoyensCommunication()
              .getTelephoneDomicile().isIdentifiantAutorise()) {
        val phoneLayout = getLayoutInflater().inflate(
            R.layout.my_account_identifiants_item, null)
        val textView = phoneLayout
            .findViewById<TextView>(R.id.my_account_identifiants_item_text)
        val switcher = phoneLayout
            .findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
        val divider = phoneLayout
            .findViewById<View>(R.id.viewDividerIdentifiant)
        if (phoneSet) {
          divider.visibility = View.VISIBLE
        }
        textView.text = UiUtils.formatPairs(
            MaafApp.getSocietaire().getMoyensCommunication().getTelephoneDomicile().numero)

        switcher.isChecked = MaafApp.getSocietaire().getMoyensCommunication().getTelephoneDomicile().isIdentifiantReserve
        switcher.tag = MaafApp.getSocietaire().getMoyensCommunication().getTelephoneDomicile()
        switcher.setOnCheckedChangeListener { buttonView: CompoundButton, checked: Boolean ->
          onHomePhoneCheckedChanged(this, buttonView, checked)
        }
        phonesContainer?.addView(phoneLayout)
        phoneItems.add(phoneLayout)
        phoneSet = true
      }

      if (MaafApp.getSocietaire().getMoyensCommunication().getTelephoneProfessionnel() != null && MaafApp.getSocietaire().getMoyensCommunication()
              .getTelephoneProfessionnel().isIdentifiantAutorise()) {
        val phoneLayout = getLayoutInflater().inflate(
            R.layout.my_account_identifiants_item, null)
        val textView = phoneLayout
            .findViewById<TextView>(R.id.my_account_identifiants_item_text)
        val switcher = phoneLayout
            .findViewById<SwitchMaaf>(R.id.my_account_identifiants_item_switch)
        val divider = phoneLayout
            .findViewById<View>(R.id.viewDividerIdentifiant)
        if (phoneSet) {
          divider.visibility = View.VISIBLE
        }
        textView.text = UiUtils.formatPairs(
            MaafApp.getSocietaire().getMoyensCommunication().getTelephoneProfessionnel().numero)

        switcher.isChecked = MaafApp.getSocietaire().getMoyensCommunication().getTelephoneProfessionnel().isIdentifiantReserve
        switcher.tag = MaafApp.getSocietaire().getMoyensCommunication().getTelephoneProfessionnel()
        switcher.setOnCheckedChangeListener { buttonView: CompoundButton, checked: Boolean ->
          onProfessionalPhoneCheckedChanged(this, buttonView, checked)
        }
        phonesContainer?.addView(phoneLayout)
        phoneItems.add(phoneLayout)

      } else if (!phoneSet) {
        return
      }

      if (phonesBloc != null) {
        phonesBloc!!.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Runs on every resume, so the toolbar title, close icon and navigation action are set again
   * each time the fragment comes back to the front.
   */
  override fun onResume() {
    super.onResume()

    mainActivity.toolbar.visibility = View.VISIBLE
    mainActivity.setupToolbarNavigation(
        getString(R.string.my_account_update_identifiants_title), R.drawable.ic_action_close_24dp, 1)
    mainActivity.toolbar.setNavigationOnClickListener { view: View ->
      onNavigationClicked(
          this, view)
    }
  }

  /**
   * Views are bound before loadPersonalInfo so that its success callback can fill the containers.
   * The rows only appear once that callback runs. A page hit is logged each time the view is
   * created.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    rootView = inflater.inflate(R.layout.my_account_fragment_identifiants, container, false)

    emailsBloc = rootView?.findViewById<ConstraintLayout>(R.id.my_account_identifiants_emails_bloc)
    emailsLabel = rootView?.findViewById<TextView>(R.id.my_account_identifiants_emails_libelle)
    emailsContainer = rootView?.findViewById<LinearLayout>(
        R.id.my_account_identifiants_emails_container
    )

    phonesBloc = rootView?.findViewById<ConstraintLayout>(R.id.my_account_identifiants_phones_bloc)
    phonesLabel = rootView?.findViewById<TextView>(R.id.my_account_identifiants_phones_libelle)
    phonesContainer = rootView?.findViewById<LinearLayout>(
        R.id.my_account_identifiants_phones_container
    )

    validateButton = rootView?.findViewById<ButtonMediumMaaf>(R.id.my_account_identifiants_validate_button)

    loadPersonalInfo()

    val values = ArrayList<String>()
    values.add("espace_client")
    values.add("infos_perso")
    MaafApp.trackEventList(
        MaafApp.HitType.PAGE, "modification_identifiants", null, values)

    return rootView
  }

  /**
   * The listener bodies live here and take the fragment explicitly. The three phone handlers all
   * delegate to uncheckOtherPhones, and the two email handlers to uncheckOtherEmails.
   */
  companion object {
    /**
     * Takes no arguments. All data is loaded from MaafApp.getClientNumber() when the view is created.
     */
    fun newInstance(): MyAccountIdentifiantsFragment {
      return MyAccountIdentifiantsFragment()
    }

    private fun onMobilePhoneCheckedChanged(
        f: MyAccountIdentifiantsFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
      f.uncheckOtherPhones(isChecked, buttonView)
    }

    private fun onHomePhoneCheckedChanged(
        f: MyAccountIdentifiantsFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
      f.uncheckOtherPhones(isChecked, buttonView)
    }

    private fun onProfessionalPhoneCheckedChanged(
        f: MyAccountIdentifiantsFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
      f.uncheckOtherPhones(isChecked, buttonView)
    }

    private fun onValidateClicked(
        f: MyAccountIdentifiantsFragment,
        view: View?
    ) {
      f.validateSelection()
    }

    /**
     * Closes the screen at once with popBackStackImmediate, unlike PopBackStackTask, which calls
     * popBackStack and skips it once the state is saved.
     */
    private fun onNavigationClicked(
        f: MyAccountIdentifiantsFragment,
        v: View?
    ) {
      f.mainActivity.getSupportFragmentManager().popBackStackImmediate()
    }

    private fun onPersonalEmailCheckedChanged(
        f: MyAccountIdentifiantsFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
      f.uncheckOtherEmails(isChecked, buttonView)
    }

    private fun onProfessionalEmailCheckedChanged(
        f: MyAccountIdentifiantsFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
      f.uncheckOtherEmails(isChecked, buttonView)
    }
  }
}
