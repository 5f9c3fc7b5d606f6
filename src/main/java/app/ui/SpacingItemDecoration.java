/*
 * Adds a bottom offset to every item except the last adapter position; the offset is 8 dp,
 * converted to pixels once in the constructor.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of 8 dp under every item of a list but the last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        // With density 2.625 the gap is round(21.0) = 21 px; without a context, density 1 gives 8
        // px.
        this.spacing = Math.round(8 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items at NO_POSITION, such as ones being removed, get no gap.
        if (position != RecyclerView.NO_POSITION && parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
