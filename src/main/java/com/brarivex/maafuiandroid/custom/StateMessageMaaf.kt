/*
 * Composes a state message from an IntroductionMaaf, an icon and three ButtonWithText views, all
 * inflated into this LinearLayoutCompat. XML attributes set the title, subtitle and icon, with
 * title and subtitle forwarded to the introduction so its empty-means-hidden rule applies. Each
 * button is made visible and configured only through its setupButton method. Later changes go
 * through the setters, which delegate to the introduction or to the icon view.
 */
package com.brarivex.maafuiandroid.custom

import com.brarivex.maafetmoi.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brarivex.maafuiandroid.buttons.ButtonWithText

@SuppressLint("Recycle")
class StateMessageMaaf @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private var introduction : IntroductionMaaf
    private var icon : AppCompatImageView
    /**
     * The buttons are public, so callers can also reach them directly besides using setupButton1
     * to setupButton3.
     */
    var btn1 : ButtonWithText
    var btn2 : ButtonWithText
    var btn3 : ButtonWithText

    init {
        val view = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ).let {
            (it as LayoutInflater).inflate(
                R.layout.state_message_maaf, this
            )
        }

        /** XML */
        this.introduction = view.findViewById(R.id.stateMessageIntroduction)
        this.icon = view.findViewById(R.id.stateMessageIcon)
        this.btn1 = view.findViewById(R.id.stateMessageButton1)
        this.btn2 = view.findViewById(R.id.stateMessageButton2)
        this.btn3 = view.findViewById(R.id.stateMessageButton3)
        // The TypedArray is read only for attributes set in XML and is recycled in the finally
        // block.
        val array = context.obtainStyledAttributes(attrs, R.styleable.StateMessageMaaf)

        try {
            (0..< array.indexCount).forEach { i ->
                val attributes = array.getIndex(i)

                // Title
                if(attributes == R.styleable.StateMessageMaaf_title) {
                    // A missing string becomes "", which the introduction turns into a GONE title
                    // rather than a blank visible one.
                    introduction.setIntroductionTitle(array.getString(attributes) ?: "")
                }
                // SubTitle
                else if(attributes == R.styleable.StateMessageMaaf_subtitle) {
                    introduction.setIntroductionSubtitle(array.getString(attributes) ?: "")
                }
                // Icon
                else if(attributes == R.styleable.StateMessageMaaf_icon) {
                    // getDrawable can return null, which clears the icon.
                    icon.setImageDrawable(array.getDrawable(attributes))
                }
            }
        } finally {
            array.recycle()
        }
    }

    /** Setup methods */
    fun setupButton1(
        label : String, mention : String, icon : String, onClick : View.OnClickListener
    ) {
        // A button becomes visible only when its setup method is called.
        btn1.visibility = VISIBLE

        // Empty label, mention or icon strings skip that setter, keeping whatever the button
        // already shows; for example, setupButton1("Retry", "", "", l) changes only the text.
        if(label.isNotEmpty()) btn1.setTextButton(label)
        if(mention.isNotEmpty()) btn1.setMentionsText(mention)
        if(icon.isNotEmpty()) btn1.setIconButton(icon)
        // The click listener is always replaced, even when every string is empty.
        btn1.setOnClickListener(onClick)
    }

    fun setupButton2(
        label : String, mention : String, icon : String, onClick : View.OnClickListener
    ) {
        btn2.visibility = VISIBLE

        if(label.isNotEmpty()) btn2.setTextButton(label)
        if(mention.isNotEmpty()) btn2.setMentionsText(mention)
        if(icon.isNotEmpty()) btn2.setIconButton(icon)
        btn2.setOnClickListener(onClick)
    }

    fun setupButton3(
        label : String, mention : String, icon : String, onClick : View.OnClickListener
    ) {
        btn3.visibility = VISIBLE

        if(label.isNotEmpty()) btn3.setTextButton(label)
        if(mention.isNotEmpty()) btn3.setMentionsText(mention)
        if(icon.isNotEmpty()) btn3.setIconButton(icon)
        btn3.setOnClickListener(onClick)
    }

    /** Setters */
    fun setAnimateIcon(resId : Int) {
        // The resource must resolve to an Animatable drawable, otherwise the cast throws;
        // animation starts right after the image is set.
        icon.setImageResource(resId)
        (icon.drawable as Animatable).start()
    }
    fun setIcon(icon : Drawable) {
        this.icon.setImageDrawable(icon)
    }
    fun setSubtitle(text : String) {
        // An empty string hides the subtitle through the introduction's GONE rule, and the same
        // holds for setTitle.
        introduction.setIntroductionSubtitle(text)
    }
    fun setTitle(text : String) {
        introduction.setIntroductionTitle(text)
    }
}
