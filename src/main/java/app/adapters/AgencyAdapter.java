/*
 * Lists agencies near a place in marker order. setAgences copies them into the adapter's list.
 * getView fills each reused or inflated row with a numbered marker for the first five positions,
 * the name, an address joined from the parts present, and the distance in kilometres.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.agence.Agence;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The agencies found near a place, in the order of the map's numbered markers: each row shows the
 * marker number, the agency's name, its address and its distance.
 */
public class AgencyAdapter extends BaseAdapter {

    /**
     * Indexed by row position: position 0 gets ic_marker_1, up to position 4 with ic_marker_5.
     */
    private static final int[] MARKERS = {R.drawable.ic_marker_1, R.drawable.ic_marker_2, R.drawable.ic_marker_3,
            R.drawable.ic_marker_4, R.drawable.ic_marker_5};

    private final List<Agence> agences = new ArrayList<>();
    private final LayoutInflater inflater;

    public AgencyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given agencies, so a later change of the caller's list shows only after another call.
     */
    public void setAgences(List<Agence> agences) {
        this.agences.clear();
        if (agences != null) {
            this.agences.addAll(agences);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return agences.size();
    }

    @Override
    public Agence getItem(int position) {
        return agences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.agency_item, parent, false);
        // Missing address parts are skipped along with their separators. Example: adresse 1 rue A,
        // codePostal 75001 and no ville give "1 rue A, 75001 ". A null distance leaves the
        // distance text empty, and a distance of 3 shows as "3 km".
        Agence agence = getItem(position);
        ImageView marker = row.findViewById(R.id.ivAgencyMarker);
        // Visibility is set in both branches because a reused row may still carry another
        // position's marker. INVISIBLE keeps the icon's space so the texts stay aligned. Example:
        // position 5 is past the last index 4 and shows no marker.
        if (position < MARKERS.length) {
            marker.setImageResource(MARKERS[position]);
            marker.setVisibility(View.VISIBLE);
        } else {
            marker.setVisibility(View.INVISIBLE);
        }
        ((TextView) row.findViewById(R.id.tvAgencyName)).setText(agence.getLibelle());
        ((TextView) row.findViewById(R.id.tvAgencyAddress)).setText(
                (agence.getAdresse() != null ? agence.getAdresse() + ", " : "")
                        + (agence.getCodePostal() != null ? agence.getCodePostal() + " " : "")
                        + (agence.getVille() != null ? agence.getVille() : ""));
        ((TextView) row.findViewById(R.id.tvAgencyDistance)).setText(agence.getDistance() != null ? agence.getDistance() + " km" : "");
        return row;
    }
}
