/*
 * Wraps one ConstraintSet and fills it through chained calls that each return this. A caller
 * starts with create, adds links, margins, sizes and alignment per view id, then reads the result
 * from getConstraints or the public field. Values passed as margins and absolute sizes go through
 * DimensionConverter.dpToPx and are truncated to int. Percent bounds are multiplied by the
 * container size that DimensionConverter reports. All calls write into the same set, so a later
 * connect on the same view side replaces an earlier one.
 */
package app.constraint;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.Insets;

import layout.Alignment;
import layout.ConstrainedBounds;
import layout.DimensionSpec;
import layout.Margins;

public final class ConstraintBuilder {

    private final Context context;

    /**
     * The public field and getConstraints hand out the same object, so changes through either show
     * in the other.
     */
    public final ConstraintSet constraints;

    private ConstraintBuilder(Context context) {
        this(context, null);
    }

    /**
     * A non-null original is passed to i after the new set is made. create always comes through
     * the one-argument constructor, so it passes null and starts from an empty set.
     */
    private ConstraintBuilder(Context context, ConstraintSet original) {
        this.context = context;
        this.constraints = new ConstraintSet();

        if (original != null) {
            this.constraints.i(original);
        }
    }

    public static ConstraintBuilder create(Context context) {
        return new ConstraintBuilder(context);
    }

    public ConstraintSet getConstraints() {
        return this.constraints;
    }

    /**
     * ConstraintSet.PARENT_ID is 0, so start 0 attaches the view's LEFT to the parent's LEFT, and
     * any other id attaches it to that sibling's RIGHT; end works the same way on the right. For a
     * sibling, the back link from the sibling to the view is also set, with margin 0, so the two
     * views point at each other as a chain needs. Sides are LEFT and RIGHT, so the order does not
     * flip in right-to-left layouts.
     */
    public ConstraintBuilder linkHorizontal(int view, int start, int end, int startMargin, int endMargin) {
        this.constraints.connect(view, ConstraintSet.LEFT, start, start == 0 ? ConstraintSet.LEFT : ConstraintSet.RIGHT, (int) DimensionConverter.dpToPx(this.context, startMargin));
        this.constraints.connect(view, ConstraintSet.RIGHT, end, end == 0 ? ConstraintSet.RIGHT : ConstraintSet.LEFT, (int) DimensionConverter.dpToPx(this.context, endMargin));

        if (start != ConstraintSet.PARENT_ID) {
            this.constraints.connect(start, ConstraintSet.RIGHT, view, ConstraintSet.LEFT, 0);
        }

        if (end != ConstraintSet.PARENT_ID) {
            this.constraints.connect(end, ConstraintSet.LEFT, view, ConstraintSet.RIGHT, 0);
        }

        return this;
    }

    /**
     * Same scheme vertically: up 0 means the parent's TOP, otherwise the sibling's BOTTOM. down 0
     * means the parent's BOTTOM, otherwise the sibling's TOP. Back links from siblings get margin
     * 0.
     */
    public ConstraintBuilder linkVertical(int view, int up, int down, int upMargin, int downMargin) {
        this.constraints.connect(view, ConstraintSet.TOP, up, up == 0 ? ConstraintSet.TOP : ConstraintSet.BOTTOM, (int) DimensionConverter.dpToPx(this.context, upMargin));
        this.constraints.connect(view, ConstraintSet.BOTTOM, down, down == 0 ? ConstraintSet.BOTTOM : ConstraintSet.TOP, (int) DimensionConverter.dpToPx(this.context, downMargin));

        if (up != ConstraintSet.PARENT_ID) {
            this.constraints.connect(up, ConstraintSet.BOTTOM, view, ConstraintSet.TOP, 0);
        }

        if (down != ConstraintSet.PARENT_ID) {
            this.constraints.connect(down, ConstraintSet.TOP, view, ConstraintSet.BOTTOM, 0);
        }

        return this;
    }

    public ConstraintBuilder resetMargins(int view) {
        return this.setMargins(view, null);
    }

    /**
     * With margins, all four sides are pinned to the parent, which replaces any sibling links on
     * those sides. With null, c and d only receive zeros and no connect is made.
     */
    public ConstraintBuilder setMargins(int view, Margins margins) {
        if (margins == null) {
            this.constraints.c(view, 0, 0);
            this.constraints.d(view, 0, 0);
        } else {
            this.linkHorizontal(view, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, margins.getStart(), margins.getEnd());
            this.linkVertical(view, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, margins.getTop(), margins.getBottom());
        }

        return this;
    }

