/*
 * Binds one Notification into a list cell that holds two alternative layouts: a plain row with
 * text and icon, and an alert row. bind picks the layout from the notification type and chooses
 * the plain row's icon from two fixed type lists. It then attaches a click handler that reports
 * the notification and its position to the listener, and colours both layouts by read state.
 * Colours are resolved through the application context, which the constructor fetches once.
 */
package app.notification;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Notification;
import com.brarivex.maafetmoi.R;

import java.util.Arrays;
import java.util.List;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout containerLayout;
    private TextView textView;
    private ImageView imageView;
    private LinearLayout alertContainer;
    private TextView alertText;
    private ImageView alertImage;

    private Context context;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        containerLayout = (LinearLayout) itemView.findViewById(R.id.dashboard_popcorn_notifications_cell_container);
        textView = (TextView) itemView.findViewById(R.id.dashboard_popcorn_notifications_cell_text);
        imageView = (ImageView) itemView.findViewById(R.id.dashboard_popcorn_notifications_cell_image);
        alertContainer = (LinearLayout) itemView.findViewById(R.id.dashboard_popcorn_notifications_cell_alert_container);
        alertText = (TextView) itemView.findViewById(R.id.dashboard_popcorn_notifications_cell_alert_text);
        alertImage = (ImageView) itemView.findViewById(R.id.dashboard_popcorn_notifications_cell_alert_image);


        // Resources come from the application-wide context, so colour lookups in bind do not
        // depend on the cell view's own context.
        context = MaafApp.getContext();

    }

    /**
     * Both branches set the visibility of both layouts, so a recycled holder never keeps the
     * previous notification's layout. The alert branch leaves the plain row's text and icon
     * untouched, since that row is hidden.
     */
    public void bind(final Notification notification, final NotificationAdapter.NotificationClickListener listener) {
        // test si c'est une alerte et adaptation
        if ("DEFAUT_PAIEMENT".equals(notification.getType())) {

            alertText.setText(Html.fromHtml(notification.getTitre()));
            containerLayout.setVisibility(View.GONE);
            alertContainer.setVisibility(View.VISIBLE);

        } else {
            textView.setText(Html.fromHtml(notification.getTitre()));
            containerLayout.setVisibility(View.VISIBLE);
            alertContainer.setVisibility(View.GONE);

            // Types are matched with equals against the list entries, so a null or unlisted type
            // falls through to the download icon. For example, LOA_LLD_ECHEANCE gets the info icon
            // and BONUS_KM gets the edit icon.
            List<String> typeNotifDoc = Arrays.asList("BONUS_KM","PAIEMENT_ATTENTE","DOCUMENT_ATTENTE_SIGNATURE_ELECTRONIQUE","SINISTRE_ATTENTE_ACTION","NOTIF_MODE_REMBOURSEMENT");
            List<String> typeNotifINFO = Arrays.asList("DOCUMENT_ATTENTE_GRAND_ARCHE","LOA_LLD_ECHEANCE");

            if (typeNotifDoc.contains(notification.getType())) {
                imageView.setBackgroundResource(R.drawable.ic_notif_edit_vert);
            } else if (typeNotifINFO.contains(notification.getType())) {
                imageView.setBackgroundResource(R.drawable.ic_notif_info);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_notif_download);
            }
        }

        // listener sur la notification
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than at bind time, so it
                // follows later moves. It is RecyclerView.NO_POSITION (-1) if the holder is no
                // longer bound.
                listener.onNotificationClick(notification, NotificationViewHolder.this.getBindingAdapterPosition());
            }
        });

        // Read notifications get the secondary background and the read text colour, unread ones
        // the layout's own colours. Both layouts receive them, whichever one is visible.
        if (notification.isRead()) {
            containerLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ui_background_secondary));
            textView.setTextColor(context.getResources().getColor(R.color.color_ui_text_notification_read));
            alertContainer.setBackgroundColor(context.getResources().getColor(R.color.color_ui_background_secondary));
            alertText.setTextColor(context.getResources().getColor(R.color.color_ui_text_notification_read));
        } else {
            containerLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ui_background));
            textView.setTextColor(context.getResources().getColor(R.color.home_text));
            alertContainer.setBackgroundColor(context.getResources().getColor(R.color.home_alert_background));
            alertText.setTextColor(context.getResources().getColor(R.color.home_text));
        }
    }
}
