/*
 * Builds a form row from one layout: a label, a CheckboxMaaf and an error message, configured from
 * XML attributes when it is constructed. Tapping the label flips the checkbox, and checking the
 * box hides any error that is shown. Callers read the state through isChecked and show or hide
 * validation errors through setErrorShown, which updates the checkbox and the error text together.
 */
package com.brarivex.maafuiandroid.forms

import com.brarivex.maafetmoi.R

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

class MentionsMaaf @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val label: MaterialTextView
    private val checkbox: CheckboxMaaf
    private val errorText: MaterialTextView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.mentions_maaf, this)

        label = rootView.findViewById(R.id.tv_label_mentions_maaf)
        checkbox = rootView.findViewById(R.id.cb_mentions_maaf)
        errorText = rootView.findViewById(R.id.tv_error_mentions_maaf)

        var typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MentionsMaaf)

        try {
            val attributesCount = typedArray.indexCount
            // Only attributes actually set in the XML are visited, because indexCount and getIndex
            // skip unset ones, so an absent attribute leaves the inflated layout's text as it is.
            for (i in 0 until attributesCount) {
                val index = typedArray.getIndex(i)
                if (index == R.styleable.MentionsMaaf_labelText) {
                    label.text = typedArray.getString(index)
                } else if (index == R.styleable.MentionsMaaf_errorText) {
                    errorText.text = typedArray.getString(index)
                } else if (index == R.styleable.MentionsMaaf_android_contentDescription) {
                    checkbox.contentDescription = typedArray.getString(index)
                }
            }
        } finally {
            // Recycling in finally returns the array to the system even if reading a value throws,
            // and the array must not be used after this.
            typedArray.recycle()
        }

        checkbox.setOnCheckedChangeListener { compoundButton, b ->
            onCheckedChanged(compoundButton, b)
        }
        label.setOnClickListener { view ->
            onLabelClick(view)
        }

        // The view always starts unchecked with the error hidden, so an errorText attribute only
        // sets the message that setErrorShown(true) reveals later.
        checkbox.isChecked = false
        errorText.visibility = GONE

        val checkboxContentDescription = checkbox.contentDescription
        if (checkboxContentDescription.isNullOrEmpty()) {
            Log.w("Accessibility", "android:contentDescription attribute is required for MentionsMaaf.CheckboxMaaf component !")
        }
    }

    private fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            setErrorShown(false)
        }
    }

    private fun onLabelClick(view: View) {
        // An indeterminate state is not STATE_CHECKED, so a label tap moves it to checked.
        checkbox.checkedState = if (checkbox.checkedState == MaterialCheckBox.STATE_CHECKED) MaterialCheckBox.STATE_UNCHECKED else MaterialCheckBox.STATE_CHECKED
    }

    val isChecked: Boolean
        get() = checkbox.isChecked

    fun setErrorShown(showError: Boolean) {
        checkbox.setErrorShown(showError)
        errorText.visibility = if (showError) VISIBLE else GONE
        invalidate()
        requestLayout()
        // Focus is requested on every call, including the setErrorShown(false) made each time the
        // box becomes checked.
        requestFocus()
    }
}
