/*
 * Shows one health-care act of a refund as a row inflated from refund_act_layout. bindRefundAct
 * picks one of two sections: a bonification row, used when the act is flagged as a bonification
 * and its included-bonus label is blank, showing only date, nature and the RC amount; otherwise
 * the full row with expense, total, RO and RC amounts, plus a bonus line when the label is
 * present. Sections are only ever made visible here, never hidden.
 */
package app.refund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.prestationSante.consulterDetailRemboursementSante.out.ActeDepense;
import com.brarivex.maafetmoi.R;

import app.util.UiUtils;

public class RefundActView extends LinearLayout {

    private Context context;

    public RefundActView(Context context) {
        // Only this one-argument constructor exists, so instances are created in code, and the
        // attribute set passed up is null.
        super(context, null);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls in bindRefundAct search them.
        inflater.inflate(R.layout.refund_act_layout, this, true);
    }

    /**
     * Bind the refund act to the view
     *
     * @param refundAct the refund act
     */
    public void bindRefundAct(ActeDepense refundAct) {

        // Check if the refund act is a bonification without an included bonus label
        if (refundAct.isIndicateurBonification() && UiUtils.isNotBlank(refundAct.getLibelleBonusInclus()) == false) {
            // Init the view

            LinearLayout bonificationLayout = findViewById(R.id.llRefundActBonification);
            // Example: flag true with a blank label lands here; flag true with a label, or flag
            // false, goes to the full row, which adds the bonus line only when the label is
            // non-blank.
            TextView bonificationDate = findViewById(R.id.tvRefundActBonificationDate);
            TextView bonificationName = findViewById(R.id.tvRefundActBonification);
            TextView bonificationPrice = findViewById(R.id.tvRefundActBonificationPrice);

            // Bind the value to the layout
            bonificationDate.setText(context.getString(R.string.refund_act_date, refundAct.getDateDuSoin()));
            bonificationName.setText(UiUtils.capitalizeFirst(refundAct.getNaturePrestation()));

            // Each amount is formatted by UiUtils.formatDecimal and suffixed with a space and the
            // euro sign; the bonification row shows only the RC amount.
            bonificationPrice.setText(UiUtils.formatDecimal(refundAct.getMontantRemboursementRC()) + " €");
            bonificationLayout.setVisibility(VISIBLE);

        } else {

            // Every act not taken by the bonification branch uses this section, including
            // bonifications that carry a bonus label.
            LinearLayout refundActLayout = findViewById(R.id.llRefundAct);
            TextView tvRefundActDate = findViewById(R.id.tvRefundActDate);
            TextView tvRefundActName = findViewById(R.id.tvRefundActName);
            TextView tvRefundActDepensePrice = findViewById(R.id.tvRefundActDepensePrice);
            TextView tvRefundActRemboursementPrice = findViewById(R.id.tvRefundActRemboursementPrice);
            TextView tvRefundActRemboursementRegimeOPrice = findViewById(R.id.tvRefundActRemboursementRegimeOPrice);
            TextView tvRefundActRemboursementMAAFPrice = findViewById(R.id.tvRefundActRemboursementMAAFPrice);

            // Bind the value to the layout
            tvRefundActDate.setText(context.getString(R.string.refund_act_date, refundAct.getDateDuSoin()));
            tvRefundActName.setText(UiUtils.capitalizeFirst(refundAct.getNaturePrestation()));
            tvRefundActDepensePrice.setText(UiUtils.formatDecimal(refundAct.getMontantDepenseSoin()) + " €");
            tvRefundActRemboursementPrice.setText(UiUtils.formatDecimal(refundAct.getTotalRemboursementRORC()) + " €");
            tvRefundActRemboursementRegimeOPrice.setText(UiUtils.formatDecimal(refundAct.getMontantRemboursementRO()) + " €");
            tvRefundActRemboursementMAAFPrice.setText(UiUtils.formatDecimal(refundAct.getMontantRemboursementRC()) + " €");

            // Check if a bonification is apply to this act
            if (UiUtils.isNotBlank(refundAct.getLibelleBonusInclus())) {

                RelativeLayout bonusLayout = findViewById(R.id.rlRefundActBonus);
                TextView tvRefundActBonusName = findViewById(R.id.tvRefundActRemboursementBonus);
                TextView tvRefundActBonusPrice = findViewById(R.id.tvRefundActRemboursementBonusPrice);
                // Bind the data to the layout
                tvRefundActBonusName.setText(context.getString(R.string.refund_act_line3_2, UiUtils.capitalizeFirst(refundAct.getLibelleBonusInclus())));
                tvRefundActBonusPrice.setText(UiUtils.formatDecimal(refundAct.getMontantBonusInclus()) + " €");
                bonusLayout.setVisibility(VISIBLE);
            }

            // Show the layout
            refundActLayout.setVisibility(VISIBLE);
        }
    }

}
