/*
 * Wraps a single ButtonMaaf, inflated from button_bottom_maaf, inside a ConstraintLayout and
 * applies the text and icon given in XML once at construction. After that, the title,
 * icon-by-name, content-description and click-listener setters all write straight to that inner
 * button. The outer layout keeps no state of its own beyond that reference.
 */
package com.brarivex.maafuiandroid.buttons

import com.brarivex.maafetmoi.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import icons.IconType

class ButtonBottomMaaf @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? =null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private  var button:ButtonMaaf

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as root attaches the layout to this view, and the returned view is this, so
        // findViewById searches the inflated children.
        val view = inflater.inflate(R.layout.button_bottom_maaf, this)
        button=view.findViewById(R.id.bottom_button)
        button.iconGravity= 2
        button.iconPadding = context.getResources().getDimensionPixelSize(R.dimen.button_icon_padding)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonBottomMaaf)
        // indexCount only covers attributes actually set in XML, so an unset text or icon leaves
        // the inner button's layout defaults. recycle in finally releases the TypedArray even if a
        // getter throws.
        try {
            val indexCount = typedArray.indexCount

            for (i in 0 until indexCount) {
                val attribute = typedArray.getIndex(i)
                if (attribute == R.styleable.ButtonBottomMaaf_text) {
                    button.text=typedArray.getString(attribute)
                } else if (attribute == R.styleable.ButtonBottomMaaf_icon){
                    button.icon=typedArray.getDrawable(attribute)
                }


            }
        } finally {
            typedArray.recycle()
        }

    }
     fun setBtnContentDescription(des:String) {
         button.contentDescription=des
     }
    /**
     * Matches the exact enum name; for example, "Call" loads IconType.Call.iconRes. Any other
     * string, DatePicker included, matches no branch and leaves the current icon in place.
     */
    fun setButtonBottomMaafIcon(icon:String ) {
        when (icon) {
            IconType.Add.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.Add.iconRes)
                button.icon = drawable

            }
            IconType.Call.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.Call.iconRes)
                button.icon = drawable
            }
            IconType.FileDownload.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.FileDownload.iconRes)
                button.icon = drawable
            }
            IconType.Mail.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.Mail.iconRes)
                button.icon = drawable
            }
            IconType.Visibility.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.Visibility.iconRes)
                button.icon = drawable
            }
            IconType.AndroidFace.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.AndroidFace.iconRes)
                button.icon = drawable
            }

            IconType.Fingerprint.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.Fingerprint.iconRes)
                button.icon = drawable
            }
            IconType.SupportAgent.name ->{
                val drawable: Drawable?  = ContextCompat.getDrawable(context, IconType.SupportAgent.iconRes)
                button.icon = drawable
            }



        }

    }


    fun setButtonBottomMaafTitle(title:String){
        button.text=title

    }

    /**
     * Forwarded so that listeners set on this compound view fire when the inner button is tapped.
     * The ConstraintLayout itself keeps no listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }
}
