/*
 * Shows a second password field whose button is enabled only when the typed text equals the new
 * password held in the arguments. The same four rule indicators as the new-password step are
 * ticked as feedback but do not gate the button. Pressing the button checks connectivity, shows a
 * loader and sends the password to authentificationWs.modifierPassword for the account id in the
 * arguments. Success dismisses the loader and calls ActivationView.advance(); failure dismisses it
 * and shows an error under the field.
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
import com.brarivex.app.appmobile.data.model.personne.modifierPassword.ModifierPasswordIn
import com.brarivex.maafetmoi.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Confirmation step: the password typed again (valid once identical to the new one), then saved
 * for the account; on success the host moves on to the conclusion.
 */
class ActivationConfirmPasswordFragment : Fragment() {

    /**
     * Kept as a field so that mark() and savePassword() can look up views after onCreateView; it
     * is assigned before any listener can fire.
     */
    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument becomes the empty string, which is then what the typed text is
        // compared against.
        val newPassword = requireArguments().getString(KEY_NEW_PASSWORD).orEmpty()
        rootView = inflater.inflate(R.layout.user_fragment_update_password_confirm, container, false)
        val layout = rootView.findViewById<TextInputLayout>(R.id.update_password_covea_confirm_textinput)
        val input = rootView.findViewById<TextInputEditText>(R.id.update_password_covea_confirm_edittext)
        val button = rootView.findViewById<Button>(R.id.update_password_covea_confirm_button)
        button.isEnabled = false
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val password = s.toString()
                mark(R.id.update_password_covea_confirm_check_length_image, R.id.update_password_covea_confirm_check_length_text, password.length in 8..24)
                mark(R.id.update_password_covea_confirm_check_uppercase_image, R.id.update_password_covea_confirm_check_uppercase_text, password.any { it in 'A'..'Z' })
                mark(R.id.update_password_covea_confirm_check_lowercase_image, R.id.update_password_covea_confirm_check_lowercase_text, password.any { it in 'a'..'z' })
                mark(R.id.update_password_covea_confirm_check_number_image, R.id.update_password_covea_confirm_check_number_text, password.any { it.isDigit() })
                // An error left by an earlier attempt is cleared as soon as the user edits the
                // text.
                layout.error = null
                // Only the identical check drives the button. For example, with new password
                // Abcdef12, typing Abcdef1 leaves the button disabled and the final 2 enables it.
                button.isEnabled = mark(R.id.update_password_covea_confirm_check_identical_image, R.id.update_password_covea_confirm_check_identical_text, password == newPassword)
            }
        })
        button.setOnClickListener { savePassword(newPassword, layout) }
        return rootView
    }

    /**
     * Sets the ticked or unticked image and the matching label colour for one rule, and returns
     * met unchanged so the call can feed a boolean.
     */
    private fun mark(imageId: Int, textId: Int, met: Boolean): Boolean {
        rootView.findViewById<ImageView>(imageId).setImageResource(if (met) R.drawable.ic_checked else R.drawable.ic_unchecked_light)
        rootView.findViewById<TextView>(textId).setTextColor(ContextCompat.getColor(requireContext(), if (met) R.color.green_maaf else R.color.grey_maaf))
        return met
    }

    private fun savePassword(password: String, layout: TextInputLayout) {
        val baseActivity = requireActivity() as BaseActivity
        if (!baseActivity.isNetworkAvailable()) {
            baseActivity.showNetworkUnavailable()
            return
        }
        baseActivity.hideSoftKeyboard(rootView)
        baseActivity.showLoading(getString(R.string.new_password_message_saving))
        val modifierPasswordIn = ModifierPasswordIn()
        modifierPasswordIn.setMotDePasse(password)
        // The account id and the password both come from the arguments set in newInstance.
        baseActivity.authentificationWs.modifierPassword(requireArguments().getString(KEY_ID_ACCOUNT), modifierPasswordIn,
            CallbackWrapper(object : ApiCallback<Void> {
                override fun onSuccess(data: Void?, response: Response?) {
                    // The loader is dismissed before advance(), so the next step is not covered by
                    // it.
                    baseActivity.dismissLoading()
                    (baseActivity as ActivationView).advance()
                }

                override fun onFailure(error: RetrofitError?) {
                    baseActivity.dismissLoading()
                    // Every failure, whether network or server, shows the same message. The button
                    // stays enabled, so the user can try again.
                    layout.error = getString(R.string.user_change_passsowrd_new_error)
                }
            }))
    }

    companion object {
        /**
         * These argument keys are private to this fragment; KEY_ID_ACCOUNT has the same value as
         * the key the new-password step uses.
         */
        private const val KEY_ID_ACCOUNT = "authentification.covea.activation.IDACCOUNT"
        private const val KEY_NEW_PASSWORD = "authentification.covea.activation.NEW_PASSWORD"

        fun newInstance(login: String?, idAccount: String, newPassword: String?) = ActivationConfirmPasswordFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ID_ACCOUNT, idAccount)
                putString(KEY_NEW_PASSWORD, newPassword)
            }
        }
    }
}
