/*
 * Inflates the repair-estimate layout into this view and sets its one title text. The text is a
 * fixed French sentence with the estimate date inserted, passed through appendNewlines.
 */
package disaster.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EstimationTravaux;
import com.brarivex.maafetmoi.R;

import java.util.Date;

import app.disaster.message.AppHelpersKt;

public final class RepairEstimateView extends ConstraintLayout {
    public RepairEstimateView(Context context, EstimationTravaux estimationTravaux) {
        super(context);

        View.inflate(context, R.layout.disaster_fragment_detail_estimation_travaux, this);
        TextView titleView = (TextView) findViewById(R.id.disaster_detail_estimation_travaux_title);
        // getDate() goes into the Date constructor, which reads it as epoch milliseconds;
        // formatDate renders that date inside the sentence.
        String str = "" + ("Le chiffrage de la réparation a été transmis le " + AppHelpersKt.formatDate(new Date(estimationTravaux.getDate())) + " à votre conseiller ACMEASSUR pour accord.");
        titleView.setText(AppHelpersKt.appendNewlines(str));
    }
}
