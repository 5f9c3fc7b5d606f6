/*
 * Inflates the back-office action row into this view and shows the given label in its title text.
 * The label must be non-null and is set only once, at construction.
 */
package disaster.detail;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.maafetmoi.R;

import kotlin.jvm.internal.Intrinsics;

public final class BackofficeActionItem extends ConstraintLayout {
    public BackofficeActionItem(Context context, String libelle) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(libelle, "libelle");

        // Inflating with this view as root attaches the row's children to it, so the lookup below
        // finds them.
        ConstraintLayout.inflate(context, R.layout.disaster_fragment_detail_action_backoffice_item, this);
        TextView titleTextView = findViewById(R.id.disaster_detail_action_bo_title);
        titleTextView.setText(libelle);
    }
}
