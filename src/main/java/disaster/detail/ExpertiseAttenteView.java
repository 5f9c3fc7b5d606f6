/*
 * Inflates a single-text card and shows the given label, passed through appendNewlines, as its
 * title.
 */
package disaster.detail;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.maafetmoi.R;

import app.disaster.message.AppHelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExpertiseAttenteView extends ConstraintLayout {

    /**
     * Both arguments must be non-null; the checks throw before the layout is inflated.
     */
    public ExpertiseAttenteView(Context context, String libelle) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(libelle, "libelle");
        inflate(context, R.layout.disaster_fragment_detail_expertise_attente_item, this);
        // The cast assumes the id refers to a TextView in this layout.
        TextView disasterDetailExpertiseAttenteTitle = (TextView) findViewById(
                R.id.disaster_detail_expertise_attente_title
        );
        disasterDetailExpertiseAttenteTitle.setText(AppHelpersKt.appendNewlines(libelle));
    }
}
