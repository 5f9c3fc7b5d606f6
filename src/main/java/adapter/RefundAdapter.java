/*
 * Shows health refunds in a list. setRefunds copies the given refunds into the adapter's own list
 * and asks the list to redraw. getView then fills one reused or freshly inflated row per refund:
 * the payment date goes through a string resource, and the amount goes through
 * UiUtils.formatDecimal with a euro sign added.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.Remboursement;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

import app.util.UiUtils;

/**
 * The health refunds of the list screen, one row each: the date paid and the amount.
 */
public class RefundAdapter extends BaseAdapter {
    private final Context context;
    private final List<Remboursement> refunds = new ArrayList<>();

    public RefundAdapter(Context context) {
        this.context = context;
    }

    public void setRefunds(List<Remboursement> refunds) {
        // Cleared first so that a call replaces, rather than adds to, the rows shown; a null
        // argument therefore leaves the list empty.
        this.refunds.clear();
        if (refunds != null) {
            this.refunds.addAll(refunds);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return refunds.size();
    }

    @Override
    public Remboursement getItem(int position) {
        return refunds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the list hands back while scrolling and inflates only when there is none;
        // the new row takes the parent's layout params but is not added to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.refund_list_item, parent, false);
        // Both texts are set on every call, so a reused row never keeps the previous refund's date
        // or amount.
        Remboursement refund = getItem(position);
        ((TextView) view.findViewById(R.id.tvRefundItemDate)).setText(
                context.getString(R.string.refund_item_date, refund.getDateDuRemboursement()));
        ((TextView) view.findViewById(R.id.tvRefundItemAmount)).setText(
                UiUtils.formatDecimal(refund.getMontantDuRemboursement()) + " €");
        return view;
    }
}
