/*
 * Holds the single text view of an operation row and renders an operation string into it as HTML.
 */
package app.notification;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.maafetmoi.R;

public class OperationViewHolder extends RecyclerView.ViewHolder {
    private TextView operationText;

    public OperationViewHolder(View itemView) {
        super(itemView);

        operationText = (TextView) itemView.findViewById(R.id.dashboard_popcorn_doc_en_attente_operation_text);
    }



    /**
     * The string is parsed with Html.fromHtml, so tags and entities in it are rendered rather than
     * shown literally.
     */
    public void setOperationText(String operation) {
        operationText.setText(Html.fromHtml(operation));
    }
}