    /**
     * Needs at least two ids, since the first element reads views[1] and the last reads
     * views[length - 2]. Later back links overwrite earlier margins. For {a, b, c} with padding 8,
     * the end state is b.LEFT to a.RIGHT with 8, c.LEFT to b.RIGHT with 8, and each right-side
     * link at 0. That leaves one gap of 8 between neighbours, with the outer ends at 0. Every view
     * is also pinned to the parent's top and bottom with margin.
     */
    public ConstraintBuilder createChain(int[] views, int margin, int padding) {
        for (int i = 0; i < views.length; i++) {
            int current = views[i];
            if (i == 0) {
                this.linkHorizontal(current, ConstraintSet.PARENT_ID, views[i+1], 0, padding);
            } else if (i == views.length - 1) {
                this.linkHorizontal(current, views[i-1], ConstraintSet.PARENT_ID, padding, 0);
            } else {
                this.linkHorizontal(current, views[i-1], views[i+1], padding, padding);
            }

            this.linkVertical(current, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, margin, margin);
        }

        return this;
    }

    public ConstraintBuilder setMarginsAll(Margins margins, int view) {
        if (margins != null) {
            this.constraints.I(view, ConstraintSet.TOP, (int) DimensionConverter.dpToPx(this.context, margins.getTop()));
            this.constraints.I(view, ConstraintSet.BOTTOM, (int) DimensionConverter.dpToPx(this.context, margins.getBottom()));
            this.constraints.I(view, ConstraintSet.START, (int) DimensionConverter.dpToPx(this.context, margins.getStart()));
            this.constraints.I(view, ConstraintSet.END, (int) DimensionConverter.dpToPx(this.context, margins.getEnd()));
        }

        return this;
    }

    /**
     * Null margins become zeros so that only the insets apply, while insets itself must be
     * non-null because its fields are read directly. Start pairs with insets.left and end with
     * insets.right. For example, if dpToPx(16) gives 48 and insets.top is 72, TOP receives 120.
     */
    public ConstraintBuilder setMarginsWithInsets(Margins margins, Insets insets, int view) {
        if (margins == null) {
            margins = new Margins(0, 0, 0, 0);
        }

        this.constraints.I(view, ConstraintSet.TOP, (int) DimensionConverter.dpToPx(this.context, margins.getTop()) + insets.top);
        this.constraints.I(view, ConstraintSet.BOTTOM, (int) DimensionConverter.dpToPx(this.context, margins.getBottom()) + insets.bottom);
        this.constraints.I(view, ConstraintSet.START, (int) DimensionConverter.dpToPx(this.context, margins.getStart()) + insets.left);
        this.constraints.I(view, ConstraintSet.END, (int) DimensionConverter.dpToPx(this.context, margins.getEnd()) + insets.right);

        return this;
    }

    /**
     * The one size goes through dpToPx before it is passed to p.
     */
    public ConstraintBuilder setDimension(int view, int size) {
        this.constraints.p(view, (int) DimensionConverter.dpToPx(this.context, size));

        return this;
    }

    /**
     * resetMargins runs first, so c and d get zeros before the biases are set. START/CENTER/END
     * pass 0, 0.5 and 1 to G, and TOP/CENTER/BOTTOM pass the same values to J. Enum values not
     * listed leave that axis unchanged, and a null align does nothing.
     */
    public ConstraintBuilder setAlignment(Alignment align, int view) {
        if (align != null) {
            this.resetMargins(view);

            switch (align.getHorizontal()) {
                case START:
                    this.constraints.G(view, 0);
                    break;
                case CENTER:
                    this.constraints.G(view, .5f);
                    break;
                case END:
                    this.constraints.G(view, 1);
                    break;
            }

            switch (align.getVertical()) {
                case TOP:
                    this.constraints.J(view, 0);
                    break;
                case CENTER:
                    this.constraints.J(view, .5f);
                    break;
                case BOTTOM:
                    this.constraints.J(view, 1);
                    break;
            }
        }

        return this;
    }

    /**
     * Every id gets the same visibility value through H; an empty array changes nothing.
     */
    public ConstraintBuilder applyVisibility(int[] views, int visibility) {
        for (int i = 0; i < views.length; i++) {
            this.constraints.H(views[i], visibility);
        }

        return this;
    }

    /**
     * Shorthand for no parent containment with WRAP_CONTENT as the AUTO size.
     */
    public ConstraintBuilder setSize(DimensionSpec dimension, int view) {
        return this.setSizeWrapped(dimension, false, view);
    }

    public ConstraintBuilder setSizeWrapped(DimensionSpec dimension, boolean isParentContained, int view) {
        return this.setSizeConstraints(dimension, isParentContained, view, ConstraintSet.WRAP_CONTENT);
    }

