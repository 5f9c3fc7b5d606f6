/*
 * Android view and fragment animation helpers. collapse shrinks a LinearLayout to zero height over
 * 300 ms with heightAnimator, then hides it. showThenScroll makes a layout visible, runs a
 * caller-supplied animator and, when it ends, may scroll a ScrollView through scrollSmoothly and
 * scrollAnimated, which animate the scroll position after a 100 ms delay. replaceFragment swaps a
 * fragment into a container on the back stack, rotateArrow turns a view to 180 or 0 degrees, and
 * animateImage plays an animation resource on an ImageView.
 */
package app.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brarivex.maafetmoi.R;

public class ViewAnimations {

	static void scrollSmoothly(final ScrollView scrollView, final View target, final boolean scrollUp) {
		scrollAnimated(scrollView, target, scrollUp);
	}

	/**
	 * Animate collapsing views
	 */
	public static void collapse(final LinearLayout linearLayout) {
		// Starts from the current measured height, so a layout not yet laid out (height 0) shows
		// no shrinking.
		final ValueAnimator animator = heightAnimator(linearLayout, linearLayout.getHeight(), 0);
		animator.setDuration(300);
		animator.addListener(new ValueAnimator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// After hiding, the layout params keep height 0, so showing the layout again
				// requires restoring its height.
				linearLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	public static void showThenScroll(final LinearLayout linearLayout,
	                                  final Animator animator,
	                                  final ScrollView scrollView,
	                                  final LinearLayout parentLayout, final boolean scrollUp) {

		// Made visible before the animator starts so its changes are drawn.
		linearLayout.setVisibility(View.VISIBLE);
		// This 300 ms duration overrides any duration the caller set.
		animator.setDuration(300);
		animator.addListener(new Animator.AnimatorListener() {

			// Per-listener flag so the scroll runs at most once even if the end callback fires
			// again.
			boolean isAlreadyScrolled = false;

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Scroll if linearLayout is not visible
				if (parentLayout != null && !isAlreadyScrolled && scrollView != null) {
					// Initializing hit rectangle
					Rect visibleHitRect = new Rect();
					// getHitRect fills the rect with the scroll view's bounds; getLocalVisibleRect
					// then overwrites it with the visible part of linearLayout and returns false
					// when none of it is visible.
					scrollView.getHitRect(visibleHitRect);
					if (scrollUp) {
						// Scrolling up happens when the layout is hidden or clipped, i.e. its
						// visible height is smaller than its full height.
						if (!linearLayout.getLocalVisibleRect(visibleHitRect) || visibleHitRect.height() < linearLayout.getHeight()) {
							scrollSmoothly(scrollView, parentLayout, scrollUp);
						}
					} else {
						// Scrolling down happens only when the layout is entirely out of view.
						if (!linearLayout.getLocalVisibleRect(visibleHitRect)) {
							scrollSmoothly(scrollView, parentLayout, scrollUp);
						}
					}
					isAlreadyScrolled = true;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	public static void replaceFragment(final FragmentManager fragmentManager, final int containerViewId, final Fragment newFragment, final String tagFragment, final boolean withAnimation) {

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// The four resources are enter and exit for the forward change, then pop enter and pop
		// exit for back navigation.
		if(withAnimation)
		    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

		fragmentTransaction.replace(containerViewId, newFragment, tagFragment);

		// The tag doubles as the back-stack entry name, so Back restores the previous fragment.
		fragmentTransaction.addToBackStack(tagFragment);

		// commit is asynchronous and throws IllegalStateException if called after the host's state
		// has been saved.
		fragmentTransaction.commit();
	}

	public static void animateImage(Context context, int animRessource, ImageView image){
		// Apply the animation to the image
		Animation animImage = AnimationUtils.loadAnimation(context, animRessource);
		image.startAnimation(animImage);
	}

	private static void scrollAnimated(final ScrollView scrollView, final View target, final boolean scrollUp) {
		// Handler() binds to the calling thread's looper, so the caller must be on a looper
		// thread; target's position is read only after the 100 ms delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int y;
				if (scrollUp) {
					// Upward target is one target height above its top, e.g. top 800 and height
					// 200 give 600; downward, y is just the target height, e.g. 200.
					y = target.getTop() - target.getHeight();
				} else {
					y = target.getHeight();
				}
				// Animates from the current scrollY to y over 300 ms.
				final ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), y);
				animator.setDuration(300);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						final int value = (int) animation.getAnimatedValue();
						// Only vertical scrolling; x is kept at 0.
						scrollView.scrollTo(0, value);
					}
				});
				animator.start();
			}
		}, 100);
	}

	public static ValueAnimator heightAnimator(final LinearLayout layout, int start, int end) {
		final ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
				// Writing the height back through setLayoutParams requests a new layout on each
				// frame.
				layoutParams.height = value;
				layout.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}

	public static void rotateArrow(final View v, final boolean rotated) {
		if (rotated) {
			// rotation sets an absolute angle, so repeated calls with the same flag do not turn
			// the view further.
			v.animate().setDuration(300).rotation(180.0f);
		} else {
			v.animate().setDuration(300).rotation(0.0f);
		}
	}

}
