/*
 * Shows one indemnity proposal as a single French message chosen by the proposal's status,
 * inflated into a fixed layout at construction.
 */
package disaster.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.disaster.message.AppHelpersKt;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Indeminisation;
import com.brarivex.maafetmoi.R;

public final class IndemnisationPropositionView extends ConstraintLayout {
    public IndemnisationPropositionView(Context context, Indeminisation indemnisation) {
        super(context);
        View.inflate(context, R.layout.disaster_fragment_detail_indemnisation_proposition_item, this);
        final TextView title = (TextView) findViewById(R.id.disaster_detail_indemnisation_title);
        StringBuilder builder = new StringBuilder();
        // A null status makes this enum switch throw a NullPointerException. A status outside the
        // four cases leaves the builder empty, so the title is set from appendNewlines applied to
        // no text.
        switch (indemnisation.getStatus()) {
            case PROPOSE:
                // Only the proposed status includes an amount: it is formatted by formatAmount and
                // followed by the euro sign and TTC, with reply instructions on a second line.
                builder.append("L'expert attend votre réponse sur l'indemnité proposée de " + AppHelpersKt.formatAmount(indemnisation.getMontant()) + " € TTC.");
                builder.append("\n");
                builder.append("Pour lui répondre, connectez-vous au lien présent dans l'e-mail qui vous a été envoyé.");
                break;
            case REFUSE:
                builder.append("Vous avez refusé l'indemnité proposée.");
                break;
            case ACCEPTE:
                builder.append("Vous avez accepté l'indemnisation proposée.");
                break;
            case QUESTION:
                builder.append("Vous avez posé une question à l'expert, il vous apportera une réponse au plus vite.");
                break;
            default:
                break;
        }
        String builderString = builder.toString();
        title.setText(AppHelpersKt.appendNewlines(builderString));
    }
}