    /**
     * A null dimension changes nothing. Min and max bounds are read only when the dimension is a
     * ConstrainedBounds, and each null bound is skipped. isParentContained picks which container
     * size DimensionConverter returns. A PERCENT bound is its fraction times that width or height,
     * truncated; for example, 0.5 × 1080 gives 540. An ABSOLUTE bound goes through dpToPx.
     */
    public ConstraintBuilder setSizeConstraints(DimensionSpec dimension, boolean isParentContained, int view, int defaultPx) {
        if (dimension != null) {
            if (dimension instanceof ConstrainedBounds) {
                ConstrainedBounds constrainedBounds = (ConstrainedBounds) dimension;

                ConstrainedBounds.BoundValue minWidth = constrainedBounds.getMinWidth();
                if (minWidth != null) {
                    switch (minWidth.getType()) {
                        case PERCENT:
                            float minWidthPercentFinal = minWidth.getPercentValue() * DimensionConverter.getContainerWidth(this.context, isParentContained);
                            this.constraints.q(view, (int) minWidthPercentFinal);
                            break;
                        case ABSOLUTE:
                            this.constraints.q(view, (int) DimensionConverter.dpToPx(this.context, minWidth.getAbsoluteValue()));
                            break;
                    }
                }

                ConstrainedBounds.BoundValue maxWidth = constrainedBounds.getMaxWidth();
                if (maxWidth != null) {
                    switch (maxWidth.getType()) {
                        case PERCENT:
                            float maxWidthPercentFinal = maxWidth.getPercentValue() * DimensionConverter.getContainerWidth(this.context, isParentContained);
                            this.constraints.o(view, (int) maxWidthPercentFinal);
                            break;
                        case ABSOLUTE:
                            this.constraints.o(view, (int) DimensionConverter.dpToPx(this.context, maxWidth.getAbsoluteValue()));
                            break;
                    }
                }

                ConstrainedBounds.BoundValue minHeight = constrainedBounds.getMinHeight();
                if (minHeight != null) {
                    switch (minHeight.getType()) {
                        case PERCENT:
                            float minHeightPercentFinal = minHeight.getPercentValue() * DimensionConverter.getContainerHeight(this.context, isParentContained);
                            this.constraints.p(view, (int) minHeightPercentFinal);
                            break;
                        case ABSOLUTE:
                            this.constraints.p(view, (int) DimensionConverter.dpToPx(this.context, minHeight.getAbsoluteValue()));
                            break;
                    }
                }

                ConstrainedBounds.BoundValue maxHeight = constrainedBounds.getMaxHeight();
                if (maxHeight != null) {
                    switch (maxHeight.getType()) {
                        case PERCENT:
                            float maxHeightPercentFinal = maxHeight.getPercentValue() * DimensionConverter.getContainerHeight(this.context, isParentContained);
                            this.constraints.n(view, (int) maxHeightPercentFinal);
                            break;
                        case ABSOLUTE:
                            this.constraints.n(view, (int) DimensionConverter.dpToPx(this.context, maxHeight.getAbsoluteValue()));
                            break;
                    }
                }
            }

            // AUTO passes defaultPx to t. A PERCENT width of exactly 1.0 passes 0, the value of
            // ConstraintSet.MATCH_CONSTRAINT, to t. Any other fraction, such as 0.5 or 0.99, goes
            // to s unchanged, because the test is exact equality.
            DimensionSpec.Value width = dimension.getWidth();
            switch (width.getType()) {
                case AUTO:
                    this.constraints.t(view, defaultPx);
                    break;
                case PERCENT:
                    if (width.getPercentValue() == 1.) {
                        this.constraints.t(view, 0);
                    } else {
                        this.constraints.s(view, width.getPercentValue());
                    }
                    break;
                case ABSOLUTE:
                    this.constraints.t(view, (int) DimensionConverter.dpToPx(this.context, width.getAbsoluteValue()));
                    break;
            }

            // Height follows the same rules as width, with m in place of t and r in place of s.
            DimensionSpec.Value height = dimension.getHeight();
            switch (height.getType()) {
                case AUTO:
                    this.constraints.m(view, defaultPx);
                    break;
                case PERCENT:
                    if (height.getPercentValue() == 1.) {
                        this.constraints.m(view, 0);
                    } else {
                        this.constraints.r(view, height.getPercentValue());
                    }
                    break;
                case ABSOLUTE:
                    this.constraints.m(view, (int) DimensionConverter.dpToPx(this.context, height.getAbsoluteValue()));
                    break;
            }
        }

        return this;
    }

    /**
     * Passes the fixed ratio string "1:1" to F whatever the view's current size.
     */
    public ConstraintBuilder setAspectRatio(int view) {
        this.constraints.F(view, "1:1");

        return this;
    }
}
