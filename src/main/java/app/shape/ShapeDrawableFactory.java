/*
 * Builds view backgrounds from JSON shape descriptions. fromJson parses one shape into an
 * immutable factory, and createDrawable turns it into a styled GradientDrawable wrapped by t_2.
 * createStateList stacks lists of factories into four LayerDrawables, one per combination of
 * checked and enabled, and puts them in a StateListDrawable. Each factory is rendered twice per
 * list, once as it is and once with its colors passed through DisabledColorHelper.
 */
package app.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import app.constraint.DimensionConverter;
import app.constraint.DisabledColorHelper;
import app.model.Border;
import app.model.ImageModel;
import app.model.LayoutColor;

import com.urbanairship.android.layout.widget.t_2;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.b_2;

import java.util.List;

public class ShapeDrawableFactory {

	private static final int[] checkedStates = new int[]{android.R.attr.state_checked};
	/**
	 * Despite its name, this set matches a view that is disabled and checked, because the minus
	 * sign negates state_enabled.
	 */
	private static final int[] enabledCheckedStates = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
	private static final int[] disabledUncheckedStates = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked};
	/**
	 * An empty state set matches every state, so it has to be added last, as the fallback.
	 */
	private static final int[] defaultStates = StateSet.NOTHING;

	private final ShapeType shape;
	/**
	 * fromJson stores aspect_ratio here and scale in height, and both are handed unchanged to t_2.
	 */
	private final float width;
	private final float height;
	private final Border border;
	private final LayoutColor fillColor;

	public ShapeDrawableFactory(ShapeType shape, float width, float height, Border border, LayoutColor fillColor) {
		this.shape = shape;
		this.width = width;
		this.height = height;
		this.border = border;
		this.fillColor = fillColor;
	}

	private static LayerDrawable buildLayers(Context context, List<ShapeDrawableFactory> shapes, ImageModel.Layer topDrawable, boolean enabled) {
		// One slot per shape plus one for the top layer. For example, two shapes and a top layer
		// give three slots, with the top at index 2, drawn last and so above the shapes.
		int length = shapes.size() + (topDrawable == null ? 0 : 1);
		Drawable[] drawables = new Drawable[length];
		for(int i = 0; i < shapes.size(); i++) {
			drawables[i] = shapes.get(i).createDrawable(context, enabled);
		}
		if(topDrawable != null) {
			drawables[length -1] = topDrawable.createDrawable(context, enabled);
		}
		return new LayerDrawable(drawables);
	}

	public static StateListDrawable createStateList(Context context,
													List<ShapeDrawableFactory> selectedShapes,
													List<ShapeDrawableFactory> unselectedFactorys,
													ImageModel.Layer selectedTopLayer,
													ImageModel.Layer unselectedTopLayer) {

		LayerDrawable selected = buildLayers(context, selectedShapes, selectedTopLayer, true);
		Drawable selectedDisabled = buildLayers(context, selectedShapes, selectedTopLayer, false);
		Drawable unselected = buildLayers(context, unselectedFactorys, unselectedTopLayer, true);
		Drawable unselectedDisabled = buildLayers(context, unselectedFactorys, unselectedTopLayer, false);

		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match, so both disabled entries come
		// before the checked and catch-all ones. For example, a disabled checked view stops here,
		// while an enabled checked view fails both negated sets and reaches checkedStates.
		drawable.addState(enabledCheckedStates, selectedDisabled);
		drawable.addState(disabledUncheckedStates, unselectedDisabled);
		drawable.addState(checkedStates, selected);
		drawable.addState(defaultStates, unselected);

		return drawable;
	}

	public static ShapeDrawableFactory fromJson(b_2 json) throws JsonException {
		// An unknown type string makes ShapeType.fromValue throw JsonException, which propagates
		// to the caller.
		ShapeType shape = ShapeType.fromValue(json.l("type")
				.R());
		float aspectRatio = json.l("aspect_ratio")
				.e(1.0f);
		float scale = json.l("scale")
				.e(1.0f);
		Border strokeWidth = Border.fromJson(json.l("border")
				.Q());
		LayoutColor fillColor = LayoutColor.fromJson(json, "color");
		return new ShapeDrawableFactory(shape, aspectRatio, scale, strokeWidth, fillColor);
	}

	public Drawable createDrawable(Context context, boolean enabled) {
		// Each missing piece falls back. No fill color gives transparent, no border or stroke
		// width gives width 0, no stroke color gives transparent, and no radius gives square
		// corners.
		int fill;
		if(fillColor != null) {
			fill = fillColor.resolve(context);
		} else {
			fill = Color.TRANSPARENT;
		}
		int  strokeWith;
		if(border != null && border.getStrokeWidth() != null) {
			// The cast truncates, so a resolved width of 2.7 px becomes a 2 px stroke.
			strokeWith = (int)DimensionConverter.resolveDimension(context, border.getStrokeWidth());
		}else{
			strokeWith = 0;
		}
		int strokeColor;
		if(border == null || border.getStrokeColor() == null) {
			strokeColor = Color.TRANSPARENT;
		}else{
			strokeColor = border.getStrokeColor().resolve(context);
		}

		float radius;
		if(border != null && border.getRadius() != null) {
			radius = DimensionConverter.resolveDimension(context, border.getRadius());
		}else{
			radius = 0;
		}

		GradientDrawable drawable = new GradientDrawable();
		// The index values 0 and 1 match GradientDrawable's RECTANGLE and OVAL constants.
		drawable.setShape(this.shape.getIndex());
		// Disabled rendering changes only the colors; stroke width, radius and shape stay the
		// same.
		drawable.setColor(enabled ? fill : DisabledColorHelper.toDisabledColor(fill));
		drawable.setStroke(strokeWith, enabled ? strokeColor : DisabledColorHelper.toDisabledColor(strokeColor));
		drawable.setCornerRadius(radius);
		return new t_2(drawable, width, height);
	}
}
