/*
 * Takes a bitmap snapshot of the target view and places it in an ImageView laid over the
 * activity's content view at the same spot. It then moves it to the centre of the destination view
 * while shrinking it, and fades it out. The activity, target and destination must all be set
 * before startAnimation, which reads all three; the border and the durations are optional. The
 * overlay removes itself when the whole sequence ends, and a caller's listener is told about the
 * same run.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a picture of a view (framed by a border) to another view, the basket icon, then fades it
 * out, over the activity's content. Built step by step, then started with startAnimation.
 */
public class FlyToCartAnimation {
    private Activity activity;
    private View targetView;
    private View destView;
    private int borderWidth;
    private int borderColor;
    /**
     * Default timings in milliseconds: the move, then the fade, 1300 ms in all.
     */
    private long moveDuration = 500;
    private long fadeDuration = 800;
    private Animator.AnimatorListener animationListener;

    public FlyToCartAnimation attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FlyToCartAnimation setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public FlyToCartAnimation setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public FlyToCartAnimation setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public FlyToCartAnimation setMoveDuration(long moveDuration) {
        this.moveDuration = moveDuration;
        return this;
    }

    public FlyToCartAnimation setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    public FlyToCartAnimation setDestView(View destView) {
        this.destView = destView;
        return this;
    }

    public FlyToCartAnimation setAnimationListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }

    public void startAnimation() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // Clamped to 1 because Bitmap.createBitmap rejects a zero width or height, as for a view
        // not yet laid out.
        int width = Math.max(1, targetView.getWidth());
        int height = Math.max(1, targetView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        targetView.draw(new Canvas(bitmap));
        final ImageView flying = new ImageView(activity);
        flying.setImageBitmap(bitmap);
        flying.setBackgroundColor(borderColor);
        // The layout size below stays the target's size, so the padding shrinks the picture inside
        // it and the background colour shows around it as the border.
        flying.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);

        int[] origin = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        content.getLocationInWindow(origin);
        targetView.getLocationInWindow(from);
        destView.getLocationInWindow(to);
        content.addView(flying, new FrameLayout.LayoutParams(width, height));
        // Window coordinates minus the content view's own window position give coordinates inside
        // the content view, which is what setX and setY expect.
        flying.setX(from[0] - origin[0]);
        flying.setY(from[1] - origin[1]);

        // Aligns the copy's centre with the destination's centre. For a destination at x 300 that
        // is 40 wide, and a copy 100 wide, toX is 300 + 20 - 50 = 270, so the copy's centre lands
        // on 320. The shrink to a tenth scales around the view's centre, which stays on that
        // point.
        float toX = to[0] - origin[0] + destView.getWidth() / 2f - width / 2f;
        float toY = to[1] - origin[1] + destView.getHeight() / 2f - height / 2f;
        AnimatorSet move = new AnimatorSet();
        move.playTogether(ObjectAnimator.ofFloat(flying, View.X, toX), ObjectAnimator.ofFloat(flying, View.Y, toY),
                ObjectAnimator.ofFloat(flying, View.SCALE_X, 0.1f), ObjectAnimator.ofFloat(flying, View.SCALE_Y, 0.1f));
        move.setDuration(moveDuration);
        ObjectAnimator fade = ObjectAnimator.ofFloat(flying, View.ALPHA, 0f);
        fade.setDuration(fadeDuration);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(move, fade);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(flying);
            }
        });
        if (animationListener != null) {
            all.addListener(animationListener);
        }
        all.start();
    }
}
