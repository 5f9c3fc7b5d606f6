/*
 * Shows a selectable card with a title, optional top and bottom descriptions, a leading icon, a
 * right-hand icon and an optional help button. The init block inflates view_selection_card, caches
 * its views and applies the SingleSelectionCard XML attributes. The secondary constructor runs
 * that step with no attributes and then applies its own non-null arguments the same way. Showing
 * the leading icon rebuilds the text block's layout rules so the text sits between the icon and
 * the right button. Showing the right button installs a tooltip and accessibility text built from
 * the current title.
 */
package app.upload

import com.brarivex.maafetmoi.R

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.brarivex.maafuiandroid.buttons.ButtonIconMaafTertiary

class SelectionCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * onCardClick changes this card's spot-shadow color each time selection toggles.
     */
    var bgCard: CardView
    private var cardContainer: RelativeLayout
    private var title: MaterialTextView
    private var icon: AppCompatImageView

    /**
     * Stays hidden until an icon type is supplied from XML or from the constructor; callers attach
     * its click handler through setRightBtnClickListener.
     */
    var rightBtn: ButtonIconMaafTertiary
    private var bodyLayout: LinearLayoutCompat

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_selection_card, this)

        bgCard = view.findViewById(R.id.cv_selection_card)
        cardContainer = view.findViewById(R.id.rl_selection_card)
        title = view.findViewById(R.id.tv_selection_card_title)
        // The description views and the right icon view are not kept as fields, so the secondary
        // constructor looks them up again by id.
        val topDescription = view.findViewById<MaterialTextView>(R.id.tv_selection_card_describe_top)
        val bottomDescription = view.findViewById<MaterialTextView>(R.id.tv_selection_card_describe_bottom)
        icon = view.findViewById(R.id.iv_selection_card_icon)
        val rightIcon = view.findViewById<AppCompatImageView>(R.id.iv_selection_card_right_icon)
        rightBtn = view.findViewById(R.id.btn_selection_card_right)
        bodyLayout = view.findViewById(R.id.ll_selection_card_text)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectionCard)
        try {
            val n = ta.indexCount
            for (i in 0 until n) {
                val attr = ta.getIndex(i)
                if (attr == R.styleable.SingleSelectionCard_title) {
                    title.text = ta.getString(attr)
                } else if (attr == R.styleable.SingleSelectionCard_describeTop) {
                    topDescription.text = ta.getString(attr)
                    topDescription.visibility = View.VISIBLE
                } else if (attr == R.styleable.SingleSelectionCard_describeBottom) {
                    bottomDescription.text = ta.getString(attr)
                    bottomDescription.visibility = View.VISIBLE
                } else if (attr == R.styleable.SingleSelectionCard_icon) {
                    icon.setImageDrawable(ta.getDrawable(attr))
                    showIcon()
                } else if (attr == R.styleable.SingleSelectionCard_rightIcon) {
                    rightIcon.setImageDrawable(ta.getDrawable(attr))
                    rightIcon.visibility = View.VISIBLE
                } else if (attr == R.styleable.SingleSelectionCard_rightBtnIconType) {
                    // Passes the attribute's string value to setIconType, and the button then
                    // becomes visible.
                    val descriptionLink = ta.getString(attr)
                    rightBtn.setIconType(descriptionLink)
                    rightBtn.visibility = View.VISIBLE
                }
            }
            // Runs after the loop, so the tooltip includes the title even when the title attribute
            // is indexed after rightBtnIconType.
            if (rightBtn.visibility == View.VISIBLE) {
                setupAccessibility()
            }
        } finally {
            ta.recycle()
        }
    }

    constructor(
        context: Context,
        title: String,
        topDescription: String? = null,
        bottomDescription: String? = null,
        icon: Drawable? = null,
        rightIcon: Drawable? = null,
        rightBtnDescriptionLink: String? = null
    ) : this(context) {
        this.title = findViewById(R.id.tv_selection_card_title)
        val topDescriptionView = findViewById<MaterialTextView>(R.id.tv_selection_card_describe_top)
        val bottomDescriptionView = findViewById<MaterialTextView>(R.id.tv_selection_card_describe_bottom)
        val rightIconView = findViewById<AppCompatImageView>(R.id.iv_selection_card_right_icon)

        // The title is set before setupAccessibility below, so the help texts use the
        // constructor's title.
        this.title.text = title

        topDescription?.let {
            topDescriptionView.text = it
            topDescriptionView.visibility = View.VISIBLE
        }
        bottomDescription?.let {
            bottomDescriptionView.text = it
            bottomDescriptionView.visibility = View.VISIBLE
        }
        icon?.let {
            this.icon.setImageDrawable(it)
            showIcon()
        }
        rightIcon?.let {
            rightIconView.setImageDrawable(it)
            rightIconView.visibility = View.VISIBLE
        }
        rightBtnDescriptionLink?.let {
            rightBtn.setIconType(it)
            rightBtn.visibility = View.VISIBLE
            setupAccessibility()
        }
    }

    /**
     * The tooltip string is built once, here, but the delegate reads title.text each time a node
     * is queried. A later title change would therefore reach screen readers but not the tooltip.
     */
    private fun setupAccessibility() {
        rightBtn.tooltipText = "Aide : Signification ${title.text}"

        rightBtn.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.text = "Aide : Signification ${title.text}"
                // setSelected on the card propagates to its children. Forcing false here stops
                // screen readers from announcing the help button as selected while the card is
                // selected.
                info.isSelected = false
            }
        }
    }

    /**
     * Each click flips the selection: the first click selects, the second deselects. The listener
     * runs afterwards, so it sees the new isSelected value.
     */
    private fun onCardClick(v: View, onClickListener: View.OnClickListener) {
        isSelected = !isSelected

        if (isSelected) {
            // outlineSpotShadowColor exists only from API 28 (P). Older devices keep the default
            // shadow and reflect selection through the selected state alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bgCard.outlineSpotShadowColor =
                    ContextCompat.getColor(context, R.color.card_shadow_selected)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bgCard.outlineSpotShadowColor =
                    ContextCompat.getColor(context, R.color.card_shadow_default)
            }
        }

        onClickListener.onClick(v)
    }

    /**
     * Replaces bodyLayout's layout params entirely, discarding any set in XML in favour of
     * match-parent width, wrap-content height and the three rules below.
     */
    private fun showIcon() = run {
        icon.visibility = View.VISIBLE
        if (icon.visibility == View.VISIBLE) {
            // Place the text block between the icon and the right button
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_selection_card_icon)
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_selection_card_right)
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            bodyLayout.layoutParams = layoutParams
        }
    }

    /**
     * The listener goes on the inner container rather than on this FrameLayout, and is wrapped so
     * that selection toggles before the caller's handler runs.
     */
    fun setCardClickListener(onClickListener: View.OnClickListener) {
        cardContainer.setOnClickListener { onCardClick(it, onClickListener) }
    }

    fun setRightBtnClickListener(onClickListener: View.OnClickListener) =
        rightBtn.setOnClickListener(onClickListener)
}
