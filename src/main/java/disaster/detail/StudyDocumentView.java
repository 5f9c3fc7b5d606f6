/*
 * Inflates the study-document item layout into this view and shows the given label as its title.
 */
package disaster.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.maafetmoi.R;

public final class StudyDocumentView extends ConstraintLayout {
    public StudyDocumentView(Context context, String libelle) {
        super(context);

        View.inflate(context, R.layout.disaster_fragment_detail_doc_etude_item, this);
        ((TextView) findViewById(R.id.disaster_detail_doc_etude_title)).setText(libelle);
    }
}
