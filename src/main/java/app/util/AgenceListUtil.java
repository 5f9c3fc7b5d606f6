package app.util;

import com.brarivex.app.appmobile.data.model.agence.Agence;
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class AgenceListUtil {

    /**
     * Keeps only agencies with a computed distance below 1000. Entries with no distance are
     * dropped, and a null list returns null.
     */
    public static List<Agence> filterNearby(List<Agence> agences) {

        if (agences == null)
            return null;

        final List<Agence> nearbyAgences = new ArrayList<>();

        for (Agence agence : agences)
            if (agence.getDistanceCalculee() != null && Float.parseFloat(agence.getDistanceCalculee()) < 1000)
                nearbyAgences.add(agence);

        return nearbyAgences;
    }

    /**
     * The order matters: filter, then sort ascending, then cut, so the result is the five closest
     * agencies within range. Null input stays null.
     */
    public static List<Agence> getNearestAgences(List<Agence> agences) {

        List<Agence> finalAgences = filterNearby(agences);
        AgenceListUtil.sortByDistance(finalAgences);
        AgenceListUtil.limitToFive(finalAgences);

        return finalAgences;
    }

    /**
     * Trims in place from the end down to index 5, e.g. size 8 removes indices 7, 6 and 5. Lists
     * of five or fewer are left as they are.
     */
    private static void limitToFive(List<Agence> agences) {

        if (agences == null)
            return;

        int size = agences.size();

        if (size > 5) {
            for (int i = ((size - 1)); i > 4; i--) {
                agences.remove(i);
            }
        }
    }

    /**
     * Sorts the most recent occurrence date first. A null o1 sorts after the other item and a null
     * o2 sorts before it.
     */
    private static int compareSinistreDates(SinistreNew o1, SinistreNew o2) {

        if (o1 == null)
            return 1;

        Date item1 = o1.getDateSurvenanceSinistre();

        if (o2 != null) {
            Date item2 = o2.getDateSurvenanceSinistre();

            if (item2.compareTo(item1) == 0)            // if item1 and item2 is equal - both not null
                return 0;

            else if ((item2.compareTo(item1) < 0))      // if item2 is less than item1 - both not null

                return -1;
            else
                return 1;                                // if item2 is greater than item1 - both not null
        } else
            return -1;                                  // if item2 is null
    }

    /**
     * Sorts the list in place, newest occurrence date first; a null list is ignored.
     */
    public static void sortByOccurrenceDate(List<SinistreNew> agences) {

        if (agences == null)
            return;

        Collections.sort(agences, (o1, o2) -> compareSinistreDates(o1, o2));
    }

    public static void sortByDistance(List<Agence> agences) {

        if (agences == null)
            return;

        // Sorts by ascending distance; entries without a distance go after those that have one.
        Collections.sort(agences,
                new Comparator<Agence>() {
                    public int compare(Agence item1, Agence item2) {
                        if (item1.getDistanceCalculee() != null) {
                            float distanceItem1 = Float.parseFloat(item1.getDistanceCalculee());

                            if (item2.getDistanceCalculee() != null) {
                                float distanceItem2 = Float.parseFloat(item2.getDistanceCalculee());

                                if (distanceItem1 == distanceItem2)                 // if distanceItem1 is equal to distanceItem2 then it returns zero code
                                    return 0;

                                else if ((distanceItem1 < distanceItem2))            // if distanceItem1 is less than distanceItem2 then it returns -ve value

                                    return -1;
                                else
                                    return 1;                                         // if distanceItem1 is greater than distanceItem2 then it returns +ve value
                            } else
                                return -1;                                            // if distanceItem1 is not null and distanceItem2 is null, return -1
                        } else
                            return 1;                                                 // if distanceItem1 is null return 1
                    }
                });
    }
}
