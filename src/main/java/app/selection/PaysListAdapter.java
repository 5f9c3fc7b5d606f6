/*
 * Shows country-name strings in a list and marks with a visible check image the one row whose
 * position equals the index given to the constructor. setItems replaces the whole list and
 * notifies observers, and getView then binds each row's text and check state from that list and
 * the stored index.
 */
package app.selection;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays list adapter
 *
 */

public class PaysListAdapter extends BaseAdapter{

    private Context context;
    private List<String> items;

    /* Pays Index Selectionne*/
    private  int selectedIndex;
    /**
     * Stays null if the constructor receives a null context. getView inflates through it, so a
     * context is needed before any new row is created.
     */
    private LayoutInflater inflater = null;

    /**
     *
     * @param context of activity
     */
    public PaysListAdapter(Context context, int pays_index_selectionne){
        super();
        if(context != null){
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        this.selectedIndex = pays_index_selectionne;
        items = new ArrayList<String>();
    }
    /**
     *
     * @param position index position
     * @return item at position
     */
    @Override
    public String getItem(int position) {
        // Returns null past the end instead of throwing, and TextView.setText(null) then shows
        // empty text for that row.
        if (items == null || position >= items.size()) return null;
        return items.get(position);
    }

    /**
     * set Items
     * @param list of items
     */
    public void setItems(List<String> list){
        // Clears, then copies into the adapter's own ArrayList, so later changes to the caller's
        // list do not show here until setItems is called again. A null or empty list leaves the
        // adapter empty.
        items.clear();
        if (list != null && list.size() > 0){
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     *
     * @return number of items
     */
    @Override
    public int getCount() {
        if (null != items )
            return items.size();
        return 0;
    }

    /**
     *
     * @param position index position
     * @return id of items
     */
    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place and not its text across
        // setItems calls.
        return position;
    }

    @Override
    public View getView(final int position,  View rowView,  ViewGroup parent) {
        Log.i("PaysListAdapter", "getView "+position+" "+rowView);
        if (rowView == null) {
            // Inflate the view
            rowView = inflater.inflate(R.layout.my_account_fragment_update_item_pays, null);
        }

        ImageView imageCheck = (ImageView) rowView.findViewById(R.id.pays_check);

        TextView paysText = (TextView) rowView.findViewById(R.id.pays_text);

        paysText.setText(getItem(position));

        // Both branches set visibility because rows are recycled. Unselected rows use INVISIBLE
        // rather than GONE, so the check image keeps its layout space in every row.
        if(position == selectedIndex){
            imageCheck.setVisibility(View.VISIBLE);
        }else{
            imageCheck.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }
}
