/*
 * Binds a list of FileMailData owned by the caller to rows of attachment_item, filling in the name
 * and size on each bind. The adapter keeps the list by reference and never changes it. Removal
 * therefore happens in the listener, which must also notify the adapter before the row goes away.
 */
package attachment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;
import com.brarivex.maafetmoi.R;

import java.util.List;

/**
 * The files joined to a form: one row each with its name, its size and a delete button that hands
 * the row's position to the listener (which removes it from the list it gave).
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    public interface OnFileRemoveListener {
        void onFileRemove(int position);
    }

    private final List<FileMailData> files;
    private final OnFileRemoveListener listener;

    public AttachmentAdapter(List<FileMailData> files, OnFileRemoveListener listener) {
        this.files = files;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileMailData file = files.get(position);
        holder.name.setText(file.getDisplayName());
        holder.size.setText(file.getSizeFormat());
        // The position is read when the click happens, not captured at bind time, so after earlier
        // removals the listener gets the row's current index. It can be RecyclerView.NO_POSITION
        // (-1) while the row is leaving.
        holder.delete.setOnClickListener(v -> listener.onFileRemove(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvAttachmentName);
            size = itemView.findViewById(R.id.tvAttachmentSize);
            delete = itemView.findViewById(R.id.ivAttachmentDelete);
        }
    }
}
