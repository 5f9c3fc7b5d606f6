package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Holds the transform properties of a {@link View} (alpha, pivot, rotation, scale, translation)
 * and applies them as a zero-duration animation whose result is kept after it ends.
 * <p>
 * Instances are reused per view through a WeakHashMap { View => ViewTransformAnimation }.
 */
@SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
public final class ViewTransformAnimation extends Animation {
    // Animator View Properties :{{{1>

    private final WeakReference<View> viewRef;
    /**
     * property : scaleX
     */
    private float scaleX;
    /**
     * property : scaleY
     */
    private float scaleY;
    /**
     * property : translationX
     */
    private float translationX;
    /**
     * property : translationY
     */
    private float translationYPending;
    /**
     * property : rotationX
     */
    private float rotationX;
    /**
     * property : rotationY
     */
    private float rotationY;
    /**
     * property : rotationZ
     */
    private float rotationZ;
    /**
     * property : alpha
     */
    private float alpha = 1.0F;
    /**
     * whether a pivot was set; otherwise the view's center is used
     */
    private boolean pivotSet;
    /**
     * property : pivotX
     */
    private float pivotX;
    /**
     * property : pivotY
     */
    private float pivotY;
    // Camera|Matrix Internals :{{{1>
    /**
     * camera used to build the rotation matrix
     */
    private final Camera camera;

    /**
     * bounds before the last change
     */
    private final RectF previousRect;

    /**
     * bounds after the last change
     */
    private final RectF rect;
    // Scratch matrix reused by computeRect so that computing bounds allocates nothing.
    private final Matrix matrix;

    /**
     * computeRect bounds
     */
    private void computeRect(final RectF bounds, final View v) {
        // get AABB :{{{2>
        bounds.set(0, 0, v.getWidth(), v.getHeight());
        // Maps the view's local rectangle through the current transform, then offsets it by left
        // and top into parent coordinates.
        final Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, v);
        matrix.mapRect(bounds);
        bounds.offset(v.getLeft(), v.getTop());

        // Keeps left <= right and top <= bottom, which the union and the rounded invalidate bounds
        // rely on.
        if (bounds.right < bounds.left) {
            final float f = bounds.left;
            bounds.left = bounds.right;
            bounds.right = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    } // 2>

    /**
     * @param m Matrix to fill
     * @param v View to apply animation on
     */

