/*
 * Fills a RecyclerView with notifications. Each row is inflated from the notifications cell layout
 * and bound to a copy of its notification, together with one listener shared by all rows.
 */
package app.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Notification;
import com.brarivex.maafetmoi.R;

import com.google.gson.Gson;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    /**
     * Kept as given; the count and the bindings read it live at each call.
     */
    private List<Notification> notifications;
    private final NotificationClickListener listener;

    public NotificationAdapter(List<Notification> notifications, NotificationClickListener listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_popcorn_notifications_cell, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Binds a deep copy of the notification, made by a JSON round trip
        Notification notification = new Gson().fromJson(new Gson().toJson(notifications.get(position)), Notification.class);
        // Because the holder gets a copy, changes made while binding don't reach the list.
        holder.bind(notification, this.listener);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Receives the clicked notification and its adapter position.
     */
    public interface NotificationClickListener {
        void onNotificationClick(Notification notification, int position);
    }
}
