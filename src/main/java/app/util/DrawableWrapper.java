/*
 * Bitmap drawable that hands drawing to a held drawable, which subclasses or the package may
 * assign; while it is null, draw paints nothing.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends BitmapDrawable
{
    protected Drawable drawable;

    @Override
    public void draw(final Canvas pCanvas)
    {
        if (this.drawable != null)
        {
            this.drawable.draw(pCanvas);
        }
    }
}
