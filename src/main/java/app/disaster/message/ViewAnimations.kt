/*
 * Animates a View's height to hide or reveal it, then runs a callback. collapseView shrinks the
 * view from its measured height and ends with it GONE. expandView measures the natural height
 * against the parent's width, grows the view from 1 px and ends at WRAP_CONTENT. Both change
 * layoutParams.height on every frame and last about 1 ms per dp of height.
 */
package app.disaster.message

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

fun View.collapseView(animationEnd: () -> Unit) {
    // Uses the last measured height, so the view must already have been laid out; an unmeasured
    // view gives 0 and a zero duration.
    val initialHeight = measuredHeight
    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame hides the view instead of setting its height to 0, and
            // layoutParams.height keeps the previous frame's value.
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    a.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            Log.d("ligg", "onAnimationEnd")
            animationEnd.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })
    // 1dp/ms
    a.duration = (initialHeight / context.resources.displayMetrics.density).toLong()
    // Duration in ms equals the height in dp: 300 px at density 3 gives 100 ms.
    startAnimation(a)
}

fun View.expandView(animationEnd: () -> Unit) {
    // The parent must be a View or the cast throws. Its current width fixes the measuring width,
    // and the height is unbounded.
    val parentView = this.parent as View
    this.measure(
            View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val finalHeight = this.measuredHeight
    // Height is shrunk before the view becomes visible, so it does not appear at full size first.
    layoutParams.height = 1
    visibility = View.VISIBLE
    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Frames grow linearly toward finalHeight, and the final frame switches to
            // WRAP_CONTENT so later content changes resize the view.
            layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (finalHeight * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }
    a.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            Log.d("ligg", "onAnimationEnd")
            animationEnd.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    })
    // 1dp/ms
    a.duration = (finalHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(a)
}
