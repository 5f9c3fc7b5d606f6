/*
 * Renders health partners as list rows: the name in upper case, a distance label, the address and
 * town, and a numbered map marker. replaceItems copies the supplied partners into the adapter's
 * list and asks the view to redraw. getView reuses recycled rows and rewrites every field on each
 * call, so a recycled row never keeps an earlier partner's text or marker.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out.Partenaire;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

import app.util.UiUtils;

public class PartnerListAdapter extends BaseAdapter {

	private List<Partenaire> partners;
    private LayoutInflater inflater;
    private Context context;
    
    public PartnerListAdapter(Context context) {
    	this.context = context;
    	// The inflater is set only when a context is given, and getView needs it whenever it has
    	// no recycled row to reuse.
    	if (context != null)
    		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	partners = new ArrayList<Partenaire>();
    }
    
	@Override
	public Partenaire getItem(int position) {
		if (partners == null || position >= partners.size()) return null;
		
		return partners.get(position);
	}

	public void replaceItems(List<Partenaire> partners){
		this.partners.clear();
		 
		if(partners != null && partners.size() > 0){
			this.partners.addAll(partners);
		}
		 
		 notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return partners != null ? partners.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        
        if (row == null) {
            row = inflater.inflate(R.layout.professional_health_result_item, null);
        }
        
        Partenaire partner = getItem(position);
        if (partner != null) {
        	TextView tvName = (TextView) row.findViewById(R.id.partner_name);
        	TextView tvDistance = (TextView) row.findViewById(R.id.partner_distance);
        	TextView tvAddress = (TextView) row.findViewById(R.id.partner_address);
        	TextView tvTown = (TextView) row.findViewById(R.id.partner_town);
			ImageView ivMarker = (ImageView) row.findViewById(R.id.marker_item);
			
			tvName.setText(partner.getNom().toUpperCase());
			
			String d = "";
			// Distances up to 999 are shown in metres: the value is formatted, parsed back as a
			// double, rounded to a whole number and given a " m" suffix. Larger values are shown
			// in kilometres instead, so 2500 becomes 2.5 before formatDecimalString shapes the
			// text and " km" is added.
			if (partner.getDistance() <= 999) {
				d = String.valueOf(partner.getDistance());

				d = UiUtils.formatDecimalString(d);
				d = Math.round(Double.parseDouble(d)) + " m";

			} else {
				// Casting the divisor to double keeps the fraction even if the distance is an
				// integer type; integer division would turn 2500 into 2.
				double dist = partner.getDistance() / (double)1000;

				d = String.valueOf(dist);

				d = UiUtils.formatDecimalString(d);
				d = d + " km";
			}
			tvDistance.setText(d);
			
			// With no address, both fields are blanked so a recycled row doesn't keep an earlier
			// partner's address and town.
			if (partner.getAdresse() != null) {
				tvAddress.setText(partner.getAdresse().getAdresse().toLowerCase());
				tvTown.setText(String.format("%s %s", partner.getAdresse().getCodePostal(), partner.getAdresse().getVille().toUpperCase()));
			} else {
				tvAddress.setText("");
				tvTown.setText("");
			}

			// Visibility is reset first because a recycled row may have been hidden by the default
			// branch below.
			ivMarker.setVisibility(View.VISIBLE);
			// Only positions 0 to 9 get a numbered marker, position 0 showing pictogram 1 and so
			// on. Rows from position 10 onward hide the marker, and INVISIBLE keeps its space in
			// the layout so the row text stays aligned.
			switch (position) {
				case 0:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_1));
					break;

				case 1:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_2));
					break;

				case 2:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_3));
					break;

				case 3:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_4));
					break;

				case 4:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_5));
					break;

				case 5:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_6));
					break;

				case 6:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_7));
					break;

				case 7:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_8));
					break;

				case 8:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_9));
					break;

				case 9:
					ivMarker.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pictomap_10));
					break;

				default:
					ivMarker.setVisibility(View.INVISIBLE);
			}
        }
		
		return row;
	}
}