    private void applyMatrix(final Matrix m, final View v) {
        // Variable transform :{{{2>

        final float w = v.getWidth();
        final float h = v.getHeight();
        // Without a set pivot the center is used: a 200x100 view turns and scales about (100, 50).
        final boolean pivotSet = this.pivotSet;
        final float px = pivotSet ? this.pivotX : w / 2F;
        final float py = pivotSet ? this.pivotY : h / 2F;
        final float rx = this.rotationX;
        final float ry = this.rotationY;
        final float rz = this.rotationZ;
        // When all three angles are zero, the camera is skipped and m gets no rotation.
        if (rx != 0 || ry != 0 || rz != 0) { // Rotation

            // Rotate around the pivot
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rx);
            camera.rotateY(ry);
            camera.rotateZ(-rz);
            camera.getMatrix(m);
            camera.restore();
            // Moves the pivot to the origin, rotates, then moves it back, so rotation is about the
            // pivot.
            m.preTranslate(-px, -py);
            m.postTranslate(px, py);
        }
        // Order is rotation, then scale, then translation.
        final float sx = this.scaleX;
        final float sy = this.scaleY;
        if (sx != 1.0f || sy != 1.0f) {
            m.postScale(sx, sy);
            // Keeps the pivot fixed while scaling. With w = 200, px = 100 and sx = 2, the shift is
            // -(0.5) * 200 = -100, so the pivot maps 100 -> 200 -> 100. Width or height must be
            // nonzero, or px / w is not finite.
            m.postTranslate(-(px / w) * ((sx * w) - w), -(py / h) * ((sy * h) - h));
        }
        // Applied last, so translation is in parent pixels and not scaled.
        m.postTranslate(this.translationX, this.translationYPending);
    } // 2>

    /**
     * Invalidate parent with the union of the previous rect and the new modified rect.
     */
    private void invalidateParent() {
        // Invalidates the union of the old and new bounds, so both the area the view left and the
        // area it now covers are redrawn. floor and ceil round outward.
        final View view = this.viewRef.get();
        if (view != null) {
            final ViewParent parent = view.getParent();
            if (parent != null) {
                final RectF rect = this.rect;
                computeRect(rect, view);
                rect.union(this.previousRect);
                ((View) parent).invalidate(
                        (int) Math.floor(rect.left),
                        (int) Math.floor(rect.top),
                        (int) Math.ceil(rect.right),
                        (int) Math.ceil(rect.bottom)
                );
            }
        }
    }

    /**
     * update previous rect dimension before to apply a transformation.
     */

    private void updatePreviousRect() {
        // Setters call this before changing a value and invalidateParent after it. Reversing the
        // order loses the old bounds.
        final View view = this.viewRef.get();
        if (view != null) { // Update Previous Rect
            computeRect(this.previousRect, view);
        }
    }

    /**
     * Alpha transparency
     */
    public void setAlpha(final float alpha) {
        // Alpha does not move the bounds, so only the view itself is invalidated.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final View v = this.viewRef.get();
            if (v != null) {
                v.invalidate();
            }
        }
    }

    /**
     * Pivot along x-axis origin
     */
    public void setPivotX(final float pivotX) {
        // The first pivot call sets pivotSet even for 0. Setting only pivotX leaves pivotY at 0,
        // not at the center.
        if (!this.pivotSet || this.pivotX != pivotX) {
            updatePreviousRect();
            this.pivotSet = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    /**
     * Pivot along y-axis origin
     */
    public void setPivotY(final float pivotY) {
        if (!this.pivotSet || this.pivotY != pivotY) {
            updatePreviousRect();
            this.pivotSet = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    /**
     * Rotation Z-Axis from origin
     */
    public void setRotationZ(final float rotation) {
        if (this.rotationZ != rotation) {
            updatePreviousRect();
            this.rotationZ = rotation;
            // Transform Matrix
            invalidateParent();
        }
    }

    /**
     * Rotation X-Axis from origin
     */
    public void setRotationX(final float rotationX) {
        if (this.rotationX != rotationX) {
            updatePreviousRect();
            this.rotationX = rotationX;
            // Transform Matrix
            invalidateParent();
        }
    }

    /**
     * Rotation Y-Axis from origin
     */
    public void setRotationY(final float rotationY) {
        if (this.rotationY != rotationY) {
            updatePreviousRect();
            this.rotationY = rotationY;
            // Transform Matrix
            invalidateParent();
        }
    }

    /**
     * Scale X-Axis from pivot location
     */
    public void setScaleX(final float s) {
        if (this.scaleX != s) {
            updatePreviousRect();
            this.scaleX = s;
            // Transform Matrix
            invalidateParent();
        }
    }

    /**
     * Scale Y-Axis from pivot location
     */
    public void setScaleY(final float s) {
        if (this.scaleY != s) {
            updatePreviousRect();
            this.scaleY = s;
            // Transform Matrix
            invalidateParent();
        }
    }

    public void setTranslationX(final float x) {
        if (this.translationX != x) {
            updatePreviousRect();
            this.translationX = x;
            // Transform Matrix
            invalidateParent();
        }
    }

    public void setTranslationY(final float y) {
        if (this.translationYPending != y) {
            updatePreviousRect();
            this.translationYPending = y;
            // Transform Matrix
            invalidateParent();
        }
    }

    // Converts an absolute x in the parent into a translation from the view's left edge.
    public void setX(final float x) {
        final View view = this.viewRef.get();
        if (view != null) {
            setTranslationX(x - view.getLeft());
        }
    }

    public void setY(final float y) {
        final View view = this.viewRef.get();
        if (view != null) {
            setTranslationY(y - view.getTop());
        }
    }

    // pctime is ignored: every frame applies the same stored state.
    @Override
    protected void applyTransformation(final float pctime, final Transformation transform) {
        final View v = this.viewRef.get();
        if (v != null) {
            transform.setAlpha(this.alpha);
            applyMatrix(transform.getMatrix(), v);
        }
    }

    public float getAlpha() {
        return this.alpha;
    }

    // Returns the stored value, which is 0 until a pivot is set, even though the center is used
    // for drawing.
    public float getPivotX() {
        return this.pivotX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    /**
     * Rotation Z-Axis from origin
     */
    public float getRotationZ() {
        return this.rotationZ;
    }

    /**
     * Rotation X-Axis from origin
     */
    public float getRotationX() {
        return this.rotationX;
    }

    /**
     * Rotation Y-Axis from origin
     */
    public float getRotationY() {
        return this.rotationY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public int getScrollX() {
        final View v = this.viewRef.get();
        return v == null ? 0 : v.getScrollX();
    }

    public int getScrollY() {
        final View v = this.viewRef.get();
        return v == null ? 0 : v.getScrollY();
    }

    public float getTranslationX() {
        return this.translationX;
    }

    public float getTranslationY() {
        return this.translationYPending;
    }

    public float getX() {
        final View v = this.viewRef.get();
        return v == null ? 0 : (v.getLeft() + this.translationX);
    }

    public float getY() {
        final View v = this.viewRef.get();
        return v == null ? 0 : (v.getTop() + this.translationYPending);
    }

    /**
     * return associated Property Animator :
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animationCache = new WeakHashMap<>();
    // True on API levels below 11.
    public static final boolean legacySdk = Integer.valueOf(android.os.Build.VERSION.SDK) < 11;

    // Reuses the cached instance only while it is still the view's current animation. If another
    // animation replaced it, a fresh instance with default values is created and earlier
    // transforms are dropped.
    public static ViewTransformAnimation of(final View v) {
        final WeakHashMap<View, ViewTransformAnimation> mRegistry = animationCache;

        ViewTransformAnimation a = mRegistry.get(v);
        if (a == null || a != v.getAnimation()) {
            // registry animation :
            // note associated view in animation constructor.
            a = new ViewTransformAnimation(v);
            // WeakHashMap keys are weak, so the entry goes away once the view is no longer
            // reachable.
            mRegistry.put(v, a);
        }
        return a;
    }

    /**
     * Initialize Internal For {@link View} associated.
     */
    private ViewTransformAnimation(final View v) {
        this.rect = new RectF();
        this.previousRect = new RectF();
        this.matrix = new Matrix();
        this.camera = new Camera();
        // Scale 1 is the identity; 0 would collapse the view.
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        // Zero duration with fillAfter applies the transform at once and keeps it after the
        // animation ends.
        setDuration(0);
        setFillAfter(true);
        // registry animation :
        v.setAnimation(this);

        // Weak so that the cached value does not keep its own WeakHashMap key alive.
        this.viewRef = new WeakReference<>(v);
    }
} // 1>
