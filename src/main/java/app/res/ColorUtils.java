/*
 * Classifies a color as light when the square root of its weighted squared RGB channels exceeds
 * 130.
 */
package app.res;

import android.graphics.Color;

public class ColorUtils
{
	public static boolean isLightColor(int color)
	{
		double y = 0.241 * (Color.red(color) * Color.red(color)) + 0.691 * (Color.green(color) * Color.green(color)) + 0.068 * (Color.blue(color) * Color.blue(color));

		return Math.sqrt(y) > 130;
	}
}
