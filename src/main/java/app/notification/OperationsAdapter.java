/*
 * Adapts a list of operation strings to a RecyclerView. It inflates one operation row per holder
 * and passes the string at each position to the holder for HTML rendering.
 */
package app.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.maafetmoi.R;

import java.util.List;

public class OperationsAdapter extends RecyclerView.Adapter<OperationViewHolder> {

    /**
     * The caller's list is held by reference, not copied, so later changes to it appear only once
     * the adapter is notified.
     */
    private List<String> items;

    public OperationsAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(OperationViewHolder holder, int position) {
        holder.setOperationText(items.get(position));
    }

    @Override
    public OperationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_popcorn_notif_doc_en_attente_operation, parent, false);
        return new OperationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here with a NullPointerException.
        return items.size();
    }
}
