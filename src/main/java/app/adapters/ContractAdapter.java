/*
 * Shows the customer's contracts. setContracts copies them into the adapter's list and redraws.
 * getView fills each row with a picto looked up from the contract type, the vignette's name or
 * else the contract's own name, and the vignette's second and third lines. A line that is missing
 * or empty is hidden.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.contrat.ListPictoContract;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.VignetteContrat;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the contract list. Each row shows the contract's picto, the name of its vignette and
 * the vignette's second and third lines.
 */
public class ContractAdapter extends BaseAdapter {

    private List<SyntheseContrat> contracts;
    private LayoutInflater inflater;
    /**
     * Maps a contract type to a drawable id; -1 means no picto.
     */
    private ListPictoContract pictos = new ListPictoContract();

    public ContractAdapter(Context context) {
        if (context != null)
            this.inflater = LayoutInflater.from(context);

        contracts = new ArrayList<SyntheseContrat>();
    }

    /**
     * Copies the entries into the adapter's own list. Null input clears the list.
     */
    public void setContracts(List<SyntheseContrat> contracts) {
        // Clearing first makes each call a replacement; the list stays the same instance, and null
        // input leaves it empty.
        this.contracts.clear();
        if (contracts != null) {
            this.contracts.addAll(contracts);
        }
        notifyDataSetChanged();
    }

    @Override
    public SyntheseContrat getItem(int position) {
        // The list footer has a position too; it gives null.
        if (position < 0 || position >= contracts.size()) return null;

        return contracts.get(position);
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.contract_item, parent, false);
        }

        SyntheseContrat contract = getItem(position);
        // A null item, from a position outside the list, leaves the row as it was.
        if (contract != null) {
            ImageView picto = (ImageView) row.findViewById(R.id.ivContractPicto);
            TextView name = (TextView) row.findViewById(R.id.tvContractItemName);
            TextView line2 = (TextView) row.findViewById(R.id.tvContractItemLine2);
            TextView line3 = (TextView) row.findViewById(R.id.tvContractItemLine3);

            int pictoId = pictos.getPicto(contract.getTypeContrat());
            // INVISIBLE rather than GONE keeps the picto's space, so names line up whether or not
            // a row has a picto; both branches set visibility because rows are reused.
            if (pictoId != -1) {
                picto.setImageResource(pictoId);
                picto.setVisibility(View.VISIBLE);
            } else {
                picto.setVisibility(View.INVISIBLE);
            }

            VignetteContrat vignette = contract.getVignetteContrat();
            // Example: a vignette with no name falls back to the contract's name. A null vignette
            // falls back as well and also hides both extra lines.
            name.setText(vignette != null && vignette.getNomContrat() != null ? vignette.getNomContrat() : contract.getNomContrat());
            bindLine(line2, vignette != null ? vignette.getLigne2() : null);
            bindLine(line3, vignette != null ? vignette.getLigne3() : null);
        }
        return row;
    }

    private void bindLine(TextView view, String text) {
        view.setText(text);
        // GONE removes the line's space, so a contract with only ligne2 shows two lines with no
        // gap; "" is hidden just like null.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
