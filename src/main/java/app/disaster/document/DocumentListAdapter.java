/*
 * Binds a list of DocumentEntity objects to RecyclerView rows and reports row taps to a
 * caller-supplied callback. onCreateViewHolder inflates a row and DocumentViewHolder caches its
 * four child views. onBindViewHolder then fills title and subtitle, hides the separator on the
 * last row and disables unavailable rows. A click on a bound row goes through handleItemClick to
 * the callback with that row's entity.
 */
package app.disaster.document;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.maafetmoi.R;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder> {


    /**
     * The list is kept as given; positions from RecyclerView index straight into it, and
     * getItemCount reads its current size.
     */
    private final List<DocumentEntity> items;
    private final Function1<DocumentEntity, Unit> onItemClick;


    public DocumentListAdapter(List<DocumentEntity> list, Function1<? super DocumentEntity, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.items = list;
        // The cast narrows the wildcard so invoke can take a DocumentEntity. A callback accepting
        // any supertype of DocumentEntity handles it.
        this.onItemClick = (Function1<DocumentEntity, Unit>) onItemClick;
    }

    /**
     * Forwards the tapped entity to the stored callback; the click listener in onBindViewHolder
     * calls it with the item captured at bind time.
     */
    private static final void handleItemClick(DocumentListAdapter adapter, DocumentEntity item, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        adapter.onItemClick.invoke(item);
    }


    @Override
    public void onBindViewHolder(final DocumentViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item is captured when the row is bound, so a tap reports the entity that was at this
        // position when binding ran.
        final DocumentEntity documentEntity = this.items.get(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocumentListAdapter.handleItemClick(DocumentListAdapter.this, documentEntity, view);
            }
        });
        holder.getTitleView().setText(documentEntity.getName());
        // The subtitle is the send date, followed by " - " and the size label only when that label
        // is non-empty, for example the date then " - 45 Ko".
        holder.getSubtitleView().setText(documentEntity.getSendDate() + (documentEntity.getSizeLabel().length() > 0 ? " - " + documentEntity.getSizeLabel() : ""));
        // the last row has no separator
        holder.getSeparatorView().setVisibility(i + 1 == this.items.size() ? 8 : 0);
        // This runs after setOnClickListener because setting a listener makes the view clickable;
        // setClickable(false) must come later to take effect.
        if (documentEntity.getIndispo()) {
            holder.getChevronView().setVisibility(View.GONE);
            holder.itemView.setClickable(false);
        }
    }


    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.disaster_fragment_document_list_item, parent, false);
        Intrinsics.checkNotNull(rowView);
        return new DocumentViewHolder(rowView);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Looks up the title, subtitle, separator and chevron once per inflated row, so binding does
     * not search the view tree again. Each lookup fails fast if the layout lacks the id.
     */
    public static final class DocumentViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final View separatorView;
        private final ImageView chevronView;

        public DocumentViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = this.itemView.findViewById(R.id.disaster_doc_item_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.disaster_doc_item_subtitle);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.subtitleView = (TextView) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.disaster_doc_item_separator);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.separatorView = findViewById3;
            View findViewById4 = this.itemView.findViewById(R.id.disaster_doc_chevron_img);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.chevronView = (ImageView) findViewById4;
        }

        public final ImageView getChevronView() {
            return this.chevronView;
        }

        public final View getSeparatorView() {
            return this.separatorView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
