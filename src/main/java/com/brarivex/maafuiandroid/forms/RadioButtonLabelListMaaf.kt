/*
 * Shows a titled choice among up to three RadioButtonMaaf buttons inflated from one layout, taking
 * their texts, the title and the initial choice from XML attributes. The buttons are not in a
 * radio group: each button's click handler unchecks the other two, which leaves at most one
 * checked after a user tap. Callers read the choice as a 1-based index through resultIndex and can
 * change it through setPreCheck.
 */
package com.brarivex.maafuiandroid.forms

import com.brarivex.maafetmoi.R

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat

@SuppressLint("ClickableViewAccessibility")
class RadioButtonLabelListMaaf @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val firstButton: RadioButtonMaaf
    private val secondButton: RadioButtonMaaf
    private val thirdButton: RadioButtonMaaf
    private val label: TextView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.radio_button_label_list_maaf, this)

        val title: TextView = rootView.findViewById(R.id.tv_label_radio_button_list)
        label = rootView.findViewById(R.id.tv_error_mentions_maaf)
        firstButton = rootView.findViewById(R.id.radio_button_1)
        secondButton = rootView.findViewById(R.id.radio_button_2)
        thirdButton = rootView.findViewById(R.id.radio_button_3)

        firstButton.setOnClickListener { view ->
            onFirstButtonClick(view)
        }
        secondButton.setOnClickListener { view ->
            onSecondButtonClick(view)
        }
        thirdButton.setOnClickListener { view ->
            onThirdButtonClick(view)
        }

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonLabelListMaaf)

        try {
            val attributesCount = typedArray.indexCount
            for (i in 0 until attributesCount) {
                val index = typedArray.getIndex(i)
                if (index == R.styleable.RadioButtonLabelListMaaf_button1Text) {
                    // A button is made visible here only when its text attribute is present, so a
                    // two-option list simply omits button3Text.
                    firstButton.visibility = VISIBLE
                    firstButton.text = typedArray.getString(index)
                } else if (index == R.styleable.RadioButtonLabelListMaaf_button2Text) {
                    secondButton.visibility = VISIBLE
                    secondButton.text = typedArray.getString(index)
                } else if (index == R.styleable.RadioButtonLabelListMaaf_button3Text) {
                    thirdButton.visibility = VISIBLE
                    thirdButton.text = typedArray.getString(index)
                } else if (index == R.styleable.RadioButtonLabelListMaaf_labelText) {
                    title.text = typedArray.getString(index)
                } else if (index == R.styleable.RadioButtonLabelListMaaf_preCheck) {
                    // preCheck is 1-based, so a value of 2 checks the second button, and a value
                    // outside 1 to 3 matches no branch and leaves every button unchecked.
                    when (typedArray.getInteger(index, 1)) {
                        1 -> {
                            firstButton.isChecked = true
                        }
                        2 -> {
                            secondButton.isChecked = true
                        }
                        3 -> {
                            thirdButton.isChecked = true
                        }
                    }
                }
            }
        } finally {
            typedArray.recycle()
        }
    }

    private fun onFirstButtonClick(view: View) {
        // Clearing the other two buttons here is what makes the choice exclusive, and the clicked
        // button's own state is left to its own click handling.
        secondButton.isChecked = false
        thirdButton.isChecked = false
    }

    private fun onSecondButtonClick(view: View) {
        firstButton.isChecked = false
        thirdButton.isChecked = false
    }

    private fun onThirdButtonClick(view: View) {
        secondButton.isChecked = false
        firstButton.isChecked = false
    }

    val resultIndex: Int
        get() {
            // Returns the position of the first checked button, so a checked second button gives
            // 2, and with none checked the result is also 1, the same as for the first button.
            return if (firstButton.isChecked) 1
            else if (secondButton.isChecked) 2
            else if (thirdButton.isChecked) 3
            else 1
        }

    fun setPreCheck(checkIndex: Int) {
        // All three buttons are cleared first, so exactly one stays checked for an index from 1 to
        // 3, while an out-of-range index such as 0 leaves none checked and resultIndex still
        // reports 1.
        firstButton.isChecked = false
        secondButton.isChecked = false
        thirdButton.isChecked = false
        when (checkIndex) {
            1 -> { firstButton.isChecked = true }
            2 -> { secondButton.isChecked = true }
            3 -> { thirdButton.isChecked = true }
        }
    }
}
