/*
 * Holds four drawable resource identifiers as compile-time integer constants.
 */
package app.res;

public final class DrawableIds
{
	public static final int drawableA = 2131165270;

	public static final int drawableB = 2131165272;

	public static final int drawableC = 2131165370;

	public static final int drawableD = 2131165379;
}
