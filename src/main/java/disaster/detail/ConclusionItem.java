/*
 * Builds a conclusion row for a claim detail by inflating its layout and writing a title with the
 * date the items were sent. When attachments exist, the title also gets a signed-documents count
 * line and each attachment becomes a document row in the pieces container. The download callback
 * is passed on to every row.
 */
package disaster.detail;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.disaster.message.AppHelpersKt;
import app.disaster.message.DisasterDetailItems;
import app.disaster.message.DisasterMessages;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Conclusion;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;
import com.brarivex.maafetmoi.R;

import java.util.Date;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ConclusionItem extends ConstraintLayout {
    public ConclusionItem(final Context context, final Conclusion conclusion,
            final Function1<? super Document, Unit> downloadDocDarva) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(conclusion, "conclusion");
        Intrinsics.checkNotNullParameter(downloadDocDarva, "downloadDocDarva");

        ConstraintLayout.inflate(context, R.layout.disaster_fragment_detail_conclusion_item, this);
        final LinearLayoutCompat piecesLayout = findViewById(R.id.disaster_fuite_conclusion_ll_pieces);
        final TextView titleTextView = findViewById(R.id.disaster_detail_conclusion_title);
        // The conclusion date is wrapped in a Date and formatted into the sentence. A count line
        // is appended after a newline only when attachments exist, for example the message for 2
        // when there are two. The whole string then goes through appendNewlines.
        titleTextView.setText(AppHelpersKt.appendNewlines(
                "Elles ont été transmises " + AppHelpersKt.formatDate(new Date(conclusion.getDate())) + " à votre conseiller Assurio."
                        + (conclusion.getPiecesJointes().isEmpty() ? "" : "\n" + DisasterMessages.INSTANCE.getSignedDocumentsMessage(conclusion.getPiecesJointes().size()))));
        if (!conclusion.getPiecesJointes().isEmpty()) {
            for (Document documentPiecesJointes : conclusion.getPiecesJointes()) {
                // The last argument is false only for documents equal to the final attachment.
                // With three distinct attachments, the first two rows get true and the third gets
                // false. Because the check uses equals, a duplicate of the last document also gets
                // false.
                DisasterDetailItems.INSTANCE.addDocumentRow(piecesLayout, documentPiecesJointes, downloadDocDarva, context, !Intrinsics.areEqual(CollectionsKt.last(conclusion.getPiecesJointes()), documentPiecesJointes));
            }
        }
    }
}
