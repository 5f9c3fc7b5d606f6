/*
 * Renders Categorie items for a spinner, using one row layout for both the closed spinner and its
 * drop-down list. A parent category shows its name in the header text view and hides the
 * sub-category view; any other category does the reverse, so the two kinds look different within
 * one list.
 */
package app.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.Categorie;
import com.brarivex.maafetmoi.R;

import java.util.List;

public class CategorieSpinnerAdapter extends ArrayAdapter<Categorie> {
    private LayoutInflater inflater;
    private Context context;

    public CategorieSpinnerAdapter(Context context, int textViewResourceId, List<Categorie> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The drop-down rows and the closed view share bindView, so both show the same header or
     * sub-category styling.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    /**
     * A recycled row is reused as it is, because each bind with a non-null item sets the
     * visibility of both text views and so undoes the previous item's state. The layout inflated
     * here is fixed; the textViewResourceId given to the constructor only goes to ArrayAdapter.
     */
    public View bindView(int position, View rowView) {
        if (rowView == null) {
            // Inflate the view
            rowView = inflater.inflate(R.layout.spinner_categorie_custom_item, null);
        }

        Categorie categorie = getItem(position);

        if(categorie != null) {
            TextView textViewCategorieHeader = (TextView) rowView.findViewById(R.id.textViewCategorie);

            TextView textViewSousCategorie = (TextView) rowView.findViewById(R.id.textViewSousCategorie);

            if (categorie.isCategorieParent()) {
                textViewCategorieHeader.setText(categorie.getNameCategorie());
                textViewCategorieHeader.setVisibility(View.VISIBLE);
                textViewSousCategorie.setVisibility(View.GONE);
            } else {
                textViewSousCategorie.setText(categorie.getNameCategorie());
                textViewSousCategorie.setVisibility(View.VISIBLE);
                textViewCategorieHeader.setVisibility(View.GONE);
            }
        }

        return rowView;
    }
}
