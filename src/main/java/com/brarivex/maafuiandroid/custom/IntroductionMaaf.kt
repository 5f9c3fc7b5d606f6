/*
 * Shows a title and a subtitle inside a ConstraintLayout, set from XML attributes or from the two
 * setters. Title and subtitle become visible only when given; a centered attribute set to true
 * rewires both views to span the container and centers their text. The setters later hide a view
 * with GONE when handed an empty string. Content descriptions for both texts are read from their
 * own attributes.
 */
package com.brarivex.maafuiandroid.custom

import com.brarivex.maafetmoi.R
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.textview.MaterialTextView

@SuppressLint("Recycle")
class IntroductionMaaf @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView : MaterialTextView
    private val layoutContainer : ConstraintLayout
    private val subtitleView : MaterialTextView

    init {
        // The inflater comes from the system service and is cast to LayoutInflater; inflating with
        // this as root attaches the children here.
        val view = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ).let {
            (it as LayoutInflater).inflate(
                R.layout.introduction_maaf, this
            )
        }

        /** XML */
        this.titleView = view.findViewById(R.id.introductionTitle)
        this.layoutContainer = view.findViewById(R.id.introductionContainer)
        this.subtitleView = view.findViewById(R.id.introductionSubtitle)

        // attrs may be null, in which case no attributes are found and the views keep their layout
        // defaults.
        val array = context.obtainStyledAttributes(attrs, R.styleable.IntroductionMaaf)
        try {
            (0..< array.indexCount).forEach { i ->
                val att = array.getIndex(i)

                // Title
                if(att == R.styleable.IntroductionMaaf_title) {
                    titleView.text = array.getString(att)
                    titleView.visibility = VISIBLE
                }

                // Subtitle
                else if(att == R.styleable.IntroductionMaaf_subtitle) {
                    subtitleView.text = array.getString(att)
                    subtitleView.visibility = VISIBLE
                }

                // Center
                else if(
                    (att == R.styleable.IntroductionMaaf_centered) && array.getBoolean(att, false)
                ) {
                    // This branch runs only when centered is true; false, or a missing attribute,
                    // leaves the layout's own constraints alone.
                    layoutContainer.centerHorizontally(
                        R.id.introductionSubtitle,
                        R.id.introductionTitle
                    )
                    // Constraints only place the view; the gravity also centers each line of
                    // wrapped text inside it.
                    titleView.gravity = Gravity.CENTER_HORIZONTAL
                    subtitleView.gravity = Gravity.CENTER_HORIZONTAL
                }

                // Accessibility
                if(att == R.styleable.IntroductionMaaf_titleContentDescription) {
                    // These checks sit outside the else-if chain, yet each still matches only its
                    // own attribute index.
                    titleView.contentDescription = array.getString(att)
                }
                if(att == R.styleable.IntroductionMaaf_subtitleContentDescription) {
                    subtitleView.contentDescription = array.getString(att)
                }
            }
        } finally {
            array.recycle()
        }
    }

    /** Methods */
    private fun ConstraintLayout.centerHorizontally(vararg ids : Int) {
        // Cloning starts from the container's current constraints, so applying the set changes
        // only the start and end links of the given ids.
        val set = ConstraintSet()
        set.clone(this)
        ids.forEach {
            // Tying both start and end to the parent with 0 margin centers a view horizontally;
            // for example, a 100px-wide text in a 300px container ends up 100px from each edge.
            set.connect(
                it,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                0
            )
            set.connect(
                it,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                0
            )
        }
        // Nothing changes on screen until applyTo commits the set.
        set.applyTo(this)
    }

    /** Setters */
    fun setIntroductionSubtitle(text : String) {
        subtitleView.text = text
        // An empty string hides the view with GONE, so it takes no space; for example,
        // setIntroductionSubtitle("") collapses the subtitle line.
        subtitleView.visibility = if(text.isNotEmpty()) VISIBLE else GONE
    }

    fun setIntroductionTitle(text : String) {
        titleView.text = text
        titleView.visibility = if(text.isNotEmpty()) VISIBLE else GONE
    }
}
