/*
 * Groups a claim's settlements into two text blocks by beneficiary, appending each one in list
 * order. Settlements typed as the repairer fill the first block and those typed as the client fill
 * the second. Titles and contents become visible only when a matching settlement exists, and the
 * second title depends on both blocks.
 */
package disaster.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Reglement;
import com.brarivex.maafetmoi.R;

import java.util.Iterator;
import java.util.List;

public final class IndemnisationView extends ConstraintLayout {

    /**
     * Matched against each settlement's type string through toString, so a type must equal the
     * constant name exactly, case included.
     */
    public enum ReglementBeneficiary {
        REPARATEUR,
        CLIENT;

        private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public IndemnisationView(List<Reglement> reglements, Context context) {
        super(context);
        View.inflate(context, R.layout.disaster_fragment_detail_indemnisation_item, this);
        final TextView title1View = (TextView) findViewById(R.id.disaster_detail_compensation_title1);
        final TextView content1View = (TextView) findViewById(R.id.disaster_detail_compensation_content1);
        final TextView title2View = (TextView) findViewById(R.id.disaster_detail_compensation_title2);
        final TextView content2View = (TextView) findViewById(R.id.disaster_detail_compensation_content2);
        Iterator<Reglement> it = reglements.iterator();
        while (it.hasNext()) {
            Reglement next = it.next();
            // A null type matches neither beneficiary, so the settlement is skipped.
            if (next.getTypeReglement() == null ? false : next.getTypeReglement().equals(ReglementBeneficiary.REPARATEUR.toString())) {
                title1View.setVisibility(View.VISIBLE);
                content1View.setVisibility(View.VISIBLE);
                StringBuilder builder2 = new StringBuilder();
                CharSequence content1Text = content1View.getText();
                // Each new label is separated from the text already in the view by a blank line:
                // repairer labels "A" then "B" give "A", an empty line, then "B".
                if (content1Text.length() > 0) {
                    builder2.append(content1View.getText());
                    builder2.append("\n\n");
                }
                builder2.append(next.getLibelleReglement());
                String builder3 = builder2.toString();
                content1View.setText(builder3);
            }
            // This check runs separately from the repairer one. The second title is not set here
            // but after the loop.
            if (next.getTypeReglement() == null ? false : next.getTypeReglement().equals(ReglementBeneficiary.CLIENT.toString())) {
                content2View.setVisibility(View.VISIBLE);
                StringBuilder builder4 = new StringBuilder();
                CharSequence content2Text = content2View.getText();
                if (content2Text.length() > 0) {
                    builder4.append(content2View.getText());
                    builder4.append("\n\n");
                }
                builder4.append(next.getLibelleReglement());
                String builder5 = builder4.toString();
                content2View.setText(builder5);
            }
        }
        // The second title shows only when the repairer title and the client content are both
        // visible, so client settlements on their own show their content without that title.
        title2View.setVisibility(title1View.getVisibility() == View.VISIBLE && content2View.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
