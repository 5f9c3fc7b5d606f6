/*
 * Feeds FAQ search results to a list view, one row per result showing only its title. Callers push
 * a new list through replaceItems, which copies the entries into the adapter's own list and
 * triggers a redraw. getView then reads rows back through getItem, reusing a recycled row view
 * when the list offers one.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.faq.search.out.Resultat;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

public class FaqListAdapter extends BaseAdapter {

	private List<Resultat> results;
    private LayoutInflater inflater;
    private Context context;
    
    public FaqListAdapter(Context context) {
    	this.context = context;
    	this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	results = new ArrayList<Resultat>();
    }
    
	@Override
	public Resultat getItem(int position) {
		// Positions at or past the end yield null instead of throwing, and getView then leaves
		// that row's text untouched.
		if (results == null || position >= results.size()) return null;
		
		return results.get(position);
	}

	public void replaceItems(List<Resultat> results){
		// Clearing before copying means a null or empty argument leaves the adapter empty. The
		// entries are copied into the adapter's list, so later changes to the caller's list don't
		// reach it.
		this.results.clear();
		 
		if(results != null && results.size() > 0){
			this.results.addAll(results);
		}
		 
		 notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return results != null ? results.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        
        if (row == null) {
            row = inflater.inflate(R.layout.faq_question_item, null);
        }
        
        Resultat result = getItem(position);
        if (result != null) {
        	TextView tvQuestion = (TextView) row.findViewById(R.id.tv_question);
        	tvQuestion.setText(result.getTitle());
        }
        
		return row;
	}
}
