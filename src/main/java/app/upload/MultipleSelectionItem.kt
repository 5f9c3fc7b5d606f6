/*
 * Builds a selectable list row by inflating a layout into itself and then setting its title,
 * optional top and bottom descriptions, leading icon, trailing checkbox or radio button and inner
 * background. These can be set from XML attributes in the primary constructor, or from explicit
 * arguments in the secondary constructor, which first runs the primary one with no attribute set
 * and then applies its own values. Clicks only change state once setCardClickListener has been
 * called. That listener flips the row's selected flag and copies it onto whichever trailing
 * control is visible, and only then calls the caller's listener.
 */
package app.upload

import com.brarivex.maafetmoi.R

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.brarivex.maafuiandroid.forms.CheckboxMaaf
import com.brarivex.maafuiandroid.forms.RadioButtonMaaf
import app.disaster.message.AppHelpersKt

/**
 * Selectable row with a title, optional top and bottom descriptions, an optional leading icon
 * and a trailing checkbox or radio button that follows the selected state.
 */
class MultipleSelectionItem(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(
        context, attrs, defStyleAttr
    ) {

    /**
     * Public so callers can reach the control directly; toggleSelected only updates it while it is
     * visible, and the same holds for rightCheckbox.
     */
    var rightRadioBtn: RadioButtonMaaf
    var rightCheckbox: CheckboxMaaf
    /**
     * Inner layout from the inflated view; it gets the optional containerBackground, separate from
     * the itemBackground set on the row itself.
     */
    private var container: RelativeLayout


    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // later findViewById calls on this, including those in the secondary constructor, find the
        // same views.
        val view = inflater.inflate(R.layout.multiple_selection_item, this)

        container = view.findViewById(R.id.container)
        val siniTitle = view.findViewById<MaterialTextView>(R.id.title)
        val siniDescribeTop = view.findViewById<MaterialTextView>(R.id.describeTop)
        val siniDescribeBottom = view.findViewById<MaterialTextView>(R.id.describeBottom)
        val leftIcon = view.findViewById<AppCompatImageView>(R.id.leftIcon)
        rightRadioBtn = view.findViewById<RadioButtonMaaf>(R.id.rightRadioBtn)
        rightCheckbox = view.findViewById<CheckboxMaaf>(R.id.rightCheckbox)

        // Only attributes that are actually set appear in indexCount; for any attribute left out,
        // the view keeps whatever the layout file defines.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MultipleSelectionItem)
        val count = attributes.indexCount

        // The row background is always set, and showBackground only adds a second drawable to the
        // inner container, so both can show at once.
        this.background = ContextCompat.getDrawable(context, R.drawable.itemBackground)

        rightCheckbox.background = null
        rightRadioBtn.background = null

        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            for (i in 0 until count) {
                val attr = attributes.getIndex(i)
                when (attr) {
                    R.styleable.MultipleSelectionItem_title -> siniTitle.text = attributes.getString(attr)
                    R.styleable.MultipleSelectionItem_describeTop -> {
                        siniDescribeTop.text = attributes.getString(attr)
                        // A description becomes visible only when its attribute is present; the
                        // attribute path never hides one.
                        siniDescribeTop.visibility = View.VISIBLE
                    }
                    R.styleable.MultipleSelectionItem_describeBottom -> {
                        siniDescribeBottom.text = attributes.getString(attr)
                        siniDescribeBottom.visibility = View.VISIBLE
                    }
                    R.styleable.MultipleSelectionItem_leftIcon -> {
                        leftIcon.visibility = View.VISIBLE
                        leftIcon.setImageDrawable(attributes.getDrawable(attr))
                        val param = (leftIcon.layoutParams as RelativeLayout.LayoutParams)
                        // Adds a 16dp right margin, converted to pixels, between the icon and the
                        // text; layoutParams is assigned back so the new margin is applied.
                        param.setMargins(0, 0, AppHelpersKt.dpToPx(16), 0)
                        leftIcon.layoutParams = param
                    }
                    R.styleable.MultipleSelectionItem_rightCheckbox -> {
                        // A missing attribute leaves the layout's visibility, while an explicit
                        // false hides the control with GONE.
                        rightCheckbox.visibility = if (attributes.getBoolean(attr, false)) View.VISIBLE else View.GONE
                    }
                    R.styleable.MultipleSelectionItem_rightRadioBtn -> {
                        rightRadioBtn.visibility = if (attributes.getBoolean(attr, false)) View.VISIBLE else View.GONE
                    }
                    R.styleable.MultipleSelectionItem_showBackground -> {
                        if (attributes.getBoolean(attr, false)) {
                            container.background = ContextCompat.getDrawable(context, R.drawable.containerBackground)
                        }
                    }
                }
            }
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Builds the row in code. A null description is hidden with GONE, and the title is set even
     * when it is null. Unlike the attribute path, a false flag here hides its trailing control.
     * isBackgroundVisible can only add the container background and never removes it.
     */
    constructor(
        context: Context,
        siniTitle: String?, siniDescribeTop: String?, siniDescribeBottom: String?, leftDrawable: Drawable?,
        isRightCheckbox: Boolean, isRightRadioBtn: Boolean, isBackgroundVisible: Boolean
    ) : this(context) {

        // The views are looked up again because the primary constructor kept only the two trailing
        // controls and container in fields; rightCB and rightRB are the same objects as those
        // fields.
        val siniTitleTV = findViewById<MaterialTextView>(R.id.title)
        val siniDescribeTopTV = findViewById<MaterialTextView>(R.id.describeTop)
        val siniDescribeBottomtTV = findViewById<MaterialTextView>(R.id.describeBottom)
        val leftIcon = findViewById<AppCompatImageView>(R.id.leftIcon)
        val rightCB = findViewById<CheckboxMaaf>(R.id.rightCheckbox)
        val rightRB = findViewById<RadioButtonMaaf>(R.id.rightRadioBtn)
        val container = findViewById<RelativeLayout>(R.id.container)

        siniTitleTV.text = siniTitle

        siniDescribeTopTV.text = siniDescribeTop
        siniDescribeTopTV.visibility = if (siniDescribeTop != null) View.VISIBLE else View.GONE

        siniDescribeBottomtTV.text = siniDescribeBottom
        siniDescribeBottomtTV.visibility = if (siniDescribeBottom != null) View.VISIBLE else View.GONE

        if (leftDrawable != null) {
            leftIcon.setImageDrawable(leftDrawable)
            leftIcon.visibility = View.VISIBLE
            val param = (leftIcon.layoutParams as RelativeLayout.LayoutParams)
            param.setMargins(0, 0, AppHelpersKt.dpToPx(16), 0)
            leftIcon.layoutParams = param
        }

        rightCB.visibility = if (isRightCheckbox) View.VISIBLE else View.GONE

        rightRB.visibility = if (isRightRadioBtn) View.VISIBLE else View.GONE

        if (isBackgroundVisible) {
            container.background = ContextCompat.getDrawable(context, R.drawable.containerBackground)
        }
    }

    /**
     * Flips View.isSelected. Example: a row starting unselected with its checkbox visible becomes
     * selected and checked on the first click, then unselected and unchecked on the second. A
     * hidden control keeps its old checked value.
     */
    private fun toggleSelected() {
        isSelected = !isSelected

        if (rightCheckbox.visibility == View.VISIBLE) rightCheckbox.isChecked = isSelected
        if (rightRadioBtn.visibility == View.VISIBLE) rightRadioBtn.isChecked = isSelected
    }

    /**
     * Toggling runs before the caller's listener, so the listener reads the new isSelected value.
     */
    private fun onCardClicked(listener: View.OnClickListener, it: View) {
        toggleSelected()
        listener.onClick(it)
    }

    /**
     * Replaces any earlier click listener, so only the listener from the latest call is used.
     */
    fun setCardClickListener(listener: View.OnClickListener) {
        this.setOnClickListener { onCardClicked(listener, it) }
    }
}
