/*
 * Builds a decision row by inflating its layout and setting a title made from the decision label,
 * plus a signed-documents count line when there are attachments. Each attachment is then added as
 * a document row in the pieces container, with the download callback passed to it.
 */
package disaster.detail;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.disaster.message.AppHelpersKt;
import app.disaster.message.DisasterDetailItems;
import app.disaster.message.DisasterMessages;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Decision;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;
import com.brarivex.maafetmoi.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DecisionItem extends ConstraintLayout {
    public DecisionItem(final Context context, final Decision decision, final Function1<? super Document, Unit> downloadDocDarva) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(decision, "decision");
        Intrinsics.checkNotNullParameter(downloadDocDarva, "downloadDocDarva");

        ConstraintLayout.inflate(context, R.layout.disaster_fragment_detail_decision_item, this);

        final LinearLayoutCompat piecesLayout = findViewById(R.id.disaster_fuite_decision_ll_pieces);
        final TextView titleTextView = findViewById(R.id.disaster_detail_decision_title);
        // With no attachments the title is just the label. With one attachment it becomes the
        // label, a newline and the message for count 1, and appendNewlines then processes the
        // whole string.
        titleTextView.setText(AppHelpersKt.appendNewlines(
                decision.getLibelle() + (decision.getPiecesJointes().isEmpty() ? "" : "\n" + DisasterMessages.INSTANCE.getSignedDocumentsMessage(decision.getPiecesJointes().size()))));

        if (!decision.getPiecesJointes().isEmpty()) {
            for (Document documentPiecesJointes : decision.getPiecesJointes()) {
                // Only a document equal to the last element of the list gets false here. For a
                // list of two, the first row is flagged true and the second false.
                DisasterDetailItems.INSTANCE.addDocumentRow(piecesLayout, documentPiecesJointes, downloadDocDarva, context, !Intrinsics.areEqual(CollectionsKt.last(decision.getPiecesJointes()), documentPiecesJointes));
            }
        }
    }
}
