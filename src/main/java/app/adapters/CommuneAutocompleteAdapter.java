/*
 * Backs an autocomplete field with communes. The filter's performFiltering, which Filter runs off
 * the main thread, calls the agency service's autocomplete on the DataNova API with the trimmed
 * text. Each record becomes a Commune of name and postal code, and publishResults swaps the
 * results into the list that getCount and getItem read. Picking a suggestion writes the commune's
 * name into the field.
 */
package app.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.agence.autocomplete.AutoCompleteResponse;
import com.brarivex.app.appmobile.data.model.agence.autocomplete.Commune;
import com.brarivex.app.appmobile.data.model.agence.autocomplete.Records;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests communes for a typed postal code or commune name, from the postal-code autocomplete
 * service. The filter runs the service call on its own worker thread; a failed call suggests
 * nothing.
 */
public class CommuneAutocompleteAdapter extends ArrayAdapter<Commune> {
    /**
     * Passed as the first argument of every autocomplete call.
     */
    private static final String DATASET = "laposte_hexasmal";

    /**
     * The list shown, read by getCount and getItem instead of ArrayAdapter's own items; only
     * publishResults changes it.
     */
    private final List<Commune> communes = new ArrayList<>();

    public CommuneAutocompleteAdapter(Context context, int layout) {
        super(context, layout);
    }

    public CommuneAutocompleteAdapter(Context context, int layout, int textViewId) {
        super(context, layout, textViewId);
    }

    @Override
    public int getCount() {
        return communes.size();
    }

    @Override
    public Commune getItem(int position) {
        return communes.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Commune> found = new ArrayList<>();
                // Null or blank text skips the call and publishes an empty list, which clears the
                // suggestions; " 75 " is sent as "75".
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    try {
                        // A blocking call, made on the Filter's worker thread rather than the UI
                        // thread.
                        AutoCompleteResponse response = MaafApp.newDataNovaApi().getAgenceService()
                                .autocomplete(DATASET, constraint.toString().trim(), null);
                        if (response != null && response.getRecords() != null) {
                            for (Records record : response.getRecords()) {
                                if (record.getFields() != null) {
                                    Commune commune = new Commune(record.getFields().getNom_de_la_commune(),
                                            record.getFields().getCode_postal());
                                    // Skips a commune that Commune.equals matches to one already
                                    // in the list.
                                    if (!found.contains(commune)) {
                                        found.add(commune);
                                    }
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                        // A failed call, such as a RetrofitError (a RuntimeException), is printed,
                        // and whatever was collected before the failure is still published.
                        e.printStackTrace();
                    }
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                communes.clear();
                if (results != null && results.values != null) {
                    communes.addAll((List<Commune>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Values that are not a Commune fall back to the default conversion.
                return resultValue instanceof Commune ? ((Commune) resultValue).getName() : super.convertResultToString(resultValue);
            }
        };
    }
}
