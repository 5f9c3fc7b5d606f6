/*
 * Shows one page of documents in a RecyclerView, filtered from the list passed in its arguments,
 * and forwards a tap on a document to the callback given at construction. onCreateView inflates
 * the layout; onViewCreated reads the list and a position key, builds a DocumentListAdapter over
 * the matching documents, and shows an empty-state view when none match. Each adapter's click
 * function calls getOnDocumentClick, which returns openPDFCallback.
 */
package app.disaster.documents;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attestation.AttestationFragment;
import app.disaster.document.DocumentEntity;
import app.disaster.document.DocumentListAdapter;

import com.brarivex.maafetmoi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DocumentPageFragment extends AttestationFragment {

    /**
     * Companion declares no members; its public constructor ignores its marker argument and
     * delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Callback called when a document is clicked.
     */
    @NotNull
    private final Function1<DocumentEntity, Unit> openPDFCallback;

    /**
     * Recyclerview which displays the document items.
     */
    private RecyclerView recyclerView;

    /**
     * Adapter used to display the documents list.
     */
    private DocumentListAdapter adapter;

    /**
     * Used by the system when it recreates the fragment. The pager does not hand a callback to a
     * recreated page, so a click on one of its documents does nothing.
     */
    public DocumentPageFragment() {
        this(it -> Unit.INSTANCE);
    }

    public DocumentPageFragment(
            @NotNull final Function1<? super DocumentEntity, Unit> openPDFCallback
    ) {
        super();
        // A null callback fails here, so openPDFCallback is never null afterwards.
        Intrinsics.checkNotNullParameter(openPDFCallback, "openPDFCallback");
        // The parameter accepts functions over any supertype of DocumentEntity; such a function
        // also accepts every DocumentEntity, so narrowing the type is sound.
        this.openPDFCallback = (Function1<DocumentEntity, Unit>) openPDFCallback;
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View viewById = view.findViewById(R.id.disaster_documents_recycleview);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        RecyclerView recyclerView = (RecyclerView) viewById;
        this.recyclerView = recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerview");
            recyclerView = null;
        }
        // The layout manager is set before the arguments are checked, so the list is laid out even
        // when no adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        Bundle bundle = getArguments();
        // Both keys are needed; if either is missing no adapter is attached and the empty-state
        // view stays in its layout state.
        if (bundle != null && bundle.containsKey("KEY_BUNDLE_DOCS_LIST") && bundle.containsKey("KEY_BUNDLE_DOCS_POSITION")) {
            Serializable serializable = bundle.getSerializable("KEY_BUNDLE_DOCS_LIST");
            // A value that is not an ArrayList is treated as an empty list rather than failing the
            // cast.
            ArrayList<DocumentEntity> docs = serializable instanceof ArrayList ? (ArrayList<DocumentEntity>) serializable : null;
            List<DocumentEntity> documents = docs == null ? CollectionsKt.emptyList() : docs;
            int documentType = bundle.getInt("KEY_BUNDLE_DOCS_POSITION");
            Log.d("DocumentPageFragment", "documents : " + documents);
            // The position key selects the filter: 1 keeps all documents, 2 keeps those whose sens
            // is not "TRANSMIS", 3 keeps only "TRANSMIS" ones. Any other value assigns no new
            // adapter. Example: sens values "TRANSMIS", another value and null give one document
            // in page 3 and two in page 2.
            switch (documentType) {
                case 1:
                    adapter = new DocumentListAdapter(documents,
                            new Function1<DocumentEntity, Unit>() {
                                @Override
                                public Unit invoke(final DocumentEntity it) {
                                    Intrinsics.checkNotNullParameter(it, "it");
                                    // The callback is read through getOnDocumentClick at click
                                    // time, so a tap calls whatever openPDFCallback holds, the
                                    // no-op one for a fragment built by the empty constructor.
                                    getOnDocumentClick().invoke(it);
                                    return Unit.INSTANCE;
                                }
                            });
                    break;
                case 2:
                    List<DocumentEntity> documentsByReferences = new ArrayList<>();
                    for (DocumentEntity doc : documents) {
                        // areEqual accepts null, so a document with a null sens lands on page 2.
                        if (!Intrinsics.areEqual(doc.getSens(), "TRANSMIS")) {
                            documentsByReferences.add(doc);
                        }
                    }
                    adapter = new DocumentListAdapter(documentsByReferences,
                            new Function1<DocumentEntity, Unit>() {
                                @Override
                                public Unit invoke(final DocumentEntity it) {
                                    Intrinsics.checkNotNullParameter(it, "it");
                                    getOnDocumentClick().invoke(it);
                                    return Unit.INSTANCE;
                                }
                            });
                    break;
                case 3:
                    List<DocumentEntity> documentsByType = new ArrayList<>();
                    for (DocumentEntity doc : documents) {
                        if (Intrinsics.areEqual(doc.getSens(), "TRANSMIS")) {
                            documentsByType.add(doc);
                        }
                    }
                    adapter = new DocumentListAdapter(documentsByType,
                            new Function1<DocumentEntity, Unit>() {
                                @Override
                                public Unit invoke(final DocumentEntity it) {
                                    Intrinsics.checkNotNullParameter(it, "it");
                                    getOnDocumentClick().invoke(it);
                                    return Unit.INSTANCE;
                                }
                            });
                    break;
            }
            RecyclerView recyclerView2 = this.recyclerView;
            DocumentListAdapter documentListAdapter = null;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerview");
                recyclerView2 = null;
            }
            DocumentListAdapter documentListAdapter2 = this.adapter;
            if (documentListAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            } else {
                documentListAdapter = documentListAdapter2;
            }
            // An empty filtered list reveals the empty-state view; nothing in this class hides it
            // again.
            if (documentListAdapter.getItemCount() == 0) {
                View viewById2 = view.findViewById(R.id.disaster_documents_empty);
                Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
                viewById2.setVisibility(View.VISIBLE);
            }
            recyclerView2.setAdapter(documentListAdapter);
        }
    }

    public final Function1<DocumentEntity, Unit> getOnDocumentClick() {
        return openPDFCallback;
    }

    @Override
    public View onCreateView(
            @NotNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View it = inflater.inflate(R.layout.disaster_fragment_document_page, container, false);
        Intrinsics.checkNotNullExpressionValue(it, "inflate(...)");
        return it;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }
}
