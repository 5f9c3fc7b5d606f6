/*
 * A collapsible card. A header inflated from a layout shows an icon, a title, an optional subtitle
 * and an arrow, and the given hideView is appended below it as the body. The body starts
 * collapsed. A header click first calls onclickSlot, then animates to the opposite of the body's
 * current visibility, rotating the arrow and swapping the background. expand() opens the body
 * without animation, and the enabled flag, read once at construction, decides whether the header
 * is clickable at all.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.disaster.message.AppHelpersKt;
import app.disaster.message.ViewAnimationsKt;
import app.util.ViewAnimations;

import kotlin.Unit;

import java.util.Date;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExpandableItemView extends LinearLayoutCompat
{
	public static final Companion Companion = new Companion(null);

	private final View hideView;

	private final Date date;

	/**
	 * Read by setupClickListener only during construction and by expand on each call; it is
	 * separate from the View's own enabled state.
	 */
	private boolean enabled;

	private final Function1<ExpandableItemView, Unit> onclickSlot;

	private ImageView arrowView;

	private RelativeLayout cardView;

	/**
	 * Fills defaults from mask bits. Bit 0x10 swaps iconColor for a fixed color resource, 0x40
	 * forces enabled to true, and 0x80 replaces onclickSlot with NoOpOnClickSlot; for example,
	 * mask 0xD0 applies all three. The marker argument is ignored.
	 */
	public ExpandableItemView(
			Context context,
			String title,
			String subTitle,
			int icon,
			int iconColor,
			View hideView, boolean enabled,
			Function1 onclickSlot, Date date, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, title, subTitle, icon, (mask & 0x10) != 0 ? com.brarivex.maafetmoi.R.color.disaster_detail_detail_icon : iconColor, hideView, (mask & 0x40) != 0 ? true : enabled, (mask & 128) != 0 ? NoOpOnClickSlot.INSTANCE : onclickSlot, date);
    }

	public ExpandableItemView(
			Context context,
			String title,
			String subTitle,
			int icon,
			int iconColor,
			View hideView, boolean enabled,
			Function1<? super ExpandableItemView, Unit> onclickSlot, Date date) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        Intrinsics.checkNotNullParameter(hideView, "hideView");
        Intrinsics.checkNotNullParameter(onclickSlot, "onclickSlot");
        this.hideView = hideView;
        this.enabled = enabled;
        this.onclickSlot = (Function1<ExpandableItemView, Unit>) onclickSlot;
        this.date = date;

		// Inflates the header layout directly into this view, so the lookups below find its
		// children.
		inflate(context, com.brarivex.maafetmoi.R.layout.widget_expandable_custom, this);
		setOrientation(VERTICAL);

		View arrow = findViewById(com.brarivex.maafetmoi.R.id.disaster_detail_item_arrow);
		Intrinsics.checkNotNullExpressionValue(arrow, "findViewById(...)");
		this.arrowView = (ImageView) arrow;

		View card = findViewById(com.brarivex.maafetmoi.R.id.disaster_detail_item_card);
		Intrinsics.checkNotNullExpressionValue(card, "findViewById(...)");
		this.cardView = (RelativeLayout) card;

		ImageView imageView = (ImageView) findViewById(com.brarivex.maafetmoi.R.id.disaster_detail_group_item_img);
		imageView.setImageResource(icon);
		// iconColor is a color resource id, resolved through ContextCompat.getColor, not an ARGB
		// value.
		ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, iconColor)));

		((TextView) findViewById(com.brarivex.maafetmoi.R.id.disaster_detail_item_title)).setText(title);
		TextView subtitleView = (TextView) findViewById(com.brarivex.maafetmoi.R.id.disaster_detail_item_subtitle);
		subtitleView.setText(subTitle);
		CharSequence text = subtitleView.getText();
		Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
		// An empty subtitle removes its row entirely with GONE instead of leaving a blank line.
		if (text.length() == 0) {
			Intrinsics.checkNotNull(subtitleView);
			subtitleView.setVisibility(GONE);
		}

		// Must run after arrowView and cardView are assigned, since it uses both.
		setupClickListener();

		// hideView is added after the inflated header, so it sits below the header in the vertical
		// layout.
		addView(hideView);
		setBackgroundResource(com.brarivex.maafetmoi.R.drawable.disaster_detail_collapse_parent_bg);

		LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        );
		// Margins are 15 dp on each side, converted by dpToPx, with no vertical margin.
		params.setMargins(
                AppHelpersKt.dpToPx(15),
                0,
                AppHelpersKt.dpToPx(15),
                0);
		setLayoutParams(params);

		// Every instance starts collapsed, whatever visibility hideView had when it was passed in.
		collapseImmediately();
	}

	/**
	 * Applies the collapsed look at once, with no animation. The animated counterparts below leave
	 * the visibility change to collapseView and expandView.
	 */
	private final void collapseImmediately() {
		ViewAnimations.rotateArrow(arrowView, true);
		hideView.setVisibility(GONE);
		setBackgroundResource(com.brarivex.maafetmoi.R.drawable.disaster_detail_collapse_parent_bg);
	}

	private final void animateCollapse() {
		ViewAnimations.rotateArrow(arrowView, true);
		// Callback that applies the collapsed background
		final class CollapseCallback extends Lambda implements Function0 {
			CollapseCallback() {
				super(0);
			}

			public final void applyBackground() {
				ExpandableItemView.this.setBackgroundResource(com.brarivex.maafetmoi.R.drawable.disaster_detail_collapse_parent_bg);
			}

			@Override
			public Object invoke() {
				applyBackground();
				return Unit.INSTANCE;
			}
		}
		// The collapsed background is applied by the callback given to collapseView, not here, so
		// its timing follows that helper.
		ViewAnimationsKt.collapseView(hideView, new CollapseCallback());
	}

	private final void expandImmediately() {
		ViewAnimations.rotateArrow(arrowView, false);
		hideView.setVisibility(VISIBLE);
		setBackgroundResource(com.brarivex.maafetmoi.R.drawable.disaster_detail_expand_parent_bg);
	}

	private final void animateExpand() {
		ViewAnimations.rotateArrow(arrowView, false);
		// Callback that applies the expanded background
		final class ExpandCallback extends Lambda implements Function0 {
			ExpandCallback() {
				super(0);
			}

			public final void applyBackground() {
				ExpandableItemView.this.setBackgroundResource(com.brarivex.maafetmoi.R.drawable.disaster_detail_expand_parent_bg);
			}

			@Override
			public Object invoke() {
				applyBackground();
				return Unit.INSTANCE;
			}
		}
		ViewAnimationsKt.expandView(hideView, new ExpandCallback());
	}

	private final void setupClickListener() {
		// enabled is checked only once, here; calling setEnable later neither attaches a listener
		// nor shows the arrow again.
		if (enabled) {
			RelativeLayout cardView = this.cardView;
			cardView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View it) {
					ExpandableItemView expandableItemView = ExpandableItemView.this;
					onHeaderClick(expandableItemView, it);
				}

			});
		}else{
			arrowView.setVisibility(GONE);
		}
	}

	/**
	 * onclickSlot runs before the toggle, so it sees the body's visibility from before the click.
	 * Any visibility other than VISIBLE, including INVISIBLE, leads to expanding.
	 */
	private static final void onHeaderClick(ExpandableItemView itemView, View it)
	{
		Intrinsics.checkNotNullParameter(itemView, "this$0");
		itemView.onclickSlot.invoke(itemView);
		if (itemView.hideView.getVisibility() == VISIBLE) {
			itemView.animateCollapse();
		}
		else {
			itemView.animateExpand();
		}
	}

	public static final class Companion
	{

		/**
		 * The marker constructor only delegates, and the companion holds no state.
		 */
		public Companion(DefaultConstructorMarker defaultConstructorMarker)
		{
			this();
		}

		private Companion()
		{
		}
	}

	public final boolean isExpandable()
	{
		// Uses View.isEnabled() rather than the enabled field, combined with the body not being
		// visible.
		return isEnabled() && hideView.getVisibility() != VISIBLE;
	}

	public final void expand()
	{
		// Opens without animation, and only when the enabled field is true and the body is not
		// already visible.
		if (enabled && hideView.getVisibility() != VISIBLE) {
			expandImmediately();
		}
	}

	public final Date getDate()
	{
		return date;
	}

	public final boolean getEnable()
	{
		return enabled;
	}

	public final View getHideView()
	{
		return hideView;
	}

	public final Function1<ExpandableItemView, Unit> getOnclickSlot()
	{
		return onclickSlot;
	}

	public final void setEnable(boolean set)
	{
		this.enabled = set;
	}
}
