/*
 * Ticks four rules on every change of the new password: 8 to 24 characters, an ASCII upper-case
 * letter, an ASCII lower-case letter and a digit. The button is enabled only when all four hold.
 * Pressing it checks the password with authentificationWs.verifierPassword for the account id in
 * the arguments. Success stores the password in the host through setNewPassword and advances;
 * failure shows an error under the field. Nothing is saved here; the password reaches the host
 * only after the server accepts it.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import api.ApiCallback
import api.CallbackWrapper
import app.base.BaseActivity
import com.brarivex.app.appmobile.data.model.personne.verifierPassword.VerifierPasswordIn
import com.brarivex.maafetmoi.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * New password step: the four rules (8 to 24 characters, upper case, lower case, digit) ticked as
 * the user types, then the server's check of the password for the account; on success the
 * password goes to the host, which moves on to the confirmation.
 */
class ActivationNewPasswordFragment : Fragment() {

    /**
     * Assigned in onCreateView before any listener runs; mark() needs it to find the indicator
     * views.
     */
    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.user_fragment_update_password_new, container, false)
        val layout = rootView.findViewById<TextInputLayout>(R.id.update_password_covea_new_textinput)
        val input = rootView.findViewById<TextInputEditText>(R.id.update_password_covea_new_edittext)
        val button = rootView.findViewById<Button>(R.id.update_password_covea_new_button)
        button.isEnabled = false
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An error from a previous attempt disappears as soon as the text changes.
                layout.error = null
                button.isEnabled = checkRules(s.toString())
            }
        })
        // Reads the field at click time, which is the text that the last watcher call validated.
        button.setOnClickListener { verifyPassword(input.text.toString(), layout) }
        return rootView
    }

    /**
     * Each rule is evaluated into its own val before the &&, so every indicator is refreshed even
     * when an earlier rule fails.
     */
    private fun checkRules(password: String): Boolean {
        // Length counts UTF-16 chars. For example, Abcdefg1 is 8 and passes, Abcdef1 is 7 and
        // fails, and 25 characters fail too.
        val length = mark(R.id.update_password_covea_new_check_length_image, R.id.update_password_covea_new_check_length_text, password.length in 8..24)
        // Only A to Z and a to z count, so accented letters satisfy neither case rule, while
        // isDigit() accepts any Unicode digit.
        val upper = mark(R.id.update_password_covea_new_check_uppercase_image, R.id.update_password_covea_new_check_uppercase_text, password.any { it in 'A'..'Z' })
        val lower = mark(R.id.update_password_covea_new_check_lowercase_image, R.id.update_password_covea_new_check_lowercase_text, password.any { it in 'a'..'z' })
        val digit = mark(R.id.update_password_covea_new_check_number_image, R.id.update_password_covea_new_check_number_text, password.any { it.isDigit() })
        return length && upper && lower && digit
    }

    /**
     * Sets the ticked or unticked image and the matching colour for one rule, and returns met so
     * that checkRules can combine the results.
     */
    private fun mark(imageId: Int, textId: Int, met: Boolean): Boolean {
        rootView.findViewById<ImageView>(imageId).setImageResource(if (met) R.drawable.ic_checked else R.drawable.ic_unchecked_light)
        rootView.findViewById<TextView>(textId).setTextColor(ContextCompat.getColor(requireContext(), if (met) R.color.green_maaf else R.color.grey_maaf))
        return met
    }

    private fun verifyPassword(password: String, layout: TextInputLayout) {
        val baseActivity = requireActivity() as BaseActivity
        if (!baseActivity.isNetworkAvailable()) {
            baseActivity.showNetworkUnavailable()
            return
        }
        baseActivity.hideSoftKeyboard(rootView)
        baseActivity.showLoading(getString(R.string.loading_request))
        val verifierPasswordIn = VerifierPasswordIn()
        verifierPasswordIn.setMotDePasse(password)
        baseActivity.authentificationWs.verifierPassword(requireArguments().getString(KEY_ID_ACCOUNT), verifierPasswordIn,
            CallbackWrapper(object : ApiCallback<Void> {
                override fun onSuccess(data: Void?, response: Response?) {
                    baseActivity.dismissLoading()
                    val view = baseActivity as ActivationView
                    // Stored in the host before advance() is called, so the host already holds the
                    // password when it moves on.
                    view.setNewPassword(password)
                    view.advance()
                }

                override fun onFailure(error: RetrofitError?) {
                    baseActivity.dismissLoading()
                    // Every failure shows the same message, and the typed password stays in the
                    // field.
                    layout.error = getString(R.string.user_change_passsowrd_new_error)
                }
            }))
    }

    companion object {
        private const val KEY_ID_ACCOUNT = "authentification.covea.activation.IDACCOUNT"

        fun newInstance(idAccount: String) = ActivationNewPasswordFragment().apply {
            arguments = Bundle().apply { putString(KEY_ID_ACCOUNT, idAccount) }
        }
    }
}
