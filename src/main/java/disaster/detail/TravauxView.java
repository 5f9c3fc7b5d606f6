/*
 * Builds the works card: a title assembled from a modification notice, the works label and a
 * signed-documents message, and, when attachments exist, a visible list with one row per document
 * whose download is handed to the given callback.
 */
package disaster.detail;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.disaster.message.AppHelpersKt;
import app.disaster.message.DisasterDetailItems;
import app.disaster.message.DisasterMessages;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Travaux;
import com.brarivex.maafetmoi.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TravauxView extends ConstraintLayout {

    /**
     * All arguments must be non-null; the works label is also dereferenced, so a null label
     * throws.
     */
    public TravauxView(Context context, Travaux travaux, Function1<? super Document, Unit> downloadDocDarva) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(travaux, "travaux");
        Intrinsics.checkNotNullParameter(downloadDocDarva, "downloadDocDarva");
        inflate(context, R.layout.disaster_fragment_detail_travaux_item, this);
        LinearLayoutCompat disasterLlPieces = (LinearLayoutCompat) findViewById(
                R.id.disaster_fuite_travaux_ll_pieces
        );
        TextView disasterDetailTravauxTitle = (TextView) findViewById(
                R.id.disaster_detail_travaux_title
        );
        StringBuilder sb = new StringBuilder();


        // Parts are appended in a fixed order; the notice and the label each end with a newline,
        // and the documents message is chosen by DisasterMessages from the attachment count.
        if (travaux.getModifie()) {
            sb.append("La date de début des travaux a été modifiée.\n");
        }
        if (travaux.getLibelle().length() > 0) {
            sb.append(travaux.getLibelle() + "\n");
        }
        Log.d("DisasterTravauxView", "travaux.libelle : " + travaux.getLibelle());
        if (!travaux.getPiecesJointes().isEmpty()) {
            sb.append(DisasterMessages.INSTANCE.getSignedDocumentsMessage(travaux.getPiecesJointes().size()));
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        // With no modification, an empty label and no attachments, the title gets appendNewlines
        // of an empty string.
        disasterDetailTravauxTitle.setText(AppHelpersKt.appendNewlines(sb2));

        if (!travaux.getPiecesJointes().isEmpty()) {
            // Throws if the layout lacks the attachments container; the container is made visible
            // only when at least one document exists.
            Intrinsics.checkNotNull(disasterLlPieces);

            disasterLlPieces.setVisibility(View.VISIBLE);

            // Example: three documents A, B, C give rows with flags true, true, false; if A equals
            // C, A's row also gets false.
            for (Document document : travaux.getPiecesJointes()) {
                Log.d("Travaux PJ", "PJ = " + travaux.getPiecesJointes());
                // The last flag is false for every document equal to the value lastOrNull returns
                // for the list, including duplicates that compare equal, and true for the rest.
                DisasterDetailItems.INSTANCE.addDocumentRow(
                        disasterLlPieces,
                        document,
                        downloadDocDarva,
                        context,
                        !Intrinsics.areEqual(
                                kotlin.collections.CollectionsKt.lastOrNull(travaux.getPiecesJointes()),
                                document
                        )
                );
            }
        }
    }
}
