/*
 * Lists the repairers found for a search. setRepairers takes the caller's list and asks the list
 * view to redraw. getView fills each reused or inflated row with the company name, a two-line
 * postal address (street, then postal code and commune), and the distance divided by 1000 with one
 * decimal.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.CoordonneesPostales;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.ReparateurTrouve;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The repairers found around the searched place, one row each: company name, postal address and
 * distance (in km).
 */
public class RepairerListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<ReparateurTrouve> repairers = new ArrayList<>();

    public RepairerListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRepairers(List<ReparateurTrouve> repairers) {
        // Keeps the caller's list itself, not a copy, so later changes to it show at the next
        // redraw; null becomes an empty list, so getCount still works.
        this.repairers = repairers != null ? repairers : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return repairers.size();
    }

    @Override
    public ReparateurTrouve getItem(int position) {
        return repairers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.repairer_list_item, parent, false);
        // Name, address and distance are all set on every call, so a reused row shows only this
        // repairer. The distance uses Locale.FRANCE, so a distance of 1234.0 becomes 1.234 and is
        // shown as 1,2 km.
        ReparateurTrouve repairer = getItem(position);
        ((TextView) row.findViewById(R.id.repairer_item_name)).setText(repairer.getDenominationSociale());
        // Stays empty when the geographic position or its postal details are missing, which also
        // blanks the address of a reused row.
        String address = "";
        if (repairer.getPositionGeographique() != null && repairer.getPositionGeographique().getCoordonneesPostales() != null) {
            CoordonneesPostales postal = repairer.getPositionGeographique().getCoordonneesPostales();
            address = postal.getAdresseRue() + "\n" + postal.getCodePostal() + " " + postal.getLibelleCommune();
        }
        ((TextView) row.findViewById(R.id.repairer_item_address)).setText(address);
        ((TextView) row.findViewById(R.id.repairer_item_distance))
                .setText(String.format(Locale.FRANCE, "%.1f km", repairer.getDistance() / 1000));
        return row;
    }
}
