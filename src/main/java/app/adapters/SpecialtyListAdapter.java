/*
 * Lists medical specialties for selection. A selected item shows a check mark and green text, and
 * any other item shows black text and no check. replaceItems swaps in the whole list, copying the
 * entries and triggering a redraw. The selected state is read from each item's own flag every time
 * getView runs, so a changed flag shows only after the list is redrawn.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.prestationSante.SearchProSpecialite;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyListAdapter extends BaseAdapter {

	private List<SearchProSpecialite> specialties;
    private LayoutInflater inflater;
    private Context context;
    
    public SpecialtyListAdapter(Context context) {
    	this.context = context;
    	this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	specialties = new ArrayList<SearchProSpecialite>();
    }
    
	@Override
	public SearchProSpecialite getItem(int position) {
		if (specialties == null || position >= specialties.size()) return null;
		
		return specialties.get(position);
	}

	public void replaceItems(List<SearchProSpecialite> specialties){
		this.specialties.clear();
		 
		if(specialties != null && specialties.size() > 0){
			this.specialties.addAll(specialties);
		}
		 
		 notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return specialties != null ? specialties.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        
        if (row == null) {
            row = inflater.inflate(R.layout.professional_health_specialite_item, null);
        }
        
        // The item is used directly, so callers must pass positions below getCount; getItem
        // returns null past the end.
        SearchProSpecialite specialty = getItem(position);
        TextView tvName = (TextView)row.findViewById(R.id.tv_name_specialite);
        ImageView ivCheck = (ImageView)row.findViewById(R.id.iv_specialite_check);

        tvName.setText(specialty.getName());
        // Both branches set visibility and colour so a recycled row never keeps the previous
        // item's selected look. GONE removes the check mark's space entirely.
        if(specialty.isSelect()){
        	ivCheck.setVisibility(View.VISIBLE);
        	tvName.setTextColor(context.getResources().getColor(R.color.green_dark));
        }else{
        	ivCheck.setVisibility(View.GONE);
        	tvName.setTextColor(context.getResources().getColor(R.color.black));
        }
        
		return row;
	}
}
