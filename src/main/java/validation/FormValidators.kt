package validation

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Condition
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionWithId
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Target
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Calendar
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Contact
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Mail
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.MultipleChoice
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Phone
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.SingleChoice
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Text
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Upload
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The home-claim declaration's rules: the checks of what is typed (mail, phone numbers), the
 * labels of the recap (phone, date), the questionnaire read from its JSON questions, and the
 * navigation's conditions (which output or chapter start follows the answers given).
 */
object FormValidators {

    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val MOBILE = Regex("^(0[67][0-9]{8}|(\\+|00)[1-9][0-9]{7,14})$")
    private val LANDLINE = Regex("^0[1-9][0-9]{8}$")

    /** Country calling codes recognised after a "+" or "00" prefix, longest first. */
    private val COUNTRY_CODES = listOf("590", "594", "596", "262", "352", "377", "33", "32", "41", "44", "49", "39", "34", "1")

    private fun digits(phone: String) = phone.replace(" ", "").replace(".", "").replace("-", "")

    fun isValidEmail(mail: String?): Boolean = mail != null && EMAIL.matches(mail.trim())

    /**
     * A mobile number: 06 or 07 then eight digits, or an international number written with "+" or
     * "00" (spaces, dots and dashes allowed).
     */
    fun isValidMobilePhone(phone: String?): Boolean = phone != null && MOBILE.matches(digits(phone))

    /**
     * A number in the French national form: 0, a digit from 1 to 9, then eight digits. A national
     * mobile number (06, 07) passes both checks; the phone step tests this one first and sends such
     * a number whole.
     */
    fun isValidLandlinePhone(phone: String?): Boolean = phone != null && LANDLINE.matches(digits(phone))

    /** "0612345678" gives "06 12 34 56 78"; another length is given back without spaces. */
    fun formatPhoneNumber(phone: String): String {
        val number = digits(phone)
        if (number.length != 10) return number
        return number.chunked(2).joinToString(" ")
    }

    /** The country code a number written without its "+" or "00" starts with, or null. */
    fun findCountryCode(number: String): String? = COUNTRY_CODES.firstOrNull { number.startsWith(it) }

    /** The drawable the questionnaire names for a choice, or null when it names none the app has. */
    fun getIconDrawable(context: Context, icon: String?): Drawable? {
        if (icon.isNullOrEmpty()) return null
        val id = context.resources.getIdentifier(icon, "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }

    /** The recap's date: "2024-03-12" (the form a calendar answer takes) gives "12/03/2024". */
    fun formatDateLabel(date: String): String {
        if (date.isEmpty()) return ""
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).parse(date)
            if (parsed == null) date else SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(parsed)
        } catch (e: Exception) {
            date
        }
    }

    /**
     * A target is followed when it has no conditions, or when all the entries of one of its
     * condition maps are among the answers given (question id to choice id).
     */
    fun matchesConditions(target: Target, conditions: Set<Condition>): Boolean {
        val alternatives = target.conditions
        if (alternatives.isNullOrEmpty()) return true
        return alternatives.any { alternative ->
            alternative.all { (key, value) -> conditions.any { it.key == key && it.value == value } }
        }
    }

    /** Reads each JSON question by its type and keeps it under its id. */
    fun collectQuestions(questions: List<JsonObject>, into: MutableSet<QuestionWithId<Any>>) {
        questions.forEach { updateQuestions(it, into) }
    }

    /** Reads one JSON question and puts it in place of the question of the same id, if any. */
    fun updateQuestions(json: JsonObject, into: MutableSet<QuestionWithId<Any>>) {
        val type = try {
            QuestionType.valueOf(json.get("type").asString)
        } catch (e: Exception) {
            return
        }
        val gson = Gson()
        val question: Any = when (type) {
            QuestionType.SINGLE_CHOICE -> gson.fromJson(json, SingleChoice::class.java)
            QuestionType.MULTIPLE_CHOICE -> gson.fromJson(json, MultipleChoice::class.java)
            QuestionType.TEXT -> gson.fromJson(json, Text::class.java)
            QuestionType.CONTACT -> gson.fromJson(json, Contact::class.java)
            QuestionType.CALENDAR -> gson.fromJson(json, Calendar::class.java)
            QuestionType.UPLOAD -> gson.fromJson(json, Upload::class.java)
            QuestionType.PHONE -> gson.fromJson(json, Phone::class.java)
            QuestionType.MAIL -> gson.fromJson(json, Mail::class.java)
        }
        val id = json.get("id").asString
        into.removeAll { it.id == id }
        into.add(QuestionWithId(id, type, question))
    }

    /** Leaving the declaration closes the sheets and dialogs it left open in that manager. */
    fun reset(manager: FragmentManager) {
        manager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }
}
