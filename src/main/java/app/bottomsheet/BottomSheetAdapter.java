/*
 * Feeds a RecyclerView one row per BottomSheetItem, inflating bottom_sheet_item and binding the
 * label and, when present, the icon. Each bound row forwards its tap, with that row's item, to the
 * ItemClickListener given at construction.
 */
package app.bottomsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.maafetmoi.R;

import java.util.List;

/**
 * The rows of a bottom sheet (R.layout.bottom_sheet's recyclerView): icon and label of each
 * action; a tap hands the action to the listener.
 */
public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ItemHolder> {

    public interface ItemClickListener {
        void onItemClick(BottomSheetItem item);
    }

    private final List<BottomSheetItem> items;
    private final ItemClickListener listener;

    public BottomSheetAdapter(List<BottomSheetItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final BottomSheetItem item = items.get(position);
        holder.label.setText(item.getLabel());
        // An icon of 0 means none. The image is hidden with GONE so the row collapses around the
        // label, and a recycled row that had an icon loses it.
        if (item.getIcon() != 0) {
            holder.icon.setImageResource(item.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // A new listener per bind captures this row's item, so a recycled row reports the item it
        // now shows. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            icon = itemView.findViewById(R.id.imgBottomSheetItem);
            label = itemView.findViewById(R.id.tvBottomSheetItem);
        }
    }
}
