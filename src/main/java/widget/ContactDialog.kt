package widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarivex.maafetmoi.R

/**
 * A row of the declaration's recap: the question (header), the answer given (subtitle) and a
 * "Modifier" button, with a divider under it.
 */
class ContactDialog(
    context: Context,
    subtitle: String,
    header: String
) : LinearLayout(context) {

    private val modifyButton: TextView
    private val divider: View

    /** Run when the "Modifier" button is tapped. */
    var rightBtnClickListener: ((View) -> Unit)? = null

    var rightBtnContentDescription: String
        get() = modifyButton.contentDescription?.toString() ?: ""
        set(value) {
            modifyButton.contentDescription = value
        }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.recap_answer_row, this, true)
        findViewById<TextView>(R.id.recap_row_header).text = header
        findViewById<TextView>(R.id.recap_row_subtitle).text = subtitle
        modifyButton = findViewById(R.id.recap_row_modify)
        divider = findViewById(R.id.recap_row_divider)
        modifyButton.setOnClickListener { rightBtnClickListener?.invoke(it) }
    }

    fun hideDivider() {
        divider.visibility = View.GONE
    }
}
