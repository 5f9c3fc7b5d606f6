/*
 * Builds a list row by inflating its layout into itself, then applies the XML attributes the
 * caller set: icon, title, subtitle and label. Icon, title and subtitle are shown only when their
 * attribute is present. The label is the only part that can change after construction, through
 * setLabelText.
 */
package com.brarivex.maafuiandroid.card

import com.brarivex.maafetmoi.R
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView

@SuppressLint("Recycle")
class ListItemMaaf @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var iconView : AppCompatImageView
    private var titleText : MaterialTextView
    private var subtitleText : MaterialTextView
    private var labelText : MaterialTextView
    private var container : LinearLayoutCompat

    init {
        // Passing this as root attaches the inflated children to this ConstraintLayout and returns
        // it, so the lookups below search this view's own children.
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_maaf, this)

        /** XML */
        this.iconView = view.findViewById(R.id.listItemIcon)
        this.titleText = view.findViewById(R.id.listItemTitle)
        this.subtitleText = view.findViewById(R.id.listItemSubtitle)
        this.labelText = view.findViewById(R.id.listItemLabel)
        this.container = view.findViewById(R.id.listItemContainer)

        // Only attributes actually set in XML are counted by indexCount, so the loop never touches
        // views whose attribute was left out.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ListItemMaaf)

        // The finally block recycles the TypedArray even if a resource lookup inside the loop
        // throws.
        try {
            (0..< array.indexCount).forEach { i ->
                val att = array.getIndex(i)

                // Icon
                if(att == R.styleable.ListItemMaaf_icon) { array.getResourceId(att, 0).takeIf { it != 0 }?.let {
                    // A resource id of 0 means the attribute has no resource, and takeIf drops it,
                    // so the icon stays as it was and is not made visible.
                    iconView.setImageDrawable(
                        ContextCompat.getDrawable(context, it)
                    )
                    iconView.visibility = VISIBLE
                } }

                // Title
                else if(att == R.styleable.ListItemMaaf_title) {
                    // getString can return null, which leaves the title empty but still visible.
                    titleText.text = array.getString(att)
                    titleText.visibility = VISIBLE
                }

                // Subtitle
                else if(att == R.styleable.ListItemMaaf_subtitle) {
                    subtitleText.text = array.getString(att)
                    subtitleText.visibility = VISIBLE
                }

                // Label
                else if(att == R.styleable.ListItemMaaf_label) {
                    // Unlike title and subtitle, the label's visibility is left as the layout
                    // defines it.
                    labelText.text = array.getString(att)
                }
            }
        } finally {
            // The TypedArray must not be read after recycle.
            array.recycle()
        }
    }

    /** Setters */
    fun setLabelText(newLabel : String) {
        // Changes only the text; the label's visibility stays as it is.
        labelText.text = newLabel
    }
}
