/*
 * Wraps four button variants and a mentions TextView from button_with_text, and lets the XML type
 * attribute pick which variant shows. Text and icon attributes are only collected during the
 * attribute loop and applied after it, once the visible variant is known. Every later setter for
 * text, icon and click listener targets the first visible variant, checked in the order primary,
 * secondary, tertiary, business. So at most one variant is updated per call, and hidden variants
 * never receive changes.
 */
package com.brarivex.maafuiandroid.buttons

import com.brarivex.maafetmoi.R
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import enums.ButtonType
import icons.IconType
import android.content.Context

class ButtonWithText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? =null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each variant field is filled from the inflated layout in init. Only visibility decides which
     * one the setters below reach.
     */
    private var primaryButton: ButtonMaaf
    private var secondaryButton: ButtonMaafSecondary
    private var tertiaryButton: ButtonMaafTertiary
    private var businessButton: ButtonMaafBuisness
    private var mentionsText: TextView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.button_with_text, this)

        primaryButton=view.findViewById(R.id.button_with_text_primary)
        secondaryButton=view.findViewById(R.id.button_with_text_secondary)
        tertiaryButton=view.findViewById(R.id.button_with_text_tertiary)
        businessButton=view.findViewById(R.id.button_with_text_buisness)
        mentionsText=view.findViewById(R.id.text_button_with_text_mentions)

        // recycle in finally frees the TypedArray even if one of the reads below throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithText)

        // The loop may meet text or icon before type, so both are held until the visible variant
        // is settled.
        var textButton : String?=null
        var drawable: Drawable?=null
        try {
            val indexCount = typedArray.indexCount

            for (i in 0 until indexCount) {
                val attribute = typedArray.getIndex(i)
                // A known type hides primary and shows its own variant without touching the other
                // two. Any other value, or a missing one, forces primary alone to show; for
                // example, an unrecognised string gives the primary button.
                if (attribute == R.styleable.ButtonWithText_type) {
                    val typeButton=typedArray.getString(attribute)
                    if (typeButton==ButtonType.SECONDARY.value) {
                        primaryButton.visibility=View.GONE
                        secondaryButton.visibility= View.VISIBLE
                    } else if (typeButton==ButtonType.TERTIARY.value) {
                        primaryButton.visibility=View.GONE
                        tertiaryButton.visibility= View.VISIBLE
                    }
                    else if (typeButton==ButtonType.BUISNESS.value) {
                        primaryButton.visibility=View.GONE
                        businessButton.visibility= View.VISIBLE
                    } else {
                        primaryButton.visibility=View.VISIBLE
                        secondaryButton.visibility= View.GONE
                        tertiaryButton.visibility= View.GONE
                        businessButton.visibility= View.GONE
                    }
                } else if (attribute == R.styleable.ButtonWithText_icon) {
                    // Names outside the eight listed, DatePicker included, give null, so the
                    // chosen variant receives a null icon below.
                    drawable = when (typedArray.getString(attribute)) {
                        IconType.Add.name ->{
                            ContextCompat.getDrawable(context, IconType.Add.iconRes)
                        }
                        IconType.Call.name -> {
                            ContextCompat.getDrawable(context, IconType.Call.iconRes)
                        }
                        IconType.FileDownload.name -> {
                            ContextCompat.getDrawable(context, IconType.FileDownload.iconRes)
                        }
                        IconType.Mail.name -> {
                            ContextCompat.getDrawable(context, IconType.Mail.iconRes)
                        }
                        IconType.Visibility.name -> {
                            ContextCompat.getDrawable(context, IconType.Visibility.iconRes)
                        }
                        IconType.AndroidFace.name -> {
                            ContextCompat.getDrawable(context, IconType.AndroidFace.iconRes)
                        }
                        IconType.Fingerprint.name -> {
                            ContextCompat.getDrawable(context, IconType.Fingerprint.iconRes)
                        }
                        IconType.SupportAgent.name -> {
                            ContextCompat.getDrawable(context, IconType.SupportAgent.iconRes)
                        }

                        else -> {

                                null


                        }

                    }
                }   else if (attribute == R.styleable.ButtonWithText_text){
                    textButton=typedArray.getString(attribute)
                } else if (attribute == R.styleable.ButtonWithText_mentions){
                    val mentions=typedArray.getString(attribute)
                    // Empty or missing mentions leave the TextView at the visibility the layout
                    // gives it.
                    if (!mentions.isNullOrEmpty()){
                        mentionsText.text=mentions
                        mentionsText.visibility= View.VISIBLE
                    }
                }
            }
        } finally {
            typedArray.recycle()
        }
        // With no type attribute, the visible variant comes from the layout. The first visible one
        // in fixed order takes the text; for example, type secondary hides primary, so
        // secondaryButton gets it.
        if(primaryButton.visibility==View.VISIBLE){
            primaryButton.text=textButton
        } else if(secondaryButton.visibility==View.VISIBLE){
            secondaryButton.text=textButton
        } else if(tertiaryButton.visibility==View.VISIBLE){
            tertiaryButton.text=textButton
        } else if(businessButton.visibility==View.VISIBLE){
            businessButton.text=textButton
        }
        // Same routing for the icon. drawable stays null when no icon attribute was set.
        if(primaryButton.visibility==View.VISIBLE){
            primaryButton.icon=drawable
        } else if(secondaryButton.visibility==View.VISIBLE){
            secondaryButton.icon=drawable
        } else if(tertiaryButton.visibility==View.VISIBLE){
            tertiaryButton.icon=drawable
        } else if(businessButton.visibility==View.VISIBLE){
            businessButton.icon=drawable
        }

    }
    /**
     * Unlike the constructor, this also accepts DatePicker. An unknown name returns early, so the
     * current icon is kept rather than cleared.
     */
    fun setIconButton(icon:String ) {

       var drawable: Drawable?  = when (icon) {
            IconType.Add.name ->{
                ContextCompat.getDrawable(context, IconType.Add.iconRes)

            }
            IconType.Call.name ->{
                ContextCompat.getDrawable(context, IconType.Call.iconRes)
            }
            IconType.FileDownload.name ->{
                ContextCompat.getDrawable(context, IconType.FileDownload.iconRes)
            }
            IconType.Mail.name ->{
                ContextCompat.getDrawable(context, IconType.Mail.iconRes)
            }
            IconType.Visibility.name ->{
                ContextCompat.getDrawable(context, IconType.Visibility.iconRes)
            }
            IconType.AndroidFace.name ->{
                ContextCompat.getDrawable(context, IconType.AndroidFace.iconRes)
            }

            IconType.Fingerprint.name ->{
                ContextCompat.getDrawable(context, IconType.Fingerprint.iconRes)
            }
            IconType.SupportAgent.name ->{
                ContextCompat.getDrawable(context, IconType.SupportAgent.iconRes)
            }
            IconType.DatePicker.name ->{
                ContextCompat.getDrawable(context, IconType.DatePicker.iconRes)
            }
            else -> {
                return

            }

        }
        // Routed to the first visible variant only, matching where the constructor put the text
        // and icon.
        if(primaryButton.visibility==View.VISIBLE){
            primaryButton.icon=drawable
        } else if(secondaryButton.visibility==View.VISIBLE){
            secondaryButton.icon=drawable
        } else if(tertiaryButton.visibility==View.VISIBLE){
            tertiaryButton.icon=drawable
        } else if(businessButton.visibility==View.VISIBLE){
            businessButton.icon=drawable
        }


    }
    /**
     * null or empty hides the mentions, whereas the constructor leaves them as laid out.
     */
    fun setMentionsText(messages:String? ) {
        if(messages!=null && messages.isNotEmpty()){
            mentionsText.text=messages
            mentionsText.visibility= View.VISIBLE
        }else {
            mentionsText.visibility= View.GONE

        }


    }
    /**
     * Attached only to the variant visible now. Nothing in this class changes variant visibility
     * after init, so the target stays fixed, and the outer ConstraintLayout gets no listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if(primaryButton.visibility==View.VISIBLE){
            primaryButton.setOnClickListener(l)
        } else if(secondaryButton.visibility==View.VISIBLE){
            secondaryButton.setOnClickListener(l)
        } else if(tertiaryButton.visibility==View.VISIBLE){
            tertiaryButton.setOnClickListener(l)
        } else if(businessButton.visibility==View.VISIBLE){
            businessButton.setOnClickListener(l)
        }
    }

    /**
     * Replaces the text on the visible variant only. Hidden variants keep whatever text they had.
     */
    fun setTextButton(text:String){
        if(primaryButton.visibility==View.VISIBLE){
            primaryButton.text=text
        } else if(secondaryButton.visibility==View.VISIBLE){
            secondaryButton.text=text
        } else if(tertiaryButton.visibility==View.VISIBLE){
            tertiaryButton.text=text
        } else if(businessButton.visibility==View.VISIBLE){
            businessButton.text=text
        }
    }

}
