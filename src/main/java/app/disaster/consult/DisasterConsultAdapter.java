/*
 * Binds a list of SinistreNew claims to rows in a RecyclerView. The list is kept as passed, so
 * getItemCount and binding read its current contents. onCreateViewHolder inflates a row and
 * ViewHolder looks up its views once. onBindViewHolder then fills a row in one of two styles,
 * chosen by getDetailAccessible. Every row forwards taps to the onItemClick callback given to the
 * constructor.
 */
package app.disaster.consult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew;
import com.brarivex.maafetmoi.R;

import app.disaster.message.DisasterDetailItems;
import app.util.CalendarHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DisasterConsultAdapter
        extends RecyclerView.Adapter<DisasterConsultAdapter.ViewHolder> {
    /**
     * Static click target capturing the adapter and the bound item. It passes the item to the
     * callback and ignores the view.
     */
    private static final void handleItemClick(DisasterConsultAdapter documentListAdapter, SinistreNew sinistreNew, View view) {
        Intrinsics.checkNotNullParameter(documentListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(sinistreNew, "$item");
        documentListAdapter.onItemClick.invoke(sinistreNew);
    }

    private final List<SinistreNew> items;
    private final Function1<SinistreNew, Unit> onItemClick;

    public DisasterConsultAdapter(List<SinistreNew> list, Function1<? super SinistreNew, Unit> documentCallback) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(documentCallback, "onItemClick");
        this.items = list;
        // The cast narrows the wildcard type; the callback is only ever invoked with SinistreNew
        // values, so it holds.
        this.onItemClick = (Function1<SinistreNew, Unit>) documentCallback;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        SinistreNew sinistreNew = this.items.get(i);
        // The header line formats the occurrence date and the claim reference into the
        // disaster_item_info string, whatever the row style.
        viewHolder.getDetailTitleView().setText(MaafApp.getContext().getString(R.string.disaster_item_info,  new Object[] {CalendarHelper.formatDate(sinistreNew.getDateSurvenanceSinistre()),  sinistreNew.getReferenceSinistre() }));
        // A new listener is set on each bind, so a recycled row always reports its current item.
        // Rows without detail access still report taps too.
        viewHolder.itemView.setOnClickListener(view -> handleItemClick(this, sinistreNew, view));

        // Rows without detail access show a notice and hide the chevron.
        if (!sinistreNew.getDetailAccessible()) {

            viewHolder.getTitleView().setText(sinistreNew.getLibelleEvenementClient());
            viewHolder.getSubtitleView().setText(sinistreNew.getDesignationDuRisque());

            // A true getGarantieNonSouscrite chooses notice2; false chooses the general notice.
            if(sinistreNew.getGarantieNonSouscrite()){
                viewHolder.getNoticeView().setText(MaafApp.getContext().getString(R.string.disaster_item_notice2));
            }
            else {
                viewHolder.getNoticeView().setText(MaafApp.getContext().getString(R.string.disaster_item_notice));
            }

            viewHolder.getNoticeView().setVisibility(View.VISIBLE);
            viewHolder.getChevronImage().setVisibility(View.GONE);
            // The notice colour sets these titles apart from those of accessible rows.
            viewHolder.getTitleView().setTextColor(androidx.core.content.ContextCompat.getColor(MaafApp.getAppInstance(), R.color.disaster_item_title_notice));

        } else {
            viewHolder.getTitleView().setText(sinistreNew.getLibelleEvenementClient());
            StringBuilder sb = new StringBuilder();
            // The contract label, when non-empty, prefixes the risk designation with one space.
            // For example, "Auto" and "Clio" give "Auto Clio", while "" and "Clio" give "Clio".
            // The label must not be null, since length() is called on it.
            if(sinistreNew.getLibelleContrat().length() > 0) sb.append(sinistreNew.getLibelleContrat()+" ");

            sb.append(sinistreNew.getDesignationDuRisque());
            viewHolder.getSubtitleView().setText(sb.toString());

            // Both visibilities are set in each branch, because a recycled row may keep the other
            // style's state.
            viewHolder.getNoticeView().setVisibility(View.GONE);
            viewHolder.getChevronImage().setVisibility(View.VISIBLE);
            viewHolder.getTitleView().setTextColor(androidx.core.content.ContextCompat.getColor(MaafApp.getAppInstance(), R.color.disaster_item_title));

        }

        // The icon depends on the claim domain, technical product code and contract branch code.
        viewHolder.getIconImage().setImageResource(DisasterDetailItems.INSTANCE.getDisasterIcon(sinistreNew.getDomaineSinistre(), sinistreNew.getCodeProduitTechnique(), sinistreNew.getCodeBrancheContrat()));
        // The last item has no separator below it
        viewHolder.getSeparatorView().setVisibility(i + 1 == this.items.size() ? 8 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.disaster_fragment_consult_list_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView chevronImage;

        private final TextView subtitleView;
        private final TextView titleView;

        private final ImageView iconImage;
        private final View separatorView;

        private final TextView noticeView;
        private final TextView detailTitleView;

        /**
         * Each lookup is null-checked, so a layout missing any of these ids fails when the holder
         * is created, not later during a bind.
         */
        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = itemView.findViewById(R.id.ivDisasterItem);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.iconImage = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.analyse_chevron_img);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.chevronImage = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.disaster_detail_item_title);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.detailTitleView = (TextView) findViewById3;
            View findViewById5 = itemView.findViewById(R.id.disaster_item_title);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            this.titleView = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.disaster_item_subtitle);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            this.subtitleView = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.disaster_item_notice);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            this.noticeView = (TextView) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.disaster_item_separator);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
            this.separatorView = findViewById8;
        }

        public final ImageView getChevronImage() {
            return this.chevronImage;
        }

        public final ImageView getIconImage() {
            return this.iconImage;
        }

        public final TextView getDetailTitleView() {
            return this.detailTitleView;
        }

        public final TextView getNoticeView() {
            return this.noticeView;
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

    /**
     * Holds no members. The public constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion(null);
}
