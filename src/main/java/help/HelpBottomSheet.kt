package help

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brarivex.maafetmoi.R
import disaster.sheet.BaseBottomSheet

/**
 * The help of a questionnaire choice: its icon, its title and the help text, with a button that
 * closes it.
 */
class HelpBottomSheet(
    private val icon: Drawable?,
    private val title: String,
    private val content: String
) : BaseBottomSheet() {
    // The fragment manager rebuilds the sheet with this constructor after a rotation or a process
    // restore. Its icon and texts are then gone, so onCreate closes it.
    constructor() : this(null, "", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.help_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.help_sheet_icon).apply {
            setImageDrawable(icon)
            visibility = if (icon == null) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.help_sheet_title).text = title
        view.findViewById<TextView>(R.id.help_sheet_content).text = content
        view.findViewById<View>(R.id.help_sheet_close).setOnClickListener { dismiss() }
    }
}
