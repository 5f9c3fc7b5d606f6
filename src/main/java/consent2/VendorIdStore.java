/*
 * Turns a set of vendor ids into one sorted, dot-joined consent string and hands it to
 * TcfConsentStorage for the given context.
 */
package consent2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.consent2.TcfConsentStorage;

/**
 * Stores the consented Google vendors as the additional-consent string "1~id.id...", ids in
 * ascending order.
 */
public class VendorIdStore {

    public static void save(Set<Integer> vendorIds, Context context) {
        List<Integer> ids = new ArrayList<>(vendorIds);
        // Sorting a copy leaves the caller's set untouched: {12, 3} gives "1~3.12", and an empty
        // set gives "1~".
        Collections.sort(ids);
        StringBuilder value = new StringBuilder("1~");
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                value.append('.');
            }
            value.append(ids.get(i));
        }
        TcfConsentStorage.setAddtlConsent(context, value.toString());
    }
}
